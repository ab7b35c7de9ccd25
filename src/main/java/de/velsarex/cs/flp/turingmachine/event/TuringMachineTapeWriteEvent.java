package de.velsarex.cs.flp.turingmachine.event;

import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;

/**
 * An event which indicates that an instruction has changed a symbol on
 * the tape.
 * @see TuringMachineListener
 */
public class TuringMachineTapeWriteEvent extends TuringMachineTapeAccessEvent {

	/** The old tape symbol under the read/write head. */
	protected Symbol oldSymbol;

	/** The new tape symbol under the read/write head. */
	protected Symbol newSymbol;

	/**
	 * Constructs a new <code>TuringMachineTapeWriteEvent</code> with the
	 * specified Turing machine tape.
	 * @param tape the specified Turing machine tape
	 */
	public TuringMachineTapeWriteEvent(Tape tape) {
		// Both symbols are null until set; the constructor does not read the tape.
		super(tape);
	}

	/** Returns the old tape symbol under the read/write head. */
	public Symbol getOldSymbol() {
		return oldSymbol;
	}

	/** Sets the old tape symbol under the read/write head. */
	public void setOldSymbol(Symbol _oldSymbol) {
		oldSymbol = _oldSymbol;
	}

	/** Returns the new tape symbol under the read/write head. */
	public Symbol getNewSymbol() {
		return newSymbol;
	}

	/** Sets the new tape symbol under the read/write head. */
	public void setNewSymbol(Symbol _newSymbol) {
		// Unlike the state event, null here is not defined to mean that nothing was written.
		newSymbol = _newSymbol;
	}
}
