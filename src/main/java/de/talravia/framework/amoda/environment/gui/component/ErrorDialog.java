/*
 * Shows an error message in a modal dialog, with the stack trace of its exception kept behind a
 * Details button. doErrorMessage resets the message text, the details text, the button's state and
 * the hidden details, so one dialog can show error after error. Because the dialog is modal, the
 * setVisible(true) at the end of doErrorMessage blocks until OK hides it again. The Details button
 * shows or hides the trace and repacks the dialog each time.
 */
package de.talravia.framework.amoda.environment.gui.component;

import de.talravia.framework.amoda.model.interaction.ErrorMessage;
import de.talravia.framework.amoda.model.interaction.ErrorMessagePerformer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Modal dialog that shows an error message; the details of its exception are shown on demand.
 */
public class ErrorDialog extends JDialog implements ErrorMessagePerformer {
	/**
	 * Set by initComponents, which the constructor calls, so doErrorMessage can use these fields
	 * without checking them.
	 */
	private JTextArea messageArea;
	private JTextArea detailsArea;
	private JScrollPane detailsScrollPane;
	private JButton detailsButton;

	public ErrorDialog(Frame owner) {
		// The true makes the dialog modal.
		super(owner, "Error", true);
		initComponents();
	}

	public void doErrorMessage(ErrorMessage errorMessage) {
		String message = errorMessage.getMessage();
		Throwable throwable = errorMessage.getThrowable();
		// The cause's own message is shown below the message, unless it is the message.
		if( throwable != null && throwable.getMessage() != null && !throwable.getMessage().equals(message) ) {
			// A message "cannot save" with a cause whose message is "disk full" shows as "cannot
			// save\ndisk full"; when both are the same text, it is shown only once.
			message += "\n" + throwable.getMessage();
		}
		messageArea.setText(message);
		if( throwable != null ) {
			StringWriter details = new StringWriter();
			throwable.printStackTrace(new PrintWriter(details));
			detailsArea.setText(details.toString());
			// The caret goes to the start, so the scroll pane shows the top of the trace and not
			// its end.
			detailsArea.setCaretPosition(0);
		} else {
			// Cleared, so a trace from an earlier error does not stay behind in a reused dialog.
			detailsArea.setText("");
		}
		detailsButton.setEnabled(throwable != null);
		// The details start hidden on each call, even if the user opened them last time, so pack
		// sizes the dialog without the 560 by 240 pane.
		detailsScrollPane.setVisible(false);
		pack();
		setLocationRelativeTo(getOwner());
		// Blocks here until OK hides the dialog.
		setVisible(true);
	}

	private void initComponents() {
		JPanel messagePanel = new JPanel(new BorderLayout(12, 0));
		messagePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		messagePanel.add(new JLabel(UIManager.getIcon("OptionPane.errorIcon")), BorderLayout.WEST);
		messageArea = new JTextArea(3, 40);
		messageArea.setEditable(false);
		messageArea.setOpaque(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		messagePanel.add(messageArea, BorderLayout.CENTER);
		getContentPane().add(messagePanel, BorderLayout.NORTH);

		detailsArea = new JTextArea();
		detailsArea.setEditable(false);
		detailsScrollPane = new JScrollPane(detailsArea);
		detailsScrollPane.setPreferredSize(new Dimension(560, 240));
		getContentPane().add(detailsScrollPane, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		detailsButton = new JButton("Details");
		detailsButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		detailsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Repacking grows or shrinks the dialog to the details pane's new state.
				detailsScrollPane.setVisible(!detailsScrollPane.isVisible());
				pack();
			}
		});
		buttonPanel.add(detailsButton);
		JButton okButton = new JButton("    OK    ");
		okButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				setVisible(false);
			}
		});
		buttonPanel.add(okButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Pressing Enter triggers OK and closes the dialog.
		getRootPane().setDefaultButton(okButton);
	}
}
