package de.velsarex.cs.flp.turingmachine.ide.command;

import de.talravia.util.Toolbox;
import de.velsarex.cs.flp.turingmachine.ide.TuringMachineDocument;
import de.velsarex.cs.flp.turingmachine.ide.gui.IDE;

import java.io.File;

/**
 * Exports the Instructions.
 * Launches a Dialog to get the parameters. The mode and the filename
 * (for the current platform).
 */
public class CommandProgramExport
	extends TuringMachineCommandAbstract
{
	public void perform(File file)
	{
		// A null file means the file dialog was cancelled, so nothing happens.
		if (file != null)
		{
			TuringMachineDocument doc = getTuringMachineDocument();
			if (doc != null)
			{
				// Uses the mode chosen in perform(); a null result is reported as an export
				// failure.
				String ascii = doc.getTuringMachine().asciiExportProgramInstructions(mode);
				if (ascii != null)
				{
					boolean success = Toolbox.saveString(ascii,file);
					if (!success)
					{
						getApplication().error("unable to export program");
					}
				}
				else
				{
					getApplication().error("unable to export program");
				}
			}
			else
			{
				getApplication().message("Please select a turing machine.");
			}
		}
	}

	/**
	* Asks for the export mode first and only continues with the
	* inherited handling if a mode was chosen.
	*/
	public void perform()
	{
		// The dialog returns null when cancelled, and then no file is asked for. Passing true
		// selects the export variant of the dialog.
		mode = ((IDE)getIDE()).getProgramAsciiModeDialog(true).ask();
		if (mode != null)
		{
			super.perform();
		}
	}

	protected String mode;
}
