package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.State;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Transforms a Turing Machine (provided in canonical form) into
 * a Universal Turing Machine.
 *
 */
public class TuringMachineTransformerUniversalMachine extends TuringMachineTransformerCanonical {

    // @return the resulting program represented by this machine,
    // (this transformation always results in an empty program),
    // or null if the machine is not in canonical form with a right-side-only tape.
    // On success all instructions are removed from this machine.
    protected Collection transformProgram(Collection program, TuringMachine tm) {
        Tape tape = tm.getTape(0);
        State state = tm.getState(0);
        // Only a machine with one tape, one state memory and no left side is encoded; anything
        // else returns null.
        if (tm.getTapeCount()!=1 || tm.getStateCount()!=1 || tape.getLeftLimit()>0) {
            return null;
        }
        // Wildcards are unrolled first, so every instruction names concrete symbols whose indices
        // can be taken.
        program = unrollWildcards(program);

        Alphabet alphabet = tape.getAlphabet();
        Symbol _sem = alphabet.importSymbolUnique(";");
        Symbol _A = alphabet.importSymbolUnique("A");
        Symbol _C = alphabet.importSymbolUnique("C");
        Symbol _D = alphabet.importSymbolUnique("D");
        Symbol _L = alphabet.importSymbolUnique("L");
        Symbol _R = alphabet.importSymbolUnique("R");
        Symbol _N = alphabet.importSymbolUnique("N");
        alphabet.importSymbolUnique("u");
        alphabet.importSymbolUnique("v");
        alphabet.importSymbolUnique("w");
        alphabet.importSymbolUnique("x");
        alphabet.importSymbolUnique("y");
        alphabet.importSymbolUnique("z");
        Symbol _sep = alphabet.importSymbolUnique("#");
        List dat = new ArrayList();

        Alphabet sa = state.getAlphabet();
        Iterator it = program.iterator();
        while (it.hasNext()) {
            Instruction instruction = (Instruction)it.next();
            int s = sa.indexOf(instruction.getStateSymbol(0));
            int r = alphabet.indexOf(instruction.getInputSymbol(0));
            int w = alphabet.indexOf(instruction.getOutputSymbol(0));
            int m = instruction.getWindStep(0);
            int t = sa.indexOf(instruction.getTargetStateSymbol(0));
            // Each instruction is written as D A^s D C^r D C^w D M D A^t ; where s and t are state
            // indices, r and w are tape-symbol indices and M is the move: N, or L or R once per
            // field. For example, s=1, r=0, w=2, a move right, t=0 gives D A D D C C D R D ;.
            dat.add(_D);
            dat.addAll(Collections.nCopies(s, _A));
            dat.add(_D);
            dat.addAll(Collections.nCopies(r, _C));
            dat.add(_D);
            dat.addAll(Collections.nCopies(w, _C));
            dat.add(_D);
            dat.addAll(m == 0 ? Collections.nCopies(1, _N) : Collections.nCopies(Math.abs(m), m < 0 ? _L : _R));
            dat.add(_D);
            dat.addAll(Collections.nCopies(t, _A));
            dat.add(_sem);
        }
        // "#" separates the encoded program from the original tape contents that follow it.
        dat.add(_sep);
        // The state memory is replaced by a single "init" symbol.
        sa = new Alphabet("execution states");
        sa.importSymbol("init");
        state.setAlphabet(sa);
        List origDat = tape.getRightSideSymbols();
        dat.addAll(origDat);
        origDat.clear();
        origDat.addAll(dat);

        // All instructions are removed, and the now empty program collection is returned.
        tm.removeAllProgramInstructions();
        program.clear();
        return program;
    }

    // used in case of failure.
    protected String getErrorMessage() {
        return "The machine to transform must be in canonical form (1 tape, 1 state-memory), and must consist of a right-side-only tape.";
    }
}
