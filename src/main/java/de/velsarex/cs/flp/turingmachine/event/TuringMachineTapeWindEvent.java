package de.velsarex.cs.flp.turingmachine.event;

import de.velsarex.cs.flp.turingmachine.Tape;

/**
 * An event which indicates that an instruction has moved the tape head.
 * @see TuringMachineListener
 */
public class TuringMachineTapeWindEvent extends TuringMachineTapeEvent {

	/** The old position of the tape head. */
	protected int oldPosition;

	/** The new position of the tape head. */
	protected int newPosition;

	/**
	 * Constructs a new <code>TuringMachineTapeWindEvent</code> with the
	 * specified Turing machine tape.
	 * @param tape the specified Turing machine tape
	 */
	public TuringMachineTapeWindEvent(Tape tape) {
		// Both positions default to 0 until set, so an event whose positions are never set reports
		// no movement.
		super(tape);
	}

	/** Returns the old position of the tape head. */
	public int getOldPosition() { return oldPosition; }

	/** Sets the old position of the tape head. */
	public void setOldPosition(int _oldPosition) {
		oldPosition = _oldPosition;
	}

	/** Returns the new position of the tape head. */
	public int getNewPosition() { return newPosition; }

	/** Sets the new position of the tape head. */
	public void setNewPosition(int _newPosition) {
		newPosition = _newPosition;
	}

	/** Returns the signed distance of the wind operation. */
	public int getWind() { return getNewPosition() - getOldPosition(); }

	/** Returns <code>true</code> if the wind operation was forward. */
	public boolean isForward() { return getWind() > 0; }

	/** Returns <code>true</code> if the wind operation was backward. */
	public boolean isBackward() { return getWind() < 0; }
}
