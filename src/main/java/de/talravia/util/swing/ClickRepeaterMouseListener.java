package de.talravia.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Timer;

/**
 * Mouse listener for buttons which repeats the button's click while the
 * button is held down: after an initial delay the button's action listeners
 * are notified again and again until the mouse is released or leaves the
 * button. The ordinary click on release is left to the button.
 */
public class ClickRepeaterMouseListener extends MouseAdapter implements ActionListener {
	public static final int INITIAL_DELAY = 400;
	public static final int REPEAT_DELAY = 60;

	protected Timer timer;
	protected AbstractButton button;

	public ClickRepeaterMouseListener() {
		// The first repeat comes after 400 ms, then one every 60 ms.
		timer = new Timer(REPEAT_DELAY, this);
		timer.setInitialDelay(INITIAL_DELAY);
	}

	public void mousePressed(MouseEvent e) {
		// isMetaDown is true for the right mouse button, so right-button presses never repeat.
		if (e.getSource() instanceof AbstractButton && !e.isMetaDown()) {
			button = (AbstractButton) e.getSource();
			// restart() begins the initial delay again on every press.
			if (button.isEnabled())
				timer.restart();
		}
	}

	public void mouseReleased(MouseEvent e) {
		timer.stop();
	}

	public void mouseExited(MouseEvent e) {
		timer.stop();
	}

	/**
	 * Called by the timer: notifies the button's action listeners as a click
	 * would.
	 */
	public void actionPerformed(ActionEvent e) {
		// Also stops when a release or exit event was missed, because the model no longer reports
		// the button as pressed.
		if (button == null || !button.isEnabled() || !button.getModel().isPressed()) {
			timer.stop();
			return;
		}
		// Modifiers are 0; the source is the button, so listeners see the event like an ordinary
		// click.
		ActionEvent click = new ActionEvent(button, ActionEvent.ACTION_PERFORMED,
				button.getActionCommand(), e.getWhen(), 0);
		ActionListener[] listeners = button.getActionListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].actionPerformed(click);
		}
	}
}
