/*
 * Clears the selected tape only after the user confirms; with no tape selected, it just shows a
 * hint.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.Tape;

/**
 * Removes all symbols from the selected tape.
 */
public class CommandTapeClear
	extends TuringMachineCommandAbstract
{
	public void perform()
	{
		Tape tape = getSelectedTape();
		if (tape != null)
		{
			if (getApplication().confirm("Really remove all symbols?"))
			{
				tape.clear();
			}
		}
		else
		{
			getApplication().message("Please select a tape.");
		}
	}
}
