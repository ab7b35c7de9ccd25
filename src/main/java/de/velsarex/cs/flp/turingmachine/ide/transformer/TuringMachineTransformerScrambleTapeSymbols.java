/*
 * Scrambles only tape symbols by turning the inherited state-symbol step into a no-op, so state
 * symbols keep their strings.
 */
package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.State;

import java.util.Collection;

public class TuringMachineTransformerScrambleTapeSymbols extends TuringMachineTransformerScrambleAllSymbols {
    
    public void transformStateSymbols(State state, Alphabet alphabet, Collection symbols) {
        // do nothing
    }
    
}
