/*
 * Scrambles only state symbols by turning the inherited tape-symbol step into a no-op, so tape
 * symbols keep their strings.
 */
package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.Tape;

import java.util.Collection;

public class TuringMachineTransformerScrambleStateSymbols extends TuringMachineTransformerScrambleAllSymbols {
    
    public void transformTapeSymbols(Tape tape, Alphabet alphabet, Collection symbols) {
        // do nothing
    }
    
}
