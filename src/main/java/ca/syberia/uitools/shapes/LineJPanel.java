/*
 * Panel that draws one diagonal in its line color from the top-left to the bottom-right pixel. It
 * has no fill, since it passes null as the inside color.
 */
package ca.syberia.uitools.shapes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class LineJPanel extends ShapeJPanel
{

    public LineJPanel(Color lineColor, Dimension size)
    {
        super(null, lineColor, size);
    }

    public void paintComponent(Graphics gc)
    {
        int wid = getWidth();
        int hgt = getHeight();

        if (lineColor != null)
        {
            gc.setColor(lineColor);
            gc.drawLine(0,0, wid-1, hgt-1);
        }
    }
}
