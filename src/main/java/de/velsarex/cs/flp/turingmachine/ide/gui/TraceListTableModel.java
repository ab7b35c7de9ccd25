/*
 * Read-only table model over a list of TraceStep objects, with one row per step and seven columns.
 * Each column except Step is split into subcolumns: one per tape for positions, input, output and
 * wind steps, and one per state for the current and new state. Positions, state and input come
 * from the step, while output, wind steps and new state come from the step's executed instruction.
 * Formatting is delegated to static helpers of InstructionsListTableModel, and setValueAt ignores
 * its arguments.
 */
package de.velsarex.cs.flp.turingmachine.ide.gui;

import de.talravia.util.swing.DefaultTableWithSubcolumnsModel;
import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.TraceStep;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.List;

public class TraceListTableModel extends DefaultTableWithSubcolumnsModel {

    //********** constants & implementation tables **********

    protected static final Class [] types = {Integer.class, Object.class, Object.class, Object.class,
                                             Object.class, Object.class, Object.class};
    /**
     * Parallel to types and indexed by column, so both arrays must keep the same order and length.
     */
    protected static final String [] names = {"Step", "Pos", "State", "Input", "Output", "Wind", "New State"};

    //********** attributes **********
    
    protected TuringMachine tm;
    /**
     * Holds the caller's list. Row count and values are read from it on every call.
     */
    protected List traceList;
    
    //********** constructor **********
    
    public TraceListTableModel(TuringMachine tm, List traceList) {
        this.tm = tm;
        this.traceList = traceList;
        int tapes = tm.getTapeCount();
        int states = tm.getStateCount();
        // Subcolumn counts follow the column order of names. For 2 tapes and 1 state this is {1,
        // 2, 1, 2, 2, 2, 1}.
        int[] subcolumns = {1, tapes, states, tapes, tapes, tapes, states};
        setSubcolumnsCount(subcolumns);
    }

    //********** accessors **********

    public List getTraceList() {
        return traceList;
    }
    
    //********** implementation of abstract methods **********

    public int getColumnCount() {
	return types.length;
    }

    public Class getColumnClass(int index) {
	return types[index];
    }

    public String getColumnName(int index) {
	return names[index];
    }

    public int getRowCount() {
        // A null list yields zero rows.
        if (traceList != null) {
            return traceList.size();
        } else {
            return 0;
        }
    }

    public boolean isCellEditable(int row, int col) {
	return false;
    }

    public Object getValueAt(int row, int col) {
        // Rows past the end of the list give null rather than an exception.
        if (row < traceList.size()) {
            TraceStep trace = (TraceStep) traceList.get(row);
            return getValueByIndex(trace, col);
        } else {
            return null;
        }
    }

    public void setValueAt(Object o, int row, int col) {
    }

    //********** private functions **********

    private Object getValueByIndex(TraceStep trace, int index) {
        // Counts are taken from the step's own machine, not from the tm field.
        int tc = trace.getTuringMachine().getTapeCount();
        int sc = trace.getTuringMachine().getStateCount();
        Instruction instr = trace.getExecutedInstruction();
        switch (index) {
          case 0:
              {
                  // step index
                  return new Integer(trace.getIndex());
              }
          case 1:
              {
                  // tape positions
                  return InstructionsListTableModel.toStringArray(trace.getTapePositions(), tc);
              }
          case 2:
              {
                  // state
                  return InstructionsListTableModel.toStringArray(trace.getStateSymbols(), sc);
              }
          case 3:
              {
                  // input
                  return InstructionsListTableModel.toStringArray(trace.getInputSymbols(), tc);
              }
          case 4:
              {
                  // output
                  return InstructionsListTableModel.toStringArray(instr.getOutputSymbols(), tc);
              }
          case 5:
              {
                  // wind steps
                  Object r = InstructionsListTableModel.toStringArray(instr.getWindSteps(), tc);
                  // The helper may return either a String[] or a single String, and each form is
                  // passed to the matching convert-back helper.
                  if (r instanceof String []) {
                      return InstructionsListTableModel.convertBackWindSteps((String[]) r);
                  } else {
                      return InstructionsListTableModel.convertBackWindStep((String) r);
                  }
              }
          case 6:
              {
                  // target state
                  return InstructionsListTableModel.toStringArray(instr.getTargetStateSymbols(), sc);
              }
          // Any column outside 0 to 6 gives null.
          default:
              {
                  // unknown
                  return null;
              }
        }
    }

}
