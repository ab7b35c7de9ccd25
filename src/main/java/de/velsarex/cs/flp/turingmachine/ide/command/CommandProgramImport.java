package de.velsarex.cs.flp.turingmachine.ide.command;

import de.talravia.util.Toolbox;
import de.velsarex.cs.flp.turingmachine.ide.TuringMachineDocument;
import de.velsarex.cs.flp.turingmachine.ide.gui.IDE;

import java.io.File;

/**
 * Imports the Instructions.
 * Launches a Dialog to get the parameters. The filename (for the current
 * platform) and then asks for clearing alphabets before importing them.
 */
public class CommandProgramImport
	extends TuringMachineCommandAbstract
{
	public void perform(File file)
	{
		// A null file means the dialog was cancelled.
		if (file != null)
		{
			TuringMachineDocument doc = getTuringMachineDocument();
			if (doc != null)
			{
				String ascii = Toolbox.loadString(file);
				if (ascii != null)
				{
					// The user's answer decides whether existing alphabets are cleared before the
					// instructions are added.
					boolean clear = getApplication().confirm("Clear existing alphabets before importing?");
					// The mode set in perform() must not be null at this point.
					doc.getTuringMachine().asciiImportProgramInstructions(ascii,mode,clear);
					((IDE)getIDE()).updateAll();
				}
				else
				{
					getApplication().error("unable to import program");
				}
			}
			else
			{
				getApplication().message("Please select a turing machine.");
			}
		}
	}

	/**
	* Asks for the import mode first and only continues with the
	* inherited handling if a mode was chosen.
	*/
	public void perform()
	{
		// Passing false selects the import variant of the mode dialog. A null result from
		// cancelling stops the command.
		mode = ((IDE)getIDE()).getProgramAsciiModeDialog(false).ask();
		if (mode != null)
		{
			super.perform();
		}
	}

	protected String mode;
}
