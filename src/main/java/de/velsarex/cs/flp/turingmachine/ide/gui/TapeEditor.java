/*
 * Shows a non-modal dialog for editing one tape's contents as plain text, keeping at most one
 * registered editor per tape in a static table. The constructor disposes any earlier editor for
 * the same tape, registers itself, builds the widgets, loads the text through tape2editor and
 * shows the dialog. OK writes the text back through editor2tape and closes only if the import
 * succeeds. Cancel and the window's close button both go through the overridden dispose, which
 * removes the table entry, so openTapeEditor either reuses a live editor or creates a new one.
 */
package de.velsarex.cs.flp.turingmachine.ide.gui;

import de.talravia.framework.amoda.environment.gui.GUIApplicationEnvironment;
import de.talravia.framework.amoda.model.core.Application;
import de.velsarex.cs.flp.turingmachine.Tape;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Text editor for tape contents.  The tape content is exchanged with
 * the editor as a text string using the {@link
 * Tape#asciiExportTapeData Tape.asciiExportTapeData} and
 * {@link Tape#asciiImportTapeData Tape.asciiImportTapeData} methods.
 *
 */
public class TapeEditor extends JDialog {

    /**
     * Maps each Tape to its open editor. The constructor adds entries and dispose removes them.
     * Lookup depends on Tape's equals and hashCode.
     */
    protected static Hashtable          instances = new Hashtable();

    /** Current tape. */
    protected Tape                      tape;
    /** Start index of editor content in tape. */
    protected int                       startIndex;
    protected Application               application;

    /** Constructor */
    public TapeEditor(Application application, Tape tape) {
        // The owner is the application's main frame, reached through a cast of the environment, so
        // a non-GUI environment fails here with a ClassCastException. The false argument makes the
        // dialog non-modal.
        super(((GUIApplicationEnvironment) application.getEnvironment()).getFrame(), false);
        TapeEditor old = (TapeEditor) instances.get(tape);
        if (old != null) {
            // Disposing the old editor removes its table entry before the put below, so only this
            // editor stays registered for the tape.
            old.dispose();
        }
        this.application = application;
        this.tape = tape;
        instances.put(tape, this);

        initComponents();
        // Makes OK the root pane's default button.
        getRootPane().setDefaultButton(okButton);
        // This runs after the pack() in initComponents, so it replaces the packed size with 400 x
        // 100.
        setSize(400, 100);
        // Places the dialog 100 px right of and below the owner frame. The cast relies on the
        // owner passed to super being a JFrame.
        Point pos = ((JFrame) getParent()).getLocation();
        setLocation(pos.x + 100, pos.y + 100);
        // This must come after initComponents, because editorPane is created there.
        tape2editor();
        // show() is the older equivalent of setVisible(true). Because the dialog is non-modal, the
        // constructor returns right away.
        show();
    }

    /**
     * Dispose tape editor window and remove instance association.
     */
    public void dispose() {
        // The entry is removed before super.dispose, so openTapeEditor can never find and raise a
        // disposed editor. Closing the window goes through here as well, because of
        // DISPOSE_ON_CLOSE.
        instances.remove(tape);
        super.dispose();
    }

    //********** introspective accessors **********

    public String getTitle() {
        // The title is computed from the tape label on each call, not stored.
        return "Edit Tape '" + tape.getLabel() + "'";
    }

    //********** private editor activity **********

    /**
     * Load tape data into the editor pane.
     */
    protected void tape2editor() {
        int[] r = tape.getUsedIndexRange();
        // The start of the exported range is kept so that editor2tape imports the edited text at
        // the same index. For example, if the used range starts at -3, the text is written back
        // from -3.
        startIndex = r[0];
        editorPane.setText(tape.asciiExportTapeData(" ", startIndex, r[1]));
    }

    /**
     * Save contents of editor pane to tape.
     * @return  <code>true</code> on successful save.
     */
    protected boolean editor2tape() {
        // The separator " " matches the one used for the export in tape2editor, so fields are
        // split the same way they were joined.
        boolean success = tape.asciiImportTapeData(editorPane.getText(), " ", startIndex);
        if (!success) {
            // On failure the error is reported and false keeps the dialog open, so the user can
            // correct the text.
            application.error("Could not import string content to tape.");
        }
        return (success);
    }

    //********** GUI definition **********

    private JScrollPane editorScrollPane;
    private JEditorPane editorPane;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    private void initComponents() {
        editorScrollPane = new JScrollPane();
        editorPane = new JEditorPane();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        editorScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Style 1 is bold. DialogInput is the monospaced logical font, so space-separated fields
        // line up in columns.
        editorPane.setFont(new java.awt.Font("DialogInput",1,14));
        editorScrollPane.setViewportView(editorPane);

        getContentPane().add(editorScrollPane, BorderLayout.CENTER);

        okButton.setFont(new java.awt.Font("Dialog", 0, 12));
        // The padding spaces only widen the button.
        okButton.setText("     OK      ");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setFont(new java.awt.Font("Dialog", 0, 12));
        cancelButton.setText("  Cancel  ");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The dialog is disposed only after a successful import. A failed import leaves it open
        // with the user's text intact.
        if (editor2tape()) {
            dispose();
        }
    }

    //********** public GUI hooks **********

    /**
     * Open tape editor for a tape.
     * @param app  application context
     * @param tape tape to open editor for
     */
    public static void openTapeEditor(Application app, Tape tape) {
        // Reuses an open editor for this tape. Otherwise the constructor builds a new one and
        // shows it.
        TapeEditor te = (TapeEditor) instances.get(tape);
        if (te == null) {
            te = new TapeEditor(app, tape);
        }
        // Raises the editor whether it was just created or already open.
        te.toFront();
    }

}
