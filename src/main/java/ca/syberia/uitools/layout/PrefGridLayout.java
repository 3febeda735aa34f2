package ca.syberia.uitools.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * A <code>PrefGridLayout</code> lays out a container's components in a rectangular grid.
 * <p>The width of each column is set to the <code>preferredWidth</code> of the widest cell in that column, and the
 * height of each row is set to the preferredHeight of the highest cell in that row. Unlike java.awt.GridLayout,
 * each component is given its preferred size and placed within its cell according to the alignment.</p>
 * <p>For example, the following is an applet that lays out six buttons into three rows and two columns:</p>
 * <blockquote><pre>import java.awt.*;
 * import java.applet.Applet;
 * public class ButtonGrid extends Applet {
 * public void init() {
 * setLayout(new PrefGridLayout(3,2));
 * add(new Button("1"));
 * add(new Button("2"));
 * add(new Button("3"));
 * add(new Button("4"));
 * add(new Button("5"));
 * add(new Button("6"));
 * }
 * }
 * </pre></blockquote>
 * <p>
 * PrefGridLayout has a secondary constructor, <code>PrefGridLayout(</code><em>rows</em>,
 * <em>columns</em><code>, </code><em>horizontal gap</em>
 * <code>, </code><em>vertical gap</em><code>)</code>,
 * which creates grids with space between the elements. The gaps are specified in pixels.
 * For example, the following modification to the example produces a layout with ten-pixel horizontal
 * gaps and fifteen-pixel vertical gaps:</p>
 * <blockquote><pre>setLayout(new PrefGridLayout(3,2,10,15));
 * </pre></blockquote>
 *
 * @see Container
 */
public class PrefGridLayout implements LayoutManager, Serializable {
    /**
     * This is the horizontal gap (in pixels) which specifies
     * the space between columns.  They can be changed at any time.
     * This should be a non-negative integer.
     */
    int hgap;

    /**
     * This is the vertical gap (in pixels) which specifies
     * the space between rows.  They can be changed at any time.
     * This should be a non-negative integer.
     */
    int vgap;

    /**
     * This is the number of rows specified for the grid.
     * If rows > 0, the number of columns is calculated from it.
     */
    int rows;

    /**
     * This is the number of columns specified for the grid.
     * If cols > 0, the number of rows is calculated from it.
     */
    int cols;

    /**
     * The alignment of each component within its cell
     * (a combination of LEFT, RIGHT, TOP and BOTTOM; centered otherwise).
      */
    int align;

    /**
     * This specifies whether the elements should be added row-by-row or
     * column-by-column
     */
    boolean rowAddOrder = false;

    /**
     * Alignment flags are combined with bitwise OR. HCENTER and VCENTER are 0 because centering is
     * the absence of the other flags.
     */
    public static final int RIGHT = 0x1;

    public static final int LEFT = 0x2;

    public static final int TOP = 0x4;

    public static final int BOTTOM = 0x8;

    public static final int HCENTER = 0x0;

    public static final int VCENTER = 0x0;


    /**
     * Creates a grid layout manager with a default
     * of one column per component, in a single row.
     * Each element will get its preferred height and width
     */
    public PrefGridLayout() {
        // One row and 0 columns, so the column count becomes the component count.
        this(1, 0, 0, 0, 0, false);
    }


    /**
     * Creates a grid layout manager with the specified
     * number of rows and columns.
     * <p>
     * One, but not both, of <code>rows</code> and <code>cols</code>
     * can be zero, which means that any number of objects can be
     * placed in a row or in a column.
     *
     * @param rows the rows, with the value zero meaning
     *             any number of rows
     * @param cols the columns, with the value zero meaning
     *             any number of columns
     * @exception IllegalArgumentException if the value of both rows and cols is set to zero
     */
    public PrefGridLayout(int rows, int cols) {
        this(rows, cols, 0, 0, 0, false);
    }

    /**
     * Creates a grid layout manager with the specified
     * number of rows and columns.
     * <p>
     * One, but not both, of <code>rows</code> and <code>cols</code>
     * can be zero, which means that any number of objects can be
     * placed in a row or in a column.
     *
     * @param rows the rows, with the value zero meaning
     *             any number of rows
     * @param cols the columns, with the value zero meaning
     *             any number of columns
     * @param hgap the horizontal gap variable
     * @param vgap the vertical gap variable
     * @exception IllegalArgumentException if the value of both rows and cols is set to zero
     */
    public PrefGridLayout(int rows, int cols, int hgap, int vgap) {
        this(rows, cols, hgap, vgap, 0, false);
    }

    /**
     * Creates a grid layout manager with the specified number of rows and columns.
     * <p>One, but not both, of <code>rows</code> and <code>cols</code> can be zero, which means that any number of
     * objects can be placed in a row or in a column.</p>
     *
     * @param rows  the rows, with the value zero meaning any number of rows
     * @param cols  the columns, with the value zero meaning
     *              any number of columns
     * @param hgap  horizontal gap variable
     * @param vgap  vertical gap variable
     * @param align integer grid alignment (HCENTER, etc)
     * @exception IllegalArgumentException if the value of both rows and cols is set to zero
     */
    public PrefGridLayout(int rows, int cols, int hgap, int vgap, int align) {
        this(rows, cols, hgap, vgap, align, false);
    }


    /**
     * Creates a grid layout manager with the specified number of rows and columns.
     * <p>One, but not both, of <code>rows</code> and <code>cols</code> can be zero, which means that any number of
     * objects can be placed in a row or in a column.</p>
     *
     * @param rows  the rows, with the value zero meaning any number of rows
     * @param cols  the columns, with the value zero meaning
     *              any number of columns
     * @param hgap  horizontal gap variable
     * @param vgap  vertical gap variable
     * @param align integer grid alignment (HCENTER, etc)
     * @param rowAddOrder if true, elements will be filled column-by-column, else row-by-row
     * @exception IllegalArgumentException if the value of both rows and cols is set to zero
     */
    public PrefGridLayout(int rows, int cols, int hgap, int vgap, int align, boolean rowAddOrder) {
        // Both cannot be zero, because one count is always derived by dividing by the other.
        if ((rows == 0) && (cols == 0)) {
            throw new IllegalArgumentException("rows and cols cannot both be zero");
        }

        this.rows = rows;
        this.cols = cols;
        this.hgap = hgap;
        this.vgap = vgap;
        this.align = align;
        this.rowAddOrder = rowAddOrder;
    }


    /**
     * Gets the number of rows in this layout.
     *
     * @return the number of rows in this layout
     */
    public int getRows() {
        return rows;
    }

    /**
     * Sets the number of rows in this layout to the specified value.
     *
     * @param rows the number of rows in this layout
     * @exception IllegalArgumentException if the value of both rows and cols is set to zero
     */
    public void setRows(int rows) {
        // Checked against the current column count, so cols must be made non-zero before rows is
        // cleared.
        if ((rows == 0) && (cols == 0)) {
            throw new IllegalArgumentException("rows and cols cannot both be zero");
        }
        this.rows = rows;
    }


    /**
     * Gets the number of columns in this layout.
     *
     * @return the number of columns in this layout
     */
    public int getColumns() {
        return cols;
    }

    /**
     * Sets the number of columns in this layout to the specified value.
     * Setting the number of columns has no affect on the layout
     * if the number of rows specified by a constructor or by
     * the setRows method is non-zero. In that case, the number
     * of columns displayed in the layout is determined by the
     * total number of components and the number of rows
     * specified to the constructor or to the setRows method.
     *
     * @param cols the number of columns in this layout
     * @exception IllegalArgumentException if the value of both rows and cols is set to zero
     */
    public void setColumns(int cols) {
        // Checked against the current row count, so rows must be made non-zero before cols is
        // cleared.
        if ((cols == 0) && (rows == 0)) {
            throw new IllegalArgumentException("rows and cols cannot both be zero");
        }
        this.cols = cols;
    }


    /**
     * Gets the horizontal gap between components.
     *
     * @return the horizontal gap between components
     */
    public int getHgap() {
        return hgap;
    }

    /**
     * Sets the horizontal gap between components
     * to the specified value.
     *
     * @param hgap the horizontal gap between components
     */
    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    /**
     * Gets the vertical gap between components.
     *
     * @return the vertical gap between components
     */
    public int getVgap() {
        return vgap;
    }

    /**
     * Sets the vertical gap between components to the specified value.
     *
     * @param vgap the vertical gap between components
     */
    public void setVgap(int vgap) {
        this.vgap = vgap;
    }

    /**
     * Sets the alignment of components within their cells.
     *
     * @param align alignment flags (LEFT, RIGHT, TOP, BOTTOM)
     */
    public void setAlign(int align) {
        this.align = align;
    }

    /**
     * Gets the alignment of components within their cells.
     * @return the alignment flags
     */
    public int getAlign() {
        return align;
    }

    /**
     * Adds the specified component to the layout.
     * Not used by this class.
     *
     * @param name the name of the component
     * @param comp the component to be added
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * Removes the specified component from the layout.
     * Not used by this class.
     *
     * @param comp the component to remove
     * @see java.awt.Container#removeAll
     */
    public void removeLayoutComponent(Component comp) {
    }


    /**
     * return the maxium preferred column width of the given column
     */
    private int getColumnWidth(Container parent, int column) {
        int maxWidth = 0;
        final int nrows = getNumberRows(parent);
        final int ncols = getNumberCols(parent);
        final int numComponents = parent.getComponentCount();

        for (int curRow = 0; curRow < nrows; ++curRow) {
            final int index = getIndexForRowCol(curRow, column, nrows, ncols);

            // Component indexes grow with the row in either add order, so once one cell is past
            // the end, the rest of the column is too.
            if (index >= numComponents) {
                break;
            }

            final Dimension dim = parent.getComponent(index).getPreferredSize();

            if (maxWidth < dim.width) {
                maxWidth = dim.width;
            }
        }

        return maxWidth;
    }


    private int getNumberCols(Container parent) {
        if (rows > 0) {
            // The column count is a ceiling division of the components by rows. When both rows and
            // cols are positive, the row count is derived from this column count: 7 components with
            // rows 3 and cols 2 give 3 columns and 3 rows.
            return (parent.getComponentCount() + rows - 1) / rows;
        }
        return cols;
    }

    private int getNumberRows(Container parent) {
        if (cols > 0) {
            // The row count is a ceiling division by the column count, and rows is used as given
            // only when cols is 0.
            final int ncols = getNumberCols(parent);
            return (ncols > 0) ? (parent.getComponentCount() + ncols - 1) / ncols : 0;
        }
        return rows;
    }


    /**
     * Column-major when rowAddOrder is set, row-major otherwise. With 4 rows and 3 columns, row 1
     * column 2 is index 9 column-major and 5 row-major.
     */
    private int getIndexForRowCol(int row, int col, int nrows, int ncols) {
        if (getRowAddOrder()) {
            return (col * nrows) + row;
        }

        return (row * ncols) + col;
    }


    /**
     * return the maximum preferred row height of the given row
     */
    private int getRowHeight(Container parent, int row) {
        int maxHeight = 0;
        final int nrows = getNumberRows(parent);
        final int ncols = getNumberCols(parent);
        final int numComponents = parent.getComponentCount();

        for (int curCol = 0; curCol < ncols; ++curCol) {
            final int index = getIndexForRowCol(row, curCol, nrows, ncols);

            // Component indexes grow with the column in either add order, so the scan can stop at
            // the first index past the end.
            if (index >= numComponents) {
                break;
            }

            final Dimension dim = parent.getComponent(index).getPreferredSize();

            if (maxHeight < dim.height) {
                maxHeight = dim.height;
            }
        }

        return maxHeight;
    }


    /**
     * Determines the preferred size of the container
     * argument using this grid layout.
     * <p>The preferred width of a grid layout is the sum of the column widths,
     * plus the horizontal gap times the number of columns minus one, plus the left and right insets of the
     * target container.</p>
     * <p>The preferred height of a grid layout is the sum of the row heights,
     * plus the vertical gap times the number of rows minus one, plus the
     * top and bottom insets of the target container.</p>
     *
     * @param parent the container in which to do the layout
     * @see Container
     * @see Container#getPreferredSize
     */
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            final int ncomponents = parent.getComponentCount();
            final int nrows = getNumberRows(parent);
            final int ncols = getNumberCols(parent);

            int w = 0;
            int h = 0;

            for (int i = 0; i < ncols; ++i) {
                w += getColumnWidth(parent, i);
            }

            for (int i = 0; i < nrows; ++i) {
                h += getRowHeight(parent, i);
            }

            // n columns have n - 1 gaps between them, and likewise for rows.
            return new Dimension(insets.left + insets.right + w + ((ncols - 1) * hgap),
                    insets.top + insets.bottom + h + ((nrows - 1) * vgap));
        }
    }

    /**
     * Determines the minimum size of the container
     * argument using this grid layout.
     *
     * @param parent the container in which to do the layout
     * @see Container
     * @see Container#doLayout
     */
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }


    /**
     * Lays out the container in the specified container.
     *
     * @param parent the container which needs to be laid out
     * @see Container
     * @see Container#doLayout
     */
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            final int ncomponents = parent.getComponentCount();
            final int nrows = getNumberRows(parent);
            final int ncols = getNumberCols(parent);

            // After this return, both nrows and ncols are at least 1, so the divisions below
            // cannot be by zero.
            if (ncomponents == 0) {
                return;
            }


            int w = parent.getWidth() - (insets.left + insets.right);
            int h = parent.getHeight() - (insets.top + insets.bottom);
            w = (w - ((ncols - 1) * hgap)) / ncols;
            h = (h - ((nrows - 1) * vgap)) / nrows;

            int x = insets.left;

            for (int c = 0; c < ncols; c++) {
                // Cells are sized from preferred sizes only, so the grid is not stretched to the
                // container and can overflow it.
                final int colWidth = getColumnWidth(parent, c);
                int y = insets.top;

                for (int r = 0; r < nrows; r++) {
                    final int i = getIndexForRowCol(r, c, nrows, ncols);
                    final int rowHeight = getRowHeight(parent, r);

                    if (i < ncomponents) {
                        final Component comp = parent.getComponent(i);
                        final Dimension prefSize = comp.getPreferredSize();
                        // The room is never negative, because colWidth and rowHeight are maxima
                        // over cells that include this component.
                        int hRoom = colWidth - (int) prefSize.getWidth();
                        int vRoom = rowHeight - (int) prefSize.getHeight();

                        // LEFT wins when both LEFT and RIGHT are set, and TOP likewise wins over
                        // BOTTOM. Centering halves the room, so 9 spare pixels shift the component
                        // by 4.
                        if ((align & LEFT) > 0) // align left
                        {
                            hRoom = 0;
                        } else if ((align & RIGHT) == 0) // center
                        {
                            hRoom /= 2;
                        }

                        if ((align & TOP) > 0) {
                            vRoom = 0;
                        } else if ((align & BOTTOM) == 0) {
                            vRoom /= 2;
                        }

                        // The component always gets exactly its preferred size.
                        parent.getComponent(i).setBounds(x + hRoom, y + vRoom,
                                (int) prefSize.getWidth(), (int) prefSize.getHeight());
                    }

                    // The position advances for empty cells too, so the rows stay aligned across
                    // columns.
                    y += rowHeight + vgap;
                }

                x += colWidth + hgap;
            }
        }
    }


    /**
     * Returns the string representation of this grid layout's values.
     *
     * @return a string representation of this grid layout
     */
    public String toString() {
        return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap + ",rows=" + rows + ",cols=" + cols + "]";
    }


    /**
     * Set only through the six-argument constructor.
     */
    public boolean getRowAddOrder() {
        return rowAddOrder;
    }

}
