/*
 * Table model backed by a Vector of TableRow objects: each row supplies its own cell values and
 * editability, while the column count, names and classes come from a single prototype row. Until
 * setPrototype receives a row, an EmptyRow prototype reports zero columns, so the table shows
 * none. Adding, removing or replacing rows fires a full data-changed event, while entryUpdated
 * fires an update for just that row's position.
 */
package ca.syberia.uitools.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class VectorTableModel extends AbstractTableModel
{
    /**
     * Protected so NodeTableModel can attach and detach observers on the same rows.
     */
    protected Vector rows = new Vector();
    private TableRow rowModel = new EmptyRow();

    public void fireTableDataChanged()
    {
        super.fireTableDataChanged();
    }

    public void setPrototype(TableRow model){
        // null restores an EmptyRow, so column queries never reach a null prototype.
        if (model == null) rowModel = new EmptyRow();
        else rowModel = model;
    }

    public void setRows(Vector rowVector)
    {
        // Clears and refills this vector; elements of rowVector that are not TableRow are dropped.
        rows.removeAllElements();
        Enumeration e = rowVector.elements();
        while(e.hasMoreElements())
        {
            Object row = e.nextElement();
            if(row instanceof TableRow)
                rows.addElement( row );
        }

        fireTableDataChanged();
    }

    public void entryUpdated(TableRow entry){
        // indexOf matches by equals, so the first equal row is reported, and a row not held fires
        // nothing.
        int index = rows.indexOf(entry);
        if (index >= 0){
            fireTableRowsUpdated(index,index);
        }
    }

    public void addRow(TableRow row)
    {
        // A null row is not stored, but listeners are still notified.
        if(row != null)
            rows.addElement(row);
        
        fireTableDataChanged();
    }

   public void removeRow(TableRow row)
   {
       rows.removeElement(row);
       fireTableDataChanged();
   }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount(){
        return rowModel.getColumnCount();
    }

    public String getColumnName( int col ) {
        return rowModel.getColumnName( col );
    }

    public Class getColumnClass( int col ) {
        return rowModel.getColumnClass( col );
    }

    /**
     * row is a model index; Vector.elementAt throws for an index outside the vector.
     */
    public Object getValueAt( int row, int col ){
        TableRow rowobj = (TableRow)rows.elementAt( row );
        return rowobj.getValueAt( col );
    }
    public void setValueAt( Object value, int row, int col ) {
        TableRow rowobj = (TableRow)rows.elementAt( row );
        rowobj.setValueAt( value, col );
    }

    public boolean isCellEditable( int row, int col ) {
        TableRow rowobj = (TableRow)rows.elementAt( row );
        return rowobj.isCellEditable( col );
    }

    public Enumeration elements(){
        return rows.elements();
    }

    /**
     * Indexes at or past the size give null instead of throwing.
     */
    public TableRow getRow(int index) {
        if (index < rows.size()) {
            return (TableRow) rows.get(index);
        }
        return null;
    }

    /**
     * Fallback prototype: zero columns, nothing editable, null classes and values, and a preferred
     * width of 50.
     */
    private class EmptyRow implements TableRow {

        EmptyRow(){}

        public int getColumnCount() {
            return 0;
        }

        public String getColumnName(int columnIndex) {
            return "Invalid";
        }

        public Class getColumnClass(int columnIndex) {
            return null;
        }

        public TableCellRenderer getColumnRenderer( int col ){
            return null;
        }

        public boolean isCellEditable(int columnIndex) {
            return false;
        }

        public Object getValueAt(int columnIndex) {
            return null;
        }

        public void setValueAt(Object aValue, int columnIndex) {
        }

        public int getPreferredWidth(int columnIndex) {
            return 50;
        }
    }

}
