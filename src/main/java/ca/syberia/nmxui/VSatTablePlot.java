package ca.syberia.nmxui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Displays volume saturation plot for selected points
 */
public class VSatTablePlot extends JPanel
        implements TableModelListener {

    private VSatTableModel model;

    /**
     * Create panel for scaling plot, connect to data in table
     *
     * @param tableModel
     */
    public VSatTablePlot(VSatTableModel tableModel) {
        super(null);
        setMinimumSize(new Dimension(250, 250));
        setBorder(new InsetBorder("", 8, 8, 8, 8));
        model = tableModel;
        // Every fireTableDataChanged on the model triggers a repaint of this panel.
        model.addTableModelListener(this);
    }

    /**
     * Redraw the plot whenever the table data changes.
     */
    public void tableChanged(TableModelEvent e) {
        repaint();
    }

    /**
     * Get good plotting increment for the data. Pick one of several preselected
     * values so that axes labels aren't cluttered by too many array index
     * values for the range. This is increment is used as a guideline, not an
     * absolute minimum
     */
    private double getIncrement(double range, int maxLevels) {
        // Picks the smallest step giving at most maxLevels lines; e.g. range 200, 8 levels: 20
        // gives 10, 50 gives 4, so 50 is returned. A range of 2000 with 5 levels falls back to
        // 200, which gives 10 lines.
        double[] inc = {0.2, 0.5, 1, 5, 10, 20, 50, 100, 200};
        int len = inc.length;
        for (int ix = 0; ix < len; ix++) {
            if (Math.round(range / inc[ix]) <= maxLevels) {
                return inc[ix];
            }
        }
        return inc[len - 1];
    }

    /**
     * Get appropriate label for this data
     *
     * @param value -- value to label
     * @param range -- used to establish nounds on precision
     */
    private String getLabel(double value, double range) {
        // Ranges above 10 are labelled in whole numbers; smaller ones are rounded to one decimal,
        // e.g. 2.345 becomes 23/10.
        if (range > 10) {
            return String.valueOf(Math.round(value));
        } else {
            return String.valueOf(Math.round(value * 10) / 10.0);
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        double xmin = model.getXMin();
        double xmax = model.getXMax();
        // Forces a positive range so the scales below never divide by zero.
        if (xmax <= xmin) {
            xmax = xmin + 1.0;
        }
        double ymin = model.getYMin();
        double ymax = model.getYMax();
        if (ymax <= ymin) {
            ymax = ymin + 1.0;
        }
        double xrange = xmax - xmin;
        double yrange = ymax - ymin;
        double xinc = getIncrement(xmax - xmin, 8);
        double yinc = getIncrement(ymax - ymin, 5);

        FontMetrics fm = g.getFontMetrics();
        int textHeight = fm.getHeight();

        // compute maximum text width on y axis
        int textWidth = 0;
        // The widest y label sets the left margin of the plot area.
        for (int ix = 0; (ymin + yinc * ix) <= ymax; ix++) {
            double ylin = ymin + yinc * ix;
            String ylabel = getLabel(ylin, yrange);
            textWidth = Math.max(textWidth, fm.stringWidth(ylabel));
        }

        // calculate view rectangle
        Insets insets = getInsets();
        int xleft = insets.left + textWidth + 2;
        int xright = getWidth() - insets.right;
        int xwidth = xright - xleft;
        int ytop = insets.top;
        // Two text lines are reserved below the plot: one for tick labels and one for the axis
        // name.
        int ybottom = getHeight() - insets.bottom - 2 * textHeight;
        int yheight = ybottom - ytop;

        // draw gridlines
        int xoffset = xleft;
        int yoffset = ytop;
        double xscale = ((double) xwidth) / (xmax - xmin);
        double yscale = ((double) yheight) / (ymax - ymin);
        for (int ix = 0; xmin + xinc * ix <= xmax; ix++) {
            double xlin = xmin + xinc * ix;
            int xpos = (int) Math.round(xoffset + xscale * (xlin - xmin));
            g.setColor(Color.yellow);
            g.drawLine(xpos, yoffset, xpos, yoffset + yheight);
            g.setColor(Color.black);
            String label = getLabel(xlin, xrange);
            int labwidth = fm.stringWidth(label);
            g.drawString(label, xpos - labwidth / 2, ybottom + textHeight);
        }
        for (int ix = 0; (ymin + yinc * ix) <= ymax; ix++) {
            double ylin = ymin + yinc * ix;
            // Y is flipped, so ymax maps to ytop and ymin to ybottom.
            int ypos = (int) Math.round(yoffset + yscale * (ymax - ylin));
            g.setColor(Color.yellow);
            g.drawLine(xoffset, ypos, xoffset + xwidth, ypos);
            g.setColor(Color.black);
            String label = getLabel(ylin, yrange);
            int labwidth = fm.stringWidth(label);
            g.drawString(label, xleft - labwidth - 2, ypos + textHeight / 3);
        }

        // draw frame
        g.setColor(Color.black);
        g.drawRect(xoffset, yoffset, xwidth, yheight);

        // draw label for X axis
        String xlabel = model.getColumnName(0);
        int labelwidth = fm.stringWidth(xlabel);
        g.setColor(Color.black);
        g.drawString(xlabel, xleft + (xwidth - labelwidth) / 2, ybottom + 2 * textHeight);

        // draw data
        try {
            g.setColor(Color.red);
            int numPoints = model.getRowCount();
            for (int ix = 0; ix < numPoints; ix++) {
                Float xval = (Float) model.getValueAt(ix, 0);
                Float yval = (Float) model.getValueAt(ix, 1);
                int xloc = (int) Math.round(xoffset + xscale * (xval.floatValue() - xmin));
                int yloc = (int) Math.round(yoffset + yscale * (ymax - yval.floatValue()));
                int diam = 8;
                g.fillOval(xloc - diam / 2, yloc - diam / 2, diam, diam);
            }
        } catch (Exception e) {
        }
        g.setColor(Color.black);
    }
}
