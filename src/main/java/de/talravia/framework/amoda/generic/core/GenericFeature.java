package de.talravia.framework.amoda.generic.core;

import de.talravia.framework.amoda.model.behaviour.Command;
import de.talravia.framework.amoda.model.behaviour.Condition;
import de.talravia.framework.amoda.model.core.Feature;
import de.talravia.framework.amoda.model.interaction.Dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * A feature described by the application description: id, label, icon, accelerator, the command
 * it performs, an optional condition and its own dialogs.
 * <p>Menu items and toolbar buttons are made from the feature's one Action, so they follow
 * setEnabled.</p>
 */
public class GenericFeature extends GenericApplicationMemberAbstract implements Feature {
	protected String id;
	protected boolean toolbar;
	protected Command command;
	protected Condition condition;
	protected Map dialogs = new HashMap();
	protected Action action;

	public GenericFeature(String _id, String label, Icon icon, KeyStroke accelerator, boolean _toolbar) {
		id = _id;
		toolbar = _toolbar;
		// The action calls back into the feature, so menu item and button share one enabled state
		// and one behaviour.
		action = new AbstractAction(label, icon) {
			public void actionPerformed(ActionEvent event) {
				GenericFeature.this.actionPerformed(event);
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, label);
		// A null accelerator leaves the menu item without a shortcut.
		action.putValue(Action.ACCELERATOR_KEY, accelerator);
	}

	public String getId() {
		return id;
	}

	/**
	 * Whether the feature gets a toolbar button besides its menu item.
	 */
	public boolean isToolbar() {
		return toolbar;
	}

	public Action getAction() {
		return action;
	}

	public void setCommand(Command _command) {
		command = _command;
	}

	public void setCondition(Condition _condition) {
		condition = _condition;
	}

	public void addDialog(String dialogId, Dialog dialog) {
		dialogs.put(dialogId, dialog);
	}

	public Dialog getDialog(String dialogId) {
		Dialog dialog = (Dialog)dialogs.get(dialogId);
		if( dialog == null ) {
			// The feature's own dialogs come first, then the application's under the same id; null
			// when neither has one.
			dialog = getApplication().getDialog(dialogId);
		}
		return dialog;
	}

	public boolean isEnabled() {
		return action.isEnabled();
	}

	public void setEnabled(boolean enabled) {
		action.setEnabled(enabled);
	}

	/**
	 * Enables the feature as its condition tests; a feature without condition is left as it is.
	 */
	public void update() {
		if( condition != null ) {
			setEnabled(condition.test());
		}
	}

	/**
	 * Performs the command, through its own dispatch when it has one (e.g. on a new thread);
	 * failures are reported to the application.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// A command that is an ActionListener gets the event and decides itself how to run.
			if( command instanceof ActionListener ) {
				((ActionListener)command).actionPerformed(event);
			} else {
				command.perform();
			}
		} catch( Throwable t ) {
			getApplication().error(t);
		}
	}
}
