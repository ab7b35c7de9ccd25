/*
 * Opens the tape editor for the selected tape, or asks the user to select a tape when none is
 * selected.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.ide.gui.TapeEditor;

/**
 * Start the Tape Editor.
 */
public class CommandTapeEditor
	extends TuringMachineCommandAbstract
{
	public void perform()
	{
		Tape tape = getSelectedTape();
		if (tape != null)
		{
			TapeEditor.openTapeEditor(getApplication(),tape);
		}
		else
		{
			getApplication().message("Please select a tape.");
		}
	}
}
