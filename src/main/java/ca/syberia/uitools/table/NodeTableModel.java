/*
 * Row model that watches its rows: every row it stores is registered with this model as an
 * observer, and any notification from a row refreshes the whole table. Only rows that are both
 * TableRow and HierarchalObservable are kept. Rows are detached before they are cleared, so
 * replaced rows stop triggering refreshes.
 */
package ca.syberia.uitools.table;

import ca.syberia.util.HierarchalObservable;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class NodeTableModel extends VectorTableModel implements Observer
{

    public NodeTableModel()
    {
    }

    /**
     * The cast holds because addRow only stores HierarchalObservable rows.
     */
    private void removeAllRows()
    {
        Iterator iter = rows.iterator();
        while(iter.hasNext())
        {
            removeObserver((HierarchalObservable) iter.next());
        }
        rows.removeAllElements();
    }

    public void setRows(Vector rowVector)
    {
        removeAllRows();
        Enumeration e = rowVector.elements();
        while(e.hasMoreElements())
        {
            Object row = e.nextElement();
            // Elements that are not both types are skipped; addRow fires an event for each kept
            // row, then one more fires at the end.
            if(row instanceof HierarchalObservable)
                if(row instanceof TableRow)
                    addRow((TableRow)row);
        }
        fireTableDataChanged();
    }

    public void addRow(TableRow row)
    {
        // A null row is ignored and no event fires.
        if(row == null)return;
        if(row instanceof HierarchalObservable)
        {
            HierarchalObservable hO = (HierarchalObservable)row;
            hO.addObserver(this);
            rows.addElement(row);
        }
        fireTableDataChanged();
    }

   /**
    * Stops observing before removal; remove drops only the first equal element.
    */
   public void removeRow(TableRow row)
   {
       if(row instanceof HierarchalObservable)
       {
           HierarchalObservable hO = (HierarchalObservable)row;
           hO.deleteObserver(this);
       }
       rows.remove(row);
       fireTableDataChanged();

   }

    /**
     * A change in any observed row refreshes the whole table, not only that row.
     */
    public void update(Observable o, Object arg)
    {
        fireTableDataChanged();
    }

    private void removeObserver(HierarchalObservable obj)
    {
        obj.deleteObserver(this);
    }

}
