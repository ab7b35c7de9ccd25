/*
 * Reads the current machine's program instructions from an XML file, using the document's
 * serializer so the tag names match the ones used for saving, and then refreshes the whole IDE.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.talravia.util.xml.XMLToolbox;
import de.talravia.util.xml.serializer.XMLSerializer;
import de.velsarex.cs.flp.turingmachine.ide.TuringMachineDocument;
import de.velsarex.cs.flp.turingmachine.ide.gui.IDE;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Element;

/**
 * Loads the Instructions from file.
 */
public class CommandProgramLoad
	extends TuringMachineCommandAbstract
{
	public void perform(File file)
	{
		if (file != null)
		{
			TuringMachineDocument doc = getTuringMachineDocument();
			if (doc != null)
			{
				// The stream is closed when the block ends, even on failure; any exception from
				// opening, parsing or deserializing is reported as a load error, and the IDE is
				// not refreshed.
				try (FileInputStream in = new FileInputStream(file))
				{
					XMLSerializer serializer = doc.createDocumentHandlerXMLSerializer();
					Element e = XMLToolbox.parseXML(in);
					doc.getTuringMachine().xmlDeserializeProgramInstructions(e,serializer);
					((IDE)getIDE()).updateAll();
				}
				catch (Exception e)
				{
					getApplication().error("unable to load program XML",e);
				}
			}
			else
			{
				getApplication().message("Please select a turing machine.");
			}
		}
	}
}
