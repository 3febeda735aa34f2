/*
 * One table row: column metadata looked up by column index, plus reads and writes of the row's
 * cells. VectorTableModel takes the metadata from a single prototype row and the values from each
 * stored row.
 */
package ca.syberia.uitools.table;

import javax.swing.table.TableCellRenderer;

public interface TableRow
{
    public int getColumnCount();

    public String getColumnName(int columnIndex);

    public Class getColumnClass(int columnIndex);

    public TableCellRenderer getColumnRenderer(int columnIndex);

    public boolean isCellEditable(int columnIndex);

    public Object getValueAt(int columnIndex);

    public void setValueAt( Object aValue, int columnIndex);

    public int getPreferredWidth(int columnIndex);
}
