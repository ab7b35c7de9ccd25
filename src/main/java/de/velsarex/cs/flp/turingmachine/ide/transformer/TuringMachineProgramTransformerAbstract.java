/*
 * Base for transformations that rewrite only the program of the cloned machine. transform passes
 * the clone's instructions to the subclass's transformProgram and compares the result with the old
 * list, position by position. It installs the result only when it differs. A null result shows the
 * error message and an equal result shows the unchanged message; both return false, so no view
 * opens.
 */
package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.Collection;
import java.util.Iterator;

public abstract class TuringMachineProgramTransformerAbstract
  extends TuringMachineTransformerAbstract
{
  protected boolean transform(TuringMachine tm, TuringMachine targetTm) {
    Collection oldProgram = targetTm.getProgramInstructions();
    Collection program = transformProgram(oldProgram, targetTm);
    if (program != null) {
      Iterator oldIt = oldProgram.iterator();
      boolean hasChanged = oldProgram.size() != program.size();
      for (Iterator it = program.iterator(); it.hasNext(); ) {
        Instruction instruction = (Instruction)it.next();
        Instruction oldInstruction = oldIt.hasNext() ? (Instruction)oldIt.next() : null; 
        // A size difference already counts as a change. Once a change is found, the leading
        // !hasChanged stops further equals calls.
        hasChanged |= !hasChanged
                         && (oldInstruction == null
                               || !instruction.equals(oldInstruction));
      }
      if (!hasChanged) {
        getApplication().message(getUnchangedMessage());
        return false;
      }
      targetTm.setAllProgramInstructions(program);
      return true;
    } else {
        getApplication().error(getErrorMessage());
    }
    return false;
  }
  
  
  
  /**
   * Returns the new instruction list, or null on failure. It may also change tm itself.
   */
  protected abstract Collection transformProgram(Collection program, TuringMachine tm);
  
  
  
  protected String getUnchangedMessage() {
    return "No changes have been made.";
  }
  
  protected String getErrorMessage() {
    return "The program could not be transformed.";
  }
}
