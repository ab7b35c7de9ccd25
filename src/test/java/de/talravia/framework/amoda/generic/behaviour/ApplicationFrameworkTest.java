/*
 * Drives the GUI application framework end to end through a minimal document type: a Sheet of Part
 * objects held by Doc, an App that reads its XML description from a string or a classpath
 * resource, and Choice dialogs that hand commands a preset file instead of asking the user. Each
 * test builds an App through start, which runs it on the Swing event thread, then fires features
 * by id through perform and checks their enabled state and the document's contents. The app is
 * shared state between start and dispose, which destroys it after every test. The last test checks
 * the real IDE description, first as parsed XML and then as a started application.
 */
package de.talravia.framework.amoda.generic.behaviour;

import static org.junit.jupiter.api.Assertions.*;

import de.talravia.framework.amoda.environment.gui.GUIApplication;
import de.talravia.framework.amoda.environment.gui.GUIWorkspace;
import de.talravia.framework.amoda.generic.core.GenericApplicationMemberAbstract;
import de.talravia.framework.amoda.generic.core.GenericFeature;
import de.talravia.framework.amoda.generic.document.GenericDocumentParts;
import de.talravia.framework.amoda.generic.document.GenericSingleViewDocumentAbstract;
import de.talravia.framework.amoda.model.core.Workspace;
import de.talravia.framework.amoda.model.data.Options;
import de.talravia.framework.amoda.model.document.DocumentParts;
import de.talravia.framework.amoda.model.document.DocumentSelection;
import de.talravia.framework.amoda.model.document.DocumentView;
import de.talravia.framework.amoda.model.document.WorkspaceDocument;
import de.talravia.framework.amoda.model.interaction.Dialog;
import de.talravia.util.xml.XMLToolbox;
import de.talravia.util.xml.serializer.XMLSerializer;
import de.talravia.util.xml.serializer.smart.SmartReflectionXMLSerializerFactory;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ApplicationFrameworkTest {
	/**
	 * Package prefix that feature() puts in front of command and condition names, so
	 * "CommandOpenDocument" becomes a fully qualified class name in this package.
	 */
	static final String B = "de.talravia.framework.amoda.generic.behaviour.";

	/**
	 * Root object that Doc writes and reads; its list holds the Part objects whose texts the tests
	 * compare.
	 */
	public static class Sheet {
		public List parts = new ArrayList();
	}

	/**
	 * clone builds a new Part with the same text, so copies match by text but are distinct
	 * objects, which the paste test checks with assertNotSame.
	 */
	public static class Part implements Cloneable {
		public String text;
		public Part() {}
		Part(String _text) { text = _text; }
		public Object clone() { return new Part(text); }
	}

	/**
	 * Single-view document over one Sheet: the serializer knows the tags "sheet" and "part", cut
	 * removes the selected parts from the sheet, paste appends parts, and selectAll and selectNone
	 * do nothing here.
	 */
	public static class Doc extends GenericSingleViewDocumentAbstract {
		Sheet sheet = new Sheet();
		public JComponent createGUIEditor() { return new JPanel(); }
		public String getDefaultTitle() { return "Sheet"; }
		public XMLSerializer createDocumentHandlerXMLSerializer() {
			SmartReflectionXMLSerializerFactory factory = new SmartReflectionXMLSerializerFactory();
			factory.registerTagname("sheet", Sheet.class);
			factory.registerTagname("part", Part.class);
			return factory.createXMLSerializer();
		}
		public Object getObjectForSerialization() { return sheet; }
		/**
		 * Replaces the sheet before returning it, so a loaded file fills a fresh Sheet instead of
		 * adding to parts already present.
		 */
		public Object getObjectForDeserialization() { return sheet = new Sheet(); }
		/**
		 * Copies the parts into a new collection, so whoever receives it cannot change sheet.parts
		 * through it.
		 */
		public DocumentParts getDocumentParts() {
			DocumentParts parts = new GenericDocumentParts();
			parts.addAll(sheet.parts);
			return parts;
		}
		/**
		 * The selection object itself is returned as the cut parts once its members are gone from
		 * the sheet.
		 */
		public DocumentParts selectionCut(DocumentSelection selection) {
			sheet.parts.removeAll(selection);
			return selection;
		}
		public void selectionPaste(DocumentParts parts) { sheet.parts.addAll(parts); }
		public void selectAll() {}
		public void selectNone() {}
		/**
		 * Texts of the parts in sheet order, so assertions can compare plain strings instead of
		 * Part objects.
		 */
		List texts() {
			List texts = new ArrayList();
			for( Iterator it = sheet.parts.iterator(); it.hasNext(); ) texts.add(((Part)it.next()).text);
			return texts;
		}
	}

	/** Stands for a file chooser: the file is chosen beforehand. */
	public static class Choice extends GenericApplicationMemberAbstract implements Dialog {
		/**
		 * Holds the preset file under the key "file"; since perform does nothing, a command using
		 * this dialog reads the file at once without any window.
		 */
		Options options = new Options();
		Choice(File file) { options.put("file", file); }
		public void perform() {}
		public Options getOptions() { return options; }
	}

	/**
	 * Application under test: errors and messages both land in one list so each test can assert it
	 * stayed empty, and confirm answers yes so no prompt stops a command.
	 */
	public static class App extends GUIApplication {
		String description;
		List errors = new ArrayList();
		/**
		 * The workspace's frameset is its desktop pane itself, whose selected internal frame the
		 * first test reads and closes.
		 */
		public Workspace createWorkspace() {
			return new GUIWorkspace() {
				protected JComponent createWorkspaceFrameset() { return getDesktopPane(); }
			};
		}
		public WorkspaceDocument newDocument() {
			Doc doc = new Doc();
			// The document is bound to this application before it is returned.
			doc.setApplication(this);
			return doc;
		}
		protected InputStream openDescription() {
			// A leading "/" means a classpath resource, as in IDE_DESCRIPTION; anything else is
			// inline XML, as in DESCRIPTION, which begins with "<".
			return description.startsWith("/") ? getClass().getResourceAsStream(description) : new ByteArrayInputStream(description.getBytes());
		}
		public void error(String message, Throwable throwable) { errors.add(message); }
		public void message(String message) { errors.add(message); }
		public boolean confirm(String question) { return true; }
	}

	/**
	 * Builds one feature element whose label repeats its id; a condition element is written only
	 * when condition is not null, e.g. feature("document-save-as", "CommandSaveAsDocument", null)
	 * yields a feature holding just B + "CommandSaveAsDocument" as its command.
	 */
	static String feature(String id, String command, String condition) {
		return "<feature id='" + id + "' label='" + id + "'><command>" + B + command + "</command>"
			+ (condition != null ? "<condition>" + B + condition + "</condition>" : "") + "</feature>";
	}

	/**
	 * One File menu with six features, where only document-save carries a condition.
	 */
	static final String DESCRIPTION = "<application title='T'><menu label='File'>"
		+ feature("document-open", "CommandOpenDocument", null)
		+ feature("document-save", "CommandSaveDocument", "ConditionSaveDocument")
		+ feature("document-save-as", "CommandSaveAsDocument", null)
		+ feature("selection-cut", "CommandSelectionCut", null)
		+ feature("selection-paste", "CommandSelectionPaste", null)
		+ feature("selection-delete", "CommandSelectionDelete", null)
		+ "</menu></application>";
	static final String IDE_DESCRIPTION = "/de/velsarex/cs/flp/turingmachine/ide/Main.xml";

	/**
	 * Set by start and kept in a field so dispose can destroy whatever application the test
	 * created.
	 */
	App app;

	/**
	 * description must be set before run, since openDescription reads it; invokeAndWait runs the
	 * startup on the event thread and returns only when it is done.
	 */
	App start(String description) throws Exception {
		app = new App();
		app.description = description;
		SwingUtilities.invokeAndWait(() -> app.run(new String[0]));
		return app;
	}

	@AfterEach
	void dispose() {
		// app stays null when a test fails before start, as in the XML checks of the last test.
		if( app != null ) app.destroy();
	}

	GenericFeature feature(String id) {
		return (GenericFeature)app.getFeature(id);
	}

	/**
	 * Simulates choosing the menu item by firing an ActionEvent whose command string is the
	 * feature id.
	 */
	void perform(String id) {
		feature(id).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, id));
	}

	@Test
	void savedAndOpenedThroughTheCommandsAndSaveFollowsItsCondition(@TempDir File dir) throws Exception {
		start(DESCRIPTION);
		GUIWorkspace workspace = (GUIWorkspace)app.getWorkspace();
		Doc doc = (Doc)workspace.getActiveDocument();
		doc.sheet.parts.add(new Part("a"));
		doc.sheet.parts.add(new Part("b"));
		// A new document that has not been saved yet leaves document-save disabled by its
		// condition.
		assertFalse(feature("document-save").isEnabled());

		File file = new File(dir, "sheet.x");
		// The save-as command finds its file dialog under this id, so the preset Choice supplies
		// the target file.
		feature("document-save-as").addDialog("save-as-document-filedialog", new Choice(file));
		perform("document-save-as");
		// After save-as the document has a file, so document-save becomes enabled.
		assertTrue(feature("document-save").isEnabled());
		feature("document-open").addDialog("open-document-filedialog", new Choice(file));
		// Opening loads the file into a new document that becomes the active one.
		perform("document-open");
		Doc opened = (Doc)workspace.getActiveDocument();
		assertNotSame(doc, opened);
		assertEquals(List.of("a", "b"), opened.texts());
		JDesktopPane desktop = workspace.getDesktopPane();
		assertEquals("sheet.x", desktop.getSelectedFrame().getTitle());

		// Activating a fresh unsaved document disables save again, and switching back to the
		// opened one enables it.
		workspace.addView((DocumentView)app.newDocument());
		assertFalse(feature("document-save").isEnabled());
		workspace.setActiveView(opened);
		assertTrue(feature("document-save").isEnabled());
		assertSame(opened, workspace.getActiveView());
		// Closing the selected frame removes the opened view, leaving the original document and
		// the fresh one.
		desktop.getSelectedFrame().doDefaultCloseAction();
		assertEquals(2, workspace.getViews().size());
		assertFalse(workspace.getViews().contains(opened));
		assertEquals(List.of(), app.errors);
	}

	@Test
	void cutPasteAndDeleteGoThroughTheClipboardAndEachPasteGivesNewCopies() throws Exception {
		start(DESCRIPTION);
		Workspace workspace = app.getWorkspace();
		Doc doc = (Doc)workspace.getActiveDocument();
		Part part = new Part("a");
		doc.sheet.parts.add(part);
		// Selection goes through the workspace before cutting, so the cut command sees the part as
		// selected.
		workspace.selectAll(doc);
		perform("selection-cut");
		assertEquals(List.of(), doc.texts());
		// After the cut nothing is selected, so cut is disabled, while the filled clipboard
		// enables paste.
		assertFalse(feature("selection-cut").isEnabled());
		assertTrue(feature("selection-paste").isEnabled());
		// Two pastes of one cut part yield two parts, each a distinct object and distinct from the
		// original.
		perform("selection-paste");
		perform("selection-paste");
		assertEquals(List.of("a", "a"), doc.texts());
		assertNotSame(part, doc.sheet.parts.get(0));
		assertNotSame(doc.sheet.parts.get(0), doc.sheet.parts.get(1));
		// Deleted parts leave the clipboard as it is and the selection empty.
		workspace.selectAll(doc);
		perform("selection-delete");
		assertEquals(List.of(), doc.texts());
		assertFalse(feature("selection-delete").isEnabled());
		perform("selection-paste");
		// The part cut earlier is still on the clipboard, so one paste into the empty sheet
		// restores a single "a".
		assertEquals(List.of("a"), doc.texts());
		assertEquals(List.of(), app.errors);
	}

	@Test
	void ideDescriptionNamesLoadableClassesAndDialogsAndTheMenusMainStartExpects() throws Exception {
		// First pass checks the description as plain XML, without starting the application.
		Element description = XMLToolbox.parseXML(getClass().getResourceAsStream(IDE_DESCRIPTION));
		NodeList features = description.getElementsByTagName("feature");
		for( int i = 0; i < features.getLength(); i++ ) {
			Element feature = (Element)features.item(i);
			String id = feature.getAttribute("id");
			String icon = feature.getAttribute("icon");
			// getAttribute returns an empty string when the attribute is missing, so only features
			// that name an icon must point to an existing resource; the id is the failure message.
			assertTrue(icon.isEmpty() || getClass().getResource(icon) != null, id);
			Element command = (Element)feature.getElementsByTagName("command").item(0);
			// Instantiation throws when the class is missing or has no no-arg constructor, which
			// fails the test for that feature.
			Object wrapped = Class.forName(command.getTextContent()).getDeclaredConstructor().newInstance();
			NodeList conditions = feature.getElementsByTagName("condition");
			if( conditions.getLength() > 0 ) {
				assertTrue(Class.forName(conditions.item(0).getTextContent()).getDeclaredConstructor().newInstance() instanceof GenericCondition, id);
			}
			NodeList dialogs = feature.getElementsByTagName("file-dialog");
			// A command counts as needing a file dialog only when its own class declares
			// perform(File); getDeclaredMethod does not search superclasses.
			boolean needsDialog = true;
			try {
				wrapped.getClass().getDeclaredMethod("perform", File.class);
			} catch( NoSuchMethodException e ) {
				needsDialog = false;
			}
			// Exactly one file-dialog element is required when a dialog is needed, and none
			// otherwise.
			assertEquals(needsDialog ? 1 : 0, dialogs.getLength(), id);
			if( needsDialog ) {
				assertEquals(((GenericCommandOnFile)wrapped).getFileDialogId(), ((Element)dialogs.item(0)).getAttribute("id"));
			}
		}

		// Second pass starts the application on the same description and inspects the menus it
		// built.
		start(IDE_DESCRIPTION);
		JMenuBar menuBar = app.getFrame().getJMenuBar();
		List labels = new ArrayList();
		for( int i = 0; i < menuBar.getMenuCount(); i++ ) labels.add(menuBar.getMenu(i).getText());
		assertEquals(List.of("File", "Edit", "View", "Run", "Machine", "Transformations", "Help"), labels);
		// Index 8 of the File menu is the Examples entry, and component 9 right after it is a
		// separator.
		assertEquals("Examples", menuBar.getMenu(0).getItem(8).getText());
		assertTrue(menuBar.getMenu(0).getMenuComponent(9) instanceof JSeparator);
		for( String id : new String[] {"run-tm", "pause-tm", "reset-tm", "stop-tm", "step-fwd-tm", "step-bwd-tm", "code-goto-next-instruction",
				"selection-delete", "selection-insert", "selection-move-up", "selection-move-down"} ) {
			assertNotNull(app.getFeature(id), id);
		}
		assertNotNull(app.getDialog("attach-image-to-symbol-filedialog"));
	}
}
