package de.velsarex.cs.flp.turingmachine.event;

import de.velsarex.cs.flp.turingmachine.TuringMachine;

/**
 * An event which indicates that a status message has been issued.
 * @see TuringMachineListener
 */
public class TuringMachineStatusEvent extends TuringMachineEvent {

	/** The status message. */
	protected String message;

	/**
	 * Constructs a new <code>TuringMachineStatusEvent</code> with the
	 * specified status message.
	 * @param tm      the Turing machine that is the source of the event
	 * @param message the specified status message
	 */
	public TuringMachineStatusEvent(TuringMachine tm, String message) {
		// The message is stored as given, so it may be null.
		super(tm);
		setMessage(message);
	}

	/** Returns the status message. */
	public String getMessage() { return message; }

	/** Sets the status message. */
	public void setMessage(String _message) { message = _message; }
}
