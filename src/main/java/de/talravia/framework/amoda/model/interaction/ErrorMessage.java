package de.talravia.framework.amoda.model.interaction;

/**
 * An error to report to the user: a message and an optional cause.
 */
public interface ErrorMessage {
	/**
	 * The text to show to the user.
	 */
	public String getMessage();

	/**
	 * Returns the cause of the error, or null.
	 */
	public Throwable getThrowable();
}
