/*
 * Moves the active document's Turing machine forward by one step. It does nothing without a
 * machine and passes any step exception to the application's error handler.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.TuringMachine;
import de.velsarex.cs.flp.turingmachine.TuringMachineException;

/**
 * CommandTuringMachineStepForward
 *
 *
 */
public class CommandTuringMachineStepForward extends TuringMachineCommandAbstract
{
    public CommandTuringMachineStepForward()
    {
    }

    public void perform()
    {
        TuringMachine tm = getTuringMachine();
        if (tm != null)
        {
            try
            {
                tm.runStepForward();
            }
            catch (TuringMachineException tme)
            {
                getApplication().error(tme);
            }
        }
    }
}
