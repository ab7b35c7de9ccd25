package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.document.GenericSingleViewDocumentAbstract;
import de.talravia.framework.amoda.model.document.WorkspaceDocument;

/**
 * Holds while the active document has a file to save to.
 */
public class ConditionSaveDocument extends GenericCondition {
	public boolean test() {
		WorkspaceDocument document = getApplication().getWorkspace().getActiveDocument();
		return document instanceof GenericSingleViewDocumentAbstract
			&& ((GenericSingleViewDocumentAbstract)document).getFile() != null;
	}
}
