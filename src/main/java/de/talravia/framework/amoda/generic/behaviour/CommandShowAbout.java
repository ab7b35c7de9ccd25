package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.generic.core.GenericApplication;

public class CommandShowAbout extends GenericCommand {
	public void perform() {
		((GenericApplication)getApplication()).about();
	}
}
