package de.velsarex.cs.flp.turingmachine;

import java.util.ArrayList;
import java.util.List;

/**
 * One instruction of a Turing machine program: if the state memories hold the state
 * symbols and the heads read the input symbols, write the output symbols, wind the heads
 * and set the target state symbols. A null symbol is a wildcard: null state/input matches
 * anything, null output writes nothing, null target keeps the memory's symbol.
 * Equality is identity.
 */
public class Instruction
	implements Cloneable
{
	public Instruction()
	{
	}

	/**
	 * Creates an instruction whose lists have one (wildcard) entry per tape and state memory.
	 */
	public Instruction(TuringMachine tm)
	{
		// The list sizes follow the machine's counts at this moment only; later changes to the
		// counts are not applied here.
		turingMachine = tm;
		int tc = tm.getTapeCount();
		int sc = tm.getStateCount();
		for (int i = 0; i < sc; i++)
		{
			stateSymbols.add(null);
			targetStateSymbols.add(null);
		}
		for (int i = 0; i < tc; i++)
		{
			inputSymbols.add(null);
			outputSymbols.add(null);
			// Wind steps are filled with 0 rather than null, so getWindStep reads "no move" for
			// every tape.
			windSteps.add(Integer.valueOf(0));
		}
	}

	public TuringMachine getTuringMachine()
	{
		return turingMachine;
	}

	public void setTuringMachine(TuringMachine tm)
	{
		turingMachine = tm;
	}

	public List getStateSymbols()
	{
		return stateSymbols;
	}

	public void setStateSymbols(List l)
	{
		// The list is copied, so later changes to the caller's list do not change this
		// instruction.
		stateSymbols = new ArrayList(l);
	}

	public List getInputSymbols()
	{
		return inputSymbols;
	}

	public void setInputSymbols(List l)
	{
		inputSymbols = new ArrayList(l);
	}

	public List getOutputSymbols()
	{
		return outputSymbols;
	}

	public void setOutputSymbols(List l)
	{
		outputSymbols = new ArrayList(l);
	}

	public List getWindSteps()
	{
		return windSteps;
	}

	public void setWindSteps(List l)
	{
		windSteps = new ArrayList(l);
	}

	public List getTargetStateSymbols()
	{
		return targetStateSymbols;
	}

	public void setTargetStateSymbols(List l)
	{
		targetStateSymbols = new ArrayList(l);
	}

	public Symbol getStateSymbol(int i)
	{
		return (Symbol)get(stateSymbols, i);
	}

	public void setStateSymbol(int i, Symbol s)
	{
		set(stateSymbols, i, s, null);
	}

	public Symbol getInputSymbol(int i)
	{
		return (Symbol)get(inputSymbols, i);
	}

	public void setInputSymbol(int i, Symbol s)
	{
		set(inputSymbols, i, s, null);
	}

	public Symbol getOutputSymbol(int i)
	{
		return (Symbol)get(outputSymbols, i);
	}

	public void setOutputSymbol(int i, Symbol s)
	{
		set(outputSymbols, i, s, null);
	}

	public Symbol getTargetStateSymbol(int i)
	{
		return (Symbol)get(targetStateSymbols, i);
	}

	public void setTargetStateSymbol(int i, Symbol s)
	{
		set(targetStateSymbols, i, s, null);
	}

	/**
	 * Returns the wind step of tape i, 0 past the end of the list.
	 */
	public int getWindStep(int i)
	{
		Integer step = (Integer)get(windSteps, i);
		return (step != null) ? step.intValue() : 0;
	}

	public void setWindStep(int i, int step)
	{
		set(windSteps, i, Integer.valueOf(step), Integer.valueOf(0));
	}

	public String getCommentText()
	{
		return commentText;
	}

	public void setCommentText(String _commentText)
	{
		commentText = _commentText;
	}

	public boolean isBreakpoint()
	{
		return breakpoint;
	}

	public void setBreakpoint(boolean _breakpoint)
	{
		breakpoint = _breakpoint;
	}

	/**
	 * Returns a copy with new lists holding the same symbols, for the same machine.
	 */
	public Object clone()
	{
		// The lists are copied but the symbols are shared, so changing an entry of the copy leaves
		// this instruction unchanged.
		Instruction i = new Instruction();
		i.turingMachine = turingMachine;
		i.stateSymbols = new ArrayList(stateSymbols);
		i.inputSymbols = new ArrayList(inputSymbols);
		i.outputSymbols = new ArrayList(outputSymbols);
		i.windSteps = new ArrayList(windSteps);
		i.targetStateSymbols = new ArrayList(targetStateSymbols);
		i.commentText = commentText;
		i.breakpoint = breakpoint;
		return i;
	}

	/**
	 * Returns true if both instructions have the same state and input symbols
	 * (a missing entry counts as wildcard).
	 */
	public boolean equalsConfiguration(Instruction other)
	{
		return equalEntries(stateSymbols, other.stateSymbols)
			&& equalEntries(inputSymbols, other.inputSymbols);
	}

	/**
	 * Parses a wind step: ">" 1, "<" -1, "." 0, else an integer; null or unparseable 0.
	 */
	public static int parseWindStep(String s)
	{
		if (s == null)
		{
			return 0;
		}
		s = s.trim();
		if (s.equals(">"))
		{
			return 1;
		}
		if (s.equals("<"))
		{
			return -1;
		}
		try
		{
			// "." reaches this point and fails to parse, which gives 0 like a malformed number;
			// "+2" gives 2 and " 3 " gives 3 after trimming.
			return Integer.parseInt(s);
		}
		catch (NumberFormatException nfe)
		{
			return 0;
		}
	}

	/**
	 * Returns "<", "." or ">" for -1, 0 and 1, else the number.
	 */
	static String windStepString(int step)
	{
		switch (step)
		{
			case -1:
				return "<";
			case 0:
				return ".";
			case 1:
				return ">";
			default:
				return String.valueOf(step);
		}
	}

	private static Object get(List l, int i)
	{
		return (i < l.size()) ? l.get(i) : null;
	}

	/**
	 * Pads with fill up to index i so that i can be set. For example, with size 1 and i = 3,
	 * entries 1 and 2 get fill and entry 3 gets o.
	 */
	private static void set(List l, int i, Object o, Object fill)
	{
		while (l.size() <= i)
		{
			l.add(fill);
		}
		l.set(i, o);
	}

	private static boolean equalEntries(List a, List b)
	{
		// A shorter list counts as padded with null. So [a] equals [a, null], but not [a, b]. A
		// null entry only equals null here; it is not treated as a wildcard.
		int n = Math.max(a.size(), b.size());
		for (int i = 0; i < n; i++)
		{
			Object x = get(a, i);
			Object y = get(b, i);
			if ((x == null) ? (y != null) : !x.equals(y))
			{
				return false;
			}
		}
		return true;
	}

	protected TuringMachine turingMachine;
	protected ArrayList stateSymbols = new ArrayList();
	protected ArrayList inputSymbols = new ArrayList();
	protected ArrayList outputSymbols = new ArrayList();
	protected ArrayList windSteps = new ArrayList();
	protected ArrayList targetStateSymbols = new ArrayList();
	protected String commentText;
	protected boolean breakpoint;
}
