/*
 * Modal dialog that asks the user to pick one of two text formats for a program table and reports
 * the choice as MODE_RAW or MODE_TUR. The constructor builds the widgets, makes Enter trigger OK
 * and window closing act as Cancel, then clicks the raw radio button so the selection and mode
 * start out matching. Both radio buttons and OK run update(), which sets mode from whichever radio
 * button is selected, while Cancel sets mode to null. ask() shows the dialog, which blocks because
 * it is modal, and returns mode once OK or Cancel has hidden it.
 */
package de.velsarex.cs.flp.turingmachine.ide.gui;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Dialog for querying the mode for a program table/code export/import operation.
 */

public class ProgramAsciiModeDialog extends JDialog
{
    /******************************* constants *******************************/
    
    public static final String MODE_RAW = "raw";
    /**
     * Values that ask() and getMode() return on OK; update() maps the raw radio button to MODE_RAW
     * and the '.tur' radio button to MODE_TUR, so callers should compare against these constants.
     */
    public static final String MODE_TUR = "tur";
        
    /************************** member variables *****************************/
    
    protected static ProgramAsciiModeDialog SINGLETON = null;
    
    /**
     * Starts as MODE_RAW, matching the radio button selected in initComponents; Cancel or closing
     * the window sets it to null.
     */
    protected String mode = MODE_RAW;
    
    /************************* constructors & init ***************************/
    
    /**
     * Creates new ProgramAsciiModeDialog
     */
    public ProgramAsciiModeDialog(Frame parent, String title, boolean export)
    {
        // The second argument makes the dialog modal, which is what lets ask() block inside show()
        // until a button handler hides the dialog.
        super(parent, true);
        initComponents ();
        
        setTitle(title);
        
        // Pressing Enter anywhere in the dialog therefore acts like OK: update() runs and the
        // dialog hides.
        getRootPane().setDefaultButton(okButton);
        // Closing the window counts as Cancel.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                // The cancel handler never reads its event argument, so null is passed here.
                cancelButtonActionPerformed(null);
            }
        }
        );
        
        // doClick both selects the raw button and fires its action listener, so update() runs once
        // and mode agrees with the visible selection before the dialog is first shown.
        rawRadioButton.doClick();
    }
    
    /****************************** public API *******************************/
    
    public String getMode()
    {
        // Can be null after Cancel; otherwise it is one of the two MODE_ constants.
        return mode;
    }
    
    /**
     * Blocks until the modal dialog is hidden, then returns MODE_RAW or MODE_TUR on OK, or null if
     * Cancel was pressed or the window closed. The dialog can be reused, but a previous Cancel
     * leaves mode null until a radio button or OK sets it again.
     */
    public String ask()
    {
        // On a modal dialog show() returns only after hide() is called, so getMode() below sees
        // the value set by the OK or Cancel handler.
        show();
        
        return getMode();
    }
    
    /*********************************** GUI **********************************/
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        buttonGroup = new javax.swing.ButtonGroup();
        panel = new javax.swing.JPanel();
        mainPanel = new javax.swing.JPanel();
        rawRadioButton = new javax.swing.JRadioButton();
        padPanel2 = new javax.swing.JPanel();
        rawDescriptionTextPane = new javax.swing.JTextPane();
        turRadioButton = new javax.swing.JRadioButton();
        padPanel1 = new javax.swing.JPanel();
        turDescriptionTextPane = new javax.swing.JTextPane();
        okCancelButtonsPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // The content pane uses a single GridBag cell, filled by 'panel' with a 10 pixel margin on
        // all sides, as set at the end of this method.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setModal(true);
        setResizable(false);
        panel.setLayout(new java.awt.BorderLayout());

        mainPanel.setLayout(new java.awt.GridBagLayout());

        rawRadioButton.setFont(new java.awt.Font("Dialog", 0, 11));
        // Raw is the initial selection, which agrees with the initial value of mode.
        rawRadioButton.setSelected(true);
        rawRadioButton.setText("Raw instruction table data");
        // The ButtonGroup keeps the two radio buttons mutually exclusive, which update() relies on
        // when it treats anything other than '.tur' as raw.
        buttonGroup.add(rawRadioButton);
        rawRadioButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                rawRadioButtonActionPerformed(evt);
            }
        }
        );

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        mainPanel.add(rawRadioButton, gridBagConstraints1);

        // The 25 pixel minimum width pushes the description that follows to the right of the radio
        // button, indenting it beneath its option.
        padPanel2.setMinimumSize(new java.awt.Dimension(25, 10));
        mainPanel.add(padPanel2, new java.awt.GridBagConstraints());

        rawDescriptionTextPane.setBorder(null);
        rawDescriptionTextPane.setEditable(false);
        rawDescriptionTextPane.setFont(new java.awt.Font("Dialog", 0, 10));
        // Uses the look-and-feel colour registered under "Menu.acceleratorForeground" so the
        // descriptions appear muted next to the option labels.
        rawDescriptionTextPane.setForeground(javax.swing.UIManager.getDefaults() .getColor("Menu.acceleratorForeground"));
        rawDescriptionTextPane.setText("Text table with one instruction per line, each line containing\nstate <tab> input <tab> output <tab> wind <tab> target.\nMultiple entries per column (for multi-tape/state machines) get separated by blanks.\nEmpty lines and comment-lines starting with \"#|%|;\" are ignored.");
        rawDescriptionTextPane.setOpaque(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        mainPanel.add(rawDescriptionTextPane, gridBagConstraints1);

        turRadioButton.setFont(new java.awt.Font("Dialog", 0, 11));
        turRadioButton.setText("Program file in '.tur' format");
        buttonGroup.add(turRadioButton);
        turRadioButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                turRadioButtonActionPerformed(evt);
            }
        }
        );

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        // The 10 pixel top inset separates the second option from the raw description above it.
        gridBagConstraints1.insets = new java.awt.Insets(10, 0, 0, 0);
        mainPanel.add(turRadioButton, gridBagConstraints1);

        padPanel1.setMinimumSize(new java.awt.Dimension(25, 10));
        mainPanel.add(padPanel1, new java.awt.GridBagConstraints());

        turDescriptionTextPane.setBorder(null);
        turDescriptionTextPane.setEditable(false);
        turDescriptionTextPane.setFont(new java.awt.Font("Dialog", 0, 10));
        turDescriptionTextPane.setForeground(javax.swing.UIManager.getDefaults() .getColor("Menu.acceleratorForeground"));
        turDescriptionTextPane.setText("Program code using a pseudo-imperative notation: \n{ \"STATE\" state \n    { \"IF\" read \"THEN\" [write] [<|.|>] [targetstate] }\n    [ \"ELSE \" [write] [<|.|>] [targetstate] ] }\nEmpty lines and comment-lines starting with \"#|%|;\" are ignored.");
        turDescriptionTextPane.setOpaque(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        mainPanel.add(turDescriptionTextPane, gridBagConstraints1);

        // Options go in the centre of the BorderLayout, and the OK/Cancel row goes in the south.
        panel.add(mainPanel, "Center");

        okButton.setFont(new java.awt.Font("Dialog", 0, 11));
        okButton.setText("      OK      ");
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        }
        );

        okCancelButtonsPanel.add(okButton);

        cancelButton.setFont(new java.awt.Font("Dialog", 0, 11));
        cancelButton.setText("  Cancel  ");
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        }
        );

        okCancelButtonsPanel.add(cancelButton);

        panel.add(okCancelButtonsPanel, "South");

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(panel, gridBagConstraints1);

        // Sizes the dialog to the preferred sizes of its children; since it is not resizable, this
        // is its final size.
        pack();
    }//GEN-END:initComponents

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cancelButtonActionPerformed
    {
        // A null mode tells ask() that the user cancelled; it stays null on reuse until a radio
        // button or OK runs update().
        mode = null;
        hide();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_okButtonActionPerformed
    {
        // update() runs before hide(), so the value ask() returns reflects the radio button
        // selected when OK was pressed.
        update();
        
        hide();
    }

    private void turRadioButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_turRadioButtonActionPerformed
    {
        update();
    }

    private void rawRadioButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_rawRadioButtonActionPerformed
    {
        update();
    }

    private void update()
    {
        // The group holds only these two buttons, so whenever '.tur' is not selected the mode
        // falls back to MODE_RAW.
        if (turRadioButton.isSelected())
            mode = MODE_TUR;
        else
            mode = MODE_RAW;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel okCancelButtonsPanel;
    private javax.swing.JPanel padPanel1;
    private javax.swing.JPanel padPanel2;
    private javax.swing.JPanel panel;
    private javax.swing.JTextPane rawDescriptionTextPane;
    private javax.swing.JRadioButton rawRadioButton;
    private javax.swing.JTextPane turDescriptionTextPane;
    private javax.swing.JRadioButton turRadioButton;
    // End of variables declaration//GEN-END:variables

}
