/*
 * Pastes the application clipboard into the active view's document and tells the workspace that
 * the view's selection changed.
 */
package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.core.GenericApplication;
import de.talravia.framework.amoda.generic.core.GenericWorkspace;
import de.talravia.framework.amoda.model.core.Workspace;
import de.talravia.framework.amoda.model.document.DocumentParts;
import de.talravia.framework.amoda.model.document.DocumentView;

public class CommandSelectionPaste extends GenericCommand {
	public void perform() {
		Workspace workspace = getApplication().getWorkspace();
		DocumentView view = workspace.getActiveView();
		if( view != null ) {
			// The view is checked first, so without an active view the clipboard is not read.
			DocumentParts content = ((GenericApplication)getApplication()).retrieveFromClipboard();
			if( content != null ) {
				view.getDocument().selectionPaste(content);
				((GenericWorkspace)workspace).selectionChanged(view);
			} else {
				// A null from retrieveFromClipboard counts as empty: the user gets a message and
				// the document is left unchanged.
				getApplication().message("Clipboard is empty.");
			}
		} else {
			getApplication().message("No active view.");
		}
	}
}
