package de.velsarex.cs.flp.turingmachine.ide.transformer;

/**
 * Variant of the one-tape transformation that generates no tape shifting code.
 */
public class TuringMachineTransformerOneTapeFixSize extends TuringMachineTransformerOneTape {
    
}
