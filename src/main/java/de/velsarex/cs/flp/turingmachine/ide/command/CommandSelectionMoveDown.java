package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.ide.gui.IDE;

/**
 * Moves the current selected Instruction(s) one position down.
 */
public class CommandSelectionMoveDown
	extends TuringMachineCommandAbstract
{
	public void perform()
	{
		IDE ide = (IDE) getIDE();
		// A positive offset moves the selection one row toward the end of the list.
		ide.moveInstructionsSelection(1);
	}
}
