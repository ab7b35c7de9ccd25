package de.talravia.framework.amoda.model.behaviour;

/**
 * A test on the current state of the application.
 */
public interface Condition {
	/**
	 * True when the tested state holds at the time of the call.
	 */
	public boolean test();
}
