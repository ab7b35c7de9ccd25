package de.talravia.framework.amoda.model.core;

import de.talravia.framework.amoda.model.data.CompositeGroup;
import de.talravia.framework.amoda.model.document.DocumentSelection;
import de.talravia.framework.amoda.model.document.DocumentView;
import de.talravia.framework.amoda.model.document.WorkspaceDocument;

import java.util.List;

/**
 * The open document views, one of which may be active, and their selections.
 */
public interface Workspace extends CompositeGroup {
	/**
	 * The application this workspace belongs to.
	 */
	public Application getApplication();

	/**
	 * Returns the active view, or null when there is none.
	 */
	public DocumentView getActiveView();

	/**
	 * Returns the document of the active view, or null when there is none.
	 */
	public WorkspaceDocument getActiveDocument();

	/**
	 * GenericWorkspace accepts null, which leaves no view active.
	 */
	public void setActiveView(DocumentView view);

	/**
	 * Adds the view and makes it the active one.
	 */
	public void addView(DocumentView view);

	/**
	 * In GenericWorkspace, removing the active view makes the last remaining view active, or none.
	 */
	public void removeView(DocumentView view);

	public List getViews();

	/**
	 * Returns only the parts that the view's document still holds.
	 */
	public DocumentSelection getSelection(DocumentView view);

	public void selectAll(DocumentView view);

	public void selectNone(DocumentView view);
}
