package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.core.GenericApplicationMemberAbstract;

/**
 * Abstract cloneable base for use by Command, Condition and Rule implementations.
 *
 */
public abstract class GenericBehaviourMemberAbstract extends GenericApplicationMemberAbstract implements Cloneable {
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException cnse) {
			// Returns null instead of throwing if cloning is refused.
			return null;
		}
	}
}
