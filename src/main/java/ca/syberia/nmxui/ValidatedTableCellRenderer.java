package ca.syberia.nmxui;

import ca.syberia.uitools.DoubleValidator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer for displaying validated information.  If the renderer is not associated
 * with valid data, the style is set in the red.
 */
public class ValidatedTableCellRenderer extends JLabel
  implements TableCellRenderer {
    private DoubleValidator validator;
    protected Color defaultFG = Color.black;
    protected Color invalidFG = Color.red;
    protected Color defaultBG = Color.white;
    protected Color selectedBG = UIManager.getColor( "Table.selectionBackground" );
    /**
     * Each channel is moved halfway toward 256; e.g. 100 becomes (256+100)/2 = 178.
     */
    protected Color focusBG = new Color ( brighter(selectedBG.getRed()),
            brighter (selectedBG.getGreen()), brighter(selectedBG.getBlue()) );

    protected static int brighter( int i ) { return (256+i)/2; }
    
    /**
     * Create a renderer that using a validator to decide whether to display the
     * value in the default foreground color, or in an alternate, message color.
     * @param dv -- validator for double values
     */
    public ValidatedTableCellRenderer( DoubleValidator dv ) {
        super();
        setOpaque(true);
        setHorizontalAlignment(JLabel.RIGHT);
        // With a null validator, every number is shown in the default colour.
        if ( dv != null ) {
            validator = dv;
        }
    }

    public ValidatedTableCellRenderer() { this(null); }
    
    /**
     * Set the forground color depending on the validity of the value.
     */
    protected void setCellForeground( double value ) {
        if ( validator == null || validator.isValid( value )) {
            setForeground( defaultFG );
        }
        else {
            setForeground( invalidFG );
        }        
    }

    protected void setCellBackground( boolean isSelected, boolean hasFocus ) {
        if ( isSelected && hasFocus ) {
            setBackground( focusBG );
        }
        else if ( isSelected ) {
            setBackground ( selectedBG );
        }
        else {
            setBackground( defaultBG );
        }
    }
    
    /**
     * This same label is returned for every cell, so colours and text must be set again on each
     * call.
     */
    public Component getTableCellRendererComponent(
         JTable table, Object value, boolean isSelected, boolean hasFocus, 
         int row, int column) {
            
        setCellBackground ( isSelected, hasFocus );        
        if ( value instanceof Number ) {
            // NOTE: could do more validation here by checking int
            // or long values for in-range, but this is checked 
            // anyway when the model data is used.

            double dval = ((Number)value).doubleValue();
            setCellForeground( dval );
            setText ( value.toString() );
        }
        else {
            // Non-numeric values are shown as invalid when a validator is set. A null value is
            // shown as the text "null".
            if ( validator == null ) setForeground(defaultFG);
            else setForeground(invalidFG);
            if ( value != null ) setText ( value.toString() );
            else setText( "null" );
        }   
        return this;
    }
}
