/*
 * Command whose behaviour comes from a member object, created by reflection on first use from the
 * class name in text; the parent is passed on to that member, and action events go straight to it
 * when it is a GenericCommand.
 */
package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.core.GenericApplicationEnvironmentFactory;
import de.talravia.framework.amoda.generic.core.GenericApplicationMemberAbstract;
import de.talravia.framework.amoda.model.behaviour.Command;
import de.talravia.framework.amoda.model.data.CompositeGroup;

import java.awt.event.ActionEvent;

/**
 * A Command that delegates to an instance of the class whose name is given as its text.
 *
 */
public class CommandWrapper extends GenericCommand implements Command {

	public String text;
	protected GenericApplicationMemberAbstract wrapped;

	public void setParent(CompositeGroup _parent) {
		super.setParent(_parent);
		getWrapped().setParent(_parent);
	}

	public void setText(String _text) {
		text = _text;
	}

	public GenericApplicationMemberAbstract getWrapped() {
		// Trimming on each call keeps surrounding whitespace from breaking Class.forName; text
		// must be set before the first call.
		text = text.trim();
		if( wrapped == null ) {
			try {
				Class c = Class.forName(text);
				// The class needs a public no-argument constructor; any failure is reported as
				// fatal through the factory.
				wrapped = (GenericApplicationMemberAbstract)c.newInstance();
			} catch( Exception e ) {
				GenericApplicationEnvironmentFactory.fatalError("cannot instantiate object of class '"+text+"'",e);
			}
		}
		return wrapped;
	}

	public void actionPerformed(ActionEvent event) {
		Object wrappedObject = getWrapped();
		if( wrappedObject instanceof GenericCommand) {
			((GenericCommand)wrappedObject).actionPerformed(event);
		} else {
			perform();
		}
	}

	public void perform() {
		Command wrappedCommand = (Command)getWrapped();
		// A parent already set on the wrapped command is kept.
		if( wrappedCommand.getParent() == null ) {
			wrappedCommand.setParent(getParent());
		}
		wrappedCommand.perform();
	}
}
