package de.talravia.util.swing;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose columns may be divided into subcolumns. A column with
 * n &gt; 1 subcolumns holds <code>String[n]</code> values, a column with one
 * subcolumn holds single values.
 */
public abstract class DefaultTableWithSubcolumnsModel extends AbstractTableModel {
	/**
	 * The empty array gives every column one subcolumn.
	 */
	protected int[] subcolumnsCount = new int[0];

	public void setSubcolumnsCount(int[] subcolumnsCount) {
		// The array itself is kept, so changing it later changes the counts.
		this.subcolumnsCount = subcolumnsCount;
	}

	/**
	 * Returns the number of subcolumns of the column; a column without a
	 * given count has one.
	 */
	public int getSubcolumnsCount(int col) {
		// A null array or an index outside the array gives 1.
		if (subcolumnsCount != null && col >= 0 && col < subcolumnsCount.length)
			return subcolumnsCount[col];
		return 1;
	}
}
