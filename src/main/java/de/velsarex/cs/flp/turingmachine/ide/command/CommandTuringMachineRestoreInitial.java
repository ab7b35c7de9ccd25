/*
 * After the user confirms, restores the machine's remembered initial tape data; nothing happens
 * when no document is selected.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.ide.TuringMachineDocument;

/**
 * Restores initial tape data.
 */
public class CommandTuringMachineRestoreInitial
	extends TuringMachineCommandAbstract
{
	public void perform()
	{
		TuringMachineDocument doc = getTuringMachineDocument();
		if (doc != null)
		{
			if (getApplication().confirm("Restore initial tape data?"))
			{
				doc.getTuringMachine().restoreInitial();
			}
		}
	}
}
