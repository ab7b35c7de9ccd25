/*
 * Draws one tape as a strip of fields with a triangular head marker below it. The strip sits
 * inside a JToolBar that serves as a null-layout container for two scroll buttons and a drawing
 * panel, all positioned by hand in setBounds. The only view state is the pixel offset shift.
 * Buttons, arrow and page keys, and dragging change shift and repaint. paint splits shift into a
 * whole-field offset and a pixel remainder, and getFieldAt maps a mouse point back to a tape
 * index. A double-click moves the head to the clicked field, and a meta/right click opens a popup
 * that writes or deletes a symbol there. Pressing on the toolbar selects the tape in the IDE, and
 * double-clicking it opens a TapeEditor.
 */
package de.velsarex.cs.flp.turingmachine.ide.gui;

import de.talravia.util.swing.ArrowIcon;
import de.talravia.util.swing.ClickRepeaterMouseListener;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TapeWriteException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

/**
 * GUI element for visualizing a tape.  The tape is displayed as a
 * horizontal ruler with the head sign below it.  The view can be
 * shifted using the arrow buttons, the keyboard or by dragging.
 */
public class TapeView extends JPanel implements ActionListener, MouseListener, MouseMotionListener,
                                                KeyListener {

    /**
     * Height of the tape strip in pixels. TuringMachineDocumentPanel also reads it, together with
     * HEAD_HEIGHT, to estimate vertical space.
     */
    static final int                    TAPE_HEIGHT = 40;
    /**
     * paint and getFieldAt both use this width, which keeps drawn fields and click mapping in
     * step.
     */
    static final int                    TAPE_FIELD_WIDTH = 50;
    /**
     * This value is both the height and the base width of the head triangle, whose base runs from
     * x - HEAD_HEIGHT/2 to x + HEAD_HEIGHT/2.
     */
    static final int                    HEAD_HEIGHT  = 15;

    /**
     * Horizontal space reserved at the left of the toolbar. The backward button and the drawing
     * panel are placed after it.
     */
    private static final int            GRIP_WIDTH = 12;
    /** Empty space above the tape. */
    private static final int            SHIFT_Y = 5;
    /** Empty space directly left/right to scroll buttons. */
    private static final int            PAD_X   = 2;
    private static final int            BUTTON_WIDTH = 12;
    /**
     * Pixels moved per button click or arrow key. Page keys move ten times this, which is 200 px.
     */
    private static final int            BUTTONS_SHIFT_STEPS = 20;

    protected Tape                      tape;
    protected IDE                       ide;
    /**
     * Pixel shift of display view, with 0 indicate no shift, resp.
     * the tape is shown centered below the head sign.
     */
    protected int                       shift;

    private JToolBar                    toolbar;
    private JButton                     fwdButton, bwdButton;
    private JPanel                      drawPanel;
    /**
     * Non-null only between a non-meta press and the release. mouseDragged does nothing while it
     * is null.
     */
    private Point                       mouseDragStart;
    /**
     * Dragging sets shift to this value plus the total mouse offset since the press, so repeated
     * drag events do not accumulate error.
     */
    private int                         mouseDragStartShift;

    public TapeView(Tape t, final IDE ide) {
        super(new BorderLayout());
        tape = t;
        this.ide = ide;
        shift = 0;
        setBorder(new TitledBorder(t.getLabel()));

        // tool bar panel
        toolbar = new JToolBar(t.getLabel(), JToolBar.HORIZONTAL);
        // we abuse the toolbar as a general purpose panel
        toolbar.setLayout(null);
        // disable drag behavior
        MouseMotionListener[] ml = toolbar.getMouseMotionListeners();
        for (int i = 0; i < ml.length; i++) {
            toolbar.removeMouseMotionListener(ml[i]);
        }
        // click on toolbar => make this tape the current, double click => open tape editor
        toolbar.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // Runs on every press, before mouseClicked handles the same click.
                    ide.selectTape(tape.getIndex());
                }
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() > 1) {
                        // The editor opens for the tape at ide.getSelectedTape(), which the press
                        // handler above has just asked the IDE to select.
                        TapeEditor.openTapeEditor(ide.getApplication(),
                                                  tape.getTuringMachine().getTape(ide.getSelectedTape()));
                    }
                }
            });

        // buttons
        fwdButton = new JButton(new ArrowIcon(3, 6));
        bwdButton = new JButton(new ArrowIcon(7, 6));
        fwdButton.addActionListener(this);
        bwdButton.addActionListener(this);
        fwdButton.addMouseListener(new ClickRepeaterMouseListener());
        bwdButton.addMouseListener(new ClickRepeaterMouseListener());
        // The toolbar has a null layout, so these buttons get no size or position until setBounds
        // runs.
        toolbar.add(fwdButton);
        toolbar.add(bwdButton);

        // tape drawing panel
        drawPanel = new JPanel() {
                public void paint(Graphics g) {
                    super.paint(g);
                    Dimension size = getSize();
                    int w = size.width;
                    int h = size.height;

                    // Counts the whole fields that fit on each side of the centre field. For w =
                    // 400 that is (400 - 50) / 2 / 50 = 3.
                    int fieldsPerHalf = (w - TAPE_FIELD_WIDTH) / 2 / TAPE_FIELD_WIDTH;
                    // Java's / and % truncate toward zero. For shift = -70, shiftFields is -1 and
                    // shiftPixels is -20, so the centre slot shows index position + 1, drawn 20 px
                    // left of centre.
                    int shiftFields = shift / TAPE_FIELD_WIDTH;
                    int shiftPixels = shift % TAPE_FIELD_WIDTH;
                    int position = tape.getPosition() - shiftFields;
                    int leftLimit = tape.getLeftLimit();
                    int rightLimit = tape.getRightLimit();

                    // Integer.MAX_VALUE marks a side with no limit and is left for the cap below.
                    // Otherwise the limit is combined with the centre index: leftLimit 2 with
                    // position 5 gives 7, and rightLimit 10 with position 7 gives 3.
                    int leftDiff = leftLimit;
                    if (leftDiff != Integer.MAX_VALUE) {
                        leftDiff += position;
                    }
                    int rightDiff = rightLimit;
                    if (rightDiff != Integer.MAX_VALUE) {
                        rightDiff -= position;
                    }
                    // display at most 2 more fields than fit into each half
                    if (leftDiff > fieldsPerHalf + 2) {
                        leftDiff = fieldsPerHalf + 2;
                    }
                    if (rightDiff > fieldsPerHalf + 2) {
                        rightDiff = fieldsPerHalf + 2;
                    }
                    
                    // tape drawing
                    int y = 0;
                    // Left edge of the centre field. For w = 400 and shiftPixels = 0 this is 175,
                    // so the field spans 175 to 225 and is centred on w / 2.
                    int xMiddleField = (w - TAPE_FIELD_WIDTH) / 2 + shiftPixels;
                    int xStart = xMiddleField - leftDiff * TAPE_FIELD_WIDTH;
                    // The +1 counts the centre field itself, which extends one field width past
                    // xMiddleField.
                    int xEnd = xMiddleField + (rightDiff + 1) * TAPE_FIELD_WIDTH;
                    g.drawLine(xStart, y, xEnd, y);
                    g.drawLine(xStart, y + TAPE_HEIGHT, xEnd, y + TAPE_HEIGHT);
                    g.drawLine(xStart, y, xStart, y + TAPE_HEIGHT);
                    g.setColor(Color.white);
                    // Fills white inside the border lines before the separators and symbols are
                    // drawn over it.
                    g.fillRect(xStart + 1, y + 1, xEnd - xStart - 1, TAPE_HEIGHT - 1);
                    g.setColor(Color.black);
                    int x = xStart;
                    // Draws leftDiff + rightDiff + 1 fields. Each draws its own right border, and
                    // the first field's left border is the line at xStart.
                    for (int i = position - leftDiff; i <= position + rightDiff; i++) {
                        int r = x + TAPE_FIELD_WIDTH;
                        g.drawLine(r, y, r, y + TAPE_HEIGHT);
                        Symbol symbol = tape.getSymbolAtPosition(i);
                        // A null symbol leaves the field blank.
                        if (symbol != null) {
                            Icon icon = symbol.getIcon(32, 32);
                            int iw = icon.getIconWidth();
                            int ih = icon.getIconHeight();
                            // A 32 x 32 icon is requested, but centring uses the icon's actual
                            // width and height.
                            icon.paintIcon(this, g, x + (TAPE_FIELD_WIDTH - iw) / 2, y + (TAPE_HEIGHT - ih) / 2);
                        }
                        if (ide.isShowTapeIndices()) {
                            g.drawString(String.valueOf(i), x + 1, y + 10);
                        }
                        x += TAPE_FIELD_WIDTH;
                    }

                    // head drawing
                    y += TAPE_HEIGHT;
                    // The head moves with shift so it stays under the field of the current
                    // position. With w = 400 and shift = -70 the head is at x 130, which is the
                    // middle of field position, spanning 105 to 155.
                    x = w / 2 + shift;
                    // The triangle is drawn only when it can overlap the panel horizontally.
                    if (x - HEAD_HEIGHT < w && x + HEAD_HEIGHT > 0) {
                        Polygon p = new Polygon();
                        p.addPoint(x, y);
                        p.addPoint(x - HEAD_HEIGHT / 2, y + HEAD_HEIGHT);
                        p.addPoint(x + HEAD_HEIGHT / 2, y + HEAD_HEIGHT);
                        p.addPoint(x, y);
                        g.fillPolygon(p);
                    }
                }
            };
        // Lets the toolbar's background show around the white strip.
        drawPanel.setOpaque(false);
        drawPanel.addMouseListener(this);
        drawPanel.addMouseMotionListener(this);
        // Keys reach this listener only while drawPanel has keyboard focus.
        drawPanel.addKeyListener(this);
        toolbar.add(drawPanel);

        // add this panel
        add(toolbar);
    }

    public void update() {
        repaint();
    }

    /**
     * z is the x of the left edge of the head's field. The offset of p from z, in whole fields, is
     * added to the tape position. For example, with width 400 and shift 0, z is 175, so p.x = 230
     * gives diff 55, field 1, and the index position + 1.
     */
    public int getFieldAt(Point p) {
        Dimension size = drawPanel.getSize();
        int m = size.width / 2;
        int z = m - TAPE_FIELD_WIDTH / 2 + shift;
        int diff = p.x - z;
        int field = diff / TAPE_FIELD_WIDTH;
        // Truncating division rounds toward zero. The decrement makes clicks left of z give
        // negative offsets. For example, diff = -10 gives field -1, and so does diff = -50.
        if (diff < 0 && diff % TAPE_FIELD_WIDTH != 0) {
            --field;
        }
        return tape.getPosition() + field;
    }

    public void setWindPositionTo(Point p) {
        // Moves the head to the field under p.
        tape.setPosition(getFieldAt(p));
    }

    // overloaded layout methods
    public void setBounds(int x, int y, int w, int h) {
        // The toolbar has a null layout, so every resize places the children here. Coordinates are
        // inside the toolbar, after subtracting this panel's border insets.
        super.setBounds(x, y, w, h);
        Insets insets = getInsets();
        w -= insets.left + insets.right;
        h -= insets.top + insets.bottom;
        // The width leaves room for the grip, both buttons and their padding. For example, an
        // inner width of 500 gives 460, placed from x 26 to 486, which is exactly where the
        // forward button starts.
        drawPanel.setSize(w - 2 * (PAD_X + BUTTON_WIDTH) - GRIP_WIDTH, h - SHIFT_Y * 2);
        drawPanel.setLocation(PAD_X + BUTTON_WIDTH + GRIP_WIDTH, SHIFT_Y);
        bwdButton.setSize(BUTTON_WIDTH, h - (SHIFT_Y + 2));
        bwdButton.setLocation(GRIP_WIDTH + PAD_X, SHIFT_Y - 2);
        fwdButton.setSize(BUTTON_WIDTH, h - (SHIFT_Y + 2));
        fwdButton.setLocation(w - PAD_X - BUTTON_WIDTH, SHIFT_Y - 2);
        repaint();
    }

    public Dimension getMinimumSize() {
        Insets insets = getInsets();
        // Minimum width is 30. The height fits the tape, the head, the insets and the vertical
        // padding.
        return new Dimension(30,
                             TAPE_HEIGHT + HEAD_HEIGHT + insets.top + insets.bottom + (SHIFT_Y - 1) * 2);
    }

    public Dimension getPreferredSize() {
        Dimension d = getMinimumSize();
        // Keeps the minimum height but asks for a 1000 px width.
        d.width = 1000;
        return d;
    }

    // ********** event handlers **********

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == fwdButton) {
            // Lowering shift moves the strip left and brings higher indices into view. At shift =
            // -50 the centre slot shows position + 1.
            shift -= BUTTONS_SHIFT_STEPS;
            repaint();
        } else if (src == bwdButton) {
            shift += BUTTONS_SHIFT_STEPS;
            repaint();
        }
    }

    public void mouseClicked(MouseEvent e) {
        // MouseEvent reports isMetaDown for the right mouse button as well, so this branch handles
        // context clicks.
        if (e.isMetaDown()) {
            // context menu
            if (tape.isWritable()) {
                int index = getFieldAt(e.getPoint());
                // The popup opens only on a writable tape and only for an index the tape reports
                // as an existing field.
                if (tape.hasField(index)) {
                    JPopupMenu popup = new FieldSymbolPopupMenu(this, index);
                    popup.show((Component) e.getSource(), e.getX(), e.getY());
                }
            }
        } else {
            if (e.getClickCount() > 1) {
                // Only a non-meta double-click moves the head.
                setWindPositionTo(e.getPoint());
            }
        }
    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {
        // Meta/right presses do not start a drag, so a context click leaves mouseDragStart as it
        // was.
        if (!e.isMetaDown()) {
            mouseDragStartShift = shift;
            mouseDragStart = e.getPoint();
        }
    }

    public void mouseReleased(MouseEvent e) {
        mouseDragStart = null;
    }

    public void mouseDragged(MouseEvent e) {
        Point p = mouseDragStart;
        if (p != null) {
            // Only a drag that starts above TAPE_HEIGHT + SHIFT_Y changes shift. The view repaints
            // in either case.
            if (p.y < TAPE_HEIGHT + SHIFT_Y) {
                int diff = e.getX() - p.x;
                shift = mouseDragStartShift + diff;
            }
            repaint();
        }
    }

    public void mouseMoved(MouseEvent e) {}

    public void keyPressed(KeyEvent e) {
        // Left and right arrows match the two buttons, and page keys move ten steps. Any other key
        // returns without repainting or consuming the event.
        switch (e.getKeyCode()) {
          case KeyEvent.VK_RIGHT:
              shift -= BUTTONS_SHIFT_STEPS;
              break;
          case KeyEvent.VK_LEFT:
              shift += BUTTONS_SHIFT_STEPS;
              break;
          case KeyEvent.VK_PAGE_UP:
              shift -= BUTTONS_SHIFT_STEPS * 10;
              break;
          case KeyEvent.VK_PAGE_DOWN:
              shift += BUTTONS_SHIFT_STEPS * 10;
              break;
          default:
              return;
        }
        repaint();
        // Marks the handled key as consumed.
        e.consume();
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Popup menu buttons for modifying the symbol at a specific field.
     */
    private static class FieldSymbolPopupMenu extends JPopupMenu implements ActionListener {

        /**
         * Builds one icon item per symbol of the tape's write alphabet, then a separator and a
         * delete item. Choosing an item writes that symbol, or null for delete, at the field index
         * given at construction.
         */
        private final TapeView              tapeView;
        private int                         index;
        /**
         * Maps each menu item to the symbol it writes.
         */
        private Hashtable                   symbolsByItems;
        private JMenuItem                   deleteMenuItem;

        protected FieldSymbolPopupMenu(TapeView tapeView, int index) {
            this.tapeView = tapeView;
            this.index = index;
            symbolsByItems = new Hashtable();
            Iterator it = tapeView.tape.getWriteAlphabet().getSymbols().iterator();
            while (it.hasNext()) {
                Symbol sym = (Symbol) it.next();
                JMenuItem m = new JMenuItem(sym.getIcon(16, 16));
                m.addActionListener(this);
                symbolsByItems.put(m, sym);
                add(m);
            }
            deleteMenuItem = new JMenuItem("delete symbol");
            deleteMenuItem.addActionListener(this);
            addSeparator();
            add(deleteMenuItem);
        }

        public void actionPerformed(ActionEvent e) {
            Symbol sym;
            if (e.getSource() == deleteMenuItem) {
                // null clears the field, which paint then draws blank.
                sym = null;
            } else {
                sym = (Symbol) symbolsByItems.get(e.getSource());
                // Events from an item not in the table are ignored.
                if (sym == null) {
                    return;
                }
            }
            // At the head's own field the change goes through tape.write, and any
            // TapeWriteException is swallowed. Other fields are set directly and then repainted.
            if (index == tapeView.tape.getPosition()) {
                try {
                    tapeView.tape.write(sym);
                } catch (TapeWriteException twe) {
                    // ignore
                }
            } else {
                tapeView.tape.setSymbolAtPosition(sym, index);
                tapeView.repaint();
            }
        }
    }

    
}
