package ca.syberia.nmxui;

import ca.syberia.libra.config.FloatTable;
import ca.syberia.libra.param.Constraint;
import ca.syberia.libra.param.FloatArrayParam;
import ca.syberia.libra.param.FloatRange;
import ca.syberia.uitools.DoubleRangeValidator;
import ca.syberia.uitools.FloatEntryField;

import java.io.IOException;

import javax.swing.DefaultCellEditor;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * This is a class that acts as a model for the table, feeding it
 * data to be displayed and taking in data when the user makes a 
 * modification to the table contents.
 */

public class VSatTableModel extends AbstractTableModel {
    // default values for X and Y data ranges used when input table specifies no constraint.
    private static final double XMIN = -100., XMAX = 100.;
    private static final double YMIN = -1000., YMAX = 1000.;
    
    /**
     * Written back only by acceptChanges. Until then, edits live only in xVals and yVals.
     */
    private FloatTable original;
    private Float[] xVals, yVals;
    private String xTitle, yTitle;
    private DoubleRangeValidator xValidator = null;
    private DoubleRangeValidator yValidator = null;
    private int numRows;
    private int numCols = 2;
    private boolean editable = true;
    
    /**
     * Create a new table model for the passed table.  The caller should also save
     * the table created so that it can be updated via the acceptChanges method.
     * @param data -- table data to be displayed/modified
     * @param xLabel -- title for X axis
     * @param yLabel -- title for Y axis
     * @param canEdit -- true of data values can be can change
     */
    public VSatTableModel(FloatTable data, String xLabel, String yLabel, boolean canEdit) {
        original = data;
        xTitle = xLabel;
        yTitle = yLabel;
        numRows = 0;
        editable = canEdit;
        
        // The two arrays are read in parallel, so yValues must hold at least as many entries as
        // xValues' array size.
        FloatArrayParam xValues = original.getXvalues();
        FloatArrayParam yValues = original.getYvalues();
        
        // Capacity of table is decided by max size.  To avoid reallocation,
        // add/delete values until table is filled to capacity (may leave some
        // extra null trailing entries that will be ignored/discarded when
        // changes are accepted).
        int maxSize = xValues.getMaxSize();
        // Both arrays are sized by X's max size. Slots at or beyond numRows are null or stale and
        // are never read.
        xVals = new Float[maxSize];
        yVals = new Float[maxSize];
        
        // Use constraint specified for xValues to create validator for x data
        // values in table. Supply default range for X values if no constraint
        // is available.
        Constraint xc = xValues.getConstraint();
        // Any constraint other than a FloatRange, including none, falls back to XMIN..XMAX.
        if ( xc instanceof FloatRange ) {
            FloatRange range = (FloatRange)xc;
            xValidator = new DoubleRangeValidator( range.getMin(), range.getMax() );
        }
        else xValidator = new DoubleRangeValidator( XMIN, XMAX );
        
        // inspect contraints for yValues
        Constraint yc = yValues.getConstraint();
        if ( yc instanceof FloatRange ) {
            FloatRange range = (FloatRange)yc;
            yValidator = new DoubleRangeValidator( range.getMin(), range.getMax() );
        }
        else yValidator = new DoubleRangeValidator( YMIN, YMAX );
        
        // populate table with initial data.
        int numPoints = xValues.getArraySize();
        for ( int ix=0; ix<numPoints; ix++ ) {
            // Sorted insert, so rows end up in ascending X order whatever the source order. Points
            // beyond capacity are dropped.
            addRow( xValues.getValue(ix), yValues.getValue(ix) );
        }
    }
    
    static Class floatClass;
    
    /**
     * Get the class of objects in each column, where all cells
     * in the column share the same class.
     */
    public Class getColumnClass(int colIndex) {
        // Every column reports Float. The class is looked up once and cached in the static field.
        Class c = floatClass;
        if (c == null) {
            try {
                c = Class.forName("java.lang.Float");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            floatClass = c;
        }
        return c;
    }
    
    /**
     * Get number of columns in table (always 2)
     */
    public int getColumnCount() {  return numCols;  }
    
    /**
     * Fetch X or Y label for column header
     * @param colIndex -- column index (0 = X axis, 1 = Y axis)
     */
    public String getColumnName(int colIndex) {
       if ( colIndex==0 ) return xTitle;
       else if ( colIndex==1 ) return yTitle;
       return null;
    }
    
    /**
     * Get number of rows in table
     */
    public int getRowCount()   {   return numRows;  }
    
    /**
     * Fetch value at given location in table
     * @param rowIndex 
     * @param colIndex
     */
    public Object getValueAt(int rowIndex, int colIndex) {
       if ( rowIndex>=0 && rowIndex<numRows ) {
          if ( colIndex==0 ) return xVals[rowIndex];
          else if ( colIndex==1 ) return yVals[rowIndex];
       }
       return null;
    }
    
    /**
     * Indicate whether given cell can be modified
     * @param rowIndex 
     * @param colIndex
     */
    public boolean isCellEditable(int rowIndex, int colIndex) {  return editable;  }
    
    /** Called when a user edits a cell in 
     * the table.  We rely on validation in the cell editor,
     * so this models a user edit. */
    public void setValueAt( Object value, int rowIndex, int colIndex) {
       try { 
          // The editor hands back a String. A value that fails to parse or cast is swallowed, the
          // cell keeps its old value, and no event fires.
          if ( colIndex==0 ) xVals[rowIndex] = new Float ((String)value);
          if ( colIndex==1 ) yVals[rowIndex] = new Float ((String)value);
          fireTableDataChanged();  
       }
       catch( Exception e ) { }
    }
    
    /**
     * Create a renderer to use for displaying the contents of the given column.
     * This is specific to the table model's x, y characteristics.
     */
    public TableCellRenderer getColumnRenderer( int colIndex ) {
        if ( colIndex==0 ) return new ValidatedTableCellRenderer(xValidator);
        else if ( colIndex==1 ) return new ValidatedTableCellRenderer(yValidator);
        else return null;
    }
    
    /**
     * Create a cell editor to use for editing the contents of the given column.
     * This is specific to the table model's x, y characteristics.
     */
    public TableCellEditor getColumnEditor(int colIndex) {
        if ( colIndex==0 ) {
            FloatEntryField x = new FloatEntryField(0.0, xValidator);
            return new DefaultCellEditor(x);
        }
        else if ( colIndex==1 ) {
            FloatEntryField y = new FloatEntryField(0.0, yValidator);
            return new DefaultCellEditor(y);
        }
        else return null;
    }
    
    /**
     * The plot axes use these validator limits, not the data extents, so the view stays fixed as
     * rows change.
     */
    public double getXMin() { return xValidator.getMinValue(); }
    
    public double getXMax() { return xValidator.getMaxValue(); }
    
    public double getYMin() { return yValidator.getMinValue(); }
    
    public double getYMax() { return yValidator.getMaxValue(); }
    
    /* Interface for modifying table */
    
    /**
     * Add a row to the table with specified x and y values.
     * @param ix - desired row position (0=first),  -1=before first row
     * @param xval -- X data value
     * @param yval -- Y data value
     */
    public void addRow(int ix, double xval, double yval) {
        // Silently ignored when the model is read-only or when the arrays are full.
        if ( !editable || numRows >= xVals.length ) return;
        
        // if we had a null table, ix will be -1, start with zero-origin
        if ( ix < 0 ) ix = 0;
        // Index is clamped to 0..numRows; e.g. 7 with 3 rows appends at index 3.
        if ( ix > numRows ) ix = numRows;
        
        // open up that row of the table; relocate entries as necessary
        for ( int row=numRows; row > ix; row-- ) {
            xVals[row] = xVals[row-1];
            yVals[row] = yVals[row-1];
        }
        // fill in the new row
        xVals[ix] = new Float(xval);
        yVals[ix] = new Float(yval);
        
        numRows++;
        fireTableDataChanged();
    }
    
    /**
     * Add a row to the table before the specified index,
     * with sensible values based on neighboring entries.  If index is
     * out of range, the row is inserted at the end of the table
     * @param ix -- pointer to new row
     */
    public void addRow(int ix) { 
        // An empty table gets the point (1.0, 1.0). Otherwise the new row copies its neighbour's
        // values, so it starts in range.
        if ( numRows==0 ) addRow(0, 1.0, 1.0);
        else if ( ix>=0 && ix<numRows ) {
            addRow( ix, xVals[ix].doubleValue(), yVals[ix].doubleValue() );
        }
        else addRow( numRows, xVals[numRows-1].doubleValue(), 
            yVals[numRows-1].doubleValue() );
    }
    
    /**
     * Add a row to the table with specified x and y values in the proper
     * position so that X values are in ascending order.
     * @param xval -- X data value
     * @param yval -- Y data value
     */
    public void addRow(double xval, double yval) {
        int ix = 0;
        while ( ix<numRows && !(xval < xVals[ix].doubleValue()) ) ix++;
        addRow( ix, xval, yval );    
      }
    
    /**
     * Remove row at specific index from table
     * @param ix - index 
     */
    public void removeRow(int ix) {
        if ( !editable || ix<0 || ix>=numRows ) return;
        // Decrementing first keeps row+1 within the old row count inside the loop.
        numRows--;
        for (int row = ix; row < numRows; row++) {
            xVals[row] = xVals[row+1];
            yVals[row] = yVals[row+1];
        }
        fireTableDataChanged();
    }
        
    /**
     * Update the original VSatTable data with current table contents.
     */
    public void acceptChanges() throws Exception {
      // validation from data may not have taken place, so 
      // watch for valid data in here.  If not, throw an
      // exception.
      for ( int ix=0; ix<numRows; ix++ ) {
         if ( !xValidator.isValid(xVals[ix].doubleValue()) ) 
            throw new java.io.IOException("at least one " + xTitle + " value is out of range");
         if ( !yValidator.isValid(yVals[ix].doubleValue()) ) 
            throw new java.io.IOException("at least one " + yTitle + " value is out of range");
      }
      // Only the first numRows entries are passed on; spare capacity is dropped.
      float[] xtmp = new float[numRows];
      float[] ytmp = new float[numRows];
      for ( int ix=0; ix<numRows; ix++ ) {
         xtmp[ix] = xVals[ix].floatValue();
         ytmp[ix] = yVals[ix].floatValue();
      }
      // Reached only after every row has passed both validators, so a rejected save leaves
      // original untouched.
      original.updateValues(xtmp, ytmp, numRows);
    }
}
