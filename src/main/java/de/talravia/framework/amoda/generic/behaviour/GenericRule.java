package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.model.behaviour.Command;
import de.talravia.framework.amoda.model.behaviour.Condition;
import de.talravia.framework.amoda.model.behaviour.Rule;

/** Generic implementation of a {@link de.talravia.framework.amoda.model.behaviour.Rule Rule}.
 *
 */
public class GenericRule extends GenericCommand implements Rule {

	public Condition condition;
	public Command command;

	public void perform() {
		// The condition is tested on every call; the command runs only when it holds.
		if( getCondition().test() ) {
			getCommand().perform();
		}
	}

	/**
	 * Returns the condition specifying this rule as a valid rule invocation.
	 */
	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition _condition) {
		condition = _condition;
	}

	/**
	 * Returns the Command used as implementation of this rule.
	 */
	public Command getCommand() {
		return command;
	}

	public void setCommand(Command _command) {
		command = _command;
	}
}
