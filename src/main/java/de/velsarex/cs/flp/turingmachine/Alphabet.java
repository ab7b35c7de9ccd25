package de.velsarex.cs.flp.turingmachine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered list of symbols. The symbol at index 0 is the blank symbol
 * (for a state memory: the initial state).
 */
public class Alphabet
{
	public Alphabet()
	{
	}

	public Alphabet(String _label)
	{
		label = _label;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String _label)
	{
		label = _label;
	}

	/**
	 * Returns the live list of symbols.
	 */
	public List getSymbols()
	{
		return symbols;
	}

	public Symbol get(int i)
	{
		return (Symbol)symbols.get(i);
	}

	public int indexOf(Symbol symbol)
	{
		return symbols.indexOf(symbol);
	}

	/**
	 * Returns the symbol with the string s, or null for null, "" or an unknown string.
	 */
	public Symbol findSymbolByString(String s)
	{
		if (s == null || s.length() == 0)
		{
			return null;
		}
		for (Iterator it = symbols.iterator(); it.hasNext();)
		{
			Symbol symbol = (Symbol)it.next();
			// Symbols match by their string; a symbol whose string is null never matches, since s
			// is not null here.
			if (s.equals(symbol.toString()))
			{
				return symbol;
			}
		}
		return null;
	}

	/**
	 * Returns the symbol with the string s, appending a new one first if there is none
	 * (null for null or "").
	 */
	public Symbol importSymbol(String s)
	{
		return importSymbolUnique(s);
	}

	public Symbol importSymbolUnique(String s)
	{
		if (s == null || s.length() == 0)
		{
			return null;
		}
		Symbol symbol = findSymbolByString(s);
		if (symbol == null)
		{
			// New symbols go to the end, so the blank at index 0 stays in place; into an empty
			// alphabet the first imported string becomes the blank.
			symbol = new StringImageSymbolImpl(s);
			symbols.add(symbol);
		}
		return symbol;
	}

	/**
	 * Returns the first symbol, or null when the alphabet is empty.
	 */
	public Symbol getBlankSymbol()
	{
		return symbols.isEmpty() ? null : (Symbol)symbols.get(0);
	}

	public void clear()
	{
		symbols.clear();
	}

	protected String label;
	protected ArrayList symbols = new ArrayList();
}
