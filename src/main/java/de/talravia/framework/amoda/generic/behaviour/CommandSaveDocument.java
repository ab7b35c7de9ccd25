package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.document.GenericSingleViewDocumentAbstract;

/**
 * Saves the active document to its file.
 */
public class CommandSaveDocument extends GenericCommand {
	public void perform() {
		GenericSingleViewDocumentAbstract document = (GenericSingleViewDocumentAbstract)getApplication().getWorkspace().getActiveDocument();
		// ConditionSaveDocument keeps the feature disabled otherwise.
		if( document != null && document.getFile() != null ) {
			try {
				document.save(document.getFile());
			} catch( Exception e ) {
				getApplication().error("unable to save document", e);
			}
		}
	}
}
