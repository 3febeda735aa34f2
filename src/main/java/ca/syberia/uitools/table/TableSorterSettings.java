/*
 * Serializable pair of sort column and direction, defaulting to column 0 ascending; TableSorter
 * updates it on each sortByColumn call and replaces it in applySettings.
 */
package ca.syberia.uitools.table;

import java.io.Serializable;

public class TableSorterSettings implements Serializable{
    private int column = 0;
    private boolean ascending = true;

    public void setColumn(int sortColumn)
    {
        this.column = sortColumn;
    }

    public void setAscending(boolean ifAscending)
    {
        this.ascending = ifAscending;
    }

    public int getColumn()
    {
        return column;
    }

    public boolean isAscending()
    {
        return ascending;
    }
}
