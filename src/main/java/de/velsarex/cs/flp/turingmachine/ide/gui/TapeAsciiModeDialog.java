/*
 * Modal dialog that asks how a tape is exported or imported: as a continuous string of
 * single-character symbols (mode "") or split by a delimiter (mode is the delimiter string). It
 * also collects start and end indexes. The combo box shows the given labels, and update() maps a
 * chosen label to the value at the same position, or takes text typed into the editable combo as
 * is. ask(tape) pre-fills the spinners with the tape's used range, blocks until OK or Cancel, and
 * returns mode. getStart() and getEnd() read the spinners afterwards. When export is false, the
 * end index widgets are removed from the panel.
 */
package de.velsarex.cs.flp.turingmachine.ide.gui;

import de.velsarex.cs.flp.turingmachine.Tape;

import java.awt.Frame;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog for querying the mode for a tape export/import operation.
 */

public class TapeAsciiModeDialog extends JDialog
{
    /***********************  member variables ****************************/
    
    protected static TapeAsciiModeDialog SINGLETON = null;
    
    /**
     * Parallel to the label array given to the constructor: combo index i maps to
     * delimiterOptionValues[i], so it needs at least as many entries as there are labels.
     */
    protected String[] delimiterOptionValues;

    /**
     * "" means direct (non-delimited) mode; null means the dialog was cancelled.
     */
    protected String mode = "";
    
    /*************************  constructors & init ***************************/
    
    /**
     * Creates new TapeAsciiModeDialog
     */
    public TapeAsciiModeDialog(Frame parent, String title, String[] delimiterOptionLabels, String[] delimiterOptionValues, boolean export)
    {
        super(parent, true);
        
        // Stored before initComponents and the doClick below, so update() can always map a combo
        // index.
        this.delimiterOptionValues = delimiterOptionValues;

        initComponents ();
        
        // For import only the end widgets are taken off the panel; the spinner itself still
        // exists, so getEnd() keeps returning the value ask() put into it.
        if (!export)
        {
            indexesPanel.remove(endIndexSpinner);
            indexesPanel.remove(endIndexLabel);
        }
        
        setTitle(title);
        
        // DefaultComboBoxModel built from an array selects its first label if there is one.
        delimiterComboBox.setModel(new DefaultComboBoxModel(delimiterOptionLabels));

        getRootPane().setDefaultButton(okButton);
        // Closing the window counts as Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                cancelButtonActionPerformed(null);
            }
        });

        // No radio button is selected in initComponents, so this click both picks direct mode and
        // runs update(), which sets mode to "" and disables the delimiter controls.
        directRadioButton.doClick();
    }
    
    /****************************** public API *******************************/
    
    public String getMode ()
    {
        // Can be null after Cancel, "" for direct mode, or a delimiter string.
        return mode;
    }
    
    /**
     * Pre-fills the spinners with the tape's used index range, with range[0] as the start and
     * range[1] as the end. It then blocks until the dialog closes and returns "" for direct mode,
     * the delimiter string for delimited mode, or null on Cancel or when the window is closed.
     */
    public String ask(Tape tape)
    {
        // range[0] pre-fills the start spinner and range[1] the end spinner; they are boxed as
        // Integer so getStart() and getEnd() can cast them back.
        int[] range = tape.getUsedIndexRange();
        ((SpinnerNumberModel) startIndexSpinner.getModel()).setValue(new Integer(range[0]));
        ((SpinnerNumberModel) endIndexSpinner.getModel()).setValue(new Integer(range[1]));
        
        // Blocks until an OK or Cancel handler hides the modal dialog.
        show();
        
        return getMode();
    }
    
    public int getStart()
    {
        // Relies on the spinner model holding an Integer, which is what ask() puts into it.
        return ((Integer) ((SpinnerNumberModel) startIndexSpinner.getModel()).getValue()).intValue();
    }
    
    public int getEnd()
    {
        return ((Integer) ((SpinnerNumberModel) endIndexSpinner.getModel()).getValue()).intValue();
    }

    /**************************************** GUI ******************************************/
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents () {//GEN-BEGIN:initComponents
        buttonGroup = new javax.swing.ButtonGroup();
        panel = new javax.swing.JPanel();
        mainPanel = new javax.swing.JPanel();
        directRadioButton = new javax.swing.JRadioButton();
        delimitedRadioButton = new javax.swing.JRadioButton();
        delimiterLabel = new javax.swing.JLabel();
        delimiterComboBox = new javax.swing.JComboBox();
        indexesPanel = new javax.swing.JPanel();
        startIndexLabel = new javax.swing.JLabel();
        startIndexSpinner = new javax.swing.JSpinner();
        endIndexLabel = new javax.swing.JLabel();
        endIndexSpinner = new javax.swing.JSpinner();
        okCancelButtonsPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setModal(true);
        setResizable(false);
        panel.setLayout(new java.awt.BorderLayout());

        mainPanel.setLayout(new java.awt.GridBagLayout());

        directRadioButton.setFont(new java.awt.Font("Dialog", 0, 11));
        directRadioButton.setText("Continuos string, single-character symbols");
        buttonGroup.add(directRadioButton);
        directRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                directRadioButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        mainPanel.add(directRadioButton, gridBagConstraints1);

        delimitedRadioButton.setFont(new java.awt.Font("Dialog", 0, 11));
        delimitedRadioButton.setText("Delimiter-seperated string, multi-character symbols possible");
        buttonGroup.add(delimitedRadioButton);
        delimitedRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delimitedRadioButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        mainPanel.add(delimitedRadioButton, gridBagConstraints1);

        delimiterLabel.setFont(new java.awt.Font("Dialog", 0, 11));
        delimiterLabel.setText("delimiter:  ");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        // The 0.5 horizontal weight and EAST anchor let the label share spare width and sit right
        // next to the combo box that follows.
        gridBagConstraints1.weightx = 0.5;
        mainPanel.add(delimiterLabel, gridBagConstraints1);

        // Editable, so the user can type a delimiter that is not in the list; update() detects
        // this through a selected index of -1.
        delimiterComboBox.setEditable(true);
        delimiterComboBox.setFont(new java.awt.Font("Dialog", 0, 11));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        mainPanel.add(delimiterComboBox, gridBagConstraints1);

        // No horizontal gap between the index widgets; spacing comes from the padded label texts
        // instead.
        indexesPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        startIndexLabel.setFont(new java.awt.Font("Dialog", 0, 11));
        startIndexLabel.setText("Start index:  ");
        indexesPanel.add(startIndexLabel);

        startIndexSpinner.setMinimumSize(new java.awt.Dimension(40, 20));
        startIndexSpinner.setPreferredSize(new java.awt.Dimension(40, 20));
        indexesPanel.add(startIndexSpinner);

        endIndexLabel.setFont(new java.awt.Font("Dialog", 0, 11));
        endIndexLabel.setText("    End index:  ");
        indexesPanel.add(endIndexLabel);

        endIndexSpinner.setMinimumSize(new java.awt.Dimension(40, 20));
        endIndexSpinner.setPreferredSize(new java.awt.Dimension(40, 20));
        indexesPanel.add(endIndexSpinner);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        mainPanel.add(indexesPanel, gridBagConstraints1);

        panel.add(mainPanel, "Center");

        okButton.setFont(new java.awt.Font("Dialog", 0, 11));
        okButton.setText("      OK      ");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        okCancelButtonsPanel.add(okButton);

        cancelButton.setFont(new java.awt.Font("Dialog", 0, 11));
        cancelButton.setText("  Cancel  ");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        okCancelButtonsPanel.add(cancelButton);

        panel.add(okCancelButtonsPanel, "South");

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(panel, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    private void cancelButtonActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Null tells ask() the operation was cancelled; the spinner values are left as they were.
        mode = null;
        
        hide();
    }

    private void okButtonActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // Typing in the combo box does not call update(), so running it here captures the
        // delimiter that is current when OK is pressed.
        update();
        
        hide();
    }

    private void delimitedRadioButtonActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delimitedRadioButtonActionPerformed
        update();
    }

    private void directRadioButtonActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_directRadioButtonActionPerformed
        update();
    }

    /**
     * For example, with delimited selected and the second label chosen, mode becomes
     * delimiterOptionValues[1]. If the typed text matches no entry, the index is -1 and the typed
     * text itself becomes mode. If the typed text equals a label, the mapped value is used
     * instead.
     */
    private void update ()
    {
        boolean delimited = delimitedRadioButton.isSelected();
        
        if (delimited)
        {
            int index = delimiterComboBox.getSelectedIndex();
            if (index == -1)                                        // if user has modified delimiter directly in combo box
                mode = (String) delimiterComboBox.getSelectedItem();
            else
                mode = delimiterOptionValues[index];
        }
        else
            mode = "";
        
        // The delimiter label and combo box can be used only while delimited mode is selected.
        delimiterLabel.setEnabled(delimited);
        delimiterComboBox.setEnabled(delimited);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JButton cancelButton;
    private javax.swing.JRadioButton delimitedRadioButton;
    private javax.swing.JComboBox delimiterComboBox;
    private javax.swing.JLabel delimiterLabel;
    private javax.swing.JRadioButton directRadioButton;
    private javax.swing.JLabel endIndexLabel;
    private javax.swing.JSpinner endIndexSpinner;
    private javax.swing.JPanel indexesPanel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel okCancelButtonsPanel;
    private javax.swing.JPanel panel;
    private javax.swing.JLabel startIndexLabel;
    private javax.swing.JSpinner startIndexSpinner;
    // End of variables declaration//GEN-END:variables

}
