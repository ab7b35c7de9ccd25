/*
 * Runs the active Turing machine on a background thread. A stopped machine is started again from
 * the beginning, and otherwise the current run is continued. Any machine exception goes to the
 * application's error reporting.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.velsarex.cs.flp.turingmachine.TuringMachine;
import de.velsarex.cs.flp.turingmachine.TuringMachineException;

/**
 * CommandTuringMachineRun
 *
 *
 */
public class CommandTuringMachineRun extends TuringMachineCommandMultithreadedAbstract
{
    public CommandTuringMachineRun()
    {
    }

    public void run()
    {
        TuringMachine tm = getTuringMachine();
        // With no active document there is nothing to run.
        if (tm != null)
        {
            try
            {
                if (tm.isStopped())
                {
                    // The operation was stopped.
                    // Start run completely new.
                    //
                    tm.startRun();
                }
                else
                {
                    tm.continueRun();
                }
            }
            catch (TuringMachineException tme)
            {
                getApplication().error(tme);
            }
        }
    }
}
