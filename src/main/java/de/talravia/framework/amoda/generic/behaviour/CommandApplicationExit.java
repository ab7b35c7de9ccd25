/*
 * Stops the application, then destroys it, then asks its generic environment to exit, in that
 * order.
 */
package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.core.GenericApplicationEnvironment;

public class CommandApplicationExit extends GenericCommand {
	public static final String SYSTEM_ID = "system.command.exitApplication";

	public void perform() {
		getApplication().stop();
		getApplication().destroy();
		((GenericApplicationEnvironment)getApplication().getEnvironment()).exit();
	}
}
