/*
 * Base for commands that act on a file: perform shows the parent feature's file dialog and passes
 * the dialog's "file" option to perform(File).
 */
package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.model.core.Feature;
import de.talravia.framework.amoda.model.interaction.Dialog;
import de.talravia.util.Toolbox;
import de.talravia.util.xml.XMLToolbox;

import java.io.File;

/**
 * Provides a common base for file-based features.
 */
public abstract  class GenericCommandOnFile extends GenericCommand {

	public void perform() {
		//get dialog.
		Feature feature = (Feature)getParent();
		Dialog d = feature.getDialog(getFileDialogId());
		d.setParent(getParent());
		//perform...
		d.perform();
		File f = d.getOptions().getFile("file");
		
		//invoke.
		perform(f);
	}
	
	public abstract void perform(File f);
	
	protected String getFileDialogId() {
		// The unqualified class name becomes an XML-style name; a leading "command-" (8
		// characters) is dropped and "-filedialog" is appended.
		String id = XMLToolbox.translateJavaNameToXMLName(Toolbox.unqualify(getClass().getName()));
		if( id.startsWith("command-") ) {
			id = id.substring(8);
		}
		id += "-filedialog";
		return id;
	}
}
