package ca.syberia.nmxui;

import ca.syberia.libra.config.DataManagerConfig;
import ca.syberia.libra.config.RingbufferConfig;
import ca.syberia.packet.ChannelKey;
import ca.syberia.packet.Instrument;
import ca.syberia.uitools.IntEntryField;
import ca.syberia.util.NamedInt;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Implement the model for the table containing RBF configuration
 *
 **/
public class RbfTableModel extends AbstractTableModel {
    /**
     * Rows 0 and 1 always hold the Log and SOH buffers. isCellEditable and removeRow rely on these
     * two positions, so any code that reorders or clears rows must put them back first.
     */
    private ArrayList rows = new ArrayList(8);
    private int deviceID = 0;
    private int accessLevel = 0;

// define columns

    /** Column index for model name */
    public static final int MODEL_NAME = 0;

    /** Column index for serial number */
    public static final int SERIAL_NUM = 1;

    /** Column index for data type */
    public static final int DATA_TYPE = 2;

    /** Column index for channel number */
    public static final int CHANNEL = 3;

    /** Column index for ring buffer size */
    public static final int RBF_SIZE = 4;

    /** Column index for remap ID  */
    public static final int REMAP_ID = 5;

    /** Column index for record priority  */
    public static final int PRIORITY = 6;

    /** Column index for demand only flag  */
    public static final int DEMAND_ONLY = 7;

    /** Definition of each column in the table */
    private static final ColumnInfo columnInfo[] = {
        new ColumnInfo("Model", String.class, 70, 0),
        new ColumnInfo("Serial No.", Integer.class, 70, 0),
        new ColumnInfo("Data Type", DataType.class, 90, 0),
        new ColumnInfo("Channel", Integer.class, 60, 0),
        new ColumnInfo("Size (KB)", Integer.class, 60, SwingConstants.RIGHT),
        new ColumnInfo("Remap", Boolean.class, 50, 0),
        new ColumnInfo("Priority", NamedInt.class, 70, 0),
        new ColumnInfo("Demand", Boolean.class, 60, 0)
    };
    /**
     * Must equal the number of column index constants (MODEL_NAME through DEMAND_ONLY), since
     * those index columnInfo directly.
     */
    private static final int columnCount = columnInfo.length;

    /** List of device models */
    protected static final String[] modelNames = {"Carina", "Cygnus", "Europa", "HRD", "Lynx", "Janus", "TimeServer", "Trident"};

// define data types
    /** Column index for Seismic (Sensor) data type */
    public static final int SEISMIC_TYPE = 0;

    /** Column index for Status of Health data type */
    public static final int SOH_TYPE = 1;

    /** Column index for Log Message data type */
    public static final int LOG_TYPE = 2;

    /** Column index for Serial access data type */
    public static final int SERIAL_TYPE = 3;

    /** Column index for Authentication Request data type */
    public static final int AUTHENT_TYPE = 4;

    /** Array of data type options */
    protected static final DataType dataTypes[] = {
        new DataType("Seismic", 1, 1, true),
        new DataType("SOH", 2, 0, false),
        new DataType("Log", 5, 0, false),
        new DataType("Serial", 6, 0, true),
        new DataType("Authentication", 6, -15, true)
    };

    /** Array of channel number options */
    private static final Integer channels[] = {new Integer(1), new Integer(2), new Integer(3),
                                                new Integer(4), new Integer(5), new Integer(6)};

    /** Array of priority options */
    protected static NamedInt priorities[] = {new NamedInt(1, "High"),
                         new NamedInt(2, "Normal"),
                         new NamedInt(3, "Low")
    };


/**
 * Creates an object of the class.
 *
 * @param device is the device ID of the Libra
 * @param access is the nature of the authenticated user's access
 **/
    public RbfTableModel(int device, int access) {
    	deviceID = device;
        accessLevel = access;
        initTable();
    }

    /**
     * Initialize the table to default values: LOG, SOH
     **/
    private void initTable() {
        // Resets to exactly two rows. updateFrom depends on this to find Log at index 0 and SOH at
        // index 1.
        rows.clear();

        // Type 5 matches the Log entry and type 2 the SOH entry in dataTypes, both with channel 0.
        // Log is added first so it lands in row 0 and SOH in row 1.
        int key = ChannelKey.getKeyOf(5, 0, deviceID);
        int key2 = ChannelKey.getKeyOf(2, 0, deviceID);
        rows.add(new RbfTableRow(key));
        rows.add(new RbfTableRow(key2));
    }

    /**
     * Get the number of rows in the table
     *
     * @return the number of rows.
     **/
    public int getRowCount() {
        return rows.size();
    }

    /**
     * Get the number of columns.
     *
     * @return the number of columns
     **/
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Get the class of a column
     *
     * @param colIdx is the column index.
     * @return the column's class.
     **/
    public Class getColumnClass(int colIdx) {
        if (colIdx >= 0 && colIdx < columnCount)
            return columnInfo[colIdx].getDataClass();
        else
            return Object.class;
    }

    /**
     * Get the name of a column.
     *
     * @param colIdx is the column index.
     * @return the column's name.  Null if index out of range
     **/
    public String getColumnName(int colIdx) {
        if (colIdx >= 0 && colIdx < columnCount)
            return columnInfo[colIdx].getName();
        else
            return null;
    }

    /**
     * Get the prefered width of a column.
     *
     * @param colIdx is the column index.
     * @return the column's preferred width, or the width of column zero if out of range.
     **/
    public int getPreferredWidth(int colIdx) {
        // Out-of-range indexes fall back to column 0's width instead of throwing.
        if (colIdx < 0 || colIdx >= getColumnCount())
            colIdx = 0;
        return columnInfo[colIdx].getWidth();
    }

    /**
     * Get the prefered cell renderer for a column.
     *
     * @param colIdx is the column index.
     * @return the column's preferred cell renderer, or null if none.
     **/
    public TableCellRenderer getColumnRenderer(int colIdx) {
        if (colIdx >= 0 && colIdx < getColumnCount())
            return columnInfo[colIdx].getRenderer();
        else
            return null;
    }

    /**
     * Get the cell editor for a column.
     *
     * @param colIdx is the column index.
     * @return the column's cell editor, or null to use the default editor
     **/
    public TableCellEditor getColumnEditor(int colIdx) {
        switch (colIdx) {
        case RbfTableModel.MODEL_NAME:
            // Each call builds a new editor, but the combo boxes show the shared static option
            // arrays.
            return new DefaultCellEditor(new JComboBox(modelNames));

        case RbfTableModel.SERIAL_NUM:
            return new DefaultCellEditor(new IntEntryField(0));

        case RbfTableModel.DATA_TYPE:
            return new DefaultCellEditor(new JComboBox(dataTypes));

        case RbfTableModel.CHANNEL:
            return new DefaultCellEditor(new JComboBox(channels));

        case RbfTableModel.RBF_SIZE:
            return new DefaultCellEditor(new IntEntryField(0));

        case RbfTableModel.REMAP_ID:
            return null;

        case RbfTableModel.PRIORITY:
            return new DefaultCellEditor(new JComboBox(priorities));

        case RbfTableModel.DEMAND_ONLY:
            return null;    // use default boolean editor
        }

        return null;
    }

    /**
     * Get the data value from a cell.
     *
     * @param row is the row index to read.
     * @param col is the column index to read.
     * @return the contents of the cell, or null if an index out of range.
     **/
    public Object getValueAt(int row, int col) {
        if (row >= 0 && row < getRowCount()) {
            RbfTableRow rec = (RbfTableRow)rows.get(row);
            return rec.getValueAt(col);
        } else
            return null;
    }

    /**
     * Return whether a cell is editable.  If the accessLevel is not
     * writable no cell is editable.
     *
     * @param row is the row index to query.
     * @param col is the column index to query.
     * @return true if the cell is editable, false if not.
     **/
    public boolean isCellEditable(int row, int col) {
        // Levels below 2 make the whole table read-only.
        if (accessLevel < 2)
            return false;

        // For the fixed Log and SOH rows, model, serial, type and channel are locked. Size, remap,
        // priority and demand stay editable.
        if (row <= 1 && col <= RbfTableModel.CHANNEL)   // SOH & Log can't be changed
            return false;
        else
            return true;
    }

    /**
     * Set the value of a cell (and fire table update)
     *
     * @param value is the new contents of the cell
     * @param row is the row index to update.
     * @param col is the column index to update.
     **/
    public void setValueAt(Object value, int row, int col) {
        if (row >= 0 && row < getRowCount()) {
            RbfTableRow rec = (RbfTableRow)rows.get(row);
            rec.setValueAt(value, col);
            fireTableRowsUpdated(row, row);
        }
    }

    /**
     * Calculate the total size required for all specified ring buffers
     *
     * @return the number of kilobytes needed.
     **/
    public int getTotalSize() {
        int total = 0;

        for (Iterator iter = rows.iterator(); iter.hasNext(); ) {
            RbfTableRow rec = (RbfTableRow)iter.next();
            // Sums every row, including duplicate keys that saveTo would later drop.
            total += rec.getSizeKB();
        }

        return total;
    }

    /**
     * Append a copy of the selected row to the end of the table.
     *
     * @param row is the selected row.  -1 or out-of-range for the last row.
     **/
    public void addRow(int row) {
        // The copy is always appended at the end, whatever row is selected. An invalid selection
        // copies the last row.
        if (row < 0 || row >= getRowCount())
            row = getRowCount() - 1;

        // Only reached if the table is empty. A fresh Log row for the current device is added
        // instead of a copy.
        if (getRowCount() < 1) {    // nothing to copy
            int key = ChannelKey.getKeyOf(5, 0, deviceID);
            rows.add(new RbfTableRow(key));
        } else {
            RbfTableRow rec = (RbfTableRow)rows.get(row);
            rows.add(new RbfTableRow(rec));
        }

        fireTableDataChanged();
    }

    /**
     * Remove a row.
     *
     * @param row is the selected row.  -1 or out-of-range do nothing.
     **/
    public void removeRow(int row) {
        // Indexes 0 and 1 (Log, SOH), negative and past-end indexes are all ignored.
        if (row > 1 && row < getRowCount()) {   // don't allow LOG or SOH to be removed
            rows.remove(row);
            fireTableDataChanged();
        }
    }

    /**
     * Set new access level
     *
     * @param newLevel is the new level of authorization
     **/
    public void setAccessLevel(int newLevel) {
        accessLevel = newLevel;
    }

    /**
     * Change the Device ID of the table
     *
     * @param newID is the new device ID
     **/
    public void setDeviceID(int newID) {
        for (Iterator iter = rows.iterator(); iter.hasNext(); ) {
            RbfTableRow rec = (RbfTableRow)iter.next();
            // Only rows on the old device ID move to the new one. Rows for other devices keep
            // their ID. deviceID is updated after the loop because the test needs the old value.
            if (rec.getDeviceID() == deviceID)
                rec.setDeviceID(newID);
        }

        deviceID = newID;
        fireTableDataChanged();
    }

    /**
     * Copy configuration from a Data Manager settings
     *
     * @param dmCfg is a reference to the Data Manager configuration
     **/
    public void updateFrom(DataManagerConfig dmCfg) {
        // The table is rebuilt from scratch. Entries whose key matches the default Log or SOH key
        // update those rows in place, so they are not listed twice. Every other entry is appended,
        // including repeats.
        initTable();

        RbfTableRow logRec = null;
        RbfTableRow sohRec = null;

        if (rows.size() > 0)
            logRec = (RbfTableRow)rows.get(0);

        if (rows.size() > 1)
            sohRec = (RbfTableRow)rows.get(1);

        // A config with no ring buffers leaves just the two default rows.
        int count = dmCfg.getNumberOfRbf();

        for (int idx = 0; idx < count; idx++) {
            RingbufferConfig rbf = dmCfg.getRingbufferConfigAt(idx);
            int key = rbf.getKey();

            if (logRec != null && key == logRec.getChannelKey()) {
                logRec.setFields(key, rbf.getRbfSize(), rbf.isRemapID(), rbf.getPriority(), rbf.isDemandOnly());

            } else if (sohRec != null && key == sohRec.getChannelKey()) {
                sohRec.setFields(key, rbf.getRbfSize(), rbf.isRemapID(), rbf.getPriority(), rbf.isDemandOnly());

            } else
                rows.add(new RbfTableRow(key, rbf.getRbfSize(), rbf.isRemapID(), rbf.getPriority(), rbf.isDemandOnly()));
        }

        fireTableDataChanged();
    }

    /**
     * Copy configuration to Data Manager settings
     *
     * @param dmCfg is a reference to the Data Manager configuration
     **/
    public void saveTo(DataManagerConfig dmCfg) {
        // New configs keep the version of the first existing ring buffer, or 0 when there is none.
        int revision = 0;
        if (dmCfg.getNumberOfRbf() > 0) {
            RingbufferConfig rbf = dmCfg.getRingbufferConfigAt(0);
            revision = rbf.getVersion();
        }

        ArrayList cfgList = new ArrayList(getRowCount());
        ArrayList keyList = new ArrayList(getRowCount());

        // The first row with a given key wins. Later duplicates are removed from the table itself,
        // not just skipped, hence the change event at the end.
        for (Iterator iter = rows.iterator(); iter.hasNext(); ) {   // screen out duplicate rows
            RbfTableRow rec = (RbfTableRow)iter.next();

            int keyInt = rec.getChannelKey();
            Integer key = new Integer(keyInt);

            if (keyList.contains(key))
                iter.remove();
            else {
                keyList.add(key);
                RingbufferConfig rbf = new RingbufferConfig(revision);
                rbf.setParams(keyInt, rec.getSize(), rec.isRemapID(), rec.getPriority(), rec.isDemandOnly());
                cfgList.add(rbf);
            }
        }

        // Output order follows the table order with duplicates removed.
        RingbufferConfig[] rbfArray = new RingbufferConfig[cfgList.size()];
        for (int idx=0; idx < rbfArray.length; idx++)
            rbfArray[idx] = (RingbufferConfig)cfgList.get(idx);

        dmCfg.setRbfs(rbfArray);
        fireTableDataChanged();
    }

    /**
     * An individual row in the table.  Columns are managed here to hide them from the caller.
     *
     **/
    private class RbfTableRow {
// initialize data
        String model = RbfTableModel.modelNames[0];    // model name
        /**
         * Defaults for a blank row. The constructors below overwrite everything except through the
         * copy constructor.
         */
        Integer serialNum = new Integer(0);             // serial number
        DataType dataType = RbfTableModel.dataTypes[0];             // data type
        Integer channel = new Integer(1);               // channel number
        Integer sizeKB = new Integer(0);                // size of ring buffer
        Boolean remapID = Boolean.FALSE;
        NamedInt  priority = RbfTableModel.priorities[1];
        Boolean demandOnly = Boolean.FALSE;

        RbfTableRow(int key, int size, boolean remap, int priority, boolean demandOnly) {
            setFields(key, size, remap, priority, demandOnly);
        }

        RbfTableRow(int key) {
            // A new buffer defaults to 256 KB, priority 1 ("High"), no remap, not demand-only.
            setFields(key, 256, false, 1, false);
        }

        /**
         * Copies field references, so the new row starts with the same device, type and channel.
         * Its key therefore duplicates the source's until edited.
         */
        RbfTableRow(RbfTableRow rec) {
            model = rec.model;
            serialNum = rec.serialNum;
            dataType = rec.dataType;
            channel = rec.channel;
            sizeKB = rec.sizeKB;
            remapID = rec.remapID;
            priority = rec.priority;
            demandOnly = rec.demandOnly;
        }

        void setFields(int key, int size, boolean remap, int pri, boolean demand) {
            setChannelKey(key);
            sizeKB = new Integer(size);
            remapID = remap ? Boolean.TRUE : Boolean.FALSE;
            demandOnly = demand ? Boolean.TRUE : Boolean.FALSE;
            priority = findPriority(pri);
        }

        /**
         * Returns the same value as getSize().
         */
        int getSizeKB() {
        	return sizeKB.intValue();
        }

        boolean isRemapID() {
           	return remapID.booleanValue();
        }

        boolean isDemandOnly() {
        	return demandOnly.booleanValue();
        }

        int getSize() {
            return sizeKB.intValue();
        }

        int getPriority() {
            return priority.intValue();
        }

        /**
         * Unknown priority values map to the first entry, "High", rather than failing.
         */
        NamedInt findPriority(int priority) {
            for (int idx=0; idx < RbfTableModel.priorities.length; idx++) {
                if (RbfTableModel.priorities[idx].intValue() == priority)
                    return RbfTableModel.priorities[idx];
            }

            return RbfTableModel.priorities[0];     // return high if cannot find value
        }


        /**
         * Device ID is rebuilt from the model name and serial number columns each time, so editing
         * either column changes the row's key.
         */
        int getDeviceID() {
            int modelID = Instrument.getModelOf(model);
            int unitID = serialNum.intValue();

            return Instrument.getIDOf(modelID, unitID);
        }

        /**
         * Relative types store the channel column minus the type's offset. For example, Seismic
         * channel 1 gives 1 - 1 = 0, Serial channel 3 gives 3 - 0 = 3, and Authentication channel
         * 1 gives 1 - (-15) = 16. Non-relative types use their fixed channel and ignore the
         * column.
         */
        int getChannelKey() {
            int deviceID = getDeviceID();
            int typeID = dataType.nmxType;
            int chanNum = dataType.channel;

            if (dataType.relative)
                chanNum = channel.intValue() - dataType.channel;

            return ChannelKey.getKeyOf(typeID, chanNum, deviceID);
        }

        void setDeviceID(int deviceID) {
            model = Instrument.getModelNameFromId(deviceID);
            serialNum = new Integer(Instrument.getUnitOf(deviceID));
        }

        void setChannelKey(int key) {
            setDeviceID(ChannelKey.getIDOf(key));
            int chanNum = ChannelKey.getChannelOf(key);
            int typeID = ChannelKey.getTypeOf(key);

            // Unknown type codes fall back to index 0 (Seismic).
            int index = 0;
            for (int idx=0; idx < dataTypes.length; idx++) {
                if (typeID == dataTypes[idx].nmxType) {
                    index = idx;
                    break;
                }
            }
            // Serial and Authentication share type 6, and the loop stops at Serial. Channel
            // numbers of 16 and up are therefore shown as Authentication, which keeps this the
            // inverse of getChannelKey.
            if (index == RbfTableModel.SERIAL_TYPE && chanNum >= 16)
                index = RbfTableModel.AUTHENT_TYPE;

            dataType = dataTypes[index];

            // Inverse of getChannelKey. For example, Authentication key channel 16 displays as 16
            // + (-15) = 1.
            if (dataType.relative)
                channel = new Integer(chanNum + dataType.channel);
            else
                channel = new Integer(chanNum);
        }

        Object getValueAt(int col) {
            switch (col) {
            case RbfTableModel.MODEL_NAME:
                return model;

            case RbfTableModel.SERIAL_NUM:
                return serialNum;

            case RbfTableModel.DATA_TYPE:
                return dataType;

            case RbfTableModel.CHANNEL:
                return channel;

            case RbfTableModel.RBF_SIZE:
                return sizeKB;

            case RbfTableModel.REMAP_ID:
                return remapID;

            case RbfTableModel.PRIORITY:
                return priority;

            case RbfTableModel.DEMAND_ONLY:
                return demandOnly;
            }

            return null;
        }

        void setValueAt(Object data, int col) {
            // Any bad value, such as a wrong class or unparsable text, is dropped silently and the
            // field keeps its old value.
            try {
                switch (col) {
                case RbfTableModel.MODEL_NAME:
                    model = (String)data;
                    break;

                case RbfTableModel.SERIAL_NUM:
                    // The entry field hands back text. Integer.decode also accepts "0x" hex and
                    // leading-zero octal, so "010" becomes 8.
                    serialNum = Integer.decode((String)data); // can't process as integer
                    break;

                case RbfTableModel.DATA_TYPE:
                    dataType = (DataType)data;
                    // Switching to a fixed-channel type forces its channel. Switching to a
                    // relative type keeps the current channel but raises it to at least 1.
                    if (!dataType.relative)
                        channel = new Integer(dataType.channel);
                    else if (channel.intValue() < 1)
                        channel = new Integer(1);
                    break;

                case RbfTableModel.CHANNEL:
                    // Channel edits are ignored for fixed-channel types so the displayed channel
                    // stays consistent with the key.
                    if (dataType.relative)
                        channel = (Integer)data;
                    break;

                case RbfTableModel.RBF_SIZE:
                    sizeKB = Integer.decode((String)data); //  can't process as integer
                    break;

                case RbfTableModel.REMAP_ID:
                    remapID = (Boolean)data;
                    break;

                case RbfTableModel.PRIORITY:
                    priority = (NamedInt)data;
                    break;

                case RbfTableModel.DEMAND_ONLY:
                    demandOnly = (Boolean)data;
                    break;
                }
            } catch (Exception any) {}
        }
    }   // end RbfTableRow

    /**
     * Data type options.
     *
     **/
    private static class DataType {
        String typeName;
        int nmxType;
        int channel;
        boolean relative;

        /**
         * chan is the fixed channel for non-relative types and the display offset for relative
         * ones. isRel selects which.
         */
        DataType(String name, int type, int chan, boolean isRel) {
            typeName = name;
            nmxType = type;
            channel = chan;
            relative = isRel;
        }

        public String toString() {
            return typeName;
        }
    }   // end DataType

}
