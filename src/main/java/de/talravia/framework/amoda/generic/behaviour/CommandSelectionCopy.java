/*
 * Copies the active view's selection from its document to the application clipboard, then tells
 * the workspace that the view's selection changed.
 */
package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.core.GenericApplication;
import de.talravia.framework.amoda.generic.core.GenericWorkspace;
import de.talravia.framework.amoda.model.core.Workspace;
import de.talravia.framework.amoda.model.document.DocumentParts;
import de.talravia.framework.amoda.model.document.DocumentSelection;
import de.talravia.framework.amoda.model.document.DocumentView;

public class CommandSelectionCopy extends GenericCommand {
	public void perform() {
		Workspace workspace = getApplication().getWorkspace();
		DocumentView view = workspace.getActiveView();
		if( view != null ) {
			DocumentSelection selection = workspace.getSelection(view);
			if( selection != null ) {
				// A null result from the document stores nothing and sends no notification, and
				// the user gets no message.
				DocumentParts content = view.getDocument().selectionCopy(selection);
				if( content != null ) {
					((GenericApplication)getApplication()).storeToClipboard(content);
					((GenericWorkspace)workspace).selectionChanged(view);
				}
			} else {
				// A view without a selection gets a message instead of a copy.
				getApplication().message("No selection.");
			}
		} else {
			getApplication().message("No active view.");
		}
	}
}
