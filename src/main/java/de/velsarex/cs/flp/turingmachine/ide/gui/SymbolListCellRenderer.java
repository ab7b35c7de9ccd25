/*
 * Renders list and combo box entries that hold StringImageSymbolImpl values as fresh JLabels at
 * least 24 pixels high. Symbols whose icon is a plain StringSymbolIcon are shown as label text.
 * Other symbols show their icon, and also their string when alwaysRenderLabel is set. Selected
 * entries get a light blue background and border.
 */
package de.velsarex.cs.flp.turingmachine.ide.gui;

import de.velsarex.cs.flp.turingmachine.StringImageSymbolImpl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Renderer for drawing symbol lists specifically.
 */

public class SymbolListCellRenderer
        implements ListCellRenderer
{
  /****************************** constants ********************************/
  
  private static final int HEIGHT = 24;

  /************************** member variables *****************************/
  
  private boolean alwaysRenderLabel;

  /************************* constructors & init ***************************/
  
  public SymbolListCellRenderer()
  {
    // By default, symbols with an image show only the icon and no text.
    this(false);
  }
  public SymbolListCellRenderer(boolean alwaysRenderLabel)
  {
    this.alwaysRenderLabel = alwaysRenderLabel;
  }

  /****************************** public API *******************************/
  
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
  {
    // A new label is created on every call, and its preferred height is raised to at least HEIGHT
    // (24) so text-only rows are as tall as icon rows.
    JLabel l = new JLabel () {public Dimension getPreferredSize() { Dimension d = super.getPreferredSize(); if (d.height<HEIGHT) d.height=HEIGHT; return d;}};
    l.setBackground (new Color (221, 221, 255));
    Border border = new LineBorder (new Color (170, 170, 255), 1);

    // The cast requires every list value to be a StringImageSymbolImpl.
    StringImageSymbolImpl sym = (StringImageSymbolImpl) value;
    Icon icon = sym.getIcon(HEIGHT, HEIGHT);
    // A StringSymbolIcon would only draw the string, so the string is set as label text instead.
    if (icon instanceof StringSymbolIcon)
    {
      l.setText(sym.getString());
    }
    else
    {
      l.setIcon (icon);
      if (alwaysRenderLabel) l.setText(sym.getString());
    }
    
    // The label paints its background only when opaque, so only the selected row gets the light
    // blue fill.
    l.setOpaque(isSelected);
    l.setBorder(isSelected ? border : null);
    
    return l;
  }
}
