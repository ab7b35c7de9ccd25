/*
 * After the user confirms, stores the machine's current tape data as its initial data; nothing
 * happens when no document is selected.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.ide.TuringMachineDocument;

/**
 * Remembers current tape data as initial data.
 */
public class CommandTuringMachineRememberInitial
	extends TuringMachineCommandAbstract
{
	public void perform()
	{
		TuringMachineDocument doc = getTuringMachineDocument();
		if (doc != null)
		{
			if (getApplication().confirm("Remember current tape data as initial data?"))
			{
				doc.getTuringMachine().rememberInitial();
			}
		}
	}
}
