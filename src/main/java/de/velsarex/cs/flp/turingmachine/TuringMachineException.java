package de.velsarex.cs.flp.turingmachine;

/**
 * Common super class of Turing machine exceptions.
 */
public abstract class TuringMachineException extends Exception {

	/**
	 * Stays null if a subclass passes null; the setter allows it to be reassigned after
	 * construction.
	 */
	protected TuringMachine turingMachine;

	/** Constructs a new <code>TuringMachineException</code> with the
	 *  specified detail message.
	 */
	public TuringMachineException(TuringMachine tm, String msg) {
		super(msg);
		// Goes through the setter, so a subclass override of setTuringMachine also runs during
		// construction.
		setTuringMachine(tm);
	}

	/** Returns the Turing machine in which this exception was thrown. */
	public TuringMachine getTuringMachine() { return turingMachine; }

	/** Sets the Turing machine in which this exception was thrown. */
	public void setTuringMachine(TuringMachine _turingMachine) {
		turingMachine = _turingMachine;
	}
}
