package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.ide.gui.IDE;

/**
 * Moves the cursor to the next defined Instruction that matches
 * the current tapevalues. This function does not execute any instruction!
 */
public class CommandTuringMachineGoToNextInstruction
	extends TuringMachineCommandAbstract
{
	public void perform()
	{
		IDE ide = (IDE) getIDE();
		// This only moves the selection to the matching instruction; nothing is executed.
		ide.updateSelectedInstruction();

	}
}
