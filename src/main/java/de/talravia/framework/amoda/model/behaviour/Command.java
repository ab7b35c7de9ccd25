package de.talravia.framework.amoda.model.behaviour;

import de.talravia.framework.amoda.model.data.CompositeGroup;

/**
 * An action that a feature of the application performs.
 */
public interface Command extends CompositeGroup {
	/**
	 * Runs the action.
	 */
	public void perform();

	/**
	 * Attaches the command to its group after it is created.
	 */
	public void setParent(CompositeGroup parent);
}
