package ca.syberia.nmxui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;

/**
 *   A wrapper icon for another icon that displays wrapped with insets.
 */
public class InsetIcon implements Icon {

	/**
	 * Must be non-null. Every size query and paint call goes to it.
	 */
	private Icon icon;			// icon to wrap

	private int top    = 0;
	private int bottom = 0;
	private int left   = 0;
	private int right  = 0;

	/**
	 *   Create an icon wrapper given the wrapped icon and the insets.
	 *
	 *   @param icon     icon to wrap
	 *   @param top      top inset
	 *   @param left     left inset
	 *   @param bottom   bottom inset
	 *   @param right    right inset
	 */
	public InsetIcon(Icon icon, int top, int left, int bottom, int right) {
		this.icon = icon;

		this.top    = top;
		this.left   = left;
		this.bottom = bottom;
		this.right  = right;
	}

	/**
	 *   Create an icon wrapper given the wrapped icon and the insets.
	 *
	 *   @param icon     icon to wrap
	 *   @param insets   inset values
	 */
	public InsetIcon(Icon icon, Insets insets) {
		// The four values are copied, so later changes to insets do not affect this icon.
		this.icon = icon;

		this.top    = insets.top;
		this.left   = insets.left;
		this.bottom = insets.bottom;
		this.right  = insets.right;
	}

	/**
	 *   Fetch the icon height.  This is the wrapped icon height and
	 *   the vertical insets.
	 *
	 *   @return icon height
	 */
	public int getIconHeight() {
		// Example: a 16x16 icon with top 2, left 3, bottom 4, right 5 reports height 22 and width
		// 24.
		return top + bottom + icon.getIconHeight();

	}

	/**
	 *   Fetch the icon width.  This is the wrapped icon width and
	 *   the horizontal insets.
	 *
	 *   @return icon width
	 */
	public int getIconWidth() {
		return left + right + icon.getIconWidth();

	}

	/**
	 *   Paint the wrapped icon, offset by the left and top insets.
	 */
	public void paintIcon(Component c, Graphics gc, int x, int y) {

		icon.paintIcon(c, gc, x + left, y + top);
	}
}
