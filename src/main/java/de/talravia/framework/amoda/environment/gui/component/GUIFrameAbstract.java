/*
 * Base frame that keeps the application environment for subclasses and owns one error dialog,
 * created with this frame as its parent; doErrorMessage passes each message on to that dialog.
 */
package de.talravia.framework.amoda.environment.gui.component;

import de.talravia.framework.amoda.environment.gui.GUIApplicationEnvironment;
import de.talravia.framework.amoda.model.interaction.ErrorMessage;
import de.talravia.framework.amoda.model.interaction.ErrorMessagePerformer;

import javax.swing.JFrame;

public abstract class GUIFrameAbstract extends JFrame implements ErrorMessagePerformer
{
	protected GUIApplicationEnvironment environment;
	protected ErrorDialog errorDialog;

	public GUIFrameAbstract(GUIApplicationEnvironment _environment) { 
		environment = _environment;
		errorDialog = new ErrorDialog(this);
	}
	
	public void doErrorMessage(ErrorMessage errorMessage)
	{
		errorDialog.doErrorMessage(errorMessage);
	}
}
