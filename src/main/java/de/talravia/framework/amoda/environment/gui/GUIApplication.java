package de.talravia.framework.amoda.environment.gui;

import de.talravia.framework.amoda.environment.gui.component.GUIFrame;
import de.talravia.framework.amoda.generic.core.GenericApplication;
import de.talravia.framework.amoda.generic.core.GenericApplicationMemberAbstract;
import de.talravia.framework.amoda.model.interaction.Dialog;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * An application with a Swing frame: menus and toolbar from the description, and the workspace's
 * frameset in the frame.
 */
public abstract class GUIApplication extends GenericApplication {

	/**
	 * Builds the application and starts it; args name the files to open.
	 */
	public void run(String[] _args) {
		// Swing wants the GUI built on its event thread.
		if (!SwingUtilities.isEventDispatchThread()) {
			// Re-enters run on the event thread with the same args; the first call returns before
			// any GUI exists.
			SwingUtilities.invokeLater(() -> run(_args));
			return;
		}
		args = _args;
		// The features must exist before the frameset, the menus before start().
		loadDescription();
		environment = new GUIApplicationEnvironment(this);
		workspace = createWorkspace();
		((GenericApplicationMemberAbstract)workspace).setParent(this);
		// The frameset is created on first request, so this must come after the workspace exists
		// and has its parent.
		getFrame().setWorkspaceFrameset(((GUIWorkspace)workspace).getWorkspaceFramesetComponent());
		// Features take the state their conditions test before the first document opens.
		updateFeatures();
		start();
	}

	public GUIFrame getFrame() {
		return ((GUIApplicationEnvironment)environment).getFrame();
	}

	protected JFrame getOwnerFrame() {
		return getFrame();
	}

	protected Dialog createFileDialog(Element element) {
		return new GUIFileDialog("save".equals(element.getAttribute("type")), element.getAttribute("title"),
			element.getAttribute("extension"), element.getAttribute("description"));
	}

	/**
	 * Shows the frame, then opens the documents.
	 */
	public void start() {
		// Shown before super.start() opens the documents, so their views appear in a visible
		// frame.
		getFrame().setVisible(true);
		super.start();
	}

	public void stop() {
		// Only hides the frame; destroy disposes it.
		getFrame().setVisible(false);
	}

	public void destroy() {
		getFrame().dispose();
	}
}
