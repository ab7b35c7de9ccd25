package de.velsarex.cs.flp.turingmachine;

import de.velsarex.cs.flp.turingmachine.event.TuringMachineStateEvent;

/**
 * A state memory of a Turing machine, holding one current symbol of its alphabet.
 */
public class State
{
	public State()
	{
	}

	/**
	 * The current symbol starts as null; it is only set through setCurrentSymbol or setAlphabet.
	 */
	State(TuringMachine tm, int _index, String _label, Alphabet _alphabet)
	{
		turingMachine = tm;
		index = _index;
		label = _label;
		alphabet = _alphabet;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String _label)
	{
		label = _label;
	}

	public int getIndex()
	{
		return index;
	}

	public TuringMachine getTuringMachine()
	{
		return turingMachine;
	}

	public Alphabet getAlphabet()
	{
		return alphabet;
	}

	/**
	 * Sets the alphabet; a current symbol that is not in it becomes its first symbol.
	 */
	public void setAlphabet(Alphabet _alphabet)
	{
		alphabet = _alphabet;
		// indexOf uses equals, so an equal symbol from another alphabet is found and replaced by
		// this alphabet's own instance. No event fires because the value is equal.
		int i = (alphabet != null) ? alphabet.indexOf(symbol) : -1;
		if (i >= 0)
		{
			symbol = alphabet.get(i);
		}
		else
		{
			// With a null or empty alphabet the current symbol becomes null; an event fires only
			// if it was not null before.
			setCurrentSymbol(getInitialSymbol());
		}
	}

	/**
	 * Returns the current symbol.
	 */
	public Symbol getSymbol()
	{
		return symbol;
	}

	public void setCurrentSymbol(Symbol _symbol)
	{
		Symbol old = symbol;
		symbol = _symbol;
		// Only a change is reported; the state view writes its selection (an equal symbol) back
		// on each update, also while it is being built.
		if (turingMachine != null && (old == null ? _symbol != null : !old.equals(_symbol)))
		{
			turingMachine.fireStateChanged(new TuringMachineStateEvent(turingMachine, this));
		}
	}

	/**
	 * Returns the first symbol of the alphabet (null if there is none).
	 */
	public Symbol getInitialSymbol()
	{
		return (alphabet != null) ? alphabet.getBlankSymbol() : null;
	}

	public String toString()
	{
		return label;
	}

	protected String label;
	protected Alphabet alphabet;
	protected Symbol symbol;
	protected int index;
	protected TuringMachine turingMachine;
}
