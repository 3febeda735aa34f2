/*
 * Holds a column's name and width; the name can be changed after construction, but the width is
 * fixed by the constructor.
 */
package ca.syberia.uitools.table;

import java.io.Serializable;

public class ColumnInfo implements Serializable {
    protected String name;
    private int width;

    public ColumnInfo(String aName, int aWidth) {
        name = aName;
        width = aWidth;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public void setName(String _name) {
        name = _name;
    }

} // end of class ColumnInfo
