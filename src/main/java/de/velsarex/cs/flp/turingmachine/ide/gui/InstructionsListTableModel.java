/*
 * Shows a Turing machine's program instructions as a Swing table with seven columns. The state,
 * symbol and wind columns are split into one subcolumn per state or per tape. Reading a cell turns
 * the instruction's lists into one string or a string array. Writing a cell parses the edited
 * strings back into symbols or step integers, stores them on the instruction and tells the machine
 * about the change. One extra blank row at the bottom takes edits that create a new instruction.
 */
package de.velsarex.cs.flp.turingmachine.ide.gui;

import de.talravia.util.swing.DefaultTableWithSubcolumnsModel;
import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.State;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class InstructionsListTableModel extends DefaultTableWithSubcolumnsModel
{
    /**
     * Column types follow the same order as names and as the case numbers in getValueByIndex and
     * setValueByIndex.
     */
    protected static final Class[] types =
    { Object.class, Object.class, Object.class, Object.class,
        Object.class, String.class, Boolean.class };

    protected static final String[] names =
    { "State", "Input", "Output", "Wind", "New State", "Comment", "Breakpoint" };

    protected TuringMachine tm;

    /**
     * Subcolumn counts are fixed here, one per state for the state columns and one per tape for
     * the tape columns. A machine with 2 states and 3 tapes gives {2,3,3,3,2,1,1}.
     */
    public InstructionsListTableModel(TuringMachine tm)
    {
        this.tm = tm;

        // Set up the sub column counts
        //
        int tapes = tm.getTapeCount();
        int states = tm.getStateCount();
        int[] subcolumns = { states, tapes, tapes, tapes,
            states, 1, 1 };
        setSubcolumnsCount(subcolumns);
    }

    public int getColumnCount()
    {
        return types.length;
    }

    public Class getColumnClass(int index)
    {
        return types[index];
    }

    public String getColumnName(int index)
    {
        return names[index];
    }

    // The table always displays an additional empty row at
    // the bottom.
    //
    public int getRowCount()
    {
        // The count is the instructions plus the blank entry row, so 4 instructions give 5 rows.
        if (tm != null)
            return tm.getInstructions().size()+1;
        else
            return 1;
    }

    public boolean isCellEditable(int row, int col)
    {
        return true;
    }

    public Object getValueAt(int row, int col)
    {
        if (tm != null)
        {
            // Rows past the last program instruction, such as the blank bottom row, show empty
            // cells.
            if (row < tm.getProgramInstructions().size())
            {
                Instruction instruction = (Instruction)tm.getProgramInstructions().get(row);
                return getValueByIndex(instruction, col);
            }
            else
                return null;    // Do not return anything for the last row.
        }
        else
            return null;
    }

    public void setValueAt(Object o, int row, int col)
    {
        // A row or column of -1 is ignored, and no update event is fired.
        if (row == -1)
            return;
        if (col == -1)
            return;

        if (tm != null)
        {
            Instruction instruction;
            int size = tm.getProgramInstructions().size();
            // An edit at row size or beyond adds a new instruction at index size, so it always
            // ends up last.
            if (row < size)
            {
                instruction = (Instruction)tm.getProgramInstructions().get(row);
            }
            else
            {
                // Add a new Instruction at this point.
                //
                instruction = insertBlankRow(size);
            }
            setValueByIndex(instruction, col, o);
            // The instruction is changed in place first and the machine is told about it
            // afterwards.
            tm.updateProgramInstruction(instruction);
        }
        fireTableCellUpdated(row, col);
    }

    /**
     * Puts a fresh instruction into the program list at the given index, links it to the machine
     * and then also passes it to addProgramInstruction.
     */
    Instruction insertBlankRow(int index)
    {
        Instruction instruction = new Instruction();
        tm.getProgramInstructions().add(index, instruction);
        // Make sure the instruction knows to which TM is belongs.
        //
        instruction.setTuringMachine(tm);
        tm.addProgramInstruction(instruction);
        return instruction;
    }
    
    List getData()
    {
        return tm.getProgramInstructions();
    }
    
    /**
     * Chooses the instruction setter by column. Edited values are first turned into a string
     * array, so cells with one subcolumn and cells with several are parsed the same way.
     */
    private void setValueByIndex(Instruction instr, int index, Object o)
    {
        switch (index)
        {
            case 0:
            {
                instr.setStateSymbols(parseStateSymbols(tm, asStringArray(o)));
                break;
            }
            case 1:
            {
                instr.setInputSymbols(parseTapeSymbols(tm, asStringArray(o), false));
                break;
            }
            case 2:
            {
                instr.setOutputSymbols(parseTapeSymbols(tm, asStringArray(o), true));
                break;
            }
            case 3:
            {
                instr.setWindSteps(parseWindSteps(tm, asStringArray(o)));
                break;
            }
            case 4:
            {
                instr.setTargetStateSymbols(parseStateSymbols(tm, asStringArray(o)));
                break;
            }
            case 5:
            {
                instr.setCommentText((String)o);
                break;
            }
            case 6:
            {
                instr.setBreakpoint((Boolean)o);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Turns each element into a string, with null becoming "", and then picks the cell shape. The
     * result is null when count is 0 or the collection is empty, the first string when there is
     * one subcolumn or one element, and a String[] otherwise. For example, [a, null] with count 2
     * gives {"a", ""}.
     */
    static Object toStringArray(Collection c, int count)
    {
        ArrayList l = new ArrayList();
        Iterator it = c.iterator();
        while (it.hasNext())
        {
            Object o = it.next();
            l.add(o == null ? "" : o.toString());
        }
        if (count == 0 || l.size() == 0)
            return null;
        else
            if (count == 1 || l.size() == 1)
                return l.get(0);
            else
            {
                String[] r = new String[l.size()];
                l.toArray(r);
                return r;
            }
    }
    
    /**
     * Turns arrow notation into step numbers: ">" to "1", "<" to "-1" and "." to "0". Any other
     * text is returned unchanged for integer parsing.
     */
    static String convertWindStep(String s)
    {
        if (s.equals(">")) {
            s = "1";
        } else {
            if (s.equals("<")) {
                s = "-1";
            } else {
                if (s.equals(".")) {
                    s = "0";
                }
            }
        }
        return s;
    }

    /**
     * Reverses convertWindStep for display, and other numbers such as "2" stay numeric.
     */
    static String convertBackWindStep(String s)
    {
        if (s == null)
            return null;
        if (s.equals("1")) {
            s = ">";
        } else {
            if (s.equals("-1")) {
                s = "<";
            } else {
                if (s.equals("0")) {
                    s = ".";
                }
            }
        }
        return s;
    }
        
    static String[] convertBackWindSteps(String[] s)
    {
        String[] ss = new String[s.length];
        for (int i=0; i<s.length; i++)
            ss[i] = convertBackWindStep(s[i]);
        return ss;
    }
    
    private static Object getValueByIndex(Instruction instr, int index)
    {
        // The counts come from the instruction's own machine, so the instruction must already be
        // linked to one.
        int tc = instr.getTuringMachine().getTapeCount();
        int sc = instr.getTuringMachine().getStateCount();
        switch (index)
        {
            case 0:
                return toStringArray(instr.getStateSymbols(), sc);
            case 1:
                return toStringArray(instr.getInputSymbols(), tc);
            case 2:
                return toStringArray(instr.getOutputSymbols(), tc);
            case 3:
            {
                // The result is one string or an array depending on the subcolumn count, so the
                // arrow conversion is applied to whichever shape comes back. A null result goes
                // through the String cast and stays null.
                Object r = toStringArray(instr.getWindSteps(), tc);
                if (r instanceof String[])
                    return convertBackWindSteps((String[])r);
                else
                    return convertBackWindStep((String)r);
            }  
            case 4:
                return toStringArray(instr.getTargetStateSymbols(), sc);
            case 5:
                return instr.getCommentText();
            case 6:
                return instr.isBreakpoint();
            default:
        }
        return null;
    }

    /**
     * Position i is looked up in the alphabet of state i, so each subcolumn matches one state, and
     * the strings are trimmed first.
     */
    private static List parseStateSymbols(TuringMachine tm, String[] s)
    {
        ArrayList l = new ArrayList();
        for (int i=0; i<s.length; i++)
        {
            State state = tm.getState(i);
            Alphabet alphabet = state.getAlphabet();
            Symbol symbol = alphabet.findSymbolByString(s[i].trim());
            l.add(symbol);
        }
        return l;
    }

    /**
     * Input cells are looked up in a tape's read alphabet and output cells in its write alphabet,
     * with position i mapped to tape i.
     */
    private static List parseTapeSymbols(TuringMachine tm, String[] s,
                                         boolean write)
    {
        ArrayList l = new ArrayList();
        for (int i=0; i<s.length; i++)
        {
            Tape tape = tm.getTape(i);
            Alphabet alphabet;
            if (write)
                alphabet = tape.getWriteAlphabet();
            else
                alphabet = tape.getReadAlphabet();
            Symbol symbol = alphabet.findSymbolByString(s[i].trim());
            // If symbol not found in the alphabet this is OK!
            l.add(symbol);
        }
        return l;
    }

    private static List parseWindSteps(TuringMachine tm, String[] s)
    {
        ArrayList l = new ArrayList();
        for (int i=0; i<s.length; i++)
        {
            // For example, "<" becomes "-1" and parses to -1, while "abc" stays as it is and falls
            // back to 0.
            String ss = convertWindStep(s[i].trim());
            
            int step;
            try
            {
                step = Integer.parseInt(ss);
            }
            catch (NumberFormatException nfe)
            {
                // Unparseable input defaults to 0
                step = 0;
            }
            l.add(new Integer(step));
        }
        return l;
    }

    /**
     * Null gives an empty array, so the parsers return an empty list. A single String becomes a
     * one-element array, and any Object[], String[] included, is converted element by element. Any
     * other type gives null.
     */
    private static String[] asStringArray(Object o)
    {
        if (o == null)
            return new String[0];
        if (o instanceof String)
            return new String[] { (String)o };
        else if (o instanceof Object[])
        {
            Object[] oo = (Object[])o;
            String[] ss = new String[oo.length];
            for (int i=0; i<oo.length; i++)
                ss[i] = oo[i].toString();
            return ss;
        }
        else
            return null;
    }
}
