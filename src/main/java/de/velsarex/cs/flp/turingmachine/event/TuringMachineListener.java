package de.velsarex.cs.flp.turingmachine.event;

import java.util.EventListener;

/**
 * The listener interface for receiving Turing machine events.<p>
 *
 * The methods that implement the listener interface are called
 * by the Turing machine during its execution.<p>
 *
 * If you are interested in receiving only some of those events,
 * you may use the class <code>TuringMachineAdapter</code> instead, and
 * override only the methods of interest.
 * @see TuringMachineAdapter
 */
public interface TuringMachineListener extends EventListener {

	/** Notifies all listeners that the Turing machine has been started. */
	public void turingMachineStarted(TuringMachineEvent e);

	/**
	 * Notifies all listeners that the Turing machine execution has been
	 * paused.
	 */
	public void turingMachinePaused(TuringMachineEvent e);

	/**
	 * Notifies all listeners that the Turing machine execution has been
	 * continued.
	 */
	public void turingMachineContinued(TuringMachineEvent e);

	/** Notifies all listeners that the Turing machine has been stopped. */
	public void turingMachineStopped(TuringMachineEvent e);

	/**
	 * Notifies all listeners that a new instruction has been executed.
	 */
	public void turingMachineInstructionExecuted(
		TuringMachineInstructionExecutedEvent e);

	/** Notifies all listeners that a breakpoint has been reached. */
	public void turingMachineBreakpoint(TuringMachineEvent e);

	/**
	 * Notifies all listeners that the current machine state and/or tape
	 * symbol have changed.
	 */
	public void turingMachineStateChanged(TuringMachineStateEvent e);

	/**
	 * Notifies all listeners that the contents and/or position of the
	 * Turing machine tape have been changed.
	 */
	public void turingMachineTapeChanged(TuringMachineTapeEvent e);

	/**
	 * Notifies all listeners that a status message has been issued.
	 */
	public void turingMachineStatusMessage(TuringMachineStatusEvent e);
}
