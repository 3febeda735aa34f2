/*
 * Panel that paints a five-point outline: vertical sides up to half height, joined by a roof that
 * peaks at the horizontal center. It points up or down, and is filled and outlined with either
 * part skipped when its color is null.
 */
package ca.syberia.uitools.shapes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

public class HattedRectangleJPanel extends ShapeJPanel
{

    /**
     * True puts the peak on the top edge and the flat edge at the bottom.
     */
    boolean pointUp;

    public HattedRectangleJPanel(Color insideColor, Color lineColor, Dimension size, boolean pointUp)
    {
        super(insideColor, lineColor, size);
        this.pointUp = pointUp;
    }


    public void paintComponent(Graphics gc)
    {
        int wid = getWidth();
        int hgt = getHeight();

        int[] xPoint = new int[5];
        int[] yPoint = new int[5];
        xPoint[0] = 0;
        xPoint[1] = 0;
        xPoint[2] = wid/2;
        xPoint[3] = wid-1;
        xPoint[4] = wid-1;

        yPoint[1] = hgt/2;
        yPoint[3] = hgt/2;
        if (this.pointUp)
        {
            yPoint[0] = hgt-1;
            yPoint[2] = 0;
            yPoint[4] = hgt-1;
        }
        else
        {
            yPoint[0] = 0;
            yPoint[2] = hgt-1;
            yPoint[4] = 0;
        }


        // At 20 by 10 pixels pointing up, the points are (0,9), (0,5), (10,0), (19,5), (19,9).
        // Polygon closes the last point back to the first along the flat edge.
        Polygon poly = new Polygon(xPoint, yPoint, xPoint.length);

        if (insideColor != null)
        {
            gc.setColor(insideColor);
            gc.fillPolygon(poly);
        }
        if (lineColor != null)
        {
            gc.setColor(lineColor);
            gc.drawPolygon(poly);
        }
    }
}
