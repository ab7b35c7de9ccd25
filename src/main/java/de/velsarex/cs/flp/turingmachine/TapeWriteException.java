package de.velsarex.cs.flp.turingmachine;

/**
 * Thrown when a symbol cannot be written to a tape.
 */
public class TapeWriteException extends TuringMachineException
{
	protected Tape tape;

	public TapeWriteException(Tape _tape, String msg)
	{
		// The tape must not be null, since its machine is taken from it.
		super(_tape.getTuringMachine(), msg);
		tape = _tape;
	}

	/** Returns the tape that could not be written. */
	public Tape getTape()
	{
		return tape;
	}
}
