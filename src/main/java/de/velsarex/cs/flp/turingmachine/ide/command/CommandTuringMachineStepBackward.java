/*
 * Moves the active document's Turing machine back by one step. It does nothing when there is no
 * machine, and it reports a failing step through the application instead of throwing it.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.TuringMachine;
import de.velsarex.cs.flp.turingmachine.TuringMachineException;

/**
 * CommandTuringMachineStepBackward
 *
 *
 */
public class CommandTuringMachineStepBackward extends TuringMachineCommandAbstract
{
    public CommandTuringMachineStepBackward()
    {
    }

    public void perform()
    {
        TuringMachine tm = getTuringMachine();
        if (tm != null)
        {
            try
            {
                tm.runStepBackward();
            }
            catch (TuringMachineException tme)
            {
                getApplication().error(tme);
            }
        }
    }
}
