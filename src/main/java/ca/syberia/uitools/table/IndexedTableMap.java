/*
 * Shows the wrapped model's rows through an index array: view row i displays model row indexes[i],
 * and reverse maps each model row back to its view row, or -1. remap rebuilds both arrays, forward
 * first because the reverse map is computed from it, and a subclass can override updateForwardMap
 * to reorder rows. tableChanged chooses between a full remap and per-row update events translated
 * through reverse.
 */
package ca.syberia.uitools.table;

import javax.swing.event.TableModelEvent;

public class IndexedTableMap extends TableMap
{
    protected int [] indexes = new int[0] ;
    protected int [] reverse = new int[0];
    
    /**
     * Synchronized so both arrays are rebuilt as a pair; pass false when the caller fires its own
     * event, as tableChanged does for header-row events.
     */
    protected synchronized void remap(boolean notifyListeners){
        updateForwardMap();
        updateReverseMap();
        
        if(notifyListeners)fireTableDataChanged();
    }
    
    /**
     * Identity order sized to the model, so by default view row 3 shows model row 3.
     */
    protected void updateForwardMap() {
        int modelRows = model.getRowCount();
        indexes = new int[modelRows];
        for (int row = 0 ; row < modelRows ; row++ ){
            indexes[row] = row ;
        }
    }
    
    /**
     * Final so it always mirrors whatever order updateForwardMap produced; slots start at -1 so an
     * unmapped model row has no view row. For example, indexes {2,0,1} gives reverse {1,2,0}.
     */
    protected final void updateReverseMap(){
        int modelRows = model.getRowCount();
        
        reverse = new int[modelRows]; 
        for (int row = 0 ; row < modelRows ; row++ ) {
            reverse[row] = -1;
        }
        
        for (int row = 0 ; row < indexes.length ; row++ ) {
            reverse[indexes[row]] = row;
        }
    }
    
    public Object getValueAt(int row, int column) {
        // A row at or past the mapped count returns null instead of indexing past the array.
        if(indexes.length > row)
        {
            return model.getValueAt(indexes[row], column);
        }
        return null;
    }
    
    /**
     * row is a view row and is translated to its model row before the write.
     */
    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, indexes[row], column);
    }
    
    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable( indexes[row], column );
    }
    
    public int getRowCount() {
        return indexes.length ;
    }

    public void tableChanged(TableModelEvent e) {
        int     firstRow = e.getFirstRow() ;
        int     lastRow = e.getLastRow() ;
        // Row count the reverse map was built for; comparing it with the model's current count
        // detects inserted or deleted rows.
        int     modelRows = reverse.length;
        
        if (firstRow == TableModelEvent.HEADER_ROW) {   // A completely new table
            remap(false) ;
            fireTableChanged(e) ;
        }
        else
        if (modelRows != model.getRowCount() || lastRow >= modelRows ||
            e.getType() != TableModelEvent.UPDATE) {
            // Count changed, range beyond the old map, or an insert or delete event: the order may
            // no longer hold, so everything is rebuilt and a full data change is reported.
            remap(true) ;
        }
        else {  // Must be an update of the contents
            // Plain content update: each changed model row is translated to its view row. With
            // reverse {1,2,0}, model row 2 fires an update for view row 0.
            for (int inrow = firstRow ; inrow <= lastRow ; inrow++ ) {
                int     outrow = reverse[inrow];
                
                // -1 means the model row is not shown, so no event is fired for it.
                if(outrow != -1)
                    fireTableRowsUpdated( outrow, outrow) ;
            }
        }
    }
}
