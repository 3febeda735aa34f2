/*
 * Arranges a container's components in a grid of rows and minor columns, then wraps the rows into
 * side-by-side major columns, each taking as many consecutive rows as fit the container's inner
 * height. Row and minor-column counts come from the fixed settings or, when one is unset, from the
 * component count; the major-column count is fixed or found by stepping through rows with
 * getNumRowsForMajorCol. For each major column, layoutContainer asks calcMinorColWidths and
 * calcRowHeights for cell sizes, maps each cell to a component with getComponentForRowCol, and
 * hands it to layoutComponent to size, align and clip within that major column. Sizes come from
 * the rowHeights and columnWidths arrays: a positive entry is fixed, SLACK_SIZE shares leftover
 * space, and other values use the largest preferred size in the row or column. No per-component
 * state is kept, so every query reads the container's children afresh.
 */
package ca.syberia.uitools.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

public class ColumnLayout implements LayoutManager, Serializable {
    private int minorHgap;
    private int majorHgap;
    private int vgap;
    private int rows;
    private int minorCols;
    private int majorCols;
    /**
     * Bit flags from RIGHT, LEFT, TOP and BOTTOM; RIGHT wins over LEFT and BOTTOM over TOP when
     * both are set, and with neither bit of a pair set the component is centred.
     */
    private int align;
    /**
     * When true, components are numbered down each minor column through all rows before moving to
     * the next column; otherwise they are numbered across each row.
     */
    private boolean rowAddOrder = false;
    public static final int RIGHT = 0x1;
    public static final int LEFT = 0x2;
    public static final int TOP = 0x4;
    public static final int BOTTOM = 0x8;
    /**
     * Zero means no horizontal or vertical bit is set, which layoutComponent treats as centring.
     */
    public static final int HCENTER = 0x0;
    public static final int VCENTER = 0x0;
    /**
     * Per-row heights; a row past the end of the array uses the last entry, so a one-element array
     * applies to every row. Null or empty means every row is sized by its components.
     */
    private int[] rowHeights = null;
    private int[] columnWidths = null;
    /**
     * Sentinel entries for rowHeights and columnWidths: MAX_COMPONENT_SIZE measures the largest
     * preferred size, SLACK_SIZE marks a row or column that receives an even share of leftover
     * space.
     */
    public static final int MAX_COMPONENT_SIZE = 0;
    public static final int SLACK_SIZE = -1;


    /**
     * Sets no major-column count and no row count, so rows are derived from the component count
     * and major columns from the container height; components are left-aligned and numbered row by
     * row.
     */
    public ColumnLayout(final int minorCols) {
        this(minorCols, 0);
    }

    public ColumnLayout(final int minorCols, final int rows) {
        this(0, minorCols, rows, LEFT, false);
    }

    public ColumnLayout(final int majorCols, final int minorCols, final int rows, final int align, final boolean rowAddOrder) {
        setMajorCols(majorCols);
        setMinorCols(minorCols);
        setRows(rows);

        setAlign(align);

        setRowAddOrder(rowAddOrder);
    }

    public void addLayoutComponent(final String name, final Component comp) {
        // We don't keep track of each individual component
    }


    public void removeLayoutComponent(final Component comp) {
        // We don't keep track of each individual component
    }

    public Dimension preferredLayoutSize(final Container parent) {
        // Holds the AWT tree lock so the component list and sizes are read consistently during the
        // calculation.
        synchronized (parent.getTreeLock()) {
            final int ncols = getMinorCols(parent);
            final int nrows = getRows(parent);
            final Insets insets = parent.getInsets();

            // Calculate the width based on the insets and spacing then add the column widths
            // and then get spacing again...
            int width = insets.left + insets.right - getMinorHgap();
            int height = insets.top + insets.bottom - getVgap();

            // Each column adds its width and a gap, so starting one gap below the insets leaves
            // ncols - 1 gaps; with 3 columns of 40, gap 5 and no insets, width is -5 + 3 * 45 =
            // 130. Columns are measured over all rows and the major gap is not counted, so the
            // result describes a single major column, and slack columns add nothing.
            for (int curCol = 0; curCol < ncols; ++curCol) {
                width += getMinorColumnWidth(parent, curCol, 0, nrows) + getMinorHgap();
            }

            for (int curRow = 0; curRow < nrows; ++curRow) {
                height += getRowHeight(parent, curRow) + getVgap();
            }

            return new Dimension(width, height);
        }
    }

    public Dimension minimumLayoutSize(final Container parent) {
        // Always zero, so a parent may shrink the container to any size; layoutComponent then
        // clips cells to each major column.
        return new Dimension(0, 0);
    }

    public void layoutContainer(final Container parent) {
        synchronized (parent.getTreeLock()) {
            final Insets insets = parent.getInsets();

            final int ncols = getMinorCols(parent);
            final int nrows = getRows(parent);
            final int majorCols = getMajorCols(parent);

            // The interior width less the gaps between major columns is split evenly by integer
            // division; 310 pixels, two major columns and a major gap of 10 give 150 each, and any
            // remainder pixels stay unused.
            final int availableWidth = parent.getWidth() - insets.left - insets.right - (majorCols - 1) * getMajorHgap();

            final int majorWidth = availableWidth / majorCols;
            final int majorHeight = parent.getHeight() - insets.top - insets.bottom;

            int majorX = insets.left;
            int majorY = insets.top;

            int curRowInMajorCol = 0;

            for (int curMajorCol = 0; curMajorCol < majorCols; ++curMajorCol) {
                // The first n-1 major columns have exactly the number of rows required to fill the height
                // The last column has what's left over.
                int numRows = 0;

                // The last major column takes every remaining row even if they overflow the
                // height; layoutComponent clips those cells, down to zero height once they start
                // below the bottom edge.
                if (curMajorCol == majorCols - 1) {
                    // calculate all the heights of the remaining rows
                    numRows = nrows - curRowInMajorCol;
                } else {
                    // This returns at least 1, but never more than the rows that remain.
                    numRows = Math.min(getNumRowsForMajorCol(parent, curRowInMajorCol), nrows - curRowInMajorCol);
                }

                // Widths and heights are measured only over this major column's rows, so the same
                // minor column can have different widths in different major columns.
                final int[] colWidths = calcMinorColWidths(parent, majorWidth, ncols, curRowInMajorCol, numRows);
                final int[] rowHeights = calcRowHeights(parent, ncols, curRowInMajorCol, numRows);

                int curY = majorY;

                for (int curRow = 0; curRow < numRows; ++curRow) {
                    int curX = majorX;

                    for (int curCol = 0; curCol < ncols; ++curCol) {
                        // Row indices are global across major columns and nrows is the total row
                        // count, so column-major numbering runs through every row before moving to
                        // the next minor column.
                        final Component comp = getComponentForRowCol(parent, curRow + curRowInMajorCol, curCol, nrows, ncols);

                        if (comp != null) {
                            layoutComponent(comp, colWidths[curCol], rowHeights[curRow], curX, curY,
                                    majorX, majorY, majorWidth, majorHeight);
                        }

                        // The position advances even for an empty cell so later columns keep their
                        // places.
                        curX += colWidths[curCol] + getMinorHgap();
                    }

                    curY += rowHeights[curRow] + getVgap();
                }

                majorX += majorWidth + getMajorHgap();
                // The next major column starts at the first row not yet placed.
                curRowInMajorCol += numRows;

            }
        }
    }

    private void layoutComponent(final Component comp, int width, int height, int x, int y,
                                 final int majorX, final int majorY, final int majorWidth, final int majorHeight) {
        // Limits the cell to the right and bottom edges of its major column; a cell that starts
        // past an edge gets width or height 0.
        final int maxX = majorX + majorWidth;// get max width and height bounds so we don't go out of range
        final int maxY = majorY + majorHeight;

        if (x + width > maxX) {// clip width and height at max
            width = Math.max(0, (maxX - x));
        }

        if (y + height > maxY) {
            height = Math.max(0, (maxY - y));
        }

        // The component gets its preferred size, except that a zero or over-large preferred
        // dimension is replaced by the cell's; a 60-wide component in a 100-wide cell keeps 60, a
        // 120-wide one gets 100.
        int compWidth = (int) comp.getPreferredSize().getWidth();  //size to preferred size
        int compHeight = (int) comp.getPreferredSize().getHeight();

        //      Size to available space if there's not enough or 0's
        if (compWidth == 0 || compWidth > width) {
            compWidth = width;
        }
        if (compHeight == 0 || compHeight > height) {
            compHeight = height;
        }

        // calculate space used by component and space left over

        final int hRoom = width - compWidth;
        final int vRoom = height - compHeight;

        // Spare room goes entirely before the component for RIGHT or BOTTOM, half before it when
        // neither flag of the pair is set, and none for LEFT or TOP; with 40 spare pixels and
        // align 0, x moves by 20.
        if ((getAlign() & RIGHT) > 0 && hRoom > 0) {//position component as required
            x += hRoom;
        } else if ((getAlign() & LEFT) == 0 && hRoom > 0) {
            x += hRoom / 2;
        }

        if ((getAlign() & BOTTOM) > 0 && vRoom > 0) {
            y += vRoom;
        } else if ((getAlign() & TOP) == 0 && vRoom > 0) {
            y += vRoom / 2;
        }

        if (x > maxX) {
            x = maxX;   // make sure we don't put stuff outside of
        }
        if (y > maxY) {
            y = maxY;      // our bounds
        }

        comp.setBounds(x, y, compWidth, compHeight);
    }

    public int getMinorHgap() {
        return minorHgap;
    }

    public void setMinorHgap(final int _minorHgap) {
        minorHgap = _minorHgap;
    }

    public int getMajorHgap() {
        return majorHgap;
    }

    public void setMajorHgap(final int _majorHgap) {
        majorHgap = _majorHgap;
    }

    public int getVgap() {
        return vgap;
    }

    public void setVgap(final int _vgap) {
        vgap = _vgap;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Fixed rows win; otherwise rows are the ceiling of components over minor columns, computed as
     * ((n - 1) / c) + 1, so 7 components in 3 columns give 3 rows.
     */
    private int getRows(final Container container) {
        if (getRows() > 0) {
            return getRows();
        } else if (getMinorCols() > 0) {
            return ((container.getComponentCount() - 1) / getMinorCols()) + 1;
        }

        return 1;
    }

    public void setRows(final int _rows) {
        rows = _rows;
    }

    public int getMinorCols() {
        return minorCols;
    }

    /**
     * Mirror of getRows: with rows fixed and no column count, 7 components in 2 rows give 4 minor
     * columns. When both counts are set, each is used as given.
     */
    private int getMinorCols(final Container container) {
        if (getMinorCols() > 0) {
            return getMinorCols();
        } else if (getRows() > 0) {
            return ((container.getComponentCount() - 1) / getRows()) + 1;
        }

        return 1;
    }

    public void setMinorCols(final int _minorCols) {
        minorCols = _minorCols;
    }

    public int getMajorCols() {
        return majorCols;
    }

    /**
     * Without a fixed count, steps through the rows one major column's worth at a time;
     * getNumRowsForMajorCol returns at least 1, so each pass advances.
     */
    private int getMajorCols(final Container container) {
        if (getMajorCols() > 0) {
            return getMajorCols();
        }

        final int maxRow = getRows(container);
        int numMajorCols = 0;

        for (int curRow = 0; curRow < maxRow; curRow += getNumRowsForMajorCol(container, curRow)) {
            ++numMajorCols;
        }

        return numMajorCols;
    }

    /**
     * Counts the rows from startRow whose heights and gaps fit the container's height inside its insets. A row
     * that crosses the height ends the column. With a height of 100, rows of 30 and a gap of 5,
     * three rows fit (100 is not over 100) and the fourth reaches 135.
     */
    private int getNumRowsForMajorCol(final Container container, final int startRow) {
        final int maxRow = getRows(container);
        final Insets insets = container.getInsets();
        final int maxHeight = container.getHeight() - insets.top - insets.bottom;
        int curHeight = 0;
        int numRows = 0;

        for (int curRow = startRow; curRow < maxRow; ++curRow) {
            curHeight += getRowHeight(container, curRow);

            if (curHeight > maxHeight) {
                break;
            }

            curHeight += getVgap();
            ++numRows;
        }

        // Returning at least 1 puts a row taller than the available height in a column of its own
        // and keeps getMajorCols moving forward.
        return Math.max(1, numRows);
    }

    public void setMajorCols(final int _majorCols) {
        majorCols = _majorCols;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(final int _align) {
        align = _align;
    }

    public boolean getRowAddOrder() {
        return rowAddOrder;
    }

    public void setRowAddOrder(final boolean _rowAddOrder) {
        rowAddOrder = _rowAddOrder;
    }

    public int[] getRowHeights() {
        return rowHeights;
    }

    /**
     * With an array of {20, 30}, row 0 is 20 and rows 1 onward are 30.
     */
    public int getRowHeight(final int row) {
        if (rowHeights != null && rowHeights.length > 0) {
            if (rowHeights.length <= row) {
                return rowHeights[rowHeights.length - 1];
            }

            return rowHeights[row];
        }

        return MAX_COMPONENT_SIZE;
    }

    public void setRowHeights(final int[] _rowHeights) {
        rowHeights = _rowHeights;
    }

    /**
     * Stores a one-element array, which then applies to every row; setColumnWidth does the same
     * for columns.
     */
    public void setRowHeight(final int _rowHeight) {
        setRowHeights(new int[]{_rowHeight});
    }

    /**
     * A positive setting is used directly; SLACK_SIZE yields 0 so calcRowHeights counts the row as
     * slack; otherwise the row is as tall as its tallest component, and a measured 0 is later
     * treated as slack too.
     */
    private int getRowHeight(final Container container, final int row) {
        if (getRowHeight(row) > 0) {
            return getRowHeight(row);
        }

        if (getRowHeight(row) == SLACK_SIZE) {
            return 0;   // return 0 so we can break out and fill slack later.
        }

        int maxHeight = 0;
        final int nrows = getRows(container);
        final int ncols = getMinorCols(container);

        for (int curCol = 0; curCol < ncols; ++curCol) {
            final Component comp = getComponentForRowCol(container, row, curCol, nrows, ncols);

            if (comp == null) // we went off the end of the list
            {
                break;
            }

            if (comp.getPreferredSize().getHeight() > maxHeight) {
                maxHeight = (int) comp.getPreferredSize().getHeight();
            }
        }

        return maxHeight;
    }

    public int[] getColumnWidths() {
        return columnWidths;
    }

    /**
     * Same lookup as getRowHeight: indices past the array reuse its last entry, and no array means
     * MAX_COMPONENT_SIZE.
     */
    public int getColumnWidth(final int column) {
        if (columnWidths != null && columnWidths.length > 0) {
            if (columnWidths.length <= column) {
                return columnWidths[columnWidths.length - 1];
            }

            return columnWidths[column];
        }

        return MAX_COMPONENT_SIZE;
    }

    public void setColumnWidths(final int[] _columnWidths) {
        columnWidths = _columnWidths;
    }

    public void setColumnWidth(final int _columnWidth) {
        setColumnWidths(new int[]{_columnWidth});
    }

    /**
     * Same rules as the row version, but only the numRows rows from startingRow are measured,
     * which lets each major column size its own minor columns; preferredLayoutSize passes every
     * row.
     */
    private int getMinorColumnWidth(final Container container, final int column, final int startingRow, final int numRows) {
        if (getColumnWidth(column) > 0) {
            return getColumnWidth(column);
        }

        if (getColumnWidth(column) == SLACK_SIZE) {
            return 0;   // return 0 so we can break out and fill slack later.
        }

        int maxWidth = 0;
        final int nrows = getRows(container);
        final int ncols = getMinorCols(container);

        for (int curRow = 0; curRow < numRows; ++curRow) {
            final Component comp = getComponentForRowCol(container, curRow + startingRow, column, nrows, ncols);

            if (comp == null) // we went off the end of the list
            {
                break;
            }

            if (comp.getPreferredSize().getWidth() > maxWidth) {
                maxWidth = (int) comp.getPreferredSize().getWidth();
            }
        }

        return maxWidth;
    }

    /**
     * Maps a cell to a child index: column-major gives col * nrows + row (row 1, column 2 with 3
     * rows is index 7), row-major gives row * ncols + col. Indices past the last child return
     * null, which callers treat as an empty cell.
     */
    private Component getComponentForRowCol(final Container container, final int row, final int col, final int nrows, final int ncols) {
        int index = 0;

        if (getRowAddOrder()) {
            index = (col * nrows) + row;
        } else {
            index = (row * ncols) + col;
        }

        if (index >= container.getComponentCount()) {
            return null;
        }

        return container.getComponent(index);
    }

    /**
     * Subtracts the minor gaps and each fixed or measured width from the major column's width,
     * then splits what is left evenly among zero-width columns; 300 pixels, gap 10 and widths 100,
     * slack, slack leave 180, so each slack column gets 90. With no space left, slack columns stay
     * 0.
     */
    private int[] calcMinorColWidths(final Container container, final int majorWidth, final int ncols, final int startRow, final int numRows) {
        final int[] colWidths = new int[ncols];
        // calculate available width and number of slack containers
        int availableWidth = majorWidth - ((ncols - 1) * getMinorHgap());
        int numSlackObjects = 0;

        for (int curCol = 0; curCol < ncols; ++curCol) {
            colWidths[curCol] = getMinorColumnWidth(container, curCol, startRow, numRows);
            availableWidth -= colWidths[curCol];

            if (colWidths[curCol] == 0) {
                ++numSlackObjects;
            }
        }

        // give slack objects all of the remaining space available to them
        if (availableWidth > 0 && numSlackObjects > 0) {
            for (int curCol = 0; curCol < ncols; ++curCol) {
                if (colWidths[curCol] == 0) {
                    colWidths[curCol] = availableWidth / numSlackObjects;
                }
            }
        }

        return colWidths;
    }

    /**
     * Works like calcMinorColWidths, but starts from the container's height minus the gaps between
     * this major column's rows.
     */
    private int[] calcRowHeights(final Container container, final int ncols, final int startRow, final int numRows) {
        final int[] rowHeights = new int[numRows];
        int availableHeight = container.getHeight() - ((numRows - 1) * getVgap());
        int numSlackObjects = 0;

        for (int curRow = 0; curRow < numRows; ++curRow) {
            rowHeights[curRow] = getRowHeight(container, curRow + startRow);
            availableHeight -= rowHeights[curRow];

            if (rowHeights[curRow] == 0) {
                ++numSlackObjects;
            }
        }

        if (availableHeight > 0 && numSlackObjects > 0) {
            for (int curRow = 0; curRow < numRows; ++curRow) {
                if (rowHeights[curRow] == 0) {
                    rowHeights[curRow] = availableHeight / numSlackObjects;
                }
            }
        }

        return rowHeights;
    }
}
