package ca.syberia.nmxui;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * VTextIcon is an icon for use with labels and buttons that require a
 * text string running vertically upwards from below.
 */
public class VTextIcon implements Icon
{
	private String text;
	/**
	 * These 5x5 defaults remain if the font metrics cannot be read in the constructor.
	 */
	private int width = 5, height = 5;
	private int minHeight = 0;

	/**
	 * create a VTextIcon for use with a component
	 * @param iconText - the text to be displayed, and for 
	 *	which space is to be allocated
	 * @param c - a component for use with determining the
	 *	font and other characteristics needed to assess
	 *	the icon dimensions
	 */
	public VTextIcon(String iconText, Component c) { this(iconText, c, 0); }
	
	/**
	 * create a VTextIcon with a minimum height for use 
	 * with a panel or other component 
	 * @param iconText - the text to be displayed
	 * @param c - a component for use with determining the
	 *		font and icon size
	 * @param minimumHeight - if the component dimensions 
	 *		are known, pass the height in so that the
	 *		icon takes its minimum size to avoid clipping.
	 */
	public VTextIcon(String iconText, Component c, int minimumHeight) {
		text = iconText;
		minHeight = minimumHeight;
		try {
			FontMetrics fm = c.getFontMetrics(c.getFont());
			// The text is rotated, so the string width becomes the icon height and the font height
			// becomes its width.
			height = fm.stringWidth(text);
			width = fm.getHeight();
		} catch(Exception e) { }	
	}
	
	// overrides
	public int getIconHeight() {
		int iconHeight = height + 20;	// a little margin
		if ( iconHeight < minHeight ) iconHeight = minHeight;
		return iconHeight;
	}
	public int getIconWidth() { return width+10; }	// a little margin

	// overrides
	public void paintIcon(Component c, Graphics gc, int x, int y) {
		try {
			Font font = c.getFont();
			FontMetrics fm = c.getFontMetrics(font);
			int textwidth = fm.stringWidth(text) ;
			int textheight = fm.getHeight();		
			Graphics2D g2d = (Graphics2D)gc;
			
			// translate to starting corner, rotate 90 counter clockwise, draw
			// the text, and back out
			g2d.translate(x,y);
			// Quarter turn counterclockwise, so the text reads from bottom to top.
			g2d.rotate(-1.5707963267948966);

			// These offsets centre the text within the icon's rotated frame.
			int xloc = (textwidth + getIconHeight())/2;
			int yloc = (textheight - getIconWidth())/2 - fm.getAscent();
			g2d.drawString(text, -xloc, -yloc);
			
			g2d.rotate(1.5707963267948966);	// reverse rotation
			g2d.translate(-x,-y);	// reverse translation
						
			// Re-measured with the paint-time font, so later size queries follow font changes on
			// the component.
			height = textwidth;
			width = textheight;
		}	
		catch(Exception e) { }
	}
}
