/*
 * Converts a multi-tape machine into an equivalent one-tape machine. The program is first reduced
 * to one state and freed of right-hand wildcards. Each instruction is then rewritten as a chain of
 * generated one-tape rows that carry the read symbols and pending writes in their state names. The
 * tapes are laid out one after another, each closed by a "#" boundary; every segment but the last
 * keeps a "*" where that tape's head stands, and the real head serves the last segment. Rows are
 * string arrays of state, read, write, move and target; after placeholder resolution they become
 * Instructions for the single state.
 */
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
import java.util.Iterator;
import java.util.List;

public class TuringMachineTransformerOneTape extends TuringMachineTransformerOneState {
    
    /**
     * Delegates to oneTape, which hands the program back untouched when the machine already has
     * one tape.
     */
    protected Collection transformProgram(Collection program, TuringMachine tm) {
        return oneTape(program, tm);
    }
    
    protected Collection oneTape(Collection program, TuringMachine tm) {
        // With one tape, the original program is returned at the end; otherwise everything below
        // rebuilds both the program and the tape contents.
        int tc = tm.getTapeCount();
        if (tc != 1) {
        
            // 1. make sure it has only one state
            program = oneState(program, tm);
            
            // 2. make sure we don't have wildcards on the right hand side
            program = unrollWildcards(program);
            
            // collect all read and write symbols of each tape
            List[] all = new List[tc];
            // all[t] ends up with every symbol tape t can read or write. The write symbols are
            // imported into that tape's read alphabet itself, so the alphabet grows as a side
            // effect. These lists are what resolveWildcards and shiftCode later receive for the %n
            // placeholders.
            for (int t=0; t<tc; t++) {
                Tape tape = tm.getTape(t);
                Alphabet alphabet = tape.getReadAlphabet();
                Iterator it = tape.getWriteAlphabet().getSymbols().iterator();
                while (it.hasNext()) {
                    Symbol sym = (Symbol)it.next();
                    alphabet.importSymbol(sym.toString());
                }
                all[t] = new ArrayList(alphabet.getSymbols());
            }
        
            // 3. take the first tape and state
            Tape tape = tm.getTape(0);
            State state = tm.getState(0);
            
            // the one tape that is left has to have two symbols # and * that we use extensively
            Symbol mark = tape.getReadAlphabet().importSymbolUnique("#");
            tape.getReadAlphabet().importSymbolUnique("*");
            // The first read symbol serves as the blank; it is the symbol recorded for a cell
            // added when the last segment is extended.
            Symbol blankSymbol = tape.getReadAlphabet().get(0);
            String blank = blankSymbol.toString();
                
            // go through the tape->tape transitions and convert into a one-tape machine
            Symbol startState = state.getInitialSymbol();
            // Prefix for the start-up rows, which end in the original initial state with every
            // tape's current symbol encoded in its name.
            String s = startState.toString()+"init";
            
            String readPart = "";
            Collection code = new ArrayList();
            // go to the current position of the tape reading head
            code.add(new String[] {s,null, null, ".", s+"_r1"});
            // Start-up sweep, worked for tc=3: in segment 1 the head's symbol is replaced by "*"
            // and remembered as _r1_%1. The head winds right past "#" and does the same in segment
            // 2, then reaches segment 3. Each head is thus taken to start at the first cell of its
            // segment.
            for (int t=1; t<=tc-1; t++) {
                // mark tape position
                readPart += "_r"+t;
                code.add(new String[]{s+readPart, "%"+t, "*", ">", s+readPart+"_%"+t+"_wind"});
                readPart += "_%"+t;
                
                if (t<tc-1) {
                    code.add(new String[]{s+readPart+"_wind", "#", null, ">", s+readPart+"_r"+(t+1)});
                } else {
                    code.add(new String[]{s+readPart+"_wind", "#", null, ">", s+readPart+"_start"});
                    
                    // mark position 0 of the big tape
                    code.add(new String[]{s+readPart+"_start", "%"+tc, null, ".", startState.toString()+readPart+"_r"+tc+"_%"+tc});
                    // move position 0 one window length to the left
                    code.add(new String[]{s+readPart+"_start", "#", "-", ">", s+readPart+"_start_shift"});
                    // With the row above, an empty last segment gets one cell written as "-" and
                    // its boundary moved one cell right, and _start then reads that cell again.
                    code.add(new String[]{s+readPart+"_start_shift", null, "#", "<", s+readPart+"_start"});
                }
                
                // otherwise keep moving right
                code.add(new String[]{s+readPart+"_wind", null, null, ">", null});
            }
            
            
            // Each original instruction becomes one row for the last tape, plus a backward pass
            // that applies the remaining writes and moves for tapes tc-1 down to 1.
            Iterator it = program.iterator();
            while (it.hasNext()) {
                Instruction instruction = (Instruction)it.next();
                
                // Example for tc=2, state q reading a,b, writing c,d with steps 1,0: s becomes
                // q_r1_a_r2_b and writePart _w1_c_1. These match the names produced by the
                // start-up sweep and by the end of earlier translated steps.
                s = instruction.getStateSymbol(0).toString();
                String writePart = "";
                
                for (int t=0; t<tc; t++) {
                    
                    s += "_r"+(t+1)+"_"+instruction.getInputSymbol(t).toString();
                    if (t<tc-1) {
                        writePart += "_w"+(t+1)+"_"+instruction.getOutputSymbol(t).toString()+"_"+instruction.getWindStep(t);
                    }
                }
                
                String goState = instruction.getTargetStateSymbol(0).toString();
                int windStep = instruction.getWindStep(tc-1);
                
                // The last tape is simulated directly by the real head; the other tapes' outputs
                // and steps wait in writePart.
                code.add(new String[]{s, instruction.getInputSymbol(tc-1).toString(), instruction.getOutputSymbol(tc-1).toString(), String.valueOf(windStep), "go"+goState+writePart+"_mark"});
                
                // position at the current reading position
                readPart = "_r"+tc+"_%"+tc;
                // After the move, the symbol under the head is remembered and replaced by a
                // temporary "*", and the head heads back toward the other segments.
                code.add(new String[]{"go"+goState+writePart+"_mark", "%"+tc, "*", "<", "go"+goState+readPart+writePart+"_windstart"});
                // A positive step can land on the boundary "#". The segment then gains one cell,
                // marked "*" and recorded as holding the blank, and the boundary is rewritten one
                // cell further right.
                if (windStep > 0) {
                    code.add(new String[]{"go"+goState+writePart+"_mark", "#", "*", ">", "shift_go"+goState+"_r"+tc+"_"+blank+writePart+"_windstart"});
                    code.add(new String[]{"shift_go"+goState+readPart+writePart+"_windstart", null, "#", "<" , "go"+goState+readPart+writePart+"_windstart"});
                }
                
                // Backward pass for tape t: wind left past one "#", find the "*" of segment t,
                // write that tape's output there and move by its step, then drop the tape from the
                // pending writePart.
                for (int t=tc-1; t >= 1; t--) {
                    
                    windStep = instruction.getWindStep(t-1);
                    
                    code.add(new String[]{"go"+goState+readPart+writePart+"_windstart", "#", null, "<", "go"+goState+readPart+writePart+"_windpos"});
                    code.add(new String[]{"go"+goState+readPart+writePart+"_windstart", null, null, "<", null});
                    
                    String previousWritePart = "";
                    for (int i=1; i<t; i++) {
                        previousWritePart += "_w"+i+"_"+instruction.getOutputSymbol(i-1).toString()+"_"+instruction.getWindStep(i-1);
                    }
                    code.add(new String[]{"go"+goState+readPart+writePart+"_windpos", "*", instruction.getOutputSymbol(t-1).toString(), String.valueOf(windStep), "go"+goState+readPart+previousWritePart+"_mark"});
                    code.add(new String[]{"go"+goState+readPart+writePart+"_windpos", null, null, "<", null});
                    
                    String nextReadPart = "_r"+t+"_%"+t+readPart;
                    // For t>1 the new head cell of segment t is remembered and marked again, and
                    // the pass continues leftward with tape t-1.
                    if (t>1) {
                        code.add(new String[]{"go"+goState+readPart+previousWritePart+"_mark", "%"+t, "*", "<", "go"+goState+nextReadPart+previousWritePart+"_windstart"});
                        if (!(this instanceof TuringMachineTransformerOneTapeFixSize)) {
                            // this doesn't work for scenario TuringMachineTransformerOneTapeFixSize or windStep==0
                            if (windStep>0) {
                                // If the step lands on "#", shiftCode pushes every later segment
                                // one cell right before resuming at windstart.
                                code.addAll(shiftCode("go"+goState+readPart+previousWritePart+"_mark", "go"+goState+nextReadPart+previousWritePart+"_windstart", t, tc, all, "<"));
                            }
                        }
                        readPart = nextReadPart;
                        writePart = previousWritePart;
                        
                    } else {
                    
                        // Segment 1 is leftmost, so after re-marking it the head winds right
                        // across every boundary to the last segment. windPart counts the
                        // boundaries still to cross: for tc=3 it goes _wind1_wind2, then _wind2,
                        // then the last segment.
                        for (int tt=1; tt<=tc-1; tt++) {
                            String windPart = "";
                            String nextWindPart = "";
                            // Builds windPart as _wind{tt}.._wind{tc-1}, and nextWindPart as the
                            // same without its first entry.
                            for (int i=tc-1; i>=tt; i--) {
                                nextWindPart = windPart;
                                windPart = "_wind"+i+windPart;
                            }
                            if (tt==1) {
                                code.add(new String[]{"go"+goState+readPart+previousWritePart+"_mark", "%"+t, "*", ">", "go"+goState+nextReadPart+windPart});
                                if (!(this instanceof TuringMachineTransformerOneTapeFixSize)) {
                                    // this doesn't work for scenario TuringMachineTransformerOneTapeFixSize or windStep==0
                                    if (windStep>0) {
                                        code.addAll(shiftCode("go"+goState+readPart+previousWritePart+"_mark", "go"+goState+nextReadPart+windPart, t, tc, all, ">"));
                                    }
                                }
                                readPart = nextReadPart;
                            }
                            if (tt<tc-1) {
                                code.add(new String[]{"go"+goState+readPart+windPart, "#", null, ">", "go"+goState+readPart+nextWindPart});
                                code.add(new String[]{"go"+goState+readPart+windPart, null, null, ">", null});
                            } else {
                                code.add(new String[]{"go"+goState+readPart+windPart, "#", null, ">", "go"+goState+readPart+"_windpos"});
                                code.add(new String[]{"go"+goState+readPart+windPart, null, null, ">", null});
                                // In the last segment the temporary "*" is swapped back for the
                                // remembered symbol. The machine then enters the target state with
                                // all current symbols in its name, ready for the next translated
                                // instruction.
                                code.add(new String[]{"go"+goState+readPart+"_windpos", "*", "%"+tc, ".", goState+readPart});
                                code.add(new String[]{"go"+goState+readPart+"_windpos", null, null, ">", null});
                            }
                        }
                    }
                }
            }
            
            // The rows still hold %n placeholders; they go to resolveWildcards with the per-tape
            // symbol lists before conversion.
            code = resolveWildcards(code, all);
            
            // now turn the generated code into instructions for the single state
            state.getAlphabet().clear();
            // Each row becomes an Instruction for tape 0. State names are imported into the
            // cleared state alphabet, while read and write symbols are only looked up by string in
            // tape 0's alphabets.
            Collection newProgram = new ArrayList();
            it = code.iterator();
            while (it.hasNext()) {
                String[] c = (String[])it.next();
                Instruction instruction = new Instruction(tm);
                instruction.setStateSymbol(0, state.getAlphabet().importSymbol(c[0]));
                instruction.setInputSymbol(0, tape.getReadAlphabet().findSymbolByString(c[1]));
                instruction.setOutputSymbol(0, tape.getWriteAlphabet().findSymbolByString(c[2]));
                instruction.setWindStep(0, Instruction.parseWindStep(c[3]));
                instruction.setTargetStateSymbol(0, state.getAlphabet().importSymbol(c[4]));
                newProgram.add(instruction);
            }
            
        
            // combine all tapes to one
            List[] tapeData = new ArrayList[tc];
            // Tape contents are copied out while all tc tapes still exist, because the tape count
            // changes right after.
            for (int t=0; t<tc; t++) {
                tape = tm.getTape(t);
                List data = Toolbox.truncateNulls(new ArrayList(tape.getSymbols()));
                tapeData[t] = data;
            }
            tm.setTapeCount(1);
            tape = tm.getTape(0);
            state = tm.getState(0);
            tape.clear();
            tape.setLabel("Tape");
            Collection data = tape.getSymbols();
            // Layout example for two tapes holding ab and c: a b # c #, with one boundary after
            // every segment.
            for (int t=0; t<tc; t++) {
                data.addAll(tapeData[t]);
                data.add(mark);
            }
            // Resetting the machine puts this layout back, not the old tapes.
            tape.rememberInitial();
            
            return newProgram;
        }
        
        return program;
    }
    
    /**
     * Message for the case where the machine already has exactly one tape.
     */
    protected String getUnchangedMessage() {
        return "The Turing Machine already has exactly 1 tape.";
    }

    
    /**
     * Builds the rows that extend segment t by one cell. Entered from fromState on the boundary
     * "#", the chain writes "*" there as the new head cell and carries every following cell one
     * position right, up to segment tc. It then writes the closing "#", walks left back to that
     * "*", and moves in direction dir into toState.
     */
    private static Collection shiftCode(String fromState, String toState, int t, int tc, List[] all, String dir) {
        
        String shiftpart = "";
        String nextshiftpart = "";
        String backpart = "";
        String previousbackpart = "";
        Collection code = new ArrayList();
    
        // The new head cell has no earlier symbol, so the %t placeholder in the target name
        // becomes "-".
        toState = Toolbox.replace(toState, "%"+t, "-");
    
        // build the state name parts
        for (int ttt=t; ttt<=tc; ttt++) {
            if (ttt>t) shiftpart += "_shift"+ttt;
            if (ttt>t+1) nextshiftpart += "_shift"+ttt;
            backpart += "_back"+ttt;
            if (ttt<tc) previousbackpart += "_back"+ttt;
        }

        // starting code
        code.add(new String[]{fromState, "#", "*", ">", toState+"_shift"+backpart+shiftpart+"_start"});
        code.add(new String[]{toState+"_shift"+backpart+"_start", null, "#", "<", toState+"_back"+backpart});

        // actual loop
        Collection c = new ArrayList();
        shiftpart = "";
        nextshiftpart = "";
        // Each pass shifts one segment. Its first cell gets "#" and the carried symbol travels in
        // _%1 or _* states. At the boundary the carried symbol overwrites "#", and the next
        // segment starts with one fewer _shift entry, ending in the row that writes the closing
        // "#".
        for (int tt=tc; tt>t; tt--) {
            shiftpart = new StringBuffer("_shift").append(tt).append(nextshiftpart).toString();
            c.add(new String[]{"_shift"+backpart+shiftpart+"_start", "%1", "#", ">", "_shift"+backpart+shiftpart+"_%1"});
            c.add(new String[]{"_shift"+backpart+shiftpart+"_start", "*", "#", ">", "_shift"+backpart+shiftpart+"_*"});
            c.add(new String[]{"_shift"+backpart+shiftpart+"_%1", "%2", "%1", ">", "_shift"+backpart+shiftpart+"_%2"});
            c.add(new String[]{"_shift"+backpart+shiftpart+"_%1", "*", "%1", ">", "_shift"+backpart+shiftpart+"_*"});
            c.add(new String[]{"_shift"+backpart+shiftpart+"_*", "%1", "*", ">", "_shift"+backpart+shiftpart+"_%1"});
            c.add(new String[]{"_shift"+backpart+shiftpart+"_%1", "#", "%1", ">", "_shift"+backpart+nextshiftpart+"_start"});
            c.add(new String[]{"_shift"+backpart+shiftpart+"_*", "#", "*", ">", "_shift"+backpart+nextshiftpart+"_start"});
            nextshiftpart = shiftpart;
        }
    
        // back part
        backpart = "";
        previousbackpart = "";
        // Walking left, each "#" crossed drops one _back entry. With only _back t left, the "*" of
        // segment t is found and the head moves in dir, as the calling row would have moved.
        for (int tt=t; tt<=tc; tt++) {
            backpart += "_back"+tt;
            code.add(new String[]{toState+"_back"+backpart, null, null, "<", null});
            if (tt>t) {
                code.add(new String[]{toState+"_back"+backpart, "#", null, "<", toState+"_back"+previousbackpart});
            } else {
                code.add(new String[]{toState+"_back"+backpart, "*", null, dir, toState});
            }
            previousbackpart = backpart;
        }
    
        // resolveWildcards gets all[t] for both placeholders of the loop rows, which are then
        // prefixed with toState so they belong to this call's chain.
        List[] syms = new List[2];
        syms[0] = all[t];
        syms[1] = all[t];
        c = resolveWildcards(c, syms);
        Iterator it = c.iterator();
        while (it.hasNext()) {
            String[] s = (String[])it.next();
            s[0] = toState+s[0];
            if (s[4]!=null) s[4] = toState+s[4];
            code.add(s);
        }
    
        return code;
    }

}
