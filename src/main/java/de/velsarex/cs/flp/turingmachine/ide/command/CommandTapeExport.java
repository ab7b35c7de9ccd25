package de.velsarex.cs.flp.turingmachine.ide.command;

import de.talravia.util.Toolbox;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.ide.gui.IDE;

import java.io.File;

/**
 * Exports the Tape-Data.
 * Launches a Dialog to get the parameters. The delimiter-string, the range
 * (start,end) and the filename (for the current platform) are asked for.
 */
public class CommandTapeExport
	extends TuringMachineCommandAbstract
{
	public void perform(File file)
	{
		// A null file means the dialog was cancelled.
		if (file != null)
		{
			Tape tape = getSelectedTape();
			if (tape != null)
			{
				// A null result means the dialog was cancelled, and then nothing is written.
				String delimiters = ((IDE)getIDE()).getTapeAsciiModeDialog(true).ask(tape);
				if (delimiters != null)
				{
					// The range is read back from the same export dialog after ask() returns.
					int start = ((IDE)getIDE()).getTapeAsciiModeDialog(true).getStart();
					int end = ((IDE)getIDE()).getTapeAsciiModeDialog(true).getEnd();
					// A null result is treated as a symbol clash with the delimiters.
					String ascii = tape.asciiExportTapeData(delimiters,start,end);
					if (ascii != null)
					{
						boolean success = Toolbox.saveString(ascii,file);
						if (!success)
						{
							getApplication().error("unable to save ascii data");
						}
					}
					else
					{
						getApplication().error("unable to export ascii data - maybe delimiters collide with symbols?");
					}
				}
			}
			else
			{
				getApplication().message("Please select a tape.");
			}
		}
	}
}
