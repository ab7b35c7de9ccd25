package de.talravia.framework.amoda.model.data;

/**
 * A member of the application's composition: every member knows the group it belongs to, up to
 * the application, which has no parent.
 */
public interface CompositeGroup {
	/**
	 * Returns the group this member belongs to, or null for the top of the composition.
	 */
	public CompositeGroup getParent();
}
