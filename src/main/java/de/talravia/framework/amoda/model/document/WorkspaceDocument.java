package de.talravia.framework.amoda.model.document;

import de.talravia.framework.amoda.model.core.Application;

/**
 * A document of the application, made of parts that can be selected, cut, copied and pasted.
 */
public interface WorkspaceDocument {
	public Application getApplication();

	/**
	 * Sets the application that the document belongs to.
	 */
	public void setApplication(Application application);

	/**
	 * Returns the parts to put to the clipboard for the selection; the document is unchanged.
	 */
	public DocumentParts selectionCopy(DocumentSelection selection);

	/**
	 * Removes the selected parts from the document and returns them.
	 */
	public DocumentParts selectionCut(DocumentSelection selection);

	/**
	 * Inserts the parts into the document.
	 */
	public void selectionPaste(DocumentParts parts);

	/**
	 * Selects every part in the document; the workspace keeps its own selection alongside.
	 */
	public void selectAll();

	/**
	 * Clears the document's own selection of parts.
	 */
	public void selectNone();

	/**
	 * Returns all parts of the document.
	 */
	public DocumentParts getDocumentParts();
}
