package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.model.behaviour.Command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Generic Implementation of a {@link de.talravia.framework.amoda.model.behaviour.Command Command} for
 * re-use of common 'plumbing' code in subclasses.
 *
 */
public abstract class GenericCommand extends GenericBehaviourMemberAbstract implements ActionListener, Command {
	
	public abstract void perform();
	
	/**
	 * Runs perform synchronously on the calling thread, which for Swing events is the event
	 * dispatch thread.
	 */
	public void actionPerformed(ActionEvent event) {
		perform();
	}
}
