package de.talravia.framework.amoda.environment.gui;

import de.talravia.framework.amoda.environment.gui.component.GUIFrame;
import de.talravia.framework.amoda.generic.behaviour.CommandApplicationExit;
import de.talravia.framework.amoda.generic.core.GenericApplication;
import de.talravia.framework.amoda.generic.core.GenericApplicationEnvironment;
import de.talravia.framework.amoda.generic.core.GenericFeature;
import de.talravia.framework.amoda.model.behaviour.Command;
import de.talravia.framework.amoda.model.interaction.ErrorMessage;

import de.talravia.util.xml.XMLToolbox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * The Swing environment: the application's frame with the menus and the toolbar of the
 * description, message and question boxes, and the frame's error dialog.
 * <p>Everything that talks to the user may be called from any thread; it runs on the event
 * thread.</p>
 */
public class GUIApplicationEnvironment extends GenericApplicationEnvironment {
	public static final int FONT_MENU = 0;

	protected Font menuFont = new Font("Dialog", Font.PLAIN, 12);
	protected GUIFrame frame;
	protected JToolBar toolBar;
	protected Command exitCommand;

	public GUIApplicationEnvironment(GenericApplication application) {
		setParent(application);
		exitCommand = new CommandApplicationExit();
		exitCommand.setParent(application);
		frame = new GUIFrame(this);
		frame.setTitle(application.getTitle());
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		// Only the root's direct menu children go on the menu bar; createMenu builds the nested
		// ones.
		for( Iterator it = XMLToolbox.getChildElements(application.getDescription()).iterator(); it.hasNext(); ) {
			Element element = (Element)it.next();
			if( element.getTagName().equals("menu") ) {
				frame.getJMenuBar().add(createMenu(element, true));
			}
		}
		// The frame keeps the panel for the toolbars at the top of its content pane.
		JPanel toolbarsPanel = (JPanel)((BorderLayout)frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH);
		// Zero gaps keep the toolbar flush at the left of the panel.
		toolbarsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		toolbarsPanel.add(toolBar);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// At most 1024 x 768, smaller on smaller screens; e.g. a 1280 x 720 screen gives 1024 x
		// 720.
		frame.setSize(Math.min(1024, screen.width), Math.min(768, screen.height));
		// A null component centers the frame on the screen.
		frame.setLocationRelativeTo(null);
	}

	/**
	 * Makes the menu of a menu element: its features, separators, placeholders and submenus.
	 * The toolbar gets the buttons of the features so flagged, a separator between the buttons
	 * of two top menus.
	 */
	protected JMenu createMenu(Element menuElement, boolean topMenu) {
		JMenu menu = new JMenu(menuElement.getAttribute("label"));
		menu.setFont(menuFont);
		// The separator goes in only when an earlier top menu already left components on the
		// toolbar.
		if( topMenu && toolBar.getComponentCount() > 0 ) {
			toolBar.addSeparator();
		}
		// Counted after the separator: if the count is unchanged at the end, this menu added no
		// buttons.
		int buttons = toolBar.getComponentCount();
		for( Iterator it = XMLToolbox.getChildElements(menuElement).iterator(); it.hasNext(); ) {
			Element element = (Element)it.next();
			String tag = element.getTagName();
			if( tag.equals("menu") ) {
				menu.add(createMenu(element, false));
			} else if( tag.equals("separator") ) {
				menu.addSeparator();
			} else if( tag.equals("placeholder") ) {
				JMenuItem placeholder = new JMenuItem(element.getAttribute("label"));
				placeholder.setFont(menuFont);
				placeholder.setEnabled(false);
				menu.add(placeholder);
			} else if( tag.equals("feature") ) {
				// The features come from loadDescription, so the description must be read before
				// the environment is built.
				GenericFeature feature = (GenericFeature)((GenericApplication)getApplication()).getFeature(element.getAttribute("id"));
				JMenuItem item = menu.add(feature.getAction());
				item.setFont(menuFont);
				if( feature.isToolbar() ) {
					JButton button = toolBar.add(feature.getAction());
					// Not focusable, so clicking a button leaves the keyboard focus where it was.
					button.setFocusable(false);
				}
			}
		}
		// For a top menu, buttons > 0 exactly when the separator was added, which is then the last
		// component at index buttons - 1.
		if( topMenu && buttons > 0 && toolBar.getComponentCount() == buttons ) {
			// No button of this menu follows the separator.
			toolBar.remove(buttons - 1);
		}
		return menu;
	}

	public GUIFrame getFrame() {
		return frame;
	}

	/**
	 * Only the menu font exists; which is not looked at.
	 */
	public Font getFont(int which) {
		return menuFont;
	}

	public Command getExitCommand() {
		return exitCommand;
	}

	public void message(final String message) {
		invoke(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(frame, message, frame.getTitle(), JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	public boolean confirm(final String question) {
		// The array lets the runnable hand out the answer; invoke waits, so it is set when read,
		// and stays false if invoke fails.
		final boolean[] answer = new boolean[1];
		invoke(new Runnable() {
			public void run() {
				answer[0] = JOptionPane.showConfirmDialog(frame, question, frame.getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			}
		});
		return answer[0];
	}

	public void error(final ErrorMessage errorMessage) {
		invoke(new Runnable() {
			public void run() {
				frame.doErrorMessage(errorMessage);
			}
		});
	}

	/**
	 * Runs the runnable on the event thread and waits for it.
	 */
	public void invoke(Runnable runnable) {
		// On the event thread it runs at once, since invokeAndWait cannot be called from there.
		if( SwingUtilities.isEventDispatchThread() ) {
			runnable.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(runnable);
			} catch( Exception e ) {
				// A failing runnable or an interrupted wait is only printed; the caller goes on.
				e.printStackTrace();
			}
		}
	}
}
