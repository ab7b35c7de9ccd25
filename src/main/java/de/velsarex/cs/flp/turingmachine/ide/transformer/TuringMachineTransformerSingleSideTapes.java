package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.talravia.util.Toolbox;
import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.State;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * This transformation ensures that all Turing Machine tapes are 1-sided, i.e., no tape may
 * have a non-empty left-side.
 */
public class TuringMachineTransformerSingleSideTapes extends TuringMachineTransformerUnrollWildcards {

    // Overridden to set the current state to the start state.
    protected boolean transform(TuringMachine tm, TuringMachine targetTm) {
        boolean success = super.transform(tm, targetTm);
        if (success) {
            // Runs only after a successful transformation. Every state of the target machine is
            // set back to its initial symbol, because the program transformation may have cleared
            // and refilled the state alphabets.
            int sc = targetTm.getStateCount();
            for (int s=0; s<sc; s++) {
                State state = targetTm.getState(s);
                state.setCurrentSymbol(state.getInitialSymbol());
            }
        }
        return success;
    }

    protected Collection transformProgram(Collection program, TuringMachine tm) {
        return singleSideTapes(program, tm);
    }

    /**
     * @param program the program to transform.
     * @param tm      the resulting Turing Machine (will be modified!)
     * @return the transformed program
     */
    protected Collection singleSideTapes(Collection program, TuringMachine tm) {
        // Makes every tape start at its left end. Each tape's left and right contents are joined
        // between the markers "#|" and "|#". Generated instructions then wind the heads to the old
        // start, and shift a tape's contents one cell right whenever its head reaches "#|". The
        // original instructions come first in the result, followed by the generated ones. The
        // passed program collection itself is not modified.
        int t, tc = tm.getTapeCount();
        int s, sc = tm.getStateCount();
        int initialLeftSideLength[] = new int[tc];
        int initialLeftSideLengthMax = 0;

        List all[] = new List[tc];
        List allStates[] = new List[sc];
        // Wildcard lists by number: %1..%tc are tape symbols, %(tc+1)..%(tc+sc) are state symbols,
        // and %(tc+sc+1)..%(2tc+sc) are the tape symbols again. The second copy lets a symbol
        // carried in a state and a symbol just read on the same tape expand independently. With 2
        // tapes and 1 state, %4 and %5 are the second copies for tapes 1 and 2.
        List allTapesStatesTapes[] = new List[tc+sc+tc];
        HashSet markedAlphabets = new HashSet();

        boolean hasLeftSide = false;

        for (t=0; t<tc; t++) {
            Tape tape = tm.getTape(t);
            Alphabet alphabet = tape.getReadAlphabet();
            // Copied before the markers are imported, so no wildcard ever expands to "#|" or "|#".
            all[t] = new ArrayList(alphabet.getSymbols());

            // Tapes may share an alphabet; the set ensures the markers are imported into each
            // alphabet only once.
            if (!markedAlphabets.contains(alphabet)) {
                alphabet.importSymbolUnique("#|");
                alphabet.importSymbolUnique("|#");
                markedAlphabets.add(alphabet);
            }

            if (tape.getLeftLimit() > 0) {
                hasLeftSide = true;
            }
        }
        // Nothing is transformed if no tape has a left side, although the markers have already
        // been added to the alphabets by this point.
        if (!hasLeftSide) {
            return program;
        }
        for (s=0; s<sc; s++) {
            State state = tm.getState(s);
            Alphabet alphabet = state.getAlphabet();
            // Taken before the state alphabets are cleared below; wildcard expansion uses these
            // symbols' strings.
            allStates[s] = new ArrayList(alphabet.getSymbols());
        }
        // chunk the lists together: tapes, states, tapes again
        System.arraycopy(all, 0, allTapesStatesTapes, 0, tc);
        System.arraycopy(allStates, 0, allTapesStatesTapes, tc, sc);
        System.arraycopy(all, 0, allTapesStatesTapes, tc+sc, tc);


        for (t=0; t<tc; t++) {
            Tape tape = tm.getTape(t);
            Alphabet alphabet = tape.getReadAlphabet();
            Symbol mark = alphabet.findSymbolByString("#|");
            Symbol markEnd = alphabet.findSymbolByString("|#");
            List left = Toolbox.truncateNulls(new ArrayList(tape.getLeftSideSymbols()));
            List right = Toolbox.truncateNulls(new ArrayList(tape.getSymbols()));
            // The left side lists position -1 first; the new layout needs it from its left end.
            Collections.reverse(left);

            // New layout of each tape: "#|", old left side, old right side, "|#", with nothing
            // left of position 0.
            tape.clear();
            tape.setLeftLimit(0);
            Collection data = tape.getSymbols();
            data.add(mark);
            data.addAll(left);
            data.addAll(right);
            data.add(markEnd);
            // Resetting the machine puts this layout back, not the old one.
            tape.rememberInitial();

            // Cells from the new left end to where the old right side starts, counting the mark: a
            // left side of 3 symbols gives 4.
            initialLeftSideLength[t] = left.size()+1;
            if (initialLeftSideLengthMax < initialLeftSideLength[t]) {
                initialLeftSideLengthMax = initialLeftSideLength[t];
            }
        }

        String[] initStr = new String[sc];
        String[] stateStr = new String[sc];
        String[] inputStr = new String[tc];
        String[] outputStr = new String[tc];
        String[] windStr = new String[tc];
        String[] targetStr = new String[sc];

        for (s=0; s<sc; s++) {
            initStr[s] = tm.getState(s).getInitialSymbol().toString();
        }

        Collection code = new ArrayList();
        // Wind-up chain: states "<init>initwind<max>" down to "<init>initwind1", the last leading
        // to the plain initial symbol. In round i a tape moves right only if its
        // initialLeftSideLength is at least i. So with lengths 3 and 1, the first tape moves in
        // rounds 3, 2 and 1, the second only in round 1.
        for (int i=initialLeftSideLengthMax; i>=1; i--) {
            // Each row gets arrays of its own.
            stateStr = new String[sc];
            inputStr = new String[tc];
            outputStr = new String[tc];
            windStr = new String[tc];
            targetStr = new String[sc];
            for (s=0; s<sc; s++) {
                stateStr[s] = (new StringBuffer()).append(initStr[s]).append("initwind").append(i).toString();
                if (i>1) {
                    targetStr[s] = (new StringBuffer()).append(initStr[s]).append("initwind").append(i-1).toString();
                } else {
                    targetStr[s] = initStr[s];
                }
            }
            for (t=0; t<tc; t++) {
                inputStr[t] = null;
                outputStr[t] = null;
                windStr[t] = initialLeftSideLength[t]>=i ? ">" : ".";
            }
            code.add(new String[][]{stateStr, inputStr, outputStr, windStr, targetStr});
        }


        // The symbols that a shifted tape carries in the state names: the blank when it steps off
        // "#|", the symbol just read (%t) while it shifts, and the next one (the second copy).
        String[] blanks = new String[tc];
        String[] carried = new String[tc];
        String[] next = new String[tc];
        for (t=0; t<tc; t++) {
            blanks[t] = tm.getTape(t).getReadAlphabet().getBlankSymbol().toString();
            carried[t] = (new StringBuffer()).append("%").append(t+1).toString();
            next[t] = (new StringBuffer()).append("%").append(t+1+tc+sc).toString();
        }

        // One block per non-empty set of tapes whose heads stand on "#|", with bit t meaning tape
        // t. With 2 tapes the sets are 1, 2 and 3, so the block count grows as 2^tc - 1.
        for (int startConfig = 1; startConfig < (1<<tc); startConfig++) {
            int n = Integer.bitCount(startConfig);
            Collection codeTmp = new ArrayList();

            stateStr = new String[sc];
            inputStr = new String[tc];
            outputStr = new String[tc];
            windStr = new String[tc];
            targetStr = new String[sc];
            for (s=0; s<sc; s++) {
                // %(tc+s+1) is the wildcard for the symbols of state s, so the entry row applies
                // whatever the current state is.
                stateStr[s] = (new StringBuffer()).append("%").append(tc+s+1).toString();
                targetStr[s] = shiftState(stateStr[s], startConfig, 0, blanks);
            }
            for (t=0; t<tc; t++) {
                boolean tap = (startConfig & (1<<t))!=0;
                inputStr[t] = tap ? "#|" : null;
                outputStr[t] = null;
                windStr[t] = tap ? ">" : ".";
            }
            // Entry row: the marked tapes step off "#|" into the shift phase, carrying the blank
            // for the cell they step on; all other tapes stay.
            codeTmp.add(new String[][]{stateStr, inputStr, outputStr, windStr, targetStr});


            // Shift: each marked tape writes the symbol it carries, carries the symbol it reads
            // and steps right. The tapes of otherEndConfig read "|#" in this step; the tapes of
            // endConfig have done so before and write "|#" on the cell after it. When all marked
            // tapes have ended, the next state is the wind-back state.
            for (int endConfigNr = 0; endConfigNr < (1<<n); endConfigNr++) {
                int endConfig = spread(startConfig, endConfigNr);
                int shifting = startConfig & ~endConfig;
                for (int otherEndConfigNr = 0; otherEndConfigNr < (1<<Integer.bitCount(shifting)); otherEndConfigNr++) {
                    int otherEndConfig = spread(shifting, otherEndConfigNr);
                    stateStr = new String[sc];
                    inputStr = new String[tc];
                    outputStr = new String[tc];
                    windStr = new String[tc];
                    targetStr = new String[sc];

                    for (s=0; s<sc; s++) {
                        String state = (new StringBuffer()).append("%").append(tc+s+1).toString();
                        stateStr[s] = shiftState(state, startConfig, endConfig, carried);
                        targetStr[s] = endConfig == startConfig ? (new StringBuffer()).append(state).append("_shift").append(startConfig).append("_windback").toString() : shiftState(state, startConfig, endConfig | otherEndConfig, next);
                    }
                    for (t=0; t<tc; t++) {
                        boolean tap = (shifting & (1<<t))!=0;
                        boolean etap = (endConfig & (1<<t))!=0;
                        inputStr[t] = tap ? ((otherEndConfig & (1<<t))!=0 ? "|#" : next[t]) : null;
                        outputStr[t] = tap ? carried[t] : (etap ? "|#" : null);
                        windStr[t] = tap ? ">" : ".";
                    }
                    codeTmp.add(new String[][]{stateStr, inputStr, outputStr, windStr, targetStr});
                }
            }


            // Wind-back: the marked tapes move left until they stand on "#|". The tapes of
            // backConfig do so already, those of otherBackConfig reach it in this step. Larger
            // sets come first, because the rows are tried in program order.
            for (int backConfigNr = 0; backConfigNr < (1<<n)-1; backConfigNr++) {
                int backConfig = spread(startConfig, backConfigNr);
                int moving = startConfig & ~backConfig;
                for (int otherBackConfigNr = (1<<Integer.bitCount(moving))-1; otherBackConfigNr >= 0; otherBackConfigNr--) {
                    int back = backConfig | spread(moving, otherBackConfigNr);
                    stateStr = new String[sc];
                    inputStr = new String[tc];
                    outputStr = new String[tc];
                    windStr = new String[tc];
                    targetStr = new String[sc];

                    for (s=0; s<sc; s++) {
                        String windback = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).append("_windback").toString();
                        stateStr[s] = windback + (backConfig != 0 ? "_start" + backConfig : "");
                        // When all marked tapes stand on "#|", the next state is "_ok".
                        targetStr[s] = back == startConfig ? (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).append("_ok").toString() : windback + (back != 0 ? "_start" + back : "");
                    }
                    for (t=0; t<tc; t++) {
                        inputStr[t] = (back & moving & (1<<t))!=0 ? "#|" : null;
                        outputStr[t] = null;
                        windStr[t] = (moving & ~back & (1<<t))!=0 ? "<" : ".";
                    }
                    codeTmp.add(new String[][]{stateStr, inputStr, outputStr, windStr, targetStr});
                }
            }


            stateStr = new String[sc];
            inputStr = new String[tc];
            outputStr = new String[tc];
            windStr = new String[tc];
            targetStr = new String[sc];

            for (s=0; s<sc; s++) {
                stateStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).append("_ok").toString();
                targetStr[s] = (new StringBuffer()).append("%").append(tc+s+1).toString();
            }
            for (t=0; t<tc; t++) {
                boolean tap = (startConfig & (1<<t))!=0;
                inputStr[t] = null;
                outputStr[t] = null;
                // The "_ok" row moves the marked tapes right onto the cell that the shift has
                // emptied and returns to the state the shift began in.
                windStr[t] = tap ? ">" : ".";
            }
            codeTmp.add(new String[][]{stateStr, inputStr, outputStr, windStr, targetStr});



            // Every row is copied once per combination of its wildcard symbols, so one row can
            // become the product of the sizes of the involved lists.
            codeTmp = resolveWildcards(codeTmp, allTapesStatesTapes);
            code.addAll(codeTmp);
        }

        // A head that reads "|#" while the original program runs moves the marker one cell
        // right: it writes the blank, steps right, writes "|#", steps back and returns to the
        // state it came from. The other tapes stay.
        Collection codeTmp = new ArrayList();
        for (t=0; t<tc; t++) {
            stateStr = new String[sc];
            String[] growStr = new String[sc];
            for (s=0; s<sc; s++) {
                stateStr[s] = (new StringBuffer()).append("%").append(tc+s+1).toString();
                growStr[s] = (new StringBuffer()).append(stateStr[s]).append("_grow").append(t+1).toString();
            }
            String[][] row = new String[][]{stateStr, new String[tc], new String[tc], new String[tc], growStr};
            row[1][t] = "|#";
            row[2][t] = tm.getTape(t).getReadAlphabet().getBlankSymbol().toString();
            row[3][t] = ">";
            codeTmp.add(row);
            row = new String[][]{growStr, new String[tc], new String[tc], new String[tc], stateStr};
            row[2][t] = "|#";
            row[3][t] = "<";
            codeTmp.add(row);
        }
        code.addAll(resolveWildcards(codeTmp, allTapesStatesTapes));

        Collection newProgram = new ArrayList();
        newProgram.addAll(program);
        for (s=0; s<sc; s++) {
            // Cleared, then filled only with the state names used by the generated rows, each
            // imported as it is met.
            tm.getState(s).getAlphabet().clear();
        }
        Iterator it = code.iterator();
        while (it.hasNext()) {
            newProgram.add(createInstruction((String[][])it.next(), tm));
        }
        return newProgram;
    }

    /**
     * Builds the instruction of a generated row: the state names are imported into the state
     * alphabets, the tape symbols are looked up in the tape alphabets.
     */
    protected static Instruction createInstruction(String[][] c, TuringMachine tm) {
        // Row layout: c[0] states, c[1] inputs, c[2] outputs, c[3] wind steps, c[4] target
        // states.
        Instruction instruction = new Instruction(tm);
        for (int s=0; s<tm.getStateCount(); s++) {
            State state = tm.getState(s);
            instruction.setStateSymbol(s, state.getAlphabet().importSymbol(c[0][s]));
            instruction.setTargetStateSymbol(s, state.getAlphabet().importSymbol(c[4][s]));
        }
        for (int i=0; i<tm.getTapeCount(); i++) {
            Tape tape = tm.getTape(i);
            instruction.setInputSymbol(i, tape.getReadAlphabet().findSymbolByString(c[1][i]));
            instruction.setOutputSymbol(i, tape.getWriteAlphabet().findSymbolByString(c[2][i]));
            instruction.setWindStep(i, Instruction.parseWindStep(c[3][i]));
        }
        return instruction;
    }


    /**
     * Returns the tapes of set that the bits of nr choose, the lowest bit for the first tape of
     * set. With set 0b101 and nr 0b10 it is 0b100.
     */
    private static int spread(int set, int nr) {
        int spread = 0;
        int bit = 0;
        for (int t=0; (set>>t)!=0; t++) {
            if ((set & (1<<t))!=0) {
                if ((nr & (1<<bit))!=0) {
                    spread |= 1<<t;
                }
                bit += 1;
            }
        }
        return spread;
    }

    /**
     * Returns the name of a shift state: the state, the marked tapes, the tapes that have ended
     * and, per tape still shifting, the symbol that it carries as "_r&lt;tape&gt;_&lt;symbol&gt;".
     */
    private static String shiftState(String state, int startConfig, int endConfig, String[] carried) {
        StringBuffer name = (new StringBuffer()).append(state).append("_shift").append(startConfig);
        if (endConfig!=0) {
            name.append("_end").append(endConfig);
        }
        for (int t=0; t<carried.length; t++) {
            if ((startConfig & ~endConfig & (1<<t))!=0) {
                name.append("_r").append(t+1).append("_").append(carried[t]);
            }
        }
        return name.toString();
    }

    protected String getUnchangedMessage() {
        return "All tapes in the Turing Machine already are single-sided.";
    }

    protected String getErrorMessage() {
        return (new StringBuffer()).append(super.getErrorMessage()).append(" Maybe a '#|' symbol is already contained in one of the tape-alphabets?").toString();
    }




    /**
     *
     * @param programStrings as collection of Instruction-like String[][] (!) matrices
     *
     * @param symbols One list of symbols per wildcard; wildcard "%i" is replaced
     * by the symbols of the i-th list.
     */
    protected static Collection resolveWildcards(Collection programStrings, List[] symbols) {
        // Resolves %1, %2, ... in turn. Each pass replaces every partial result by one copy per
        // symbol of symbols[i], if that wildcard occurs in it. A row using %1 over 3 symbols and
        // %2 over 2 symbols yields 6 rows. Rows may be String[][] or String[].
        Collection resolved = new ArrayList();
        Iterator it = programStrings.iterator();
        while (it.hasNext()) {
            Object instructionStrings = it.next();
            Collection partiallyResolved = new ArrayList();
            partiallyResolved.add(instructionStrings);
            for (int i=0; i<symbols.length; i++) {
                Collection newPartiallyResolved = new ArrayList();
                Iterator jt = partiallyResolved.iterator();
                while (jt.hasNext()) {
                    instructionStrings = jt.next();
                    Collection singleResolved;
                    if (instructionStrings instanceof String[][]) {
                        singleResolved = resolveWildcard((String[][])instructionStrings, (new StringBuffer()).append("%").append(i+1).toString(), symbols[i]);
                    } else {
                        singleResolved = resolveWildcard((String[])instructionStrings, (new StringBuffer()).append("%").append(i+1).toString(), symbols[i]);
                    }
                    newPartiallyResolved.addAll(singleResolved);
                }
                partiallyResolved = newPartiallyResolved;
            }
            resolved.addAll(partiallyResolved);
        }
        return resolved;
    }

    /**
     * @param instructionStrings an array of instruction strings
     * @param symbols            the symbols to be used for that wildcard
     * @param pattern            the pattern (wildcard) to resolve
     * @return a collection of String[], one per symbol
     *         (only one if the pattern does not occur).
     */
    private static Collection resolveWildcard(String[] instructionStrings, String pattern, List symbols) {
        // Wrapped as a one-column matrix so the matrix version does the work, then unwrapped.
        int len = instructionStrings.length;
        String[][] ss = new String[len][1];
        for (int i=0; i<len; i++) {
            ss[i][0] = instructionStrings[i];
        }
        Collection resolved = resolveWildcard(ss, pattern, symbols);
        Collection unwrapped = new ArrayList();
        Iterator it = resolved.iterator();
        while (it.hasNext()) {
            ss = (String[][])it.next();
            String[] s = new String[ss.length];
            for (int i=0; i<ss.length; i++) {
                s[i] = ss[i][0];
            }
            unwrapped.add(s);
        }
        return unwrapped;
    }

    /**
     * @param instructionStrings a matrix of instruction strings
     * @param symbols            the symbols to be used for that wildcard
     * @param pattern            the pattern (wildcard) to resolve
     * @return a collection of String[][], one per symbol
     *         (only one if the pattern does not occur).
     */
    private static Collection resolveWildcard(String[][] instructionStrings, String pattern, List symbols) {
        int len = instructionStrings.length;
        Collection resolved = new ArrayList();
        boolean hasBeenResolved = true;
        Iterator it = symbols.iterator();
        // Stops after the first symbol if nothing was replaced, so a row without the pattern is
        // returned exactly once. An empty symbol list returns no row at all, dropping that
        // instruction.
        while (hasBeenResolved && it.hasNext()) {
            Symbol symbol = (Symbol)it.next();
            String sym = symbol.toString();
            String[][] res = new String[len][];
            hasBeenResolved = false;
            for (int i=0; i<len; i++) {
                String[] ss = instructionStrings[i];
                res[i] = new String[ss.length];
                for (int j=0; j<ss.length; j++) {
                    // Null entries stay null in every copy.
                    if (ss[j]!=null) {
                        res[i][j] = Toolbox.replace(ss[j], pattern, sym);
                        hasBeenResolved |= (hasBeenResolved || !ss[j].equals(res[i][j]));
                    } else {
                        res[i][j] = null;
                    }
                }
            }
            resolved.add(res);
        }
        return resolved;
    }
    
}
