package de.talravia.framework.amoda.model.behaviour;

/**
 * A Command that performs its command only while its condition holds.
 */
public interface Rule extends Command {
	public Condition getCondition();

	/**
	 * This command is performed only while getCondition() tests true.
	 */
	public Command getCommand();
}
