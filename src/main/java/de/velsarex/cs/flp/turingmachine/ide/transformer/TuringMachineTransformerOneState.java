/*
 * Merges all state memories into the first one. The state symbols of each instruction are joined
 * with "_" into one symbol of memory 0's alphabet, and its target state symbols are joined the
 * same way. The entries of the other memories are set to null. The alphabet then keeps only the
 * joined symbols, the state count drops to 1 and the memory is relabelled. With exactly one memory
 * the program is returned unchanged, so the caller reports no change.
 */
package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class TuringMachineTransformerOneState
  extends TuringMachineTransformerBinaryAlphabet
{
  protected Collection transformProgram(Collection program, TuringMachine tm) {
    return oneState(program, tm);
  }

  protected Collection oneState(Collection program, TuringMachine tm) {
    int stateCount = tm.getStateCount();
    if (stateCount != 1) {
      // Combine the symbols of all state memories into one symbol of the first state memory
      program = unrollWildcards(program);
      Alphabet alphabet = tm.getState(0).getAlphabet();
      ArrayList result = new ArrayList();
      HashSet newSymbols = new HashSet();
      for (Iterator it = program.iterator(); it.hasNext(); ) {
        Instruction instr = (Instruction)it.next();
        // The clone keeps the tape columns of the instruction; only the state columns are
        // rewritten.
        Instruction newInstr = (Instruction)instr.clone();
        StringBuffer stateBuilder = new StringBuffer();
        StringBuffer targetBuilder = new StringBuffer();
        // For memories holding A and x the joined name is "A_x".
        for (int state = 0; state < stateCount; state++) {
          if (state > 0) {
            stateBuilder.append('_');
            targetBuilder.append('_');
          }
          stateBuilder.append(instr.getStateSymbol(state).toString());
          targetBuilder.append(instr.getTargetStateSymbol(state).toString());
        }
        String stateStr = stateBuilder.toString();
        String targetStateStr = targetBuilder.toString();
        Symbol stateSymbol = alphabet.importSymbol(stateStr);
        newSymbols.add(stateSymbol);
        Symbol targetStateSymbol = alphabet.importSymbol(targetStateStr);
        newSymbols.add(targetStateSymbol);
        newInstr.setStateSymbol(0, stateSymbol);
        newInstr.setTargetStateSymbol(0, targetStateSymbol);
        for (int state = 1; state < stateCount; state++) {
          newInstr.setStateSymbol(state, null);
          newInstr.setTargetStateSymbol(state, null);
        }
        result.add(newInstr);
      }
      // Symbols of memory 0 that no joined name produced are removed, including its earlier
      // single-memory names.
      alphabet.getSymbols().retainAll(newSymbols);
      tm.setStateCount(1);
      tm.getState(0).setLabel("State");
      return result;
    }
    return program;
  }
  
  
  
  protected String getUnchangedMessage() {
    return "The Turing Machine already has exactly 1 state-memory.";
  }
  
  protected String getErrorMessage() {
    return "The program could not be transformed.";
  }
}
