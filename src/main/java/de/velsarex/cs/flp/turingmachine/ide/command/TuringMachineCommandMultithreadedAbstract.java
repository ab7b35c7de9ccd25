/*
 * Base for commands whose work is done in run() on a new thread, which each call to perform
 * starts.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

abstract public class TuringMachineCommandMultithreadedAbstract extends TuringMachineCommandAbstract
    implements Runnable
{
    /**
     * Action Command
     */
    public void perform()
    {
        new Thread(this).start();
    }

    abstract public void run();
}
