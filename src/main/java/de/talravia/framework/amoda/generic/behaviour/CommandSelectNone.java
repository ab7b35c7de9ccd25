/*
 * Clears the selection in the workspace's active view; with no active view it does nothing and
 * shows no message.
 */
package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.model.core.Workspace;
import de.talravia.framework.amoda.model.document.DocumentView;

public class CommandSelectNone extends GenericCommand {
	public void perform() {
		Workspace workspace = getApplication().getWorkspace();
		DocumentView view = workspace.getActiveView();
		if( view != null ) {
			workspace.selectNone(view);
		}
	}
}
