package de.velsarex.cs.flp.turingmachine.event;

import de.velsarex.cs.flp.turingmachine.Tape;

/**
 * Common super class of Turing machine tape events.
 * @see TuringMachineListener
 */
public abstract class TuringMachineTapeEvent extends TuringMachineEvent {

	/** The Turing machine tape. */
	protected Tape tape;

	/**
	 * Constructs a new <code>TuringMachineTapeEvent</code> with the
	 * specified Turing machine tape.
	 * @param tape the specified Turing machine tape
	 */
	public TuringMachineTapeEvent(Tape tape) {
		// The tape must not be null, and it must already belong to a machine, because EventObject
		// rejects a null source.
		super(tape.getTuringMachine());
		// The tape is stored after the source is set, so the event always refers to the machine
		// the tape reported at construction.
		setTape(tape);
	}

	/** Returns the Turing machine tape. */
	public Tape getTape() { return tape; }

	/** Sets the Turing machine tape. */
	public void setTape(Tape _tape) { tape = _tape; }
}
