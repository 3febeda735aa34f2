/*
 * Panel that paints a triangle pointing up or down, filled then outlined, skipping either part
 * whose color is null.
 */
package ca.syberia.uitools.shapes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

public class TriangleJPanel extends ShapeJPanel
{

    /**
     * True puts the apex on the top edge and the base on the bottom.
     */
    boolean pointUp;

    public TriangleJPanel(Color insideColor, Color lineColor, Dimension size, boolean pointUp)
    {
        super(insideColor, lineColor, size);
        this.pointUp = pointUp;
    }

    public TriangleJPanel(Color insideColor, Color lineColor, Color background, Dimension size, boolean pointUp)
    {
        super(insideColor, lineColor,background, size);
        this.pointUp = pointUp;
    }

    public void paintComponent(Graphics gc)
    {
        int hgt = getHeight();

        int[] xPoint = new int[3];
        int[] yPoint = new int[3];
        // The x coordinates come from the height, not the width, so the triangle is as wide as it
        // is tall whatever the panel width. At height 10 pointing up, the corners are (0,9), (5,0)
        // and (10,9).
        xPoint[0] = 0;
        xPoint[1] = hgt/2;
        xPoint[2] = hgt;
        if (this.pointUp)
        {
            yPoint[0] = hgt-1;
            yPoint[1] = 0;
            yPoint[2] = hgt-1;
        }
        else
        {
            yPoint[0] = 0;
            yPoint[1] = hgt-1;
            yPoint[2] = 0;
        }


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
