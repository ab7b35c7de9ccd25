package de.velsarex.cs.flp.turingmachine;

import javax.swing.Icon;

/**
 * A symbol of an alphabet, used on tapes and in state memories.
 */
public interface Symbol
{
	/** Returns an icon of the given size showing this symbol. */
	public Icon getIcon(int width, int height);

	/** Returns the string of this symbol. */
	public String toString();
}
