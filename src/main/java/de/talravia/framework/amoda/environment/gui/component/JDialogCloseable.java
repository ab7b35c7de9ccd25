/*
 * Dialog with a single OK button in a panel at the bottom; pressing the button and closing the
 * window both only hide the dialog rather than disposing it.
 */
package de.talravia.framework.amoda.environment.gui.component;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class JDialogCloseable extends JDialog
{	
	/** Creates new form JDialogCloseable */
	public JDialogCloseable(JFrame parent, String title, boolean modal) {
		super(parent, title, modal);
		initComponents();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		buttonPanel = new javax.swing.JPanel();
		closeButton = new javax.swing.JButton();
		
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});
		
		
		closeButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		// The spaces around the label widen the button.
		closeButton.setText("    OK    ");
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeButtonActionPerformed(evt);
			}
		});
		
		buttonPanel.add(closeButton);
		
		
		// The button panel takes the south region of the content pane, leaving the centre free for
		// other content.
		getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
		
		
		pack();
	}
	
	private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
		this.setVisible(false);
	}
	
	/** Hides the dialog when its window is closed. */
	final void exitForm(java.awt.event.WindowEvent evt) {
		// The button handler does not use its event, so null is passed.
		closeButtonActionPerformed(null);
	}
	
	private javax.swing.JButton closeButton;
	private javax.swing.JPanel buttonPanel;
	
}
