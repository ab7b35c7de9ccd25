/*
 * Writes the current machine's program instructions to an XML file by serializing them, with the
 * document's tag-name mapping, into a fresh DOM document.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.talravia.util.xml.XMLToolbox;
import de.talravia.util.xml.serializer.XMLSerializer;
import de.velsarex.cs.flp.turingmachine.ide.TuringMachineDocument;

import java.io.File;
import java.io.FileOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Saves the Instructions.
 */
public class CommandProgramSave
	extends TuringMachineCommandAbstract
{
	public void perform(File file)
	{
		if (file != null)
		{
			TuringMachineDocument doc = getTuringMachineDocument();
			if (doc != null)
			{
				// Opening the stream truncates an existing file; the try block closes it, and any
				// failure in serializing or writing is reported as a save error instead of being
				// thrown.
				try (FileOutputStream out = new FileOutputStream(file))
				{
					XMLSerializer serializer = doc.createDocumentHandlerXMLSerializer();
					Document xmlDocument = XMLToolbox.createDefaultDocument();
					Element e = doc.getTuringMachine().xmlSerializeProgramInstructions(xmlDocument,serializer);
					XMLToolbox.writeXML(e,out);
				}
				catch (Exception e)
				{
					getApplication().error("unable to save program XML",e);
				}
			}
			else
			{
				getApplication().message("Please select a turing machine.");
			}
		}
	}
}
