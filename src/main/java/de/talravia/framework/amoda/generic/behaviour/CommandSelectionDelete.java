package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.core.GenericWorkspace;
import de.talravia.framework.amoda.model.document.DocumentParts;
import de.talravia.framework.amoda.model.document.DocumentView;

public class CommandSelectionDelete extends CommandSelectionCut {
	public void perform() {
		//confirmation request.
		if (getApplication().confirm("Really delete selection?")) {
			// The cut runs only after confirmation; its parts reach the toClipboard override
			// below, which discards them.
			super.perform();
		}
	}
	
	// deleted parts are discarded instead of being stored to the clipboard; the view's selection
	// has changed all the same
	protected void toClipboard(DocumentParts content, DocumentView view) {
		((GenericWorkspace)getApplication().getWorkspace()).selectionChanged(view);
	}
}
