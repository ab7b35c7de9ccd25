package de.velsarex.cs.flp.turingmachine.event;

import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;

/**
 * An event which indicates that an instruction has read a new symbol from
 * the tape.
 * @see TuringMachineListener
 */
public class TuringMachineTapeReadEvent extends TuringMachineTapeAccessEvent {

	/** The new tape symbol under the read/write head. */
	protected Symbol symbol;

	/**
	 * Constructs a new <code>TuringMachineTapeReadEvent</code> with the
	 * specified Turing machine tape.
	 * @param tape the specified Turing machine tape
	 */
	public TuringMachineTapeReadEvent(Tape tape) {
		// The symbol stays null until setSymbol is called.
		super(tape);
	}

	/** Returns the new tape symbol under the read/write head. */
	public Symbol getSymbol() {
		return symbol;
	}

	/** Sets the new tape symbol under the read/write head. */
	public void setSymbol(Symbol _symbol) {
		symbol = _symbol;
	}
}
