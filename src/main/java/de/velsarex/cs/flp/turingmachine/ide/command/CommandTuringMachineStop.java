/*
 * Asks the active Turing machine to stop its run, and does nothing if there is no active machine.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.TuringMachine;

/**
 * CommandTuringMachineStop
 *
 *
 */
public class CommandTuringMachineStop extends TuringMachineCommandAbstract
{
    public CommandTuringMachineStop()
    {
    }

    public void perform()
    {
        TuringMachine tm = getTuringMachine();
        if (tm != null)
        {
            tm.stopRun();
        }
    }
}
