package ca.syberia.uitools;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * An icon that draws its text rotated to read vertically.
 */
public class VTextIcon implements Icon {

    //============================================================================
    // Instance Attributes
    private String text = null;
    private int width = 5;
    private int height = 5;
    private int minHeight = 0;
    private int minWidth = 0;
    //============================================================================
    // Constructors

    /**
     * Constructor
     * @param iconText the text to draw
     * @param c Component whose font is used
     */

    public VTextIcon(String iconText, Component c) {
        this(iconText, c, 0, 0);
    }

    /**
     * Constructor
     * @param iconText the text to draw
     * @param c  Component whose font is used
     * @param minimumHeight the minimum icon height
     * @param minimumWidth the minimum icon width
     */

    public VTextIcon(String iconText, Component c, int minimumHeight, int minimumWidth) {
        text = iconText;
        minHeight = minimumHeight;
        minWidth = minimumWidth;

        // If the component or its font metrics cannot be read, the exception is swallowed and the
        // 5 by 5 default size stays.
        try {
            FontMetrics fm = c.getFontMetrics(c.getFont());
            // The text is drawn rotated, so its advance width becomes the icon's height and the
            // font's line height becomes its width.
            height = fm.stringWidth(text);
            width = fm.getHeight();
        } catch (Exception e) {
            // keep the default size
        }
    }
    //============================================================================
    // Public Methods

    /* (non-Javadoc)
     * @see javax.swing.Icon#getIconHeight()
     */

    public int getIconHeight() {
        // Pads the text length by 20 pixels, then raises it to minHeight; a 60-pixel string gives
        // 80.
        int iconHeight = height + 20;
        if (iconHeight < minHeight) {
            iconHeight = minHeight;
        }
        return iconHeight;
    }

    /* (non-Javadoc)
     * @see javax.swing.Icon#getIconWidth()
     */

    public int getIconWidth() {
        // The font height plus 10, raised to minWidth; a 16-pixel font gives 26 unless minWidth is
        // larger.
        int iconWidth = width + 10;
        if (iconWidth < minWidth) {
            iconWidth = minWidth;
        }
        return iconWidth;
    }

    /* (non-Javadoc)
     * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
     */

    public void paintIcon(Component c, Graphics gc, int x, int y) {

        try {
            Font font = c.getFont();
            FontMetrics fm = c.getFontMetrics(font);
            int textwidth = fm.stringWidth(text);
            int textheight = fm.getHeight();

            // rotate a quarter turn counter-clockwise so the text reads bottom to top
            Graphics2D g2d = (Graphics2D) gc;
            g2d.translate(x, y);
            g2d.rotate(-Math.PI / 2);

            // In the rotated frame the text runs upward from y + xloc, so it is centred along the
            // icon height. The baseline sits ascent pixels in from the glyph tops, which centres
            // the line across the icon width.
            int xloc = (textwidth + getIconHeight()) / 2;
            int yloc = (textheight - getIconWidth()) / 2 - fm.getAscent();

            g2d.drawString(text, -xloc, -yloc);

            // The rotation and translation are undone in reverse order, so the caller's Graphics
            // is left as it was passed in.
            g2d.rotate(Math.PI / 2);
            g2d.translate(-x, -y);

            // Caches the size measured with the painting component's font, so later size queries
            // reflect it.
            height = textwidth;
            width = textheight;
        } catch (Exception e) {
            // nothing is drawn
        }
    }
}
