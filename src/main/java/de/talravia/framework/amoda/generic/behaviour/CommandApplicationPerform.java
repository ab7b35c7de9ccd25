/*
 * Performs the parent application as a command; action events run it on a new thread.
 */
package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.model.behaviour.Command;

public class CommandApplicationPerform extends GenericCommandThread {
	public void perform() {
		((Command)getApplication()).perform();
	}
}
