/*
 * Opens an unchanged copy of the selected machine, because transform accepts the clone as it is.
 */
package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.TuringMachine;

public class TuringMachineClone
  extends TuringMachineTransformerAbstract
{
  protected boolean transform(TuringMachine tm, TuringMachine targetTm) {
    return true;
  }
}
