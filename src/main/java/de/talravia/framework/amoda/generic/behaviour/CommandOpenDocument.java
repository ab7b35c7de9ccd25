package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.core.GenericApplication;

import java.io.File;

/**
 * Opens the document in the file chosen in the "open-document-filedialog" as a new view.
 */
public class CommandOpenDocument extends GenericCommandOnFile {
	public void perform(File file) {
		// A null file means the dialog was cancelled.
		if( file != null ) {
			((GenericApplication)getApplication()).openDocument(file);
		}
	}
}
