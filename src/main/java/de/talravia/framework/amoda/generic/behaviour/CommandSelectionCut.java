/*
 * Removes the active view's selection from its document and hands the removed parts to
 * toClipboard, which stores them and notifies the workspace; subclasses override toClipboard to
 * change what happens to the parts.
 */
package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.core.GenericApplication;
import de.talravia.framework.amoda.generic.core.GenericWorkspace;
import de.talravia.framework.amoda.model.core.Workspace;
import de.talravia.framework.amoda.model.document.DocumentParts;
import de.talravia.framework.amoda.model.document.DocumentSelection;
import de.talravia.framework.amoda.model.document.DocumentView;

public class CommandSelectionCut extends GenericCommand {
	public void perform() {
		Workspace workspace = getApplication().getWorkspace();
		DocumentView view = workspace.getActiveView();
		if( view != null ) {
			DocumentSelection selection = workspace.getSelection(view);
			if( selection != null ) {
				DocumentParts content = view.getDocument().selectionCut(selection);
				// A null result from the document skips toClipboard, so nothing is stored and the
				// workspace is not told.
				if( content != null ) {
					toClipboard(content, view);
				}
			} else {
				getApplication().message("No selection.");
			}
		} else {
			getApplication().message("No active view.");
		}
	}
	
	/**
	 * Called only with non-null content.
	 */
	protected void toClipboard(DocumentParts content, DocumentView view) {
		((GenericApplication)getApplication()).storeToClipboard(content);
		((GenericWorkspace)getApplication().getWorkspace()).selectionChanged(view);
	}
}
