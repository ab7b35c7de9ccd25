/*
 * Resets the current machine's run; does nothing when no machine is available.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.TuringMachine;

/**
 * Reset a TuringMachine.
 */
public class CommandTuringMachineReset
	extends TuringMachineCommandAbstract
{
	public void perform()
	{
		TuringMachine tm = getTuringMachine();
		if (tm != null)
		{
			tm.resetRun();
		}
	}
}
