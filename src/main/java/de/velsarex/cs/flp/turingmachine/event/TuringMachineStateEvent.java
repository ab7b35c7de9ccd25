package de.velsarex.cs.flp.turingmachine.event;

import de.velsarex.cs.flp.turingmachine.State;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

/**
 * An event which indicates that the Turing machine state (and therefore
 * also its current position in the Turing machine code) has changed.
 * @see TuringMachineListener
 */
public class TuringMachineStateEvent extends TuringMachineEvent {

	/** The current Turing machine state. */
	protected State state;

	/** The old tape symbol under the read/write head. */
	protected Symbol oldSymbol;

	/**
	 * The new tape symbol under the read/write head
	 * if the Turing machine has written a symbol, <code>null</code> otherwise.
	 */
	protected Symbol newSymbol;

	/**
	 * Constructs a new <code>TuringMachineStateEvent</code> with the
	 * specified Turing machine state.
	 * @param tm    the specified Turing machine
	 * @param state the current Turing machine state
	 */
	public TuringMachineStateEvent(TuringMachine tm,
		State state)
	{
		// The state is given explicitly, while the instructions are still read from the machine.
		super(tm);
		// Both symbols stay null until a caller sets them, so listeners must allow null for the
		// old symbol as well.
		setState(state);
	}

	/** Returns the current Turing machine state. */
	public State getState() {
		return state;
	}

	/** Sets the current Turing machine state. */
	public void setState(State _state) {
		state = _state;
	}

	/**
	 * Returns the tape symbol under the read/write head before the Turing
	 * machine state has changed.
	 */
	public Symbol getOldSymbol() {
		return oldSymbol;
	}

	/**
	 * Sets the tape symbol under the read/write head before the Turing
	 * machine state has changed.
	 */
	public void setOldSymbol(Symbol _oldSymbol) {
		oldSymbol = _oldSymbol;
	}

	/**
	 * Returns the tape symbol under the read/write head after the Turing
	 * machine state has changed if the Turing machine has written a symbol,
	 * <code>null</code> otherwise.
	 */
	public Symbol getNewSymbol() {
		return newSymbol;
	}

	/**
	 * Sets the tape symbol under the read/write head after the Turing
	 * machine state has changed if the Turing machine has written a symbol.
	 */
	public void setNewSymbol(Symbol _newSymbol) {
		// Leave this null when nothing was written; listeners treat null as no write rather than
		// as a blank symbol.
		newSymbol = _newSymbol;
	}
}
