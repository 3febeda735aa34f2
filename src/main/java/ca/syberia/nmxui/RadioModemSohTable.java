package ca.syberia.nmxui;

import ca.syberia.bundle.BurstBundle;
import ca.syberia.bundle.RxSlotErrorBundle;
import ca.syberia.bundle.RxSlotStateBundle;
import ca.syberia.bundle.SlotBundle;
import ca.syberia.bundle.SohBundle;
import ca.syberia.bundle.TxSlotErrorBundle;
import ca.syberia.bundle.VSatReceiverBundle;
import ca.syberia.bundle.VSatTransmitterBundle;
import ca.syberia.libra.config.EpochConfig;
import ca.syberia.libra.config.SatelliteConfig;
import ca.syberia.libra.config.TxSlotConfig;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Manages a table of the columns used to display state-of-health
 * values of radio modem slots.
 */
public class RadioModemSohTable extends AbstractTableModel {
    /**
     * columns is rebuilt on every SOH event. columnCount and columnNames are the count and the
     * header names last announced to listeners.
     * updating is true from the first bundle of an event until the completion call.
     */
    private Vector columns;
    private Hashtable locNames;
    private int columnCount;
    private String columnNames = "";
    private boolean updating;
    //
    // Construction.
    //
    public RadioModemSohTable() {
        columns = new Vector();
        locNames = new Hashtable();
        columnCount = 0;
        updating = false;
    }
    //
    // Implement abstract TableModel.getColumnCount();
    // The current column count is reported until processing
    // commences for a new event, during which it is zero
    // i.e. when "updating = true".
    //
    public int getColumnCount() {
        // While updating, columns is cleared and refilled and may be shorter than columnCount.
        // Reporting zero keeps the view from indexing past its end.
        if (updating) return 0;
        return columnCount;
    }
    //
    // Implement abstract TableModel.getRowCount().
    //
    public int getRowCount() {
        return RadioModemSohColumn.getRowCount();
    }
    //
    // Validate a column.
    //
    private boolean isColumnValid(int col) {
        // Since this uses getColumnCount(), every column is invalid during an update and cells
        // read as "".
        if (col >= 0 && col < getColumnCount()) return true;
        return false;
    }
    //
    // Get a column - throws exception if handed a bad column number.
    //
    private RadioModemSohColumn getColumn(int col) {
        // There is no bounds check here; callers must validate with isColumnValid first.
        return (RadioModemSohColumn) columns.elementAt(col);
    }
    //
    // Implement abstract TableModel.getValueAt().
    //
    public Object getValueAt(int row, int col) {
        if (isColumnValid(col)) {
            return getColumn(col).getValueAt(row);
        }
        return "";
    }
    //
    // Implement abstract TableModel.getColumnName().
    //
    public String getColumnName(int col) {
        if (isColumnValid(col)) {
            return getColumn(col).getName();
        }
        // An invalid column is named by its index, for example "Col 3".
        return new StringBuffer("Col ").append(col).toString();
    }
    //
    // Implement abstract TableModel.getColumnClass().
    //
    static Class stringClass;

    @SuppressWarnings("rawtypes")
    public Class getColumnClass(int col) {
        // Every column holds Strings. The class is looked up once and cached in the static field.
        Class c = stringClass;
        if (c == null) {
            try {
                c = Class.forName("java.lang.String");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            stringClass = c;
        }
        return c;
    }
    //
    // Implement abstract TableModel.isCellEditable().
    //
    public boolean isCellEditable(int row, int col) {
        // The table is read-only. setValueAt below discards any edit.
        return false;
    }
    //
    // Implement abstract TableModel.setValueAt().
    //
    public void setValueAt(Object value, int row, int col) {
        return;
    }
    //
    // Accessor methods for row label or tag.
    //
    public String getRowLabel(int row) {
        return RadioModemSohColumn.getRowLabel(row);
    }
    public String getRowTag(int row) {
        return RadioModemSohColumn.getRowTag(row);
    }
    //
    // Add a new column of table information.
    //
    private void addColumn(RadioModemSohColumn column) {
        columns.add(column);
    }
    //
    // Find a column, given a device address.
    //
    private RadioModemSohColumn findColumn(int id) {
        RadioModemSohColumn column;

        // This is a linear search and the first match wins. IDs stay unique because a column is
        // added only when no column with that ID is found.
        for (int ix = 0; ix < columns.size(); ix++) {
            column = getColumn(ix);

            if (id == column.getID()) return column;
        }
        return null;
    }
    //
    // Get a location name - if it exists.
    //
    private String getLocationName(int instrument) {
        // An instrument with no configured name gets "". The Integer key matches by value.
        String locName = (String) locNames.get(new Integer(instrument));
        if (locName == null) locName = "";
        return locName;
    }
    /**
     * Finds or creates a column for the Slot originating this 
     * service element bundle.
     *
     * @param  sb slot bundle identifying the slot
     * 
     * @param dc device controller issuing this bundle
     * 
     * @return a reference to the column that holds 
     * service state-of-health values for the slot
     */
    private RadioModemSohColumn findColumn(SlotBundle sb,
        DeviceController dc) {
        RadioModemSohColumn column;
        //
        // Find a column for this source. If none existing, make one
        // and set its location name, and add it to the columns collection.
        //
        int slot = sb.getSlotId();

        // The slot ID serves both as the column ID and as the key into locNames, which
        // configChanged fills by instrument ID.
        column = findColumn(slot);
        if (column == null) {
            column = new RadioModemSohColumn(slot);
            // The location is set only when a column is created. Because columns are cleared every
            // event, new names appear at the next event.
            column.setLocation(getLocationName(slot));
            
            addColumn(column);
        }
        return column;
    }
    /**
     * Processes a state-of-health update for a slot.
     * <p>
     * Recognises rx slot state, tx slot error, rx slot error, 
     * transmitter, receiver and burst bundles.
     *
     * @param dc device controller issuing this bundle
     *
     * @param  sohb bundle containing the SOH
     */
    public void sohReceived(DeviceController dc, SohBundle sohb) {
        //
        // This method can be entered multiple times to process 
        // the multiple SOH bundles packed in a single parent event.
        // The 'updating' member variable serialises list changes at 
        // these events.
        //
        try {
            // Only the first bundle of an event clears the columns; later bundles of the same
            // event find or add columns. Rows not reported in this event stay blank.
            if (!updating) {
                updating = true;
                columns.clear();
            }

            RadioModemSohColumn column;

            // Codes 44, 45, 47, 50, 51 and 52 select rx slot state, tx slot error, rx slot error,
            // transmitter, receiver and burst bundles. Any other code is ignored, but the clear
            // above has already happened.
            int code = sohb.getType();
            //
            // Here, we determine the kind of SE payload we have and 
            // create the associated typed SohBundle subclass.
            //
            if (code == 44) {
                RxSlotStateBundle rmb = new RxSlotStateBundle(sohb);
                //
                // Find a column for this source.
                //
                column = findColumn(rmb, dc);
                column.readRxSlotState(rmb);
            } else if (code == 45) {
                TxSlotErrorBundle rmb = new TxSlotErrorBundle(sohb);
                //
                // Find a column for this source.
                //
                column = findColumn(rmb, dc);
                column.readTxSlotError(rmb);
            } else if (code == 47) {
                RxSlotErrorBundle rmb = new RxSlotErrorBundle(sohb);
                //
                // Find a column for this source.
                //
                column = findColumn(rmb, dc);
                column.readRxSlotError(rmb);
            } else if (code == 50) {
                VSatTransmitterBundle rmb = new VSatTransmitterBundle(sohb);
                //
                // Find a column for this source.
                //
                column = findColumn(rmb, dc);
                column.readVSatTransmitter(rmb);
            } else if (code == 51) {
                VSatReceiverBundle rmb = new VSatReceiverBundle(sohb);
                //
                // Find a column for this source.
                //
                column = findColumn(rmb, dc);
                column.readVSatReceiver(rmb);
            } else if (code == 52) {
                BurstBundle rmb = new BurstBundle(sohb);
                //
                // Find a column for this source.
                //
                column = findColumn(rmb, dc);
                column.readBurst(rmb);
            }
        } catch (Exception any) {
            // A failing bundle, such as one with an out-of-range state index, is printed and
            // skipped. The event carries on and updating stays true.
            any.printStackTrace();
        }
    }
    /**
     * Notify table model that updates are complete.
     *
     * @param dc device controller issuing this command
     *
     * @param  success true, if any messages were processed, 
     * false otherwise
     */
    public void sohReceived(DeviceController dc, boolean success) {
        // This must be called after every event; until then getColumnCount() reports zero.
        updating = false;
        StringBuffer names = new StringBuffer();
        for (int ix = 0; ix < columns.size(); ix++) {
            names.append(getColumn(ix).getName()).append('\n');
        }
        //
        // In case we changed the number of columns or their slots,
        // we'll have to do a full table refresh; otherwise only the
        // data has changed.
        //
        if (columnCount != columns.size() || !names.toString().equals(columnNames)) {
            columnCount = columns.size();
            columnNames = names.toString();
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }
    /**
     * Notify table model that a configuration load has occurred.
     *
     * @param dc device controller issuing this command
     *
     * @param  partition indicating the configuration partition
     */
    public void configChanged(DeviceController dc, int partition) {
        try {
            // If dc is not a LibraDevice, the ClassCastException is printed and locNames is left
            // as it was.
            LibraDevice libra = (LibraDevice) dc;
    
            // Only a load of partition 1 remaps the location names.
            if (partition == 1) {
                //
                // Remap slot IDs to locations names/descriptions.
                //
                locNames.clear();
                //
                // Refer to the next epoch satellite configuration. If there 
                // is none, then just use the current epoch instead.
                //
                EpochConfig epoch = libra.getLibraConfig().getNextEpochConfig();
                // The next epoch is preferred. If both epochs are null, the NullPointerException
                // is printed and locNames stays empty after the clear above.
                if (epoch == null) {
                    epoch = libra.getLibraConfig().getCurrEpochConfig();
                }
                //
                // Read the set of TxSlotConfig structures for the first
                // satellite of this epoch.
                //
                SatelliteConfig sat = epoch.getSatelliteConfig(0);
                // Only the first satellite's TX slots are mapped.
                int numSat = sat.getNumTxSlots();
                for (int ix = 0; ix < numSat; ix++) {
                    TxSlotConfig slotConfig = sat.getTxSlotConfig(ix);

                    int instrument = slotConfig.getInstrumentId();
                    String locName = slotConfig.getLocationName();

                    // With duplicate instrument IDs, the last slot wins. A slot with no location
                    // name is not mapped and reads as "".
                    if (locName != null) locNames.put(new Integer(instrument), locName);
                }
            }
        } catch (Exception any) {
            any.printStackTrace();
        }
    }
}
