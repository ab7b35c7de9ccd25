package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.ide.gui.IDE;

/**
 * Moves the current selected Instruction(s) one position up.
 */
public class CommandSelectionMoveUp
	extends TuringMachineCommandAbstract
{
	public void perform()
	{
		IDE ide = (IDE) getIDE();
		// A negative offset moves the selection one row toward the start of the list.
		ide.moveInstructionsSelection(-1);
	}
}
