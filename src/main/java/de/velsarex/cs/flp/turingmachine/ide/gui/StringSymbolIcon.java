/*
 * Icon that draws a symbol's string centred in a fixed width by height box, using a bold 14 point
 * Dialog font. The string is read once in the constructor, and paintIcon restores the graphics
 * font it found.
 */
package de.velsarex.cs.flp.turingmachine.ide.gui;

import de.velsarex.cs.flp.turingmachine.StringImageSymbolImpl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Wrapper for strings (as symbols) as Icons usable for gui display.
 */

public class StringSymbolIcon
        implements Icon
{
  /************************** member variables *****************************/
  
  protected String s;
  protected Font font;
  protected int width, height;

  /************************* constructors & init ***************************/
  
  /**
   * Creates new StringSymbolIcon.
   * @param symbol symbol whose string gets displayed.
   */
  public StringSymbolIcon(StringImageSymbolImpl symbol, int width, int height)
  {
    // Captured at construction; the icon paints this string rather than querying the symbol again.
    s = symbol.getString();
    
    this.width = width;
    this.height = height;
    font = new Font ("Dialog", Font.BOLD, 14);
  }

  /****************************** public API *******************************/
  
  public int getIconWidth() {return width;}
  public int getIconHeight() {return height;}
  
  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    // The previous font is saved so it can be restored after drawing and does not leak into later
    // painting on the same Graphics.
    Font oldFont = g.getFont();
    g.setFont (font);
    FontMetrics fm = g.getFontMetrics();
    if (s == null) System.out.println("#############");
    int sWidth = fm.stringWidth(s), sHeight = fm.getAscent();
    g.setColor(Color.black);
    // Centres horizontally by width and vertically by ascent, with integer division: for a 24x24
    // box, text 8 wide and ascent 13, x becomes x+8 and the baseline y+(24-13)/2+13 = y+18.
    g.drawString(s, x+(width-sWidth)/2, y+(height-sHeight)/2+sHeight);
    g.setFont (oldFont);
  }
}
