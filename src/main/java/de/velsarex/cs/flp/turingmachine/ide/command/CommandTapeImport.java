package de.velsarex.cs.flp.turingmachine.ide.command;

import de.talravia.util.Toolbox;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.ide.TuringMachineDocument;
import de.velsarex.cs.flp.turingmachine.ide.gui.IDE;

import java.io.File;

/**
 * Imports the Tape-Data.
 * Launches a Dialog to get the parameters. The delimiter-string,
 * the startposition and the filename (for the current platform) are
 * asked for.
 */
public class CommandTapeImport
	extends TuringMachineCommandAbstract
{
	public void perform(File file)
	{
		if (file != null)
		{
			// doc is not checked for null. It is used after the import to refresh the view.
			TuringMachineDocument doc = getTuringMachineDocument();
			Tape tape = getSelectedTape();
			if (tape != null)
			{
				String ascii = Toolbox.loadString(file);
				if (ascii != null)
				{
					// The mode dialog is only asked for after the file has been read successfully.
					String delimiters = ((IDE)getIDE()).getTapeAsciiModeDialog(false).ask(tape);
					if (delimiters != null)
					{
						int start = ((IDE)getIDE()).getTapeAsciiModeDialog(false).getStart();
						// The data is written into the tape starting at the start position chosen
						// in the dialog.
						tape.asciiImportTapeData(ascii,delimiters,start);
						doc.updateView();
					}
				}
				else
				{
					getApplication().error("unable to load ascii data");
				}
			}
			else
			{
				getApplication().message("Please select a tape.");
			}
		}
	}
}
