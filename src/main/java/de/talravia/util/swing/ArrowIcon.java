package de.talravia.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Icon showing a filled triangle that points in one of the directions
 * <code>SwingConstants.NORTH</code>, <code>EAST</code>, <code>SOUTH</code> or
 * <code>WEST</code>.
 */
public class ArrowIcon implements Icon {
	protected int direction;
	protected int size;

	/**
	 * @param direction one of SwingConstants.NORTH, EAST, SOUTH, WEST
	 * @param size width and height of the icon in pixels
	 */
	public ArrowIcon(int direction, int size) {
		this.direction = direction;
		this.size = size;
	}

	public int getIconWidth() {
		return size;
	}

	public int getIconHeight() {
		return size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// A disabled component draws its arrow grey.
		Color color = (c != null && !c.isEnabled()) ? Color.gray : Color.black;
		// m is the middle pixel and e the last pixel inside the icon; size 9 gives m 4 and e 8, so
		// the tip lies exactly on the centre row.
		int m = size / 2;
		int e = size - 1;
		Polygon p = new Polygon();
		switch (direction) {
			case SwingConstants.NORTH:
				p.addPoint(x + m, y);
				p.addPoint(x + e, y + e);
				p.addPoint(x, y + e);
				break;
			case SwingConstants.SOUTH:
				p.addPoint(x, y);
				p.addPoint(x + e, y);
				p.addPoint(x + m, y + e);
				break;
			case SwingConstants.WEST:
				p.addPoint(x + e, y);
				p.addPoint(x + e, y + e);
				p.addPoint(x, y + m);
				break;
			default:
				// EAST and any other value point to the right.
				p.addPoint(x, y);
				p.addPoint(x + e, y + m);
				p.addPoint(x, y + e);
				break;
		}
		// The caller's colour is restored afterwards, so the Graphics state is left unchanged.
		Color old = g.getColor();
		g.setColor(color);
		g.fillPolygon(p);
		// fillPolygon leaves out the right and bottom edge pixels, so the outline is drawn over
		// them.
		g.drawPolygon(p);
		g.setColor(old);
	}
}
