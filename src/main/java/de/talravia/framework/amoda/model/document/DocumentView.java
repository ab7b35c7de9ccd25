package de.talravia.framework.amoda.model.document;

/**
 * A view that presents a document in the workspace.
 */
public interface DocumentView {
	/**
	 * Returns the document that this view presents.
	 */
	public WorkspaceDocument getDocument();
}
