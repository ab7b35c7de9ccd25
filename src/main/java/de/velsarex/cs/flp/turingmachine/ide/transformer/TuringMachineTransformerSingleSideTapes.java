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
        HashSet hash = new HashSet();

        boolean hasLeftSide = false;

        for (t=0; t<tc; t++) {
            Tape tape = tm.getTape(t);
            Alphabet alphabet = tape.getReadAlphabet();
            // Copied before the markers are imported, so no wildcard ever expands to "#|" or "|#".
            all[t] = new ArrayList(alphabet.getSymbols());

            // Tapes may share an alphabet; the set ensures the markers are imported into each
            // alphabet only once.
            if (!hash.contains(alphabet)) {
                alphabet.importSymbolUnique("#|");
                alphabet.importSymbolUnique("|#");
                hash.add(alphabet);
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

            // New layout of each tape: "#|", old left side, old right side, "|#", with nothing
            // left of position 0.
            tape.clear();
            tape.setLeftLimit(0);
            Collection data = tape.getSymbols();
            data.add(mark);
            data.addAll(left);
            data.addAll(right);
            data.add(markEnd);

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


        // One block per non-empty set of tapes whose heads stand on "#|", with bit t meaning tape
        // t. With 2 tapes the sets are 1, 2 and 3, so the block count grows as 2^tc - 1.
        for (int startConfig = 1; startConfig < (1<<tc); startConfig++) {
            int n = 0;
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
                targetStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).toString();
            }
            for (t=0; t<tc; t++) {
                boolean tap = (startConfig & (1<<t))!=0;
                inputStr[t] = tap ? "#|" : null;
                outputStr[t] = null;
                windStr[t] = tap ? ">" : ".";
                if (tap) {
                    n++;
                }
            }
            // Entry row: the marked tapes step off "#|" into the shift phase; all other tapes
            // stay.
            codeTmp.add(new String[][]{stateStr, inputStr, outputStr, windStr, targetStr});



            stateStr = new String[sc];
            inputStr = new String[tc];
            outputStr = new String[tc];
            windStr = new String[tc];
            targetStr = new String[sc];
            for (s=0; s<sc; s++) {
                stateStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).toString();
                targetStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).toString();
                for (t=1; t<=tc; t++) {
                    targetStr[s] = (new StringBuffer()).append(targetStr[s]).append("_r").append(t).append("_%").append(t).toString();
                }
            }
            for (t=0; t<tc; t++) {
                boolean tap = (startConfig & (1<<t))!=0;
                // The first symbol after the mark is replaced by blank and remembered in the state
                // name as "_r<t>_%<t>".
                inputStr[t] = tap ? (new StringBuffer()).append("%").append(t+1).toString() : null;
                outputStr[t] = tap ? tm.getTape(t).getReadAlphabet().getBlankSymbol().toString() : null;
                windStr[t] = tap ? ">" : ".";
            }
            codeTmp.add(new String[][]{stateStr, inputStr, outputStr, windStr, targetStr});


            for (int endConfigNr = 0; endConfigNr < (1<<n); endConfigNr++) {
                // Spreads the n bits of endConfigNr onto the tapes set in startConfig. With
                // startConfig 0b101 and endConfigNr 0b10, the second marked tape (tape 2) is
                // taken, so endConfig is 0b100.
                int endConfig = 0;
                int bit = 0;
                for (int i=0; i<tc; i++) {
                    boolean stap = (startConfig & (1<<i))!=0;
                    boolean etap = (endConfigNr & (1<<bit))!=0;
                    if (stap) {
                        if (etap) {
                            endConfig |= 1<<i;
                        }
                        bit += 1;
                    }
                }
                stateStr = new String[sc];
                inputStr = new String[tc];
                outputStr = new String[tc];
                windStr = new String[tc];
                targetStr = new String[sc];

                for (s=0; s<sc; s++) {
                    stateStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).toString();
                    targetStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).append(endConfig!=0 ? (new StringBuffer()).append("_end").append(endConfig).toString() : "").toString();

                    for (t=1; t<=tc; t++) {
                        boolean tap = (startConfig & (1<<(t-1)))!=0;
                        boolean etap = (endConfig & (1<<(t-1)))!=0;
                        stateStr[s] = (new StringBuffer()).append(stateStr[s]).append(tap ? (new StringBuffer()).append("_r").append(t).append("_%").append(t).toString() : "").toString();
                        targetStr[s] = (new StringBuffer()).append(targetStr[s]).append(tap ? (new StringBuffer()).append("_r").append(t).append("_%").append(t+tc+sc).toString() : "").toString();
                    }
                }
                for (t=0; t<tc; t++) {
                    boolean tap = (startConfig & (1<<t))!=0;
                    boolean etap = (endConfig & (1<<t))!=0;
                    // Each marked tape writes the symbol it carried, and the state now carries the
                    // symbol just read, named by the second wildcard copy. A tape in endConfig
                    // reads "|#" instead, having reached its end.
                    inputStr[t] = tap ? (etap ? "|#" : (new StringBuffer()).append("%").append(t+1+tc+sc).toString()) : null;
                    outputStr[t] = tap ? (new StringBuffer()).append("%").append(t+1).toString() : null;
                    windStr[t] = tap ? ">" : ".";
                }
                codeTmp.add(new String[][]{stateStr, inputStr, outputStr, windStr, targetStr});


                if (endConfig!=0) {
                    for (int otherEndConfigNr = 0; otherEndConfigNr < (1<<n); otherEndConfigNr++) {
                        int otherEndConfig = 0;
                        bit = 0;
                        boolean allEnd = true;
                        for (int i=0; i<tc; i++) {
                            boolean stap = (endConfig & (1<<i))!=0;
                            boolean etap = (otherEndConfigNr & (1<<bit))!=0;
                            if (stap) {
                                if (etap) {
                                    otherEndConfig |= 1<<i;
                                } else {
                                    allEnd = false;
                                }
                                bit += 1;
                            }
                        }
                        if (otherEndConfig >= endConfig) {
                            stateStr = new String[sc];
                            inputStr = new String[tc];
                            outputStr = new String[tc];
                            windStr = new String[tc];
                            targetStr = new String[sc];

                            for (s=0; s<sc; s++) {
                                stateStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).append("_end").append(endConfig).toString();
                                // allEnd is true only when otherEndConfig contains every tape of
                                // endConfig; then the next state is the wind-back state.
                                targetStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).append(!allEnd ? ((new StringBuffer()).append("_end").append(otherEndConfig).toString()) : "_windback").toString();

                                for (t=1; t<=tc; t++) {
                                    boolean tap = (endConfig & (1<<(t-1)))!=0;
                                    boolean etap = (otherEndConfig & (1<<(t-1)))!=0;
                                    stateStr[s] = (new StringBuffer()).append(stateStr[s]).append(tap ? (new StringBuffer()).append("_r").append(t).append("_%").append(t).toString() : "").toString();
                                    targetStr[s] = (new StringBuffer()).append(targetStr[s]).append(tap ? (new StringBuffer()).append("_r").append(t).append("_%").append(t+tc+sc).toString() : "").toString();
                                }
                            }
                            for (t=0; t<tc; t++) {
                                boolean tap = (startConfig & (1<<t))!=0;
                                boolean etap = (endConfig & (1<<t))!=0;
                                inputStr[t] = tap ? (etap ? "|#" : (new StringBuffer()).append("%").append(t+1+tc+sc).toString()) : null;
                                outputStr[t] = tap ? (new StringBuffer()).append("%").append(t+1).toString() : null;
                                // Tapes that have reached "|#" stop moving; the others keep moving
                                // right.
                                windStr[t] = tap && !etap ? ">" : ".";
                            }
                            codeTmp.add(new String[][]{stateStr, inputStr, outputStr, windStr, targetStr});
                        }
                    }
                }
            }


            // Wind-back: all marked tapes move left. backConfig is spread from backConfigNr the
            // same way as endConfig and names the tapes that must read "|#" in this step.
            for (int backConfigNr = 0; backConfigNr < (1<<n); backConfigNr++) {
                int backConfig = 0;
                int bit = 0;
                for (int i=0; i<tc; i++) {
                    boolean tap = (startConfig & (1<<i))!=0;
                    boolean btap = (backConfigNr & (1<<bit))!=0;
                    if (tap) {
                        if (btap) {
                            backConfig |= 1<<i;
                        }
                        bit += 1;
                    }
                }
                stateStr = new String[sc];
                inputStr = new String[tc];
                outputStr = new String[tc];
                windStr = new String[tc];
                targetStr = new String[sc];

                for (s=0; s<sc; s++) {
                    stateStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).append("_windback").toString();
                    targetStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).append("_windback").append(backConfig!=0 ? (new StringBuffer()).append("_start").append(backConfig).toString() : "").toString();
                }
                for (t=0; t<tc; t++) {
                    boolean tap = (startConfig & (1<<t))!=0;
                    boolean btap = (backConfig & (1<<t))!=0;
                    inputStr[t] = btap ? "|#" : null;
                    outputStr[t] = null;
                    windStr[t] = tap ? "<" : ".";
                }
                codeTmp.add(new String[][]{stateStr, inputStr, outputStr, windStr, targetStr});


                if (backConfig!=0) {
                    for (int otherBackConfigNr = 0; otherBackConfigNr < (1<<n); otherBackConfigNr++) {
                        int otherBackConfig = 0;
                        bit = 0;
                        boolean allStart = true;
                        for (int i=0; i<tc; i++) {
                            boolean stap = (backConfig & (1<<i))!=0;
                            boolean btap = (otherBackConfigNr & (1<<bit))!=0;
                            if (stap) {
                                if (btap) {
                                    otherBackConfig |= 1<<i;
                                } else {
                                    allStart = false;
                                }
                                bit += 1;
                            }
                        }
                        if (otherBackConfig >= backConfig) {
                            stateStr = new String[sc];
                            inputStr = new String[tc];
                            outputStr = new String[tc];
                            windStr = new String[tc];
                            targetStr = new String[sc];

                            for (s=0; s<sc; s++) {
                                stateStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).append("_windback_start").append(backConfig).toString();
                                // allStart is true only when otherBackConfig contains every tape
                                // of backConfig; then the next state is "_ok".
                                targetStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).append(!allStart ? ((new StringBuffer()).append("_windback_start").append(otherBackConfig).toString()) : "_ok").toString();
                            }
                            for (t=0; t<tc; t++) {
                                boolean tap = (backConfig & (1<<t))!=0;
                                boolean btap = (otherBackConfig & (1<<t))!=0;
                                inputStr[t] = btap ? "#|" : null;
                                outputStr[t] = null;
                                // A tape reading "#|" steps right onto its first content cell; the
                                // others keep moving left.
                                windStr[t] = !btap ? "<" : ">";
                            }
                            codeTmp.add(new String[][]{stateStr, inputStr, outputStr, windStr, targetStr});
                        }
                    }
                }
            }


            stateStr = new String[sc];
            inputStr = new String[tc];
            outputStr = new String[tc];
            windStr = new String[tc];
            targetStr = new String[sc];

            for (s=0; s<sc; s++) {
                stateStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).append("_ok").toString();
                targetStr[s] = (new StringBuffer()).append("%").append(tc+s+1).append("_shift").append(startConfig).toString();
            }
            for (t=0; t<tc; t++) {
                boolean tap = (startConfig & (1<<t))!=0;
                inputStr[t] = null;
                outputStr[t] = null;
                // The "_ok" row moves the marked tapes right once more and returns to the shift
                // state named by startConfig.
                windStr[t] = tap ? ">" : ".";
            }
            codeTmp.add(new String[][]{stateStr, inputStr, outputStr, windStr, targetStr});



            // Every row is copied once per combination of its wildcard symbols, so one row can
            // become the product of the sizes of the involved lists.
            codeTmp = resolveWildcards(codeTmp, allTapesStatesTapes);
            code.addAll(codeTmp);
        }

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
        Collection resolved2 = new ArrayList();
        Iterator it = resolved.iterator();
        while (it.hasNext()) {
            ss = (String[][])it.next();
            String[] s = new String[ss.length];
            for (int i=0; i<ss.length; i++) {
                s[i] = ss[i][0];
            }
            resolved2.add(s);
        }
        return resolved2;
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
