/*
 * Renames only state symbols. The empty tape hook leaves tape alphabets as they were.
 */
package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.Tape;

import java.util.Collection;

public class TuringMachineTransformerCanonifyStateSymbols
  extends TuringMachineTransformerCanonifyAllSymbols
{
  public void transformTapeSymbols(Tape tape, Alphabet alphabet, Collection symbols) {
  }
}
