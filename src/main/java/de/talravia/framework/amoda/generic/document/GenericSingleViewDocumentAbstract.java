package de.talravia.framework.amoda.generic.document;

import de.talravia.framework.amoda.generic.core.GenericApplicationMemberAbstract;
import de.talravia.framework.amoda.model.core.Application;
import de.talravia.framework.amoda.model.document.DocumentParts;
import de.talravia.framework.amoda.model.document.DocumentSelection;
import de.talravia.framework.amoda.model.document.DocumentView;
import de.talravia.framework.amoda.model.document.WorkspaceDocument;
import de.talravia.util.xml.XMLToolbox;
import de.talravia.util.xml.serializer.XMLSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * A document that is its own single view.
 * <p>It is saved as XML by the serializer that the subclass creates, and loaded the same way.</p>
 */
public abstract class GenericSingleViewDocumentAbstract extends GenericApplicationMemberAbstract implements WorkspaceDocument, DocumentView {
	/** The file the document was loaded from or last saved to; null for a new document. */
	protected File file;

	/**
	 * The document is its own view, so it returns itself.
	 */
	public WorkspaceDocument getDocument() {
		return this;
	}

	/**
	 * The application becomes the document's parent in the composition.
	 */
	public void setApplication(Application application) {
		setParent(application);
	}

	public File getFile() {
		return file;
	}

	public void setFile(File _file) {
		file = _file;
	}

	/**
	 * The name of the document's file, else its default title.
	 */
	public String getTitle() {
		if( file != null ) {
			return file.getName();
		}
		return getDefaultTitle();
	}

	/**
	 * Returns the selected parts themselves.
	 */
	public DocumentParts selectionCopy(DocumentSelection selection) {
		// The collection is new, but it holds the same part objects, so changing a copied part
		// changes the document's part.
		DocumentParts parts = new GenericDocumentParts();
		parts.addAll(selection);
		return parts;
	}

	/**
	 * Writes the object for serialization to the file, which becomes the document's file.
	 */
	public void save(File _file) throws Exception {
		// A new serializer is made for every save and every load.
		XMLSerializer serializer = createDocumentHandlerXMLSerializer();
		Element element = serializer.serialize(getObjectForSerialization(), XMLToolbox.createDefaultDocument());
		// Opening the stream creates the file or empties an existing one before anything is
		// written.
		OutputStream out = new FileOutputStream(_file);
		try {
			XMLToolbox.writeXML(element, out);
		} finally {
			out.close();
		}
		// Reached only when writing and closing succeeded, so a failed save keeps the previous
		// file.
		setFile(_file);
	}

	/**
	 * Reads the XML into the object for deserialization.
	 */
	public void load(InputStream in) throws Exception {
		// Loading never changes the file field.
		Element element = XMLToolbox.parseXML(in);
		createDocumentHandlerXMLSerializer().deserialize(element, getObjectForDeserialization());
	}

	/**
	 * Creates the component that presents the document in the workspace.
	 */
	public abstract JComponent createGUIEditor();

	/**
	 * The title of a document without file.
	 */
	public abstract String getDefaultTitle();

	/**
	 * Creates the serializer that save and load use; it is called once for every save and every
	 * load.
	 */
	public abstract XMLSerializer createDocumentHandlerXMLSerializer();

	/**
	 * Returns the object that is saved as the document.
	 */
	public abstract Object getObjectForSerialization();

	/**
	 * Returns the object of the document that loading fills.
	 */
	public abstract Object getObjectForDeserialization();
}
