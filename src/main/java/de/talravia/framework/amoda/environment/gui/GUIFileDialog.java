/*
 * Shows a Swing file chooser for opening or saving and stores the chosen file, or null, in the
 * option "file". perform hands choose to the environment's invoke, which runs it on the event
 * thread and waits for it. The chooser is made on first use and then kept, so later calls reuse
 * it.
 */
package de.talravia.framework.amoda.environment.gui;

import de.talravia.framework.amoda.generic.core.GenericApplicationMemberAbstract;
import de.talravia.framework.amoda.model.data.Options;
import de.talravia.framework.amoda.model.interaction.Dialog;
import de.talravia.util.Toolbox;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A file chooser for opening or saving; its option "file" is the chosen File, null after cancel.
 * <p>The extension may list several, comma-separated; a file saved without extension gets the
 * first.</p>
 */
public class GUIFileDialog extends GenericApplicationMemberAbstract implements Dialog {
	protected boolean save;
	protected String title;
	protected List extensions;
	protected String description;
	protected Options options = new Options();
	protected JFileChooser chooser;

	public GUIFileDialog(boolean _save, String _title, String extension, String _description) {
		save = _save;
		title = _title;
		extensions = Toolbox.explode(extension);
		description = _description;
	}

	public Options getOptions() {
		return options;
	}

	public void perform() {
		final GUIApplicationEnvironment environment = (GUIApplicationEnvironment)getApplication().getEnvironment();
		environment.invoke(new Runnable() {
			public void run() {
				options.put("file", choose(environment));
			}
		});
	}

	protected File choose(GUIApplicationEnvironment environment) {
		// Built once and kept, so each later call reuses its title and filter and starts in the
		// folder the user last visited.
		if( chooser == null ) {
			chooser = new JFileChooser();
			chooser.setDialogTitle(title);
			if( !extensions.isEmpty() ) {
				// When the description is empty, the filter is labelled with the dialog's title
				// instead.
				chooser.setFileFilter(new FileNameExtensionFilter(Toolbox.isEmpty(description) ? title : description,
					(String[])extensions.toArray(new String[extensions.size()])));
			}
		}
		int result = save ? chooser.showSaveDialog(environment.getFrame()) : chooser.showOpenDialog(environment.getFrame());
		// Cancelling or closing the chooser gives null, which perform stores as the option "file".
		if( result != JFileChooser.APPROVE_OPTION ) {
			return null;
		}
		File file = chooser.getSelectedFile();
		// Any dot in the name counts as an extension: with extensions [txt, csv], "notes" becomes
		// "notes.txt", while "notes.md" stays as it is.
		if( save && !extensions.isEmpty() && file.getName().indexOf('.') < 0 ) {
			file = new File(file.getPath() + "." + extensions.get(0));
		}
		return file;
	}
}
