package de.velsarex.cs.flp.turingmachine.event;

import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.EventObject;

/**
 * Common super class of Turing machine events.
 * @see TuringMachineListener
 */
public class TuringMachineEvent extends EventObject {

	/** The last instruction before the Turing machine execution. */
	protected Instruction lastInstruction;

	/** The next instruction to execute. */
	protected Instruction nextInstruction;

	/** An optional exception that caused the event. */
	protected Exception cause;

	/**
	 * Constructs a new <code>TuringMachineEvent</code> with the specified
	 * Turing machine as source.
	 * @param tm the specified Turing machine
	 */
	public TuringMachineEvent(TuringMachine tm) {
		// EventObject rejects a null source with IllegalArgumentException, so every event needs a
		// machine.
		super(tm);
		// Both instructions are copied from the machine when the event is built, so later steps of
		// the machine do not change what listeners see.
		setLastInstruction(tm.getLastInstruction());
		setNextInstruction(tm.getNextInstruction());
	}

	/** Returns the Turing machine that is the source of the event. */
	public TuringMachine getTuringMachine() {
		// The cast holds as long as the source is only ever set through this constructor with a
		// TuringMachine.
		return (TuringMachine) getSource();
	}

	/** Returns the last Instruction before the Turing machine execution. */
	public Instruction getLastInstruction() { return lastInstruction; }

	/** Sets the last Instruction before the Turing machine execution. */
	public void setLastInstruction(Instruction _lastInstruction) {
		lastInstruction = _lastInstruction;
	}

	/** Returns the next Instruction to execute. */
	public Instruction getNextInstruction() { return nextInstruction; }

	/** Sets the next Instruction to execute. */
	public void setNextInstruction(Instruction _nextInstruction) {
		nextInstruction = _nextInstruction;
	}

	/** Returns the optional exception that caused the event. */
	public Exception getCause() { return cause; }

	/** Sets the optional exception that caused the event. */
	public void setCause(Exception _cause) { cause = _cause; }
}
