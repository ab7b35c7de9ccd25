package de.talravia.framework.amoda.generic.core;

import de.talravia.framework.amoda.generic.document.GenericDocumentSelection;
import de.talravia.framework.amoda.model.core.Workspace;
import de.talravia.framework.amoda.model.document.DocumentSelection;
import de.talravia.framework.amoda.model.document.DocumentView;
import de.talravia.framework.amoda.model.document.WorkspaceDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the views of the open documents, the active view and a selection per view.
 * <p>Whenever the views or the active view change, the features with a condition are tested
 * again.</p>
 */
public class GenericWorkspace extends GenericApplicationMemberAbstract implements Workspace {
	/**
	 * Views stay in the order they were added; removing the active view activates the last one in
	 * this list.
	 */
	protected List views = new ArrayList();
	protected DocumentView activeView;
	/**
	 * Keyed by view; an entry is created on the first getSelection call and dropped in removeView.
	 */
	protected Map selectionsByViews = new HashMap();

	public DocumentView getActiveView() {
		return activeView;
	}

	public WorkspaceDocument getActiveDocument() {
		return (activeView != null) ? activeView.getDocument() : null;
	}

	public void setActiveView(DocumentView view) {
		activeView = view;
		updateFeatures();
	}

	public void addView(DocumentView view) {
		views.add(view);
		// The feature update runs through setActiveView, so it is not repeated here.
		setActiveView(view);
	}

	/**
	 * Removes the view; when it was the active one, the last remaining view becomes active.
	 */
	public void removeView(DocumentView view) {
		// The view leaves the list before the next active view is chosen, so the removed view can
		// never be picked again.
		views.remove(view);
		selectionsByViews.remove(view);
		if( view == activeView ) {
			setActiveView(views.isEmpty() ? null : (DocumentView)views.get(views.size() - 1));
		} else {
			updateFeatures();
		}
	}

	public List getViews() {
		return views;
	}

	/**
	 * Returns the parts selected in the view that its document still holds.
	 */
	public DocumentSelection getSelection(DocumentView view) {
		// The selection is created on first use, so this method never returns null.
		DocumentSelection selection = (DocumentSelection)selectionsByViews.get(view);
		if( selection == null ) {
			selection = new GenericDocumentSelection();
			selectionsByViews.put(view, selection);
		}
		// This drops parts that the document no longer holds, e.g. after a cut, so every call
		// prunes the stored selection.
		selection.retainAll(view.getDocument().getDocumentParts());
		return selection;
	}

	public void selectAll(DocumentView view) {
		view.getDocument().selectAll();
		// The stored selection is replaced, not edited, so a selection handed out earlier keeps
		// its old content.
		DocumentSelection selection = new GenericDocumentSelection();
		selection.addAll(view.getDocument().getDocumentParts());
		selectionsByViews.put(view, selection);
		selectionChanged(view);
	}

	public void selectNone(DocumentView view) {
		view.getDocument().selectNone();
		selectionsByViews.put(view, new GenericDocumentSelection());
		selectionChanged(view);
	}

	/**
	 * Enables cut, copy and delete when the view's selection is not empty, and paste when the
	 * clipboard holds parts.
	 */
	public void selectionChanged(DocumentView view) {
		DocumentSelection selection = getSelection(view);
		boolean selected = selection != null && !selection.isEmpty();
		setFeatureEnabled("selection-cut", selected);
		setFeatureEnabled("selection-copy", selected);
		setFeatureEnabled("selection-delete", selected);
		setFeatureEnabled("selection-paste", !((GenericApplication)getApplication()).isClipboardEmpty());
	}

	/**
	 * Called when the view's document changed how it is presented, e.g. its file after saving.
	 */
	public void documentChanged(DocumentView view) {
		updateFeatures();
	}

	protected void updateFeatures() {
		((GenericApplication)getApplication()).updateFeatures();
	}

	private void setFeatureEnabled(String id, boolean enabled) {
		// An application without this feature is left unchanged.
		GenericFeature feature = (GenericFeature)getApplication().getFeature(id);
		if( feature != null ) {
			feature.setEnabled(enabled);
		}
	}
}
