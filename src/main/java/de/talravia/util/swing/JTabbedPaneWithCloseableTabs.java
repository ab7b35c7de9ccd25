package de.talravia.util.swing;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tabbed pane whose tabs carry a close button. The close button calls
 * {@link #removeTabAt(int)} with the tab's current index, so subclasses can
 * override that method to react on closing.
 */
public class JTabbedPaneWithCloseableTabs extends JTabbedPane {

	public JTabbedPaneWithCloseableTabs() {
		super();
	}

	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);
		// JTabbedPane routes every addTab and insertTab variant through this method, so every tab
		// gets a close button.
		setTabComponentAt(index, new CloseableTab());
	}

	/**
	 * Tab header: the tab's title and a close button.
	 */
	protected class CloseableTab extends JPanel {
		protected JButton closeButton;

		protected CloseableTab() {
			super(new BorderLayout(4, 0));
			setOpaque(false);
			// The label reads the title from the pane, so setTitleAt keeps working.
			JLabel label = new JLabel() {
				public String getText() {
					// The index is looked up on each call, because it shifts when tabs before this
					// one are removed.
					int i = indexOfTabComponent(CloseableTab.this);
					// Gives "" while the header is not yet attached to a tab.
					return i != -1 ? getTitleAt(i) : "";
				}
			};
			add(label, BorderLayout.CENTER);
			closeButton = new JButton(new CloseIcon());
			closeButton.setToolTipText("Close");
			// 14 x 14 leaves room around the 8-pixel cross.
			closeButton.setPreferredSize(new Dimension(14, 14));
			closeButton.setBorder(BorderFactory.createEmptyBorder());
			closeButton.setContentAreaFilled(false);
			// A click on close does not take the focus from the tab's content.
			closeButton.setFocusable(false);
			closeButton.addActionListener(e -> {
				// The index is taken at click time for the same reason as in the label.
				int i = indexOfTabComponent(CloseableTab.this);
				if (i != -1)
					removeTabAt(i);
			});
			add(closeButton, BorderLayout.EAST);
		}
	}

	/**
	 * Small cross drawn on the close buttons.
	 */
	protected static class CloseIcon implements Icon {
		public int getIconWidth() {
			return 8;
		}

		public int getIconHeight() {
			return 8;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Draws on a copy, so the stroke and colour changes do not reach the caller; dispose()
			// releases the copy.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(Color.darkGray);
			g2.setStroke(new BasicStroke(1.5f));
			// 0 to 7 spans exactly the 8 pixels of the icon.
			g2.drawLine(x, y, x + 7, y + 7);
			g2.drawLine(x + 7, y, x, y + 7);
			g2.dispose();
		}
	}
}
