package de.talravia.framework.amoda.generic.behaviour;

/**
 * Tells the parent application to stop.
 *
 */
public class CommandApplicationStop extends GenericCommand {
	/**
	 * Only stops the application; it does not destroy it or exit.
	 */
	public void perform() {
		getApplication().stop();
	}
}
