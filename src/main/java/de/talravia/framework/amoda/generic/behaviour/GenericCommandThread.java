package de.talravia.framework.amoda.generic.behaviour;

import de.talravia.framework.amoda.model.behaviour.Command;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class GenericCommandThread extends GenericCommand implements Runnable {

	private Command wrapped;
	protected ActionEvent event;
	private boolean running;
	
	public void perform() {
	}
	
	public void run() {
		// The source component is disabled while the command runs; the event thread enables it again.
		Object gui = event.getSource();
		try {
			// Throwables are reported to the application, so the component is re-enabled even when
			// perform fails.
			wrapped.perform();
		} catch( Throwable t ) {
			getApplication().error(t);
		}
		if( gui instanceof JComponent ) {
			SwingUtilities.invokeLater(() -> ((JComponent)gui).setEnabled(true));
		}
	}
	
	// performs this command in a new thread
	public void actionPerformed(ActionEvent event) {
		// A fresh runner is made for each event, so repeated events do not share state; wrapped
		// points to this command, so the subclass's perform runs.
		GenericCommandThread t = new GenericCommandThread();
		t.setParent(getParent());
		t.wrapped = this;
		t.event = event;
		if( event.getSource() instanceof JComponent ) {
			((JComponent)event.getSource()).setEnabled(false);
		}
		Thread thread = new Thread(t);
		thread.start();
	}
}
