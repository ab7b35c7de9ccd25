package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.Collection;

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
        // Delegates to zeroState, which returns null.
        return zeroState(program, tm);
    }

    /**
     * Returns the transformed program; always <code>null</code>, as the transformation is not implemented.
     * 
     * @param program an TM-instruction collection
     * @param tm the source TM
     * @return always <code>null</code>
     */
    protected Collection zeroState(Collection program, TuringMachine tm) {
    	// Callers get null rather than a program; getErrorMessage supplies the text shown for this
    	// result.
    	return null;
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
