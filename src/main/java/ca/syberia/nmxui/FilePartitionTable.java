/*
 * Table model that shows an array of PartitionHeader objects, one row per header, with partition
 * name, file name, release time and attribute columns. setPartitionHeaders replaces the rows and
 * fires a data-changed event so attached tables redraw, and getValueAt reads the header fields by
 * column index. The width and alignment lookups are extra accessors that a view can use to size
 * and align its columns.
 */
package ca.syberia.nmxui;

import ca.syberia.libraui.PartitionHeader;

import javax.swing.table.AbstractTableModel;

/**
 * FilePartitionTable
 */
public class FilePartitionTable extends AbstractTableModel
{
  private static final int PARTITION = 0;
  private static final int FILENAME = 1;
  private static final int TIMESTAMP = 2;
  private static final int ATTRIBUTE = 3;

  private static final int columnCount = 4;

  private static final String[] columnName =
    {"Partition", "File name", "Release date", "Attribute"};

  private static final int[] columnWidth =
    {90, 150, 150, 150};

  private static final int[] columnAlignment = new int[4];

  private PartitionHeader[] rowData = new PartitionHeader[0];

  /**
   * Create empty file partition table model
   */
  public FilePartitionTable()
  {
  }

  /**
   * A null argument becomes an empty array, so getRowCount returns 0 instead of failing; otherwise
   * the caller's array itself is kept as the row data.
   */
  public void setPartitionHeaders(PartitionHeader[] headers)
  {
    if( headers == null)
    {
      rowData = new PartitionHeader[0];
    }
    else
    {
      rowData = headers;
    }
    fireTableDataChanged();
  }

  /**
   * No range check here, so the row must lie between 0 and getRowCount()-1.
   */
  public PartitionHeader getRow(int row)
  {
    return rowData[row];
  }

  public int getRowCount()
  {
    return rowData.length;
  }

  public int getColumnCount()
  {
    return columnCount;
  }

  public String getColumnName(int column)
  {
    if( column >=0 && column < columnCount)
    {
      return columnName[column];
    }
    else
    {
      return null;
    }
  }

  public int getColumnWidth(int column)
  {
    if( column >=0 && column < columnCount)
    {
      return columnWidth[column];
    }
    else
    {
      return 0;
    }
  }

  /**
   * A column outside the range falls back to the first column's alignment.
   */
  public int getColumnAlignment(int column)
  {
    if( column >=0 && column < columnCount)
    {
      return columnAlignment[column];
    }
    else
    {
      return columnAlignment[0];
    }
  }

  public Object getValueAt(int row, int col)
  {
    if( row >= 0 && row < getRowCount())
    {
      if( col == PARTITION)
      {
        return rowData[row].getPartitionName();
      }
      else if( col == FILENAME)
      {
        return rowData[row].getFileName();
      }
      else if( col == TIMESTAMP)
      {
        return rowData[row].getTimeString();
      }
      else if( col == ATTRIBUTE)
      {
        return rowData[row].getAttributeString();
      }
    }
    // Rows outside the data and unknown column indices both end here with null.
    return null;
  }
}
