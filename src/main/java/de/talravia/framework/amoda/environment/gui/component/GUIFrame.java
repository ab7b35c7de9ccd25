package de.talravia.framework.amoda.environment.gui.component;

import de.talravia.framework.amoda.environment.gui.GUIApplicationEnvironment;
import de.talravia.framework.amoda.model.interaction.ErrorMessage;
import de.talravia.framework.amoda.model.interaction.ErrorMessagePerformer;

import java.awt.BorderLayout;
import java.util.Stack;

import javax.swing.JComponent;

/**
 * Main application frame.
 * <p>Will be used to present features to the user.</p>
 *
 */

public class GUIFrame extends GUIFrameAbstract implements ErrorMessagePerformer {
	protected Stack statusStack = new Stack();
	
	/** Creates new form GUIFrame */
	public GUIFrame(GUIApplicationEnvironment _environment) {
		// The superclass constructor stores the environment read below, and creates the error
		// dialog.
		super(_environment);
		// This must run before the menu font is set, because getJMenuBar() returns the menu bar
		// that initComponents sets.
		initComponents();
		getJMenuBar().setFont(environment.getFont(GUIApplicationEnvironment.FONT_MENU));
	}
	
	public void setWorkspaceFrameset(JComponent framesetComponent) {
		// Added without a constraint, so it goes to the CENTER of the BorderLayout set on this
		// panel.
		workspaceFramesetPanel.add(framesetComponent);
	}
	
	public void show() {
		super.show();
		// Raises the frame above other windows once it is visible.
		toFront();
	}
	
	public void setStatus(String message) {
		statusLabel.setText(message);
	}
	
	public void resetStatus() {
		// A single space rather than an empty string keeps the label's height, so the status bar
		// does not collapse.
		statusLabel.setText(" ");
	}
	
	public void doErrorMessage(ErrorMessage errorMessage) {
		errorDialog.doErrorMessage(errorMessage);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		statusPanel = new javax.swing.JPanel();
		statusLabel = new javax.swing.JLabel();
		toolbarsPanel = new javax.swing.JPanel();
		workspaceFramesetPanel = new javax.swing.JPanel();
		menuBar = new javax.swing.JMenuBar();
		
		// Swing does not hide the frame on close; closing is routed through exitForm to the
		// environment's exit command.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});
		
		
		statusPanel.setLayout(new java.awt.BorderLayout());
		
		statusPanel.setBorder(new javax.swing.border.EtchedBorder());
		statusLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		statusLabel.setText("Initializing...");
		statusPanel.add(statusLabel, java.awt.BorderLayout.CENTER);
		
		
		getContentPane().add(statusPanel, java.awt.BorderLayout.SOUTH);
		
		
		
		
		getContentPane().add(toolbarsPanel, java.awt.BorderLayout.NORTH);
		
		workspaceFramesetPanel.setLayout(new BorderLayout());
		getContentPane().add(workspaceFramesetPanel, java.awt.BorderLayout.CENTER);
		
		setJMenuBar(menuBar);
		
		
		
		// Sizes the frame to the preferred sizes of the components added above.
		pack();
	}
	
	
	final void exitForm(java.awt.event.WindowEvent evt) {
		environment.getExitCommand().perform();
	}
	
	
	private javax.swing.JMenuBar menuBar;
	private javax.swing.JLabel statusLabel;
	private javax.swing.JPanel statusPanel;
	private javax.swing.JPanel toolbarsPanel;
	private javax.swing.JPanel workspaceFramesetPanel;
	
}
