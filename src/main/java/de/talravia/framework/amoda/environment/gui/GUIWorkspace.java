package de.talravia.framework.amoda.environment.gui;

import de.talravia.framework.amoda.generic.core.GenericWorkspace;
import de.talravia.framework.amoda.generic.document.GenericSingleViewDocumentAbstract;
import de.talravia.framework.amoda.model.document.DocumentView;

import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * A workspace that shows each view in an internal frame of a desktop pane; the frameset that the
 * subclass creates holds that desktop pane.
 * <p>Activating a frame makes its view the active one, closing it removes the view.</p>
 */
public abstract class GUIWorkspace extends GenericWorkspace {
	/** The internal frame of each view. */
	protected Map framesByViews = new HashMap();
	protected JDesktopPane desktopPane;
	protected JComponent workspaceFramesetComponent;
	/** The position a new frame takes among the desktop's frames; -1 puts it last. */
	protected int desktopFrameIndex = -1;

	/**
	 * Creates the component that the frame shows for the workspace.
	 */
	protected abstract JComponent createWorkspaceFrameset();

	public JComponent getWorkspaceFramesetComponent() {
		if( workspaceFramesetComponent == null ) {
			workspaceFramesetComponent = createWorkspaceFrameset();
		}
		return workspaceFramesetComponent;
	}

	public JDesktopPane getDesktopPane() {
		if( desktopPane == null ) {
			desktopPane = new JDesktopPane();
		}
		return desktopPane;
	}

	public void setDesktopFrameIndex(int index) {
		desktopFrameIndex = index;
	}

	/**
	 * Puts the view's editor into a new internal frame titled with the document's title, then adds
	 * the view as the active one.
	 */
	public void addView(final DocumentView view) {
		// Views here must be single-view documents; the view is its own document.
		GenericSingleViewDocumentAbstract document = (GenericSingleViewDocumentAbstract)view;
		// Resizable, closable, maximizable and iconifiable.
		JInternalFrame frame = new JInternalFrame(document.getTitle(), true, true, true, true);
		frame.getContentPane().add(document.createGUIEditor());
		frame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent e) {
				// Showing the new frame activates it before the view is added.
				if( views.contains(view) && getActiveView() != view ) {
					setActiveView(view);
				}
			}

			public void internalFrameClosed(InternalFrameEvent e) {
				removeView(view);
			}
		});
		// Mapped before it is shown, so a close or setActiveView finds the frame.
		framesByViews.put(view, frame);
		// -1 appends; other values insert at that position among the desktop's components.
		getDesktopPane().add(frame, desktopFrameIndex);
		frame.pack();
		frame.setVisible(true);
		super.addView(view);
	}

	/**
	 * Makes the view active and selects its frame.
	 */
	public void setActiveView(DocumentView view) {
		super.setActiveView(view);
		JInternalFrame frame = (JInternalFrame)framesByViews.get(view);
		if( frame != null && !frame.isSelected() ) {
			try {
				// A veto is ignored; the view stays active while another frame remains selected.
				frame.setSelected(true);
			} catch( PropertyVetoException pve ) {
			}
		}
	}

	/**
	 * Removes the view and disposes its frame.
	 */
	public void removeView(DocumentView view) {
		JInternalFrame frame = (JInternalFrame)framesByViews.remove(view);
		// The frame's close event comes back here once the view is gone.
		if( frame == null ) {
			return;
		}
		super.removeView(view);
		// A frame the user closed is already closed, so it is not disposed again.
		if( !frame.isClosed() ) {
			frame.dispose();
		}
	}

	/**
	 * Also puts the document's title on its frame.
	 */
	public void documentChanged(DocumentView view) {
		// Views without a frame still pass the change on.
		JInternalFrame frame = (JInternalFrame)framesByViews.get(view);
		if( frame != null ) {
			frame.setTitle(((GenericSingleViewDocumentAbstract)view).getTitle());
		}
		super.documentChanged(view);
	}
}
