package de.talravia.framework.amoda.environment.gui.component;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel for presentation content. Layout is an image at the left and the contents to the right.
 */
public class PresentationPanel extends JPanel {
    /** Image component at the left of the panel. */
    private JLabel imageLabel;

    /**
     * Creates new empty <code>PresentationPanel</code> and sets layout appropriately.
     */
    public PresentationPanel() {
	initComponents();
    }

    public PresentationPanel(ImageIcon image) {
	this();
	// With a null image the label stays empty and takes up almost no width.
	if (image != null) {
	    imageLabel.setIcon(image);
	}
    }

    /**
     * Creates <code>PresentationPanel</code> with supplied image icon and other component(s).
     */
    public PresentationPanel(ImageIcon image, JComponent component) {
	this(image);
	add(component, BorderLayout.CENTER);

	// Lays out the newly added component now that the panel already exists.
	validate();
    }

    /**
     * Creates <code>PresentationPanel</code> with supplied image icon and HTML text.
     */
    public PresentationPanel(ImageIcon image, String htmlText) {
	this(image);
	JEditorPane editorPane = new JEditorPane();
	editorPane.setEditable(false);
	editorPane.setContentType("text/html");
	editorPane.setText(htmlText);
	editorPane.setBorder(null);
	JScrollPane scrollPane = new JScrollPane();
	scrollPane.setViewportView(editorPane);
	scrollPane.setBorder(null);
	add(scrollPane, BorderLayout.CENTER);
	// Scrolls back to the top after the text is set, so long HTML opens at its start.
	editorPane.setCaretPosition(0);

	// Height comes from the image and width from the panel's current preferred width; e.g. a
	// 120x300 image in a panel 500 wide gives 500x300, and longer text scrolls.
	Dimension size = imageLabel.getPreferredSize();
	size.width = getPreferredSize().width;
	setPreferredSize(size);
	validate();
    }

    private void initComponents() {
	imageLabel = new JLabel();
	setLayout(new BorderLayout());
	add(imageLabel, BorderLayout.WEST);
    }
}
