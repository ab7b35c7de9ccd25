package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.model.behaviour.Condition;

/**
 * A Condition that delegates to an instance of the class whose name is given as its text.
 *
 */
public class ConditionWrapper extends CommandWrapper implements Condition {
	/**
	 * The wrapped class must implement Condition.
	 */
	public boolean test() {
		return ((Condition)getWrapped()).test();
	}
}
