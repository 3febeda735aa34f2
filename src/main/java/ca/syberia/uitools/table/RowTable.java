/*
 * Maps int keys to TableRow values in a Hashtable, boxing each key as an Integer. put and remove
 * return the row previously held for the key, or null; contains searches values, not keys.
 */
package ca.syberia.uitools.table;

import java.util.Enumeration;
import java.util.Hashtable;

public class RowTable
{
    private Hashtable table = new Hashtable();

    public RowTable()
    {
    }

    /**
     * Hashtable rejects null values, so a null row throws NullPointerException.
     */
    public TableRow put(int key, TableRow obj)
    {
        return (TableRow)table.put(new Integer(key), obj);
    }

    public boolean containsKey(int key)
    {
        return table.containsKey(new Integer(key));
    }

    public boolean contains(TableRow name)
    {
        return table.contains(name);
    }

    public TableRow get(int key)
    {
        return (TableRow)table.get(new Integer(key));
    }

    public TableRow remove(int key)
    {
        return (TableRow)table.remove(new Integer(key));
    }

    public void clear()
    {
        table.clear();
    }

    public Enumeration elements()
    {
        return table.elements();
    }
}
