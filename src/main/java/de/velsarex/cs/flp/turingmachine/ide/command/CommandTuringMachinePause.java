/*
 * Asks the current machine to pause its run; does nothing when there is no machine.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.TuringMachine;

/**
 * Pauses a running TuringMachine.
 */
public class CommandTuringMachinePause
	extends TuringMachineCommandAbstract
{
	public void perform()
	{
		TuringMachine tm = getTuringMachine();
		if (tm != null)
		{
			tm.pauseRun();
		}
	}
}
