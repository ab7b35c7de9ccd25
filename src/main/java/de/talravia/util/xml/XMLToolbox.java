package de.talravia.util.xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers for reading and writing DOM trees.
 */
public class XMLToolbox
{
	/**
	 * Returns the child elements of the element, in document order.
	 */
	public static List getChildElements(Element element)
	{
		List list = new ArrayList();
		// Only direct children count; text, comment and other non-element nodes are skipped.
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
			{
				list.add(n);
			}
		}
		return list;
	}

	/**
	 * Parses the stream and returns the root element of the document.
	 */
	public static Element parseXML(InputStream in) throws Exception
	{
		// The stream is not closed here.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
	}

	/**
	 * A new, empty DOM document.
	 */
	public static Document createDefaultDocument()
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException e)
		{
			// Unchecked, so callers need no throws clause.
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * Writes the element (which need not be attached to its document) as indented UTF-8 XML with
	 * an XML declaration.
	 */
	public static void writeXML(Element element, OutputStream out) throws Exception
	{
		// The declaration is written here, so it stands on a line of its own.
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes("UTF-8"));
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// The declaration is already written above; without this setting the output would have
		// two.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Sets two spaces per level for the JDK's built-in transformer.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		transformer.transform(new DOMSource(element), new StreamResult(out));
		// The stream is flushed but left open; closing it is up to the caller.
		out.flush();
	}

	/**
	 * Turns a Java name into a lower case name with hyphens between its words, e.g.
	 * "CommandProgramExport" gives "command-program-export" and "XMLToolbox" "xml-toolbox".
	 */
	public static String translateJavaNameToXMLName(String s)
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// A word starts at an upper case letter after a lower case one, or at the last
			// upper case letter of an acronym.
			if (i > 0 && Character.isUpperCase(c)
				&& (!Character.isUpperCase(s.charAt(i - 1))
					|| (i + 1 < s.length() && Character.isLowerCase(s.charAt(i + 1)))))
			{
				b.append('-');
			}
			b.append(Character.toLowerCase(c));
		}
		return b.toString();
	}
}
