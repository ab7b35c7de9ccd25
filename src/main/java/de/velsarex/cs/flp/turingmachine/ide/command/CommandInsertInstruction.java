package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.ide.gui.IDE;

/**
 * Inserts a new Instruction into the selected TuringMachine.
 */
public class CommandInsertInstruction
	extends TuringMachineCommandAbstract
{
	public void perform()
	{
		IDE ide = (IDE) getIDE();
		// The IDE decides where the blank instruction is inserted.
		ide.insertBlankInstruction();
	}
}
