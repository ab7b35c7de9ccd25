/*
 * Panel that shows one state under a titled border, with a non-draggable toolbar that holds a
 * combo box of the symbols in the state's alphabet, or a "- no alphabet -" label when there is
 * none. Choosing an entry in the combo box calls state.setCurrentSymbol. update() works the other
 * way and pushes the state's symbol into the combo box. Pressing the mouse on the toolbar asks the
 * IDE to select this state by its index.
 */
package de.velsarex.cs.flp.turingmachine.ide.gui;

import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.State;
import de.velsarex.cs.flp.turingmachine.Symbol;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

/**
 * GUI representation (view) of a state.
 */
public class StateView
        extends JPanel
        implements ActionListener, ItemListener
{
  static final int STATE_HEIGHT = 40;
  static final int STATE_WIDTH = 40;
  private static final int GRIP_WIDTH = 12; // legacy - unused
  private static final int PAD_X = 2; // unused
  private static final int MAX_COUNT_BUTTON_LAYOUT = 6; // unused

  protected State state;
  protected IDE ide;
  protected TuringMachineDocumentPanel panel;
  
  private JToolBar toolbar;
  private JComboBox comboBox;

  private Hashtable symbolsByButtons;

  public StateView(State state, IDE ide, TuringMachineDocumentPanel panel)
  {
    super(new BorderLayout());

    this.state = state;
    this.ide = ide;
    this.panel = panel;

    setBorder(new TitledBorder(state.getLabel()));

    toolbar = new JToolBar(state.getLabel(), JToolBar.HORIZONTAL);
    // remove the toolbar's dragging support
    MouseMotionListener[] listeners = toolbar.getMouseMotionListeners();
    for (int i = 0; i < listeners.length; i++) toolbar.removeMouseMotionListener(listeners[i]);
    // Once the drag listeners are gone, a mouse press on the toolbar only selects this state in
    // the IDE, identified by State.getIndex().
    toolbar.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e) {StateView.this.ide.selectState(StateView.this.state.getIndex());}
    }
    );
    toolbar.setAlignmentX(0.5F);
      
    // add current symbol selection:
    Alphabet alphabet = state.getAlphabet();
    // Without an alphabet no combo box is created, and update() has none to set.
    if (alphabet != null)
    {
      // The entries are copied in the order returned by the alphabet's symbol iterator, and that
      // order becomes the order of the combo box.
      Vector symbols = new Vector();
      Iterator it = alphabet.getSymbols().iterator();
      while (it.hasNext())
      {
        Symbol sym = (Symbol) (it.next());
        symbols.addElement(sym);
      }
      comboBox = new JComboBox(symbols);
      comboBox.setRenderer(new SymbolListCellRenderer());
      comboBox.addItemListener(this);
      // The item listener is already registered at this point, so if the state's symbol differs
      // from the combo's initial first entry, the change goes back through itemStateChanged to
      // setCurrentSymbol.
      comboBox.setSelectedItem(state.getSymbol());
      toolbar.add(comboBox);
    }
    else  // add non-available symbol display
      toolbar.add(new JLabel ("- no alphabet -"));
    
    add(toolbar);
  }

  public void update()
  {
    // Changing the selection here fires itemStateChanged, which writes the same symbol back to the
    // state.
    if (comboBox != null) comboBox.setSelectedItem(state.getSymbol());

    repaint();
  }

  public void actionPerformed(ActionEvent e)
  {
    Symbol symbol = (Symbol) (symbolsByButtons.get(e.getSource()));
    if (symbol != null) state.setCurrentSymbol(symbol);
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Swing sends one DESELECTED and one SELECTED event per change, and getSelectedItem returns
    // the new item for both, so setCurrentSymbol can be called twice with the same symbol.
    JComboBox cb = (JComboBox) e.getSource();
    Symbol symbol = (Symbol) (cb.getSelectedItem());
    if (symbol != null) state.setCurrentSymbol(symbol);
  }
}
