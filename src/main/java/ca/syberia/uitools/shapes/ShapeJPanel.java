package ca.syberia.uitools.shapes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * this base class deals with only those aspects of the selectable shapes
 * that are common to all, namely, color.  Derived classes paint the
 * actual shape.
 */
public abstract class ShapeJPanel extends JPanel
{
    /**
     * Public fields, read directly by subclasses in paintComponent; a null color skips that part
     * of the drawing.
     */
    public Color insideColor;
    public Color lineColor;
    public Color backgroundColor;

    // preferred size of the panel
    public Dimension size;

    public ShapeJPanel(Color aColor,
                       Color aLineColor,
                       Dimension aSize)
    {
        this.insideColor = aColor;
        this.lineColor = aLineColor;
        this.backgroundColor = null; //transparent
        this.size = aSize;
        // Only the preferred size is set; shapes are drawn to the actual width and height.
        setPreferredSize(this.size);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

    public ShapeJPanel(Color aColor,
                       Color aLineColor,
                       Color background,
                       Dimension aSize)
    {
        this(aColor, aLineColor, aSize);
        this.backgroundColor = background;
    }

    /**
     * The setters do not repaint; callers must repaint to see the change.
     */
    public void setLineColor(Color color)
    {
        lineColor = color;
    }


    public void setInsideColor(Color aColor)
    {
        this.insideColor = aColor;
    }


    public void setBackgroundColor(Color aColor)
    {
        this.backgroundColor = aColor;
    }

    /**
     * Uses one color for both fill and outline.
     */
    public void setColors(Color aColor)
    {
        setInsideColor(aColor);
        setLineColor(aColor);
    }

    /**
     * Abstract, so every subclass must paint its own shape.
     */
    public abstract void paintComponent(Graphics gc);

}
