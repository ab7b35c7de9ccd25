/*
 * Runs a transformation as an IDE command. perform clones the selected machine into a new document
 * and lets the subclass's transform edit that clone. It adds the document to the workspace only
 * when transform returns true; without a selection the user gets a message instead.
 */
package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.TuringMachine;
import de.velsarex.cs.flp.turingmachine.ide.Main;
import de.velsarex.cs.flp.turingmachine.ide.TuringMachineDocument;
import de.velsarex.cs.flp.turingmachine.ide.command.TuringMachineCommandAbstract;

public abstract class TuringMachineTransformerAbstract
  extends TuringMachineCommandAbstract
{
  public void perform() {
    TuringMachine tm = getTuringMachine();
    if (tm != null) {
      // Create a new document for the transformation of the Turing Machine,
      // without open frame window
      TuringMachineDocument targetDocument =
        (TuringMachineDocument)((Main)getApplication()).newDocument();
      TuringMachine targetTm = targetDocument.getTuringMachine();
      // transform works on this copy. If it returns false, the new document is never added as a
      // view.
      tm.cloneTo(targetTm);
      if (transform(tm, targetTm)) {
        getApplication().getWorkspace().addView(targetDocument);
      }
    } else {
      getApplication().message("Please select a Turing Machine to transform.");
    }
  }
  
  
  
  /**
   * Edits targetTm and returns whether the result should be shown.
   */
  protected abstract boolean transform(TuringMachine tm, TuringMachine targetTm);
}
