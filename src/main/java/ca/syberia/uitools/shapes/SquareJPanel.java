/*
 * Panel that fills its whole area as a rectangle and outlines it, skipping either part whose color
 * is null.
 */
package ca.syberia.uitools.shapes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class SquareJPanel extends ShapeJPanel
{

    public SquareJPanel(Color insideColor, Color lineColor, Dimension size)
    {
        super(insideColor, lineColor, size);
    }

    public void paintComponent(Graphics gc)
    {
        int wid = getWidth();
        int hgt = getHeight();

        if (insideColor != null)
        {
            gc.setColor(insideColor);
            gc.fillRect(0,0, wid, hgt);
        }
        if (lineColor != null)
        {
            gc.setColor(lineColor);
            // drawRect covers width plus one by height plus one pixels, so it is given one less to
            // keep the outline inside the panel.
            gc.drawRect(0,0,wid-1, hgt-1);
        }
    }
}
