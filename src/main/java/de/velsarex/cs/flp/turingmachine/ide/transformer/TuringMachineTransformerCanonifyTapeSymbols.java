/*
 * Renames only tape symbols. The empty state hook leaves state alphabets as they were.
 */
package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.State;

import java.util.Collection;

public class TuringMachineTransformerCanonifyTapeSymbols
  extends TuringMachineTransformerCanonifyAllSymbols
{
  public void transformStateSymbols(State state, Alphabet alphabet, Collection symbols) {
  }
}
