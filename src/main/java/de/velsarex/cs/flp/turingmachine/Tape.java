package de.velsarex.cs.flp.turingmachine;

import de.talravia.util.xml.serializer.XMLSerializer;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineTapeWindEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineTapeWriteEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A tape with a read/write head. Position i >= 0 is entry i of the right side list,
 * position -(i+1) is entry i of the left side list; a null entry is an empty field.
 * Limits of Integer.MAX_VALUE mean unlimited.
 */
public class Tape
{
	public static final int UNLIMITED = Integer.MAX_VALUE;

	public Tape()
	{
	}

	Tape(TuringMachine tm, int _index, String _label, Alphabet alphabet)
	{
		turingMachine = tm;
		index = _index;
		label = _label;
		readAlphabet = alphabet;
		writeAlphabet = alphabet;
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

	/** Returns the read alphabet. */
	public Alphabet getAlphabet()
	{
		return readAlphabet;
	}

	/** Sets read and write alphabet to the same alphabet. */
	public void setAlphabet(Alphabet alphabet)
	{
		readAlphabet = alphabet;
		writeAlphabet = alphabet;
	}

	public Alphabet getReadAlphabet()
	{
		return readAlphabet;
	}

	public void setReadAlphabet(Alphabet alphabet)
	{
		readAlphabet = alphabet;
	}

	public Alphabet getWriteAlphabet()
	{
		return writeAlphabet;
	}

	public void setWriteAlphabet(Alphabet alphabet)
	{
		writeAlphabet = alphabet;
	}

	/** Returns the live list of the right side (index i is position i). */
	public List getSymbols()
	{
		return rightSideSymbols;
	}

	public List getRightSideSymbols()
	{
		return rightSideSymbols;
	}

	/** Returns the live list of the left side (index i is position -(i+1)). */
	public List getLeftSideSymbols()
	{
		return leftSideSymbols;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int _position)
	{
		int old = position;
		position = _position;
		if (turingMachine != null)
		{
			TuringMachineTapeWindEvent e = new TuringMachineTapeWindEvent(this);
			e.setOldPosition(old);
			e.setNewPosition(_position);
			turingMachine.fireTapeChanged(e);
		}
	}

	public int getLeftLimit()
	{
		return leftLimit;
	}

	public void setLeftLimit(int limit)
	{
		leftLimit = limit;
	}

	public int getRightLimit()
	{
		return rightLimit;
	}

	public void setRightLimit(int limit)
	{
		rightLimit = limit;
	}

	public int getWindLeftLimit()
	{
		return windLeftLimit;
	}

	public void setWindLeftLimit(int limit)
	{
		windLeftLimit = limit;
	}

	public int getWindRightLimit()
	{
		return windRightLimit;
	}

	public void setWindRightLimit(int limit)
	{
		windRightLimit = limit;
	}

	/**
	 * Returns true if the field exists, i.e. lies within -leftLimit..rightLimit.
	 */
	public boolean hasField(int i)
	{
		// Negating as long keeps any int limit from overflowing. With leftLimit 3, position -3
		// exists and -4 does not.
		return i >= -(long)leftLimit && i <= rightLimit;
	}

	/** Returns the symbol at position i, null for an empty field. */
	public Symbol getSymbolAtPosition(int i)
	{
		List l = (i >= 0) ? rightSideSymbols : leftSideSymbols;
		// For example, position -1 is left index 0 and position -3 is left index 2.
		int j = (i >= 0) ? i : -(i + 1);
		return (j < l.size()) ? (Symbol)l.get(j) : null;
	}

	/** Puts the symbol (null = empty) at position i, without any checks. */
	public void setSymbolAtPosition(Symbol symbol, int i)
	{
		List l = (i >= 0) ? rightSideSymbols : leftSideSymbols;
		int j = (i >= 0) ? i : -(i + 1);
		if (j >= l.size())
		{
			// Emptying a field beyond the list end changes nothing, so the lists never grow with
			// trailing empty entries.
			if (symbol == null)
			{
				return;
			}
			while (l.size() <= j)
			{
				l.add(null);
			}
		}
		l.set(j, symbol);
	}

	/** Returns the symbol under the head, the blank symbol for an empty field. */
	public Symbol read()
	{
		Symbol symbol = getSymbolAtPosition(position);
		// An empty field reads as the blank. With no read alphabet it reads as null.
		return (symbol != null || readAlphabet == null) ? symbol : readAlphabet.getBlankSymbol();
	}

	/**
	 * Writes the symbol under the head; null empties the field.
	 */
	public void write(Symbol symbol) throws TapeWriteException
	{
		if (!isWritable())
		{
			throw new TapeWriteException(this, "Tape '" + label + "' is not writable.");
		}
		// Writing is checked against the field limits, not the wind limits.
		if (!hasField(position))
		{
			throw new TapeWriteException(this, "Position " + position + " lies outside tape '" + label + "'.");
		}
		if (symbol != null)
		{
			int i = writeAlphabet.indexOf(symbol);
			if (i < 0)
			{
				throw new TapeWriteException(this, "Symbol '" + symbol + "' is not in the write alphabet of tape '" + label + "'.");
			}
			// Stores the alphabet's own instance of the equal symbol. A symbol of the same string
			// from another alphabet is replaced by this alphabet's one.
			symbol = writeAlphabet.get(i);
		}
		Symbol old = getSymbolAtPosition(position);
		setSymbolAtPosition(symbol, position);
		if (turingMachine != null)
		{
			TuringMachineTapeWriteEvent e = new TuringMachineTapeWriteEvent(this);
			e.setOldSymbol(old);
			e.setNewSymbol(symbol);
			turingMachine.fireTapeChanged(e);
		}
	}

	/**
	 * Moves the head by steps fields, stopping at the wind limits.
	 */
	void wind(int steps)
	{
		// long keeps position + steps from overflowing before clamping. For example, position 2,
		// steps -5 and windLeftLimit 1 give -3, clamped to -1.
		long p = (long)position + steps;
		p = Math.max(p, -(long)windLeftLimit);
		p = Math.min(p, windRightLimit);
		setPosition((int)p);
	}

	/** Returns true if the write alphabet is not empty. */
	public boolean isWritable()
	{
		return writeAlphabet != null && !writeAlphabet.getSymbols().isEmpty();
	}

	/** Removes all symbols and puts the head to 0. */
	public void clear()
	{
		rightSideSymbols.clear();
		leftSideSymbols.clear();
		position = 0;
		fireContentChanged();
	}

	/**
	 * Returns {first, last} index of the non-empty fields, {0, -1} for an empty tape.
	 */
	public int[] getUsedIndexRange()
	{
		int[] range = new int[] { 0, -1 };
		// For example, left [x, null] and right [null, y] put x at -1 and y at 1, giving {-1, 1}.
		for (int i = -leftSideSymbols.size(); i < rightSideSymbols.size(); i++)
		{
			if (getSymbolAtPosition(i) != null)
			{
				// Holds only until the first non-empty field, because the start value {0, -1} has
				// last < first.
				if (range[1] < range[0])
					range[0] = i;
				range[1] = i;
			}
		}
		return range;
	}


	//////////////////////////////////////////////////////////////////////////////////////
	// initial data

	/** The current tape data becomes the initial data. */
	public void rememberInitial()
	{
		// The lists are copied, so later writes do not change the initial data; the symbols are
		// shared.
		initialRightSideSymbols = new ArrayList(rightSideSymbols);
		initialLeftSideSymbols = new ArrayList(leftSideSymbols);
		initialPosition = position;
	}

	/** Puts the initial data back, if any has been remembered. */
	public void restoreInitial()
	{
		if (initialRightSideSymbols != null)
		{
			rightSideSymbols.clear();
			rightSideSymbols.addAll(initialRightSideSymbols);
			leftSideSymbols.clear();
			leftSideSymbols.addAll(initialLeftSideSymbols);
			// The head is set without a wind event; the content event below covers it.
			position = initialPosition;
			fireContentChanged();
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// ascii and xml data

	/**
	 * Returns the fields start..end as text, an empty field as the blank symbol's string.
	 * With delimiters "" each symbol is one character; otherwise the symbols are joined
	 * with the delimiters. Returns null when a symbol is not one character (direct mode)
	 * or contains a delimiter character.
	 */
	public String asciiExportTapeData(String delimiters, int start, int end)
	{
		Symbol blank = (readAlphabet != null) ? readAlphabet.getBlankSymbol() : null;
		StringBuffer sb = new StringBuffer();
		for (int i = start; i <= end; i++)
		{
			Symbol symbol = getSymbolAtPosition(i);
			if (symbol == null)
			{
				symbol = blank;
			}
			// A missing blank gives "", which fails both modes, so the method returns null.
			String s = (symbol != null) ? symbol.toString() : "";
			if (delimiters.length() == 0)
			{
				if (s.length() != 1)
				{
					return null;
				}
			}
			else
			{
				if (s.length() == 0 || containsAny(s, delimiters))
				{
					return null;
				}
				if (i > start)
				{
					// The whole delimiter string is put between symbols. On import every delimiter
					// character splits, so ", " exports "a, b", which imports again as a and b.
					sb.append(delimiters);
				}
			}
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Replaces the tape data by the symbols of the text, placed from position start on
	 * (the head stays). With delimiters "" each character is a symbol, otherwise the text
	 * is split at the delimiter characters; line breaks are skipped in both modes. The
	 * blank symbol gives an empty field. Returns false, with the tape unchanged, when a
	 * token is not in the read alphabet or a field lies outside the limits.
	 */
	public boolean asciiImportTapeData(String text, String delimiters, int start)
	{
		List tokens = new ArrayList();
		if (delimiters.length() == 0)
		{
			for (int i = 0; i < text.length(); i++)
			{
				char c = text.charAt(i);
				if (c != '\n' && c != '\r')
				{
					tokens.add(String.valueOf(c));
				}
			}
		}
		else
		{
			// StringTokenizer drops empty tokens, so repeated delimiters give no empty fields.
			StringTokenizer st = new StringTokenizer(text, delimiters + "\r\n");
			while (st.hasMoreTokens())
			{
				tokens.add(st.nextToken());
			}
		}
		// Without a read alphabet, only empty text is accepted; the tape is then cleared.
		if (readAlphabet == null && !tokens.isEmpty())
		{
			return false;
		}
		Symbol blank = (readAlphabet != null) ? readAlphabet.getBlankSymbol() : null;
		List symbols = new ArrayList();
		for (int i = 0; i < tokens.size(); i++)
		{
			// All tokens are resolved before anything is changed, so a failure leaves the tape as
			// it was.
			Symbol symbol = readAlphabet.findSymbolByString((String)tokens.get(i));
			if (symbol == null || !hasField(start + i))
			{
				return false;
			}
			// Comparing by identity works because findSymbolByString returns the alphabet's own
			// instances.
			symbols.add(symbol == blank ? null : symbol);
		}
		// All old fields are removed, including those outside the imported range.
		rightSideSymbols.clear();
		leftSideSymbols.clear();
		for (int i = 0; i < symbols.size(); i++)
		{
			setSymbolAtPosition((Symbol)symbols.get(i), start + i);
		}
		fireContentChanged();
		return true;
	}

	/**
	 * Writes the head position and the fields of this tape (a detached copy without
	 * machine and alphabets) into an element of the document.
	 */
	public Element xmlSerializeTapeData(Document document, XMLSerializer serializer) throws Exception
	{
		// The detached copy keeps the serializer away from the machine and alphabets. The lists
		// are shared, not copied.
		Tape data = new Tape();
		data.label = label;
		data.position = position;
		data.rightSideSymbols = rightSideSymbols;
		data.leftSideSymbols = leftSideSymbols;
		return serializer.serialize(data, document);
	}

	/**
	 * Reads head position and fields from the element; the symbols are mapped by their
	 * strings into this tape's read alphabet (missing ones are added).
	 */
	public void xmlDeserializeTapeData(Element element, XMLSerializer serializer) throws Exception
	{
		Tape data = (Tape)serializer.deserialize(element, new Tape());
		// Both sides are imported before clearing. importSymbol may append new symbols to the read
		// alphabet.
		List right = importSymbols(data.rightSideSymbols);
		List left = importSymbols(data.leftSideSymbols);
		rightSideSymbols.clear();
		rightSideSymbols.addAll(right);
		leftSideSymbols.clear();
		leftSideSymbols.addAll(left);
		position = data.position;
		fireContentChanged();
	}

	private List importSymbols(List symbols)
	{
		List l = new ArrayList();
		if (symbols != null)
		{
			for (int i = 0; i < symbols.size(); i++)
			{
				Object symbol = symbols.get(i);
				l.add((symbol != null) ? readAlphabet.importSymbol(symbol.toString()) : null);
			}
		}
		return l;
	}

	private static boolean containsAny(String s, String chars)
	{
		for (int i = 0; i < chars.length(); i++)
		{
			if (s.indexOf(chars.charAt(i)) >= 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Tells the listeners that the fields (and maybe the head) have changed.
	 */
	void fireContentChanged()
	{
		if (turingMachine != null)
		{
			// A write event without old and new symbols marks a change of the whole content.
			turingMachine.fireTapeChanged(new TuringMachineTapeWriteEvent(this));
		}
	}

	public String toString()
	{
		return label;
	}

	protected String label;
	protected Alphabet readAlphabet;
	protected Alphabet writeAlphabet;
	protected ArrayList rightSideSymbols = new ArrayList();
	protected ArrayList leftSideSymbols = new ArrayList();
	protected int position;
	protected int index;
	protected TuringMachine turingMachine;
	protected int leftLimit = UNLIMITED;
	protected int rightLimit = UNLIMITED;
	protected int windLeftLimit = UNLIMITED;
	protected int windRightLimit = UNLIMITED;
	/** Initial data for remember/restore; null until remembered. */
	protected ArrayList initialRightSideSymbols;
	protected ArrayList initialLeftSideSymbols;
	protected int initialPosition;
}
