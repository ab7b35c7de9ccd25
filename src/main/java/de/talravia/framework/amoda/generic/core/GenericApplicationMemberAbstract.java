package de.talravia.framework.amoda.generic.core;

import de.talravia.framework.amoda.model.core.Application;
import de.talravia.framework.amoda.model.data.CompositeGroup;

/**
 * Base of all members of an application: a member knows its parent, and through the parents its
 * application.
 */
public abstract class GenericApplicationMemberAbstract implements CompositeGroup {
	protected CompositeGroup parent;

	public CompositeGroup getParent() {
		return parent;
	}

	public void setParent(CompositeGroup _parent) {
		parent = _parent;
	}

	/**
	 * Walks up the parents to the first Application; null when there is none.
	 */
	public Application getApplication() {
		CompositeGroup group = this;
		// The member itself counts, so an Application returns itself.
		while( group != null && !(group instanceof Application) ) {
			group = group.getParent();
		}
		// null when no ancestor is an Application.
		return (Application)group;
	}
}
