package de.talravia.framework.amoda.model.interaction;

import de.talravia.framework.amoda.model.behaviour.Command;
import de.talravia.framework.amoda.model.data.Options;

/**
 * A dialog with the user: perform() shows it, and getOptions() holds its results afterwards.
 */
public interface Dialog extends Command {
	/**
	 * Read after perform(); it then holds the dialog's results.
	 */
	public Options getOptions();
}
