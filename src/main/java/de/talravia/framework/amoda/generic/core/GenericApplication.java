package de.talravia.framework.amoda.generic.core;

import de.talravia.framework.amoda.environment.gui.component.JDialogCloseable;
import de.talravia.framework.amoda.environment.gui.component.PresentationPanel;
import de.talravia.framework.amoda.generic.behaviour.CommandWrapper;
import de.talravia.framework.amoda.generic.behaviour.ConditionWrapper;
import de.talravia.framework.amoda.generic.document.GenericDocumentParts;
import de.talravia.framework.amoda.generic.document.GenericSingleViewDocumentAbstract;
import de.talravia.framework.amoda.model.behaviour.Command;
import de.talravia.framework.amoda.model.core.Application;
import de.talravia.framework.amoda.model.core.Feature;
import de.talravia.framework.amoda.model.core.Workspace;
import de.talravia.framework.amoda.model.data.Options;
import de.talravia.framework.amoda.model.document.DocumentParts;
import de.talravia.framework.amoda.model.document.DocumentView;
import de.talravia.framework.amoda.model.document.WorkspaceDocument;
import de.talravia.framework.amoda.model.interaction.Dialog;
import de.talravia.framework.amoda.model.interaction.ErrorMessage;
import de.talravia.util.xml.XMLToolbox;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An application built from its description, an XML resource named after the application's class
 * beside it (e.g. Main.xml for Main).
 * <p>The description's root element has the attributes title, about and help (the latter two
 * name HTML resources, relative to the application's class or absolute) and holds option elements (name attribute, the value as
 * text), the application's file-dialog elements and, inside menu elements, the feature
 * elements. A feature has the attributes id, label, icon, accelerator and toolbar, and holds a
 * command element (the class name of the command), an optional condition element (the class
 * name of the condition) and its own file-dialog elements.</p>
 */
public abstract class GenericApplication extends GenericApplicationMemberAbstract implements Application, Command {
	protected Element description;
	protected String title;
	protected String aboutText;
	protected String helpText;
	protected Options options = new Options();
	protected Map features = new LinkedHashMap();
	protected Map dialogs = new HashMap();
	protected GenericApplicationEnvironment environment;
	protected Workspace workspace;
	protected DocumentParts clipboard;
	/** The files to open on start. */
	protected String[] args = new String[0];
	protected JDialogCloseable aboutDialog;
	protected JDialogCloseable helpDialog;

	public abstract Workspace createWorkspace();

	/**
	 * Returns a new document of the application, with the application set.
	 */
	public abstract WorkspaceDocument newDocument();

	/**
	 * Creates the dialog that a file-dialog element of the description describes.
	 */
	protected abstract Dialog createFileDialog(Element element);

	/**
	 * Returns the frame that owns the application's dialogs; null when there is none.
	 */
	protected JFrame getOwnerFrame() {
		return null;
	}

	//////////////////////////////////////////////////////////////////////////////// description

	protected InputStream openDescription() {
		// e.g. class Main reads Main.xml from its own package.
		return getClass().getResourceAsStream(getClass().getSimpleName() + ".xml");
	}

	/**
	 * Reads the description: title, about and help texts, options, dialogs and features.
	 */
	protected void loadDescription() {
		try {
			InputStream in = openDescription();
			description = XMLToolbox.parseXML(in);
			in.close();
		} catch( Exception e ) {
			// fatalError ends the program, so past this point the description is always set.
			GenericApplicationEnvironmentFactory.fatalError("cannot read the application description", e);
		}
		// A missing attribute reads as empty, which loadText turns into null.
		title = description.getAttribute("title");
		aboutText = loadText(description.getAttribute("about"));
		helpText = loadText(description.getAttribute("help"));
		// Only the root's direct children count here; file dialogs inside features are read by
		// createFeature.
		for( Iterator it = XMLToolbox.getChildElements(description).iterator(); it.hasNext(); ) {
			Element element = (Element)it.next();
			if( element.getTagName().equals("option") ) {
				// A value kept by the options dialog takes the place of the description's.
				options.put(element.getAttribute("name"), Preferences.userNodeForPackage(getClass())
					.get(element.getAttribute("name"), element.getTextContent().trim()));
			} else if( element.getTagName().equals("file-dialog") ) {
				Dialog dialog = createFileDialog(element);
				dialog.setParent(this);
				// A later dialog with the same id replaces the earlier one.
				dialogs.put(element.getAttribute("id"), dialog);
			}
		}
		// Searches all depths, so features inside nested menus count too, in document order.
		NodeList featureElements = description.getElementsByTagName("feature");
		for( int i = 0; i < featureElements.getLength(); i++ ) {
			createFeature((Element)featureElements.item(i));
		}
	}

	protected void createFeature(Element element) {
		String iconName = element.getAttribute("icon");
		// Resolved relative to the class's package, or from the classpath root with a leading
		// slash; an icon that is not found gives no icon, not an error.
		URL iconURL = (iconName.length() > 0) ? getClass().getResource(iconName) : null;
		String accelerator = element.getAttribute("accelerator");
		GenericFeature feature = new GenericFeature(element.getAttribute("id"), element.getAttribute("label"),
			(iconURL != null) ? new ImageIcon(iconURL) : null,
			(accelerator.length() > 0) ? KeyStroke.getKeyStroke(accelerator) : null,
			"true".equals(element.getAttribute("toolbar")));
		feature.setParent(this);
		for( Iterator it = XMLToolbox.getChildElements(element).iterator(); it.hasNext(); ) {
			Element child = (Element)it.next();
			if( child.getTagName().equals("command") ) {
				CommandWrapper command = new CommandWrapper();
				// The text names the class to instantiate, so it goes before the parent.
				command.setText(child.getTextContent());
				command.setParent(feature);
				feature.setCommand(command);
			} else if( child.getTagName().equals("condition") ) {
				ConditionWrapper condition = new ConditionWrapper();
				// Same order as the command: the text before the parent.
				condition.setText(child.getTextContent());
				condition.setParent(feature);
				feature.setCondition(condition);
			} else if( child.getTagName().equals("file-dialog") ) {
				Dialog dialog = createFileDialog(child);
				dialog.setParent(feature);
				feature.addDialog(child.getAttribute("id"), dialog);
			}
		}
		// Kept in description order; a duplicate id replaces the earlier feature but keeps its
		// position.
		features.put(feature.getId(), feature);
	}

	public Element getDescription() {
		return description;
	}

	/**
	 * Reads the text resource of the given name beside the application's class; null for none.
	 */
	protected String loadText(String name) {
		if( name.length() == 0 ) {
			return null;
		}
		try {
			InputStream in = getClass().getResourceAsStream(name);
			try {
				// Texts are read as UTF-8.
				return new String(in.readAllBytes(), "UTF-8");
			} finally {
				in.close();
			}
		} catch( Exception e ) {
			// fatalError exits, so this return is never reached.
			GenericApplicationEnvironmentFactory.fatalError("cannot read '" + name + "'", e);
			return null;
		}
	}

	//////////////////////////////////////////////////////////////////////////////// members

	public String getTitle() {
		return title;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	public Object getEnvironment() {
		return environment;
	}

	public Feature getFeature(String id) {
		return (Feature)features.get(id);
	}

	public Dialog getDialog(String id) {
		return (Dialog)dialogs.get(id);
	}

	public Options getOptions() {
		return options;
	}

	/**
	 * Tests the conditions of all features again.
	 */
	public void updateFeatures() {
		for( Iterator it = features.values().iterator(); it.hasNext(); ) {
			((GenericFeature)it.next()).update();
		}
	}

	//////////////////////////////////////////////////////////////////////////////// user

	public void message(String message) {
		environment.message(message);
	}

	public boolean confirm(String question) {
		return environment.confirm(question);
	}

	public void error(Throwable throwable) {
		// Falls back to toString when there is no message, e.g. a bare NullPointerException shows
		// its class name.
		error((throwable.getMessage() != null) ? throwable.getMessage() : throwable.toString(), throwable);
	}

	public void error(String message) {
		error(message, null);
	}

	public void error(final String message, final Throwable throwable) {
		environment.error(new ErrorMessage() {
			public String getMessage() {
				return message;
			}

			public Throwable getThrowable() {
				return throwable;
			}
		});
	}

	/**
	 * Lets the user edit the text options; OK keeps them for the next start.
	 */
	public void optionsDialog() {
		// Sorted, and fields are added in the same order, so index i pairs a name with its field.
		List names = new ArrayList(options.keySet());
		Collections.sort(names);
		// Two columns, a label and a field per row, as many rows as options.
		JPanel panel = new JPanel(new GridLayout(0, 2, 8, 4));
		List fields = new ArrayList();
		for( Iterator it = names.iterator(); it.hasNext(); ) {
			String name = (String)it.next();
			JTextField field = new JTextField(options.getString(name), 30);
			panel.add(new JLabel(name));
			panel.add(field);
			fields.add(field);
		}
		if( JOptionPane.showConfirmDialog(getOwnerFrame(), panel, "Options", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION ) {
			// Only OK writes back; each value goes to the options and to the user preferences that
			// loadDescription reads on the next start.
			for( int i = 0; i < names.size(); i++ ) {
				options.put(names.get(i), ((JTextField)fields.get(i)).getText());
				Preferences.userNodeForPackage(getClass()).put((String)names.get(i), ((JTextField)fields.get(i)).getText());
			}
		}
	}

	public void about() {
		// Built on first use and kept, so later calls show the same dialog.
		if( aboutDialog == null ) {
			aboutDialog = createPresentationDialog("About " + title, aboutText);
		}
		aboutDialog.setVisible(true);
	}

	public void help() {
		if( helpDialog == null ) {
			helpDialog = createPresentationDialog(title + " Help", helpText);
		}
		helpDialog.setVisible(true);
	}

	protected JDialogCloseable createPresentationDialog(String dialogTitle, String html) {
		// Not modal, so the application stays usable while it is open.
		JDialogCloseable dialog = new JDialogCloseable(getOwnerFrame(), dialogTitle, false);
		dialog.getContentPane().add(new PresentationPanel(null, html), BorderLayout.CENTER);
		dialog.setSize(560, 460);
		dialog.setLocationRelativeTo(getOwnerFrame());
		return dialog;
	}

	//////////////////////////////////////////////////////////////////////////////// clipboard

	/**
	 * Keeps a copy of the parts, so later changes to the document do not reach the clipboard.
	 */
	public void storeToClipboard(DocumentParts parts) {
		// Copied on store and again on every retrieve, so pasting twice gives two independent
		// sets.
		clipboard = copyParts(parts);
	}

	/**
	 * Returns a fresh copy of the clipboard's parts, or null when nothing was stored.
	 */
	public DocumentParts retrieveFromClipboard() {
		return (clipboard != null) ? copyParts(clipboard) : null;
	}

	public boolean isClipboardEmpty() {
		return clipboard == null || clipboard.isEmpty();
	}

	/**
	 * Copies the parts: Cloneable parts are cloned through their public clone(), others are
	 * taken as they are.
	 */
	protected DocumentParts copyParts(Collection parts) {
		DocumentParts copy = new GenericDocumentParts();
		for( Iterator it = parts.iterator(); it.hasNext(); ) {
			Object part = it.next();
			if( part instanceof Cloneable ) {
				try {
					// Called by reflection because Object.clone is protected; only a public
					// clone() is found.
					part = part.getClass().getMethod("clone").invoke(part);
				} catch( Exception e ) {
					// After a failure the original part is added in place of a copy.
					error("cannot copy " + part, e);
				}
			}
			copy.add(part);
		}
		return copy;
	}

	//////////////////////////////////////////////////////////////////////////////// documents

	/**
	 * Opens the document at the URL as a new view; it has no file, so it is saved under a new name.
	 */
	public void loadDocument(URL url) {
		openDocument(url, null);
	}

	/**
	 * Opens the document in the file as a new view.
	 */
	public void openDocument(File file) {
		try {
			openDocument(file.toURI().toURL(), file);
		} catch( MalformedURLException mue ) {
			error(mue);
		}
	}

	protected void openDocument(URL url, File file) {
		try {
			// Loaded fully before it gets a file and a view, so a failed load adds no view.
			GenericSingleViewDocumentAbstract document = (GenericSingleViewDocumentAbstract)newDocument();
			InputStream in = url.openStream();
			try {
				document.load(in);
			} finally {
				in.close();
			}
			// null for a URL, which leaves the document without a file.
			document.setFile(file);
			getWorkspace().addView(document);
		} catch( Exception e ) {
			error("unable to load document '" + url + "'", e);
		}
	}

	//////////////////////////////////////////////////////////////////////////////// life cycle

	/**
	 * Opens the files named on the command line, else one new document.
	 */
	public void start() {
		if( args.length > 0 ) {
			// Each file is opened on its own; one that fails is reported and the rest still open.
			for( int i = 0; i < args.length; i++ ) {
				openDocument(new File(args[i]));
			}
		} else {
			// newDocument must return a DocumentView for this cast.
			getWorkspace().addView((DocumentView)newDocument());
		}
	}

	/**
	 * Performing the application starts it.
	 */
	public void perform() {
		// Every perform runs start again, opening the args again or one more new document.
		start();
	}

	public void stop() {
	}

	public void destroy() {
	}
}
