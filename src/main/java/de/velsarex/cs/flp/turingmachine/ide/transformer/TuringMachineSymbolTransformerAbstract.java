/*
 * Renames alphabet symbols of the cloned machine in place through two subclass hooks: one for tape
 * alphabets and one for state alphabets. transform visits each tape's read alphabet, then its
 * write alphabet, and after all tapes each state's alphabet. It always returns true, so the copy
 * is shown even if nothing was renamed.
 */
package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.State;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public abstract class TuringMachineSymbolTransformerAbstract
  extends TuringMachineTransformerAbstract
{
  public abstract void transformTapeSymbols(Tape tape, Alphabet alphabet, Collection symbols);
  
  public abstract void transformStateSymbols(State state, Alphabet alphabet, Collection symbols);

  
  
  protected boolean transform(TuringMachine tm, TuringMachine targetTm) {
    // Alphabets already handed to a hook. A shared alphabet goes only to the first tape or state
    // that uses it. Because tapes come first, an alphabet used by both a tape and a state goes
    // only to the tape hook.
    HashSet transformedAlphabets = new HashSet();
    for (Iterator it = targetTm.getTapes().iterator(); it.hasNext(); ) {
      Tape tape = (Tape)it.next();
      Alphabet alphabet = tape.getReadAlphabet();
      if (!transformedAlphabets.contains(alphabet)) {
        Collection symbols = alphabet.getSymbols();
        transformTapeSymbols(tape, alphabet, symbols);
        transformedAlphabets.add(alphabet);
      }
      alphabet = tape.getWriteAlphabet();
      if (!transformedAlphabets.contains(alphabet)) {
        Collection symbols = alphabet.getSymbols();
        transformTapeSymbols(tape, alphabet, symbols);
        transformedAlphabets.add(alphabet);
      }
    }
    for (Iterator it = targetTm.getStates().iterator(); it.hasNext(); ) {
      State state = (State)it.next();
      Alphabet alphabet = state.getAlphabet();
      if (!transformedAlphabets.contains(alphabet)) {
        Collection symbols = alphabet.getSymbols();
        transformStateSymbols(state, alphabet, symbols);
        transformedAlphabets.add(alphabet);
      }
    }
    return true;
  }
}
