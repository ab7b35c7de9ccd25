package de.talravia.framework.amoda.generic.core;

import de.talravia.framework.amoda.model.interaction.ErrorMessage;

/**
 * The environment an application runs in: it presents messages, questions and errors to the user.
 */
public abstract class GenericApplicationEnvironment extends GenericApplicationMemberAbstract {

	public abstract void message(String message);

	public abstract boolean confirm(String question);

	public abstract void error(ErrorMessage errorMessage);

	/**
	 * Ends the program.
	 */
	public void exit() {
		// Status 0; fatalError ends with 1.
		System.exit(0);
	}
}
