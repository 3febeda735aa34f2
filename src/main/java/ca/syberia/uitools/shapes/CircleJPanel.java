/*
 * Panel that paints an oval filling its whole area, the fill first with the outline over it,
 * skipping either part whose color is null.
 */
package ca.syberia.uitools.shapes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class CircleJPanel extends ShapeJPanel
{

    public CircleJPanel(Color insideColor, Color lineColor, Dimension size)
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
            gc.fillOval(0,0, wid, hgt);
        }
        if (lineColor != null)
        {
            gc.setColor(lineColor);
            // The outline is one pixel smaller each way because drawOval covers width plus one by
            // height plus one pixels.
            gc.drawOval(0,0,wid-1, hgt-1);
        }
    }
}
