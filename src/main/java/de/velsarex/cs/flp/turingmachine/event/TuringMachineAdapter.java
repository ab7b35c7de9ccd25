package de.velsarex.cs.flp.turingmachine.event;

/**
 * An adapter class for receiving Turing machine events.
 * The methods in this class are empty; this class is provided as
 * a convenience for creating listeners by extending this class
 * and overriding only the methods of interest.
 * @see TuringMachineListener
 */
public class TuringMachineAdapter implements TuringMachineListener {
	/**
	 * Every callback is a no-op, so subclasses override only the events they handle and ignore the
	 * rest.
	 */
	public void turingMachineStarted(TuringMachineEvent e)              { }
	public void turingMachinePaused(TuringMachineEvent e)               { }
	public void turingMachineContinued(TuringMachineEvent e)            { }
	public void turingMachineStopped(TuringMachineEvent e)              { }
	/**
	 * Execution events carry the trace step in a subclass type, so an override here must take that
	 * exact parameter type.
	 */
	public void turingMachineInstructionExecuted(
		TuringMachineInstructionExecutedEvent e)                    { }
	public void turingMachineBreakpoint(TuringMachineEvent e)           { }
	public void turingMachineStateChanged(TuringMachineStateEvent e)    { }
	public void turingMachineTapeChanged(TuringMachineTapeEvent e)      { }
	public void turingMachineStatusMessage(TuringMachineStatusEvent e)  { }
}
