/*
 * Lays out a Turing machine in a single GridBagLayout column: a status label, then one TapeView
 * per tape, then one StateView per state. updateView discards all children and both lookup tables
 * and rebuilds them. setBounds calls it, so every move or resize recreates every view. The status
 * label lists each state's symbol and each tape's position, joined with " | ", but only when the
 * IDE shows machine info.
 */
package de.velsarex.cs.flp.turingmachine.ide.gui;

import de.velsarex.cs.flp.turingmachine.State;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TuringMachineDocumentPanel extends JPanel {

    /**
     * Vertical gap between tapes, used only in the height estimate in updateView.
     */
    static final int                    PAD_Y = 20;

    protected TuringMachine             turingMachine;
    protected IDE                       ide;
    protected JLabel                    statusLabel;
    /**
     * Filled by updateView and replaced on each rebuild, so a lookup returns the view from the
     * latest layout.
     */
    protected Hashtable                 tapeViews;
    protected Hashtable                 stateViews;

    /**
     * No views exist yet. They are built when setBounds first calls updateView.
     */
    public TuringMachineDocumentPanel(TuringMachine tm, IDE ide) {
        setLayout(new GridBagLayout());
        setTuringMachine(tm);
        this.ide = ide;
    }

    public TapeView getTapeView(Tape tape) {
        return (TapeView) tapeViews.get(tape);
    }

    public StateView getStateView(State state) {
        return (StateView) stateViews.get(state);
    }

    // ********** layout **********

    public void updateView() {
        // Also removes the previous status label, which is recreated just below.
        removeAll();
        tapeViews = new Hashtable();
        stateViews = new Hashtable();

        statusLabel = new JLabel();
        GridBagConstraints gc = new GridBagConstraints();
        // REMAINDER ends the row after each component, which stacks everything in one column. The
        // same gc is reused, so later changes apply only to components added after them.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(statusLabel, gc);
        
        TuringMachine tm = getTuringMachine();
        if (tm != null) {
            int tc = tm.getTapeCount();
            int sc = tm.getStateCount();

            // estimated vertical positions of tapes and states
            Dimension size = getSize();
            // For example, 2 tapes need (40 + 15) * 2 + 20 * 1 = 130 px.
            int totalHeight = (TapeView.TAPE_HEIGHT + TapeView.HEAD_HEIGHT) * tc
                              + PAD_Y * (tc - 1);
            int y = (size.height - StateView.STATE_HEIGHT * sc - totalHeight) / 2;
            int w = size.width;

            String statesString = "";
            String positionsString = "";

            // tapes
            gc.weightx = 1.0;
            // The weights let the tapes take the extra space, and they stretch horizontally
            // through the HORIZONTAL fill set earlier.
            gc.weighty = 1.0;
            for (int t = 0; t < tc; t++) {
                Tape tape = tm.getTape(t);
                TapeView tv = new TapeView(tape, ide);
                tapeViews.put(tape, tv);
                add(tv, gc);
                y += TapeView.TAPE_HEIGHT + TapeView.HEAD_HEIGHT + PAD_Y;

                // gather status string
                int position = tape.getPosition();
                if (positionsString.length() > 0) {
                    positionsString += " | ";
                }
                positionsString += String.valueOf(position);
            }

            // states
            y = size.height - sc * StateView.STATE_HEIGHT - 1;
            gc.weighty = 0;
            // States get no vertical weight and no fill, so each keeps its preferred size.
            gc.fill = GridBagConstraints.NONE;
            for (int s = 0; s < sc; s++) {
                State state = tm.getState(s);
                StateView sv = new StateView(state, ide, this);
                stateViews.put(state, sv);
                add(sv, gc);
                y += StateView.STATE_HEIGHT;

                // gather status string
                Symbol currentState = state.getSymbol();
                if (statesString.length() > 0) {
                    statesString += " | ";
                }
                // A state without a symbol is shown as "-".
                if (currentState != null) {
                    statesString += currentState.toString();
                } else {
                    statesString += "-";
                }
            }

            // update status string
            if (ide.isShowMachineInfo()) {
                // Uses plural labels only when there is more than one state or tape, for example
                // "state: q | position: 3" for a single tape and state.
                String s = "state" + (sc > 1 ? "s" : "") + ": " + statesString + ", "
                           + "position" + (tc > 1 ? "s" : "") + ": " + positionsString;
                statusLabel.setText(s);
            }
            // Lays out the components just added.
            validate();
        }
        
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // Because each rebuild creates new TapeViews, any scrolling shift resets to 0 when the
        // panel is moved or resized.
        updateView();
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(650, 350);
    }

    public Dimension getMinimumSize() {
        return new Dimension(50, 50);
    }

    // ********** accessors **********

    public TuringMachine getTuringMachine() {
        return turingMachine;
    }
    
    public void setTuringMachine(TuringMachine turingMachine) {
        this.turingMachine = turingMachine;
    }
}
