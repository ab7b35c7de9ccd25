package de.talravia.framework.amoda.model.core;

import de.talravia.framework.amoda.model.data.CompositeGroup;
import de.talravia.framework.amoda.model.interaction.Dialog;

/**
 * A function of the application that the user can invoke, e.g. from a menu.
 */
public interface Feature extends CompositeGroup {
	/**
	 * Returns the feature's own dialog with the given id, else the application's, else null.
	 */
	public Dialog getDialog(String id);
}
