/*
 * Calls optionsDialog on the parent application; the cast fails unless it is a GenericApplication.
 */
package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.core.GenericApplication;

public class CommandEditOptions extends GenericCommand {
	public void perform() {
		((GenericApplication)getApplication()).optionsDialog();
	}
}
