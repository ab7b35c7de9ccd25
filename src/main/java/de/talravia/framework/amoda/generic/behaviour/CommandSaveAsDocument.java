package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.core.GenericWorkspace;
import de.talravia.framework.amoda.generic.document.GenericSingleViewDocumentAbstract;
import de.talravia.framework.amoda.model.document.DocumentView;

import java.io.File;

/**
 * Saves the active document to the file chosen in the "save-as-document-filedialog"; the file
 * becomes the document's file.
 */
public class CommandSaveAsDocument extends GenericCommandOnFile {
	public void perform(File file) {
		GenericWorkspace workspace = (GenericWorkspace)getApplication().getWorkspace();
		DocumentView view = workspace.getActiveView();
		// A null file means the dialog was cancelled.
		if( file != null && view != null ) {
			try {
				((GenericSingleViewDocumentAbstract)view.getDocument()).save(file);
				// The title and the save feature follow the new file.
				workspace.documentChanged(view);
			} catch( Exception e ) {
				getApplication().error("unable to save document", e);
			}
		}
	}
}
