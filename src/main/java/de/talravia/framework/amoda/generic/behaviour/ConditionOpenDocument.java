package de.talravia.framework.amoda.generic.behaviour;

/**
 * Holds while there is an active document.
 */
public class ConditionOpenDocument extends GenericCondition {
	public boolean test() {
		return getApplication().getWorkspace().getActiveDocument() != null;
	}
}
