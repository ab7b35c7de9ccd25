package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This is an implementation of {@link de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineTransformer}
 * using a {@link de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineProgramTransformer} to transform
 * Turing Machine programs into a form using zero state-memories.
 * 
 * @see de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineProgramTransformer
 * @see de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineProgramTransformerAbstract
 * @see de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineTransformer
 */
public class TuringMachineTransformerZeroState extends TuringMachineTransformerBinaryAlphabet {
    /**
     * Returns the program of a Turing Machine using zero state-memories.
     * 
     * @see de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineProgramTransformerAbstract
     */
    protected Collection transformProgram(Collection program, TuringMachine tm) {
        return zeroState(program, tm);
    }

    /**
     * Returns the program with the state moved onto an added tape, the last one: the cell under
     * its head holds the current state symbol, which the instructions read as input and write as
     * output, and the head never moves. Several state-memories are combined into one symbol,
     * their symbols joined with '_'. The tape starts with the initial state symbol, which is also
     * its blank symbol. With zero state-memories the program is returned as is, so the caller
     * reports no change.
     * 
     * @param program an TM-instruction collection
     * @param tm the resulting TM (will be modified!)
     * @return the program for zero state-memories
     */
    protected Collection zeroState(Collection program, TuringMachine tm) {
        int sc = tm.getStateCount();
        if (sc == 0) {
            return program;
        }
        if (sc > 1) {
            // Joined names need a concrete symbol in every state-memory.
            program = unrollWildcards(program);
        }
        List initial = new ArrayList();
        for (int s=0; s<sc; s++) {
            initial.add(tm.getState(s).getInitialSymbol());
        }
        int tc = tm.getTapeCount();
        tm.setTapeCount(tc+1);
        Tape tape = tm.getTape(tc);
        tape.setLabel("State");
        Alphabet alphabet = tape.getAlphabet();
        alphabet.clear();
        Symbol initialSymbol = alphabet.importSymbol(joinSymbols(initial));
        tape.setSymbolAtPosition(initialSymbol, 0);
        // Resetting the machine puts the initial state back.
        tape.rememberInitial();

        Collection newProgram = new ArrayList();
        Iterator it = program.iterator();
        while (it.hasNext()) {
            Instruction instruction = (Instruction)((Instruction)it.next()).clone();
            // A wildcard state (null) stays a wildcard input, a kept state (null) writes nothing.
            instruction.setInputSymbol(tc, alphabet.importSymbol(joinSymbols(instruction.getStateSymbols())));
            instruction.setOutputSymbol(tc, alphabet.importSymbol(joinSymbols(instruction.getTargetStateSymbols())));
            instruction.setWindStep(tc, 0);
            instruction.setStateSymbols(new ArrayList());
            instruction.setTargetStateSymbols(new ArrayList());
            newProgram.add(instruction);
        }
        tm.setStateCount(0);
        return newProgram;
    }

    /**
     * Returns the strings of the symbols joined with '_', or null if one of them is null.
     */
    private static String joinSymbols(List symbols) {
        StringBuffer joined = new StringBuffer();
        for (int s=0; s<symbols.size(); s++) {
            if (symbols.get(s) == null) {
                return null;
            }
            if (s > 0) {
                joined.append('_');
            }
            joined.append(symbols.get(s).toString());
        }
        return joined.toString();
    }

    /**
     * @see de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineProgramTransformerAbstract
     */
    protected String getUnchangedMessage() {
        // Inherits the binary-alphabet transformer but overrides transformProgram, so that
        // transformation is not applied here.
        return "The Turing Machine already has zero state-memories.";
    }

    /**
     * @see de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineProgramTransformerAbstract
     */
    protected String getErrorMessage() {
        return "The program could not be transformed.";
    }
}
