package de.velsarex.cs.flp.turingmachine.event;

import de.velsarex.cs.flp.turingmachine.TraceStep;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

/**
 * An event which indicates that a Turing machine instruction has been
 * executed
 * @see TuringMachineListener
 */
public class TuringMachineInstructionExecutedEvent extends TuringMachineEvent {

	/** The Turing machine trace step. */
	protected TraceStep traceStep;

	/**
	 * Constructs a new <code>TuringMachineInstructionExecutedEvent</code>
	 * with the specified Turing machine trace step.
	 * @param tm    the Turing machine that is the source of the event
	 * @param trace the specified Turing machine trace step
	 */
	public TuringMachineInstructionExecutedEvent(TuringMachine tm,
		TraceStep trace)
	{
		// The last and next instructions come from the machine itself, not from the trace step.
		super(tm);
		// The trace step may be null; nothing here checks it.
		setTraceStep(trace);
	}

	/** Returns the Turing machine trace step. */
	public TraceStep getTraceStep() {
		return traceStep;
	}

	/** Sets the Turing machine trace step. */
	public void setTraceStep(TraceStep _traceStep) {
		traceStep = _traceStep;
	}
}
