/*
 * Writes the selected tape's data as XML to a file, using the document's serializer for the tag
 * names; with no tape selected, it only shows a hint.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.talravia.util.xml.XMLToolbox;
import de.talravia.util.xml.serializer.XMLSerializer;
import de.velsarex.cs.flp.turingmachine.Tape;

import java.io.File;
import java.io.FileOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Saves the Tapedata.
 */
public class CommandTapeSave
	extends TuringMachineCommandAbstract
{
	public void perform(File file)
	{
		if (file != null)
		{
			Tape tape = getSelectedTape();
			if (tape != null)
			{
				// The try block closes the stream, and any exception from serializing or writing
				// is reported as a save error.
				try (FileOutputStream out = new FileOutputStream(file))
				{
					XMLSerializer serializer = getTuringMachineDocument().createDocumentHandlerXMLSerializer();
					Document xmlDocument = XMLToolbox.createDefaultDocument();
					Element e = tape.xmlSerializeTapeData(xmlDocument,serializer);
					XMLToolbox.writeXML(e,out);
				}
				catch (Exception e)
				{
					getApplication().error("unable to save tape-data XML",e);
				}
			}
			else
			{
				getApplication().message("Please select a tape.");
			}
		}
	}
}
