/*
 * Base condition that tests a stored object: test(Object) and filter set that object before each
 * call to test(), so subclasses read it through getObject or the field.
 */
package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.model.behaviour.Condition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
  * Abstract implementation of {@link de.talravia.framework.amoda.model.behaviour.Condition Condition}.
 * <p>
  * Subclasses must provide implementations of the {@link #test} methods.
  * </p>
  */
public abstract class GenericCondition extends GenericBehaviourMemberAbstract implements Condition
{
	protected Object object;
	
	public abstract boolean test();
	
	public boolean test(Object _object) {
		setObject(_object);
		return test();
	}
	
	public Object getObject() {
		return object;
	}
	
	public void setObject(Object _object) {
		object = _object;
	}
	
	/**
	 * Returns a new list of the objects that pass, in iteration order; the last object tested
	 * stays stored afterwards, and the input collection is not changed.
	 */
	public Collection filter(Collection objects) {
		ArrayList result = new ArrayList();
		for (Iterator it = objects.iterator(); it.hasNext(); ) {
			Object o = it.next();
			setObject(o);
			if( test() ) {
				result.add(o);
			}
		}
		return result;
	}
}
