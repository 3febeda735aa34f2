/*
 * Builds a Swing table model of receiver/transmitter pairs for one epoch's rx slots. Rows are
 * loaded from the EpochConfig at construction, edited through combo-box editors, and written back
 * only when acceptChanges is called. initChoices must run before initTable, because initTable
 * indexes into the choice arrays it fills. Receiver choices are the tx slots of satellite config
 * 0, and transmitter choices are those same entries followed by the four shared multi-choice
 * entries. getRxSlots drops duplicate pairs before they reach the epoch, and the editable flag
 * gates setDefaultLayout, setValueAt, addRow and removeRow.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.EpochConfig;
import ca.syberia.libra.config.RxSlotConfig;
import ca.syberia.libra.config.SatelliteConfig;
import ca.syberia.libra.config.TxSlotConfig;
import ca.syberia.util.NamedInt;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * RxSlotConfigTable implements a table (an AbstractTableModel for JTable)
 * for displaying/editting the receiver-transmitter pairings for an
 * Epoch
 *
 */
public class RxSlotConfigTable extends AbstractTableModel {

    /**
     * Column indices used by getValueAt, setValueAt and getColumnClass; the slot-number column
     * shows the row's position and is not stored in the row.
     */
    public static final int SLOT_NUMBER  =0;
    public static final int RECEIVER            =1;
    public static final int TRANSMITTER   =2;

    private static final String[] columnName = {
        "Rx slot", "Receiver ID", "Transmitter ID"
    };

    /**
     * Widths returned by getPreferredWidth, in the same order as columnName.
     */
    private static final int[] columnWidth = { 75, 120, 240 };

    private static final int columnCount = columnName.length;

    /**
     * Each element is an RxSlotRow; the list is untyped, so getRow casts on the way out.
     */
    private ArrayList rows = new ArrayList(8);
    private boolean editable = false;
    private EpochConfig epoch;

    // multiple tx choices (shared across all rows)
    private static NamedInt[] multiChoice = {
        new NamedInt(63,"Master hub"),
        new NamedInt(62,"Master & backup hubs"),
        new NamedInt(61,"All hubs"),
        new NamedInt(60,"Remotes & higher-priority hubs"),
        };

    // default for hub/remote recorders
    private static NamedInt remoteDefaults  = multiChoice[2];
    /**
     * Both defaults are references into multiChoice: remote slots default to "All hubs", hub slots
     * to "Remotes & higher-priority hubs".
     */
    private static NamedInt hubDefaults         = multiChoice[3];

    // drop-down choices (for combo box)
    private NamedInt[] rxChoices;
    /**
     * rxChoices[i] has intValue i, so initTable can index it directly with a receiver id;
     * txChoices holds the same objects followed by multiChoice.
     */
    private NamedInt[] txChoices;

    // cached class objects returned by getColumnClass()
    static Class namedIntClass = null;
    /**
     * Filled lazily by getColumnClass and, being static, shared by every instance.
     */
    static Class integerClass = null;

    /**
     * initChoices must come first, since initTable looks up rows in rxChoices and txChoices.
     */
    public RxSlotConfigTable(EpochConfig epochConfig,boolean canEdit) {
        this.epoch = epochConfig;
        this.editable = canEdit;
        initChoices();
        initTable();
    }

    // CTOR helper methods -----------------------------------------

    private void initChoices() {
        // Only satellite config 0 is consulted for the slot list.
        SatelliteConfig sat = epoch.getSatelliteConfig(0);
        // get list of tx slot IDs from satellite config
        int numTxSlots = sat.getNumTxSlots();
        rxChoices = new NamedInt[numTxSlots];
        // For example, 6 tx slots give txChoices length 10: indices 0–5 are slot entries and 6–9
        // are the multi choices.
        txChoices = new NamedInt[numTxSlots+multiChoice.length];
        for ( int ix = 0; ix < numTxSlots; ix++ ) {
            // The same NamedInt object goes into both arrays, named by the slot's ID string.
            NamedInt nv = new NamedInt(ix,sat.getTxSlotIDStr(ix));
            rxChoices[ix] = nv;
            txChoices[ix] = nv;
            }
        System.arraycopy(multiChoice,0,txChoices,numTxSlots,
            multiChoice.length);
        }

    /**
     * Linear search by value that returns an index into txChoices, or -1. For example, with 6
     * slots, txid 61 ("All hubs") returns 8.
     */
    private int findTxChoice(int txid) {
        int numChoices = txChoices.length;
        for ( int ix = 0; ix < numChoices; ix++ ) {
            if ( txid == txChoices[ix].intValue() )
                return ix;
            }
        return -1;
        }

    private void initTable() {
        /*
        read in whatever is in the epoch being
        considered, and initialize the receiver-transmitter
        table from that
        */
        rows.clear();
        // The number of tx slots is also the valid range of receiver ids.
        int numTxSlots = rxChoices.length;
        int numRxSlots = epoch.getNumRxSlots();
        for ( int ix = 0; ix < numRxSlots; ix++ ) {
            RxSlotConfig slot = epoch.getRxSlotConfig(ix);
            if ( slot == null )
                continue;
            int rxid = slot.getRxId();
            int txid = slot.getTxId();
            // A row is kept only if its rx id is in 0..numTxSlots-1 and its tx id matches a
            // choice, so the table can show fewer rows than the epoch holds.
            int txChoice = findTxChoice(txid);
            if ( rxid >= 0 && rxid < numTxSlots && txChoice >= 0 )  
                rows.add(new RxSlotRow(rxChoices[rxid],
                    txChoices[txChoice]));
            }
        }

    /**
     * Replaces every row with one per non-null tx slot of satellite 0, whose receiver is that
     * slot.
     */
    public void setDefaultLayout() {
        // setup default layout, one row per rx/tx pair
        // but don't return changed defaults back to config,
        // that will happen only after acceptChanges() is called
        if ( ! editable )
            return;
        rows.clear();
        SatelliteConfig  sat = epoch.getSatelliteConfig(0);
        int numTxSlots                  = sat.getNumTxSlots();
        for ( int ix = 0; ix < numTxSlots; ix++ ) {
            TxSlotConfig slot = sat.getTxSlotConfig(ix);
            if ( slot == null )
                continue;
            // The slot's network role decides which multi-choice default becomes its transmitter.
            boolean isRemote = sat.isRoleRemote(
                slot.getNetworkRoleIndex());
            if ( isRemote )
                rows.add(new RxSlotRow(
                    rxChoices[ix],remoteDefaults));
            else
                rows.add(new RxSlotRow(rxChoices[ix],hubDefaults));
            }
        // Tells any attached JTable to reload every row.
        fireTableDataChanged();
        }

    // satisfy model interface ---------------------
    // rows and columns

    public int getRowCount() {
        return rows.size();
        }

    public int getColumnCount() {
        return columnCount;
        }

    /**
     * The receiver and transmitter columns report NamedInt and the rest report Integer, so JTable
     * picks renderers and editors by that class.
     */
    public Class getColumnClass(int colIndex) {
        if ( colIndex == RECEIVER || colIndex == TRANSMITTER ) {
            Class c = namedIntClass;
            if ( c == null ) {
                // The class is loaded by name once and cached; a lookup failure is rethrown as an
                // Error.
                try
                    { c = Class.forName("ca.syberia.util.NamedInt"); }
                catch ( ClassNotFoundException e )
                    {throw new NoClassDefFoundError(e.getMessage()); }
                namedIntClass = c;
                }
            return c;
            }
        else {
            Class c = integerClass;
            if ( c == null ) {
                try
                    { c = Class.forName("java.lang.Integer"); }
                catch ( ClassNotFoundException e )
                    {throw new NoClassDefFoundError(e.getMessage()); }
                integerClass = c;
                }
            return c;
            }
        }

    public String getColumnName(int colIndex) {
        // Any index outside the three columns yields null.
        if ( colIndex >= 0 && colIndex < columnCount )
            return columnName[colIndex];
        return null;
        }

    public int getPreferredWidth(int colIndex) {
        // An out-of-range index falls back to column 0's width of 75.
        if ( colIndex < 0 || colIndex >= getColumnCount() )
            colIndex = 0;
        return columnWidth[colIndex];
        }

    /**
     * Every column gets a fresh centred renderer, whatever the index.
     */
    public TableCellRenderer getColumnRenderer(int colIndex) {
        DefaultTableCellRenderer tcr
                = new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(SwingConstants.CENTER);
        return tcr;
        }

    /**
     * Each call builds a new combo box over the choice arrays; the literals 1 and 2 equal RECEIVER
     * and TRANSMITTER, and column 0 gets no editor.
     */
    public TableCellEditor getColumnEditor(int colIndex) {
        if ( colIndex == 1 ) 
            return new DefaultCellEditor(new JComboBox(rxChoices));
        else if ( colIndex == 2 ) 
            return new DefaultCellEditor(new JComboBox(txChoices));
        return null;
        }

    /**
     * Returns null for any index outside the list rather than throwing.
     */
    private RxSlotRow getRow(int rowIndex) {
        if ( rowIndex < 0 || rowIndex >= getRowCount() )
            return null;
        return (RxSlotRow)rows.get(rowIndex);
        }

    /**
     * Any column other than receiver or transmitter yields the 1-based row number, so row index 0
     * shows 1.
     */
    public Object getValueAt(int rowIndex,int colIndex) {
        RxSlotRow row = getRow(rowIndex);
        if ( row != null ) {
            if ( colIndex == RECEIVER )
                return row.receiver;
            else if ( colIndex == TRANSMITTER )
                return row.transmitter;
            else
                return new Integer(rowIndex+1);
            }
        return null;
        }

    /**
     * When editable, every column except the slot number (column 0) is editable.
     */
    public boolean isCellEditable(int rowIndex,int colIndex) {
        if ( editable && colIndex > 0 ) 
            return true;
        return false;
        }

    /**
     * Writes a trace of each call to standard output; only NamedInt values reach a row, and any
     * other value is ignored.
     */
    public void setValueAt(Object aValue,int rowIndex,int colIndex) {
        System.out.println(new StringBuffer("setValueAt(").append(
            aValue).append(", ").append(rowIndex).append(", ")
            .append(colIndex).append(")").toString());
        if ( ! editable )
            return;
        System.out.println("editable...");
        RxSlotRow row = getRow(rowIndex);
        System.out.println(new StringBuffer("row is ")
            .append(row).toString());
        System.out.println(new StringBuffer("value class is ")
            .append(aValue.getClass().getName())
            .toString());
        if ( row != null ) {
            if ( colIndex == RECEIVER
                    && aValue instanceof NamedInt )
                row.receiver = (NamedInt)aValue;
            else if ( colIndex == TRANSMITTER
                    && aValue instanceof NamedInt )
                row.transmitter = (NamedInt)aValue;
            }
        }

    public void addRow(int rowIndex) {
        if ( ! editable )
            return;
        // An out-of-range index, such as -1, resolves to the last row.
        if ( rowIndex < 0 || rowIndex >= getRowCount() )
            rowIndex = getRowCount() - 1;
        // dup this row if we have others to start
        if ( getRowCount() < 1 )
            rows.add(new RxSlotRow(rxChoices[0],txChoices[0]));
        else {
            RxSlotRow row = getRow(rowIndex);
            rows.add(new RxSlotRow(row.receiver,row.transmitter));
            }
        fireTableDataChanged();
        }

    public void removeRow(int rowIndex) {
        if ( ! editable )
            return;
        if ( rowIndex >= 0 && rowIndex < getRowCount() ) {
            // The last remaining row cannot be removed.
            if ( getRowCount() > 1 ) {
                rows.remove(rowIndex);
                fireTableDataChanged();
                }
            }
        }

    // other public interface ---------------------

    // (can be called even when editable is FALSE, in
    // case caller wants/needs default layout)
    public RxSlotConfig[] getRxSlots() {
        // Usable whether or not the table is editable, since it only reads rows.
        int         numRows          = getRowCount();
        int         numSlots        = 0;

        RxSlotConfig[]
                    slots = new RxSlotConfig[numRows];
        int         ix, jx;
        RxSlotRow   row;
        boolean found;
        for ( ix = 0; ix < numRows; ix++ ) {
            row = getRow(ix);
            // Keeps only the first occurrence of each pair, compared by int values. For example,
            // rows (0,61),(1,61),(0,61) produce two slots.
            found = false; for ( jx = 0; jx < ix && ! found; jx++ )
                found |= row.equals(getRow(jx));
            if ( ! found )
                slots[numSlots++] = 
                    new RxSlotConfig(
                        row.receiver.intValue(),
                        row.transmitter.intValue());
            }
        // Shrinks the array to exactly numSlots when duplicates were dropped.
        if ( numSlots < slots.length ) {
            RxSlotConfig[] tmp = slots;
            slots = new RxSlotConfig[numSlots];
            System.arraycopy(tmp,0,slots,0,numSlots);
            }
        return slots;
        }

    /**
     * Not gated by editable; any IOException from the epoch propagates to the caller.
     */
    public void acceptChanges() throws IOException
        {
        RxSlotConfig[] slots = getRxSlots();
        epoch.setRxSlotConfig(slots);
        }

    // helper class, represents one row in a 
    // receiver-transmitter table
    private class RxSlotRow {
        /**
         * Both fields hold references into rxChoices, txChoices or multiChoice and are replaced in
         * place by setValueAt.
         */
        NamedInt receiver;
        NamedInt transmitter;

        // CTOR ---------------
        RxSlotRow(NamedInt rx,NamedInt tx) {
            receiver = rx;
            transmitter = tx;
            }

        /**
         * Overloads rather than overrides Object.equals, so it is reached only with an RxSlotRow
         * argument, as in getRxSlots; it compares the int values, not the objects.
         */
        boolean equals(RxSlotRow that) {
            if ( receiver.intValue()
                        != that.receiver.intValue() )
                return false;
            if ( transmitter.intValue()
                        != that.transmitter.intValue() )
                return false;
            return true;
            }
        }
    }
