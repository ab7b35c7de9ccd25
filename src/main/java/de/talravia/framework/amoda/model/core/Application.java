package de.talravia.framework.amoda.model.core;

import de.talravia.framework.amoda.model.data.CompositeGroup;
import de.talravia.framework.amoda.model.interaction.Dialog;

/**
 * The top of the composition: holds the workspace, the environment, the features and the
 * application's dialogs, and talks to the user.
 */
public interface Application extends CompositeGroup {
	public Workspace getWorkspace();

	/**
	 * Returns the environment the application runs in, e.g. a GUIApplicationEnvironment.
	 */
	public Object getEnvironment();

	/**
	 * Returns the feature with the given id, or null.
	 */
	public Feature getFeature(String id);

	/**
	 * Returns the application dialog with the given id, or null.
	 */
	public Dialog getDialog(String id);

	/**
	 * Shows an informational message to the user.
	 */
	public void message(String message);

	/**
	 * True when the user agrees to the question.
	 */
	public boolean confirm(String question);

	/**
	 * These three error variants differ only in whether they carry a message, a cause, or both.
	 */
	public void error(Throwable throwable);

	public void error(String message);

	public void error(String message, Throwable throwable);

	public void stop();

	public void destroy();
}
