package ca.syberia.uitools.table;

import ca.syberia.util.Numeric;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A sorter for TableModels. The sorter has a model (conforming to TableModel)
 * and itself implements TableModel. TableSorter does not store or copy
 * the data in the TableModel, instead it maintains an array of
 * integers which it keeps the same size as the number of rows in its
 * model. When the model changes it notifies the sorter that something
 * has changed eg. "rowsAdded" so that its internal array of integers
 * can be reallocated. As requests are made of the sorter (like
 * getValueAt(row, col) it redirects them to its model via the mapping
 * array. That way the TableSorter appears to hold another copy of the table
 * with the rows in a different order. The sorting algorthm used is stable
 * which means that it does not move around rows when its comparison function
 * returns 0 to denote that they are equivalent.
 */


public class TableSorter extends IndexedTableMap {
    /**
     * Read by MouseHandler, which flips it on each header click.
     */
    protected boolean ascending = true;
    /**
     * A negative or out-of-range column disables sorting in updateForwardMap; the existing order
     * is then kept.
     */
    private int sortColumn = 0; // Default column number to sort
    /**
     * Mirrors sortColumn and ascending; kept in step by sortByColumn.
     */
    private TableSorterSettings settings = new TableSorterSettings();

    public TableSorter() {
    }

    public TableSorter(TableModel model) {
        setModel(model);
    }


    // These four methods implement a concrete sort
    private int compareVals(double d1, double d2){
        // Gives -1, 0 or 1. NaN compares equal to everything, so such rows stay where they are.
        return d1 < d2 ? -1 : (d1 > d2 ? 1 : 0);
    }


    /**
     * Nulls sort first. Then Number, Numeric and Comparable are tried in order; otherwise
     * toString() is compared.
     */
    protected int compareRowsByColumn(int row1, int row2, int column) {
        Object obj1 = model.getValueAt(row1, column) ;
        Object obj2 = model.getValueAt(row2, column) ;
        
        if (obj1 == null && obj2 == null) {
            return 0 ;
        }
        else if (obj1 == null) {
            return -1 ;
        }
        else if (obj2 == null) {
            return 1 ;
        }

        try{
            if (obj1 instanceof Number && obj2 instanceof Number) {
                Number n1 = (Number)obj1;
                Number n2 = (Number)obj2;
                
                return compareVals(n1.doubleValue(), n2.doubleValue());
            }
            else if(obj1 instanceof Numeric && obj2 instanceof Numeric){
                Numeric n1 = (Numeric)obj1;
                Numeric n2 = (Numeric)obj2;
                return compareVals(n1.doubleValue(), n2.doubleValue());
            } 
            else if( obj1 instanceof Comparable && obj2 instanceof Comparable){
                Comparable c1 = (Comparable)obj1;
                Comparable c2 = (Comparable)obj2;
                int result = c1.compareTo(c2);
                // compareTo may return any magnitude; it is reduced to -1, 0 or 1.
                return compareVals(result, 0);
            }

        } catch( ClassCastException e ){
            
        }
        
        // Lexicographic, so "10" sorts before "9".
        String s1 = obj1.toString();
        String s2 = obj2.toString();
        int result = s1.compareTo(s2);
        return compareVals(result, 0.0);
    }

    /** compare rows */
    public int compare(int row1, int row2)
    {
        int result = compareRowsByColumn(row1, row2, sortColumn);
        
        if( result != 0 ){
            // Descending just flips the sign. Ties stay 0, so the merge keeps the earlier row
            // first.
            return ascending ? result : -result ;
        }
        else{
            return 0;
        }
    }

    /**
     * Merges from into to over [low, high). Recursion swaps the roles, so each level reads what
     * the level below wrote. Both arrays must start with equal contents, because ranges of size 0
     * or 1 are never copied.
     */
    protected void shuttlesort(int from[], int to[], int low, int high) {
        if (high - low < 2) {
            return;
        }
        int middle = (low + high)/2;
        shuttlesort(to, from, low, middle);
        shuttlesort(to, from, middle, high);

        int p = low;
        int q = middle;

        /* This is an optional short-cut; at each recursive call,
        check to see if the elements in this subset are already
        ordered.  If so, no further comparisons are needed; the
        sub-array can just be copied.  The array must be copied rather
        than assigned otherwise sister calls in the recursion might
        get out of sinc.  When the number of elements is three they
        are partitioned so that the first set, [low, mid), has one
        element and and the second, [mid, high), has two. We skip the
        optimisation when the number of elements is three or less as
        the first compare in the normal merge will produce the same
        sequence of steps. This optimisation seems to be worthwhile
        for partially ordered lists but some analysis is needed to
        find out how the performance drops to Nlog(N) as the initial
        order diminishes - it may drop very quickly.  */

        if (high - low >= 4 && compare(from[middle-1], from[middle]) <= 0) {
            for (int i = low; i < high; i++) {
                to[i] = from[i];
            }
            return;
        }

        // A normal merge.

        for (int i = low; i < high; i++) {
            // Taking the left element on ties (<= 0) keeps the sort stable; q >= high means the
            // right half is used up.
            if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
                to[i] = from[p++];
            }
            else {
                to[i] = from[q++];
            }
        }
    }

    protected void sort() {
        // The clone gives shuttlesort the equal starting arrays it needs.
        shuttlesort((int[])indexes.clone(), indexes, 0, indexes.length);
    }


    /**
     * If the row count is unchanged, the previous order is reused, so equal rows keep their last
     * sorted order. Only a size change resets to identity.
     */
    protected void updateForwardMap() {
        int rowCount = model.getRowCount();
        
        if( rowCount != indexes.length ){
            indexes = new int[rowCount];
            
            for (int row = 0 ; row < rowCount ; row++ ) {
                indexes[row] = row;
            }
        }
        
        if( sortColumn >= 0 && sortColumn < model.getColumnCount() ){
            sort();
        }
    }


    /**
     * Both the settings object and the fields are updated, so the settings always describe the
     * current sort.
     */
    public void sortByColumn(int column, boolean ifAscending) {
        settings.setColumn( column );
        settings.setAscending( ifAscending );
        sortColumn = column;
        ascending = ifAscending ;
        remap(true) ;
    }

    /**
     * Null is ignored. The given object is kept, not copied, and sortByColumn then writes into it.
     */
    public void applySettings(TableSorterSettings newSettings){
        if( newSettings != null ){
            settings = newSettings;
            sortByColumn(settings.getColumn(), settings.isAscending() );
        }
    }

    /**
     * Sorts only when a left-button press and its release land on the same header column.
     */
    static class MouseHandler extends MouseAdapter {
        private int clickColumn;
        private JTable table;
        final TableSorter sorter;

        public MouseHandler(TableSorter sorter, JTable theTable) {
            this.sorter = sorter;
            clickColumn = 0;
            table = null;
            table = theTable;
        }

        private int getEventColumn(MouseEvent e) {
            int column = -1;
            // Any other button leaves the column at -1, so no sort happens.
            int leftButton = e.getModifiers() & MouseEvent.BUTTON1_MASK;
            if (leftButton != 0) {
                TableColumnModel columnModel = table.getColumnModel();
                // View column index; -1 when x lies past the last column.
                column = columnModel.getColumnIndexAtX(e.getX());
            }
            return column;
        }

        public void mousePressed(MouseEvent e) {
            clickColumn = getEventColumn(e);
        }

        public void mouseReleased(MouseEvent e) {
            if (clickColumn < 0 || clickColumn != getEventColumn(e)) {
                return;
            }
            // The header gives view indexes; columns can be reordered, so convert to the model
            // index.
            int column = table.convertColumnIndexToModel(clickColumn);
            if (column >= 0) {
                // Direction toggles on every click, even when switching to a new column.
                sorter.sortByColumn(column, !sorter.ascending);
            }
        }
    }

    public void addMouseListenerToHeaderInTable(JTable table) {
        // Header clicks sort; column selection is turned off on the table.
        table.setColumnSelectionAllowed(false);
        JTableHeader th = table.getTableHeader();
        th.addMouseListener(new MouseHandler(this, table));
    }
}
