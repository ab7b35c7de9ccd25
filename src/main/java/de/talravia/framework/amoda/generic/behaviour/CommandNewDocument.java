package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.core.GenericApplication;
import de.talravia.framework.amoda.model.document.DocumentView;

/**
 * Adds a new document of the application to the workspace as the active view.
 */
public class CommandNewDocument extends GenericCommand {
	public void perform() {
		DocumentView view = (DocumentView)((GenericApplication)getApplication()).newDocument();
		getApplication().getWorkspace().addView(view);
	}
}
