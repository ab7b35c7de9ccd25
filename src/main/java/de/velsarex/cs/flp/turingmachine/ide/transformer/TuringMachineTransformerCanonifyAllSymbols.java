/*
 * Renames symbols in place by iteration order. In a tape alphabet the first symbol becomes "-" and
 * the rest are numbered from "0"; in a state alphabet the symbols become "S0", "S1", and so on.
 * Every symbol must be a StringImageSymbolImpl.
 */
package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.State;
import de.velsarex.cs.flp.turingmachine.StringImageSymbolImpl;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;

import java.util.Collection;
import java.util.Iterator;

public class TuringMachineTransformerCanonifyAllSymbols
  extends TuringMachineSymbolTransformerAbstract
{
  public void transformTapeSymbols(Tape tape, Alphabet alphabet, Collection symbols) {
    Iterator it = symbols.iterator();
    if (it.hasNext()) {
      Symbol symbol = (Symbol)it.next();
      ((StringImageSymbolImpl)symbol).setString("-");
    }
    // Numbering starts after the first symbol, so tape symbols a, b, c become -, 0, 1.
    int count = 0;
    while (it.hasNext()) {
      Symbol symbol = (Symbol)it.next();
      ((StringImageSymbolImpl)symbol).setString(String.valueOf(count++));
    }
  }



  public void transformStateSymbols(State state, Alphabet alphabet, Collection symbols) {
    Iterator it = symbols.iterator();
    int count = 0;
    while (it.hasNext()) {
      Symbol symbol = (Symbol)it.next();
      ((StringImageSymbolImpl)symbol).setString("S" + String.valueOf(count++));
    }
  }
}
