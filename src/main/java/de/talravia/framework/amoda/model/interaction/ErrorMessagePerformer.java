package de.talravia.framework.amoda.model.interaction;

/**
 * Something that reports error messages to the user.
 */
public interface ErrorMessagePerformer {
	/**
	 * Reports one error to the user.
	 */
	public void doErrorMessage(ErrorMessage errorMessage);
}
