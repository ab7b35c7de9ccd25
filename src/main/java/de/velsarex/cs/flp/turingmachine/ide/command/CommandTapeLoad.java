/*
 * Reads tape data from an XML file into the selected tape, using the document's serializer for the
 * tag names, and then refreshes the document's views.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.talravia.util.xml.XMLToolbox;
import de.talravia.util.xml.serializer.XMLSerializer;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.ide.TuringMachineDocument;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Element;

/**
 * Loads the Tapedata from file to the selected tape.
 */
public class CommandTapeLoad
	extends TuringMachineCommandAbstract
{
	public void perform(File file)
	{
		if (file != null)
		{
			TuringMachineDocument doc = getTuringMachineDocument();
			Tape tape = getSelectedTape();
			if (tape != null)
			{
				// The stream is closed either way; a failure in opening, parsing or deserializing
				// is reported as a load error and leaves the views unrefreshed.
				try (FileInputStream in = new FileInputStream(file))
				{
					XMLSerializer serializer = doc.createDocumentHandlerXMLSerializer();
					Element e = XMLToolbox.parseXML(in);
					tape.xmlDeserializeTapeData(e,serializer);
					doc.updateView();
				}
				catch (Exception e)
				{
					getApplication().error("unable to load tape-data XML",e);
				}
			}
			else
			{
				getApplication().message("Please select a tape.");
			}
		}
	}
}
