package de.velsarex.cs.flp.turingmachine;

import java.util.ArrayList;
import java.util.List;

/**
 * One executed step of a run: the configuration before the step and what undoing the
 * step needs.
 */
public class TraceStep
{
	/**
	 * Records the configuration of the machine before the instruction is executed.
	 */
	TraceStep(TuringMachine tm, int _index, Instruction instruction, Instruction _previousInstruction)
	{
		turingMachine = tm;
		index = _index;
		executedInstruction = instruction;
		previousInstruction = _previousInstruction;
		int tc = tm.getTapeCount();
		int sc = tm.getStateCount();
		fieldSymbols = new Symbol[tc];
		rightSideSizes = new int[tc];
		leftSideSizes = new int[tc];
		for (int i = 0; i < tc; i++)
		{
			Tape tape = tm.getTape(i);
			int position = tape.getPosition();
			// All lists and arrays here are indexed by tape number, so undo can pair them with
			// getTape(i).
			tapePositions.add(Integer.valueOf(position));
			inputSymbols.add(tape.read());
			// Undo writes back this raw field, not the read symbol, so an empty field stays empty.
			fieldSymbols[i] = tape.getSymbolAtPosition(position);
			rightSideSizes[i] = tape.getRightSideSymbols().size();
			leftSideSizes[i] = tape.getLeftSideSymbols().size();
		}
		for (int i = 0; i < sc; i++)
		{
			stateSymbols.add(tm.getState(i).getSymbol());
		}
	}

	/** Returns the step number (1 for the first step of a run). */
	public int getIndex()
	{
		return index;
	}

	public TuringMachine getTuringMachine()
	{
		return turingMachine;
	}

	public Instruction getExecutedInstruction()
	{
		return executedInstruction;
	}

	/** Returns the head positions before the step. */
	public List getTapePositions()
	{
		return tapePositions;
	}

	/** Returns the state symbols before the step. */
	public List getStateSymbols()
	{
		return stateSymbols;
	}

	/** Returns the symbols read before the step. */
	public List getInputSymbols()
	{
		return inputSymbols;
	}

	/** Returns the machine's last instruction before the step. */
	Instruction getPreviousInstruction()
	{
		return previousInstruction;
	}

	/**
	 * Puts tapes, head positions and state symbols back as they were before the step.
	 */
	void undo()
	{
		// Tapes or state memories removed since the step was recorded are skipped; ones added
		// since keep their contents.
		int tc = Math.min(turingMachine.getTapeCount(), fieldSymbols.length);
		for (int i = 0; i < tc; i++)
		{
			Tape tape = turingMachine.getTape(i);
			int position = ((Integer)tapePositions.get(i)).intValue();
			tape.setSymbolAtPosition(fieldSymbols[i], position);
			// Cutting both sides back to their recorded sizes drops any fields added after the
			// step was recorded.
			truncate(tape.getRightSideSymbols(), rightSideSizes[i]);
			truncate(tape.getLeftSideSymbols(), leftSideSizes[i]);
			tape.setPosition(position);
		}
		int sc = Math.min(turingMachine.getStateCount(), stateSymbols.size());
		for (int i = 0; i < sc; i++)
		{
			turingMachine.getState(i).setCurrentSymbol((Symbol)stateSymbols.get(i));
		}
	}

	/**
	 * Removes from the end until the list holds at most size elements; a larger size leaves it
	 * unchanged.
	 */
	private static void truncate(List l, int size)
	{
		while (l.size() > size)
		{
			l.remove(l.size() - 1);
		}
	}

	protected int index;
	protected TuringMachine turingMachine;
	protected Instruction executedInstruction;
	protected Instruction previousInstruction;
	protected ArrayList tapePositions = new ArrayList();
	protected ArrayList stateSymbols = new ArrayList();
	protected ArrayList inputSymbols = new ArrayList();
	/** The raw field contents under the heads (null = empty field). */
	protected Symbol[] fieldSymbols;
	protected int[] rightSideSizes;
	protected int[] leftSideSizes;
}
