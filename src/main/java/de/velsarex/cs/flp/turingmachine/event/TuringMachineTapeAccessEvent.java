package de.velsarex.cs.flp.turingmachine.event;

import de.velsarex.cs.flp.turingmachine.Tape;

/**
 * Common super class of Turing machine tape read/write events.
 * @see TuringMachineListener
 */
public abstract class TuringMachineTapeAccessEvent extends TuringMachineTapeEvent {

	/**
	 * Constructs a new <code>TuringMachineTapeAccessEvent</code> with
	 * the specified Turing machine tape.
	 * @param tape the specified Turing machine tape
	 */
	public TuringMachineTapeAccessEvent(Tape tape) {
		// Adds nothing to the tape event; it only groups read and write events under one type.
		super(tape);
	}
}
