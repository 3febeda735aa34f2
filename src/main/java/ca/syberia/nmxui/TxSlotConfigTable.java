/*
 * Serves as a Swing table model that shows and edits the transmit slots of satellite 0 in an epoch
 * configuration, and writes the edited slots back into that epoch. The constructor loads one
 * TxSlotRow per TX slot config. Every edit, insert or delete then re-runs validateTable, which
 * lays the rows end to end in time and fires a full data-changed event. getTxSlots turns the rows
 * into TxSlotConfig objects, dropping any row whose instrument ID repeats an earlier row.
 * acceptChanges uses those slots to rebuild the RX slot mapping and stores both, and the editing
 * methods do nothing unless the table was built editable.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.EpochConfig;
import ca.syberia.libra.config.RxSlotConfig;
import ca.syberia.libra.config.SatelliteConfig;
import ca.syberia.libra.config.TxSlotConfig;
import ca.syberia.packet.Instrument;
import ca.syberia.uitools.FloatEntryField;
import ca.syberia.uitools.IntEntryField;
import ca.syberia.util.NamedInt;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
* Table of TX slot configuration for NMX applications.
*
*/
public class TxSlotConfigTable extends AbstractTableModel
{
                                   // Column numbers for control panel
   public static final int SLOT_NUMBER = 0;
   public static final int LOCATION = 1;
   public static final int MODEL_NUMBER = 2;
   public static final int SERIAL_NUMBER = 3;
   public static final int NETWORK_ROLE = 4;
   public static final int THROUGHPUT = 5;
   public static final int EIRP = 6;
   public static final int TX_ENABLE = 7;
   public static final int MODULATION = 8;
   public static final int START_TIME = 9;
   public static final int END_TIME = 10;
   public static final int SLOT_BYTES = 11;
   /**
    * This count must equal the number of columnInfo entries. getColumnCount reports
    * columnInfo.length, so adding a column means updating both.
    */
   public static final int NUM_COLUMNS = 12;

                                       // data validation
   private static final MinValidator trange = new MinValidator(2400);
   private static final MinValidator brange = new MinValidator(1500);

                                       // the column descriptions
   private static final ColumnInfo[] columnInfo = 
   {
      new ColumnInfo("Slot",        Integer.class, 30, 0), //  SLOT_NUMBER
      new ColumnInfo("Location",    String.class, 70, 0), //   LOCATION
      new ColumnInfo("Model",       NamedInt.class, 70, 0), // MODEL_NUMBER
      new ColumnInfo("Serial #",    Integer.class, 50, 0), //  SERIAL_NUMBER
      new ColumnInfo("Network role", NamedInt.class,  90, 0), // NETWORK_ROLE
      new ColumnInfo("Throughput",  Integer.class, 75, 4, trange), // THROUGHPUT
      new ColumnInfo("EIRP inc.",   Float.class,  75, 4), //   EIRP
      new ColumnInfo("Tx",          Boolean.class, 40, 0), //  TX_ENABLE
      new ColumnInfo("Modulation",  NamedInt.class, 140, 0), // MODULATION
      new ColumnInfo("Start time",  Integer.class, 60,  4), // START_TIME
      new ColumnInfo("End time",    Integer.class, 60,  4), // END_TIME
      new ColumnInfo("Bytes",       Integer.class, 60, 4, brange), // SLOT_BYTES
   };

   /**
    * Every column lookup indexes columnInfo by column number, so its entry order must match the
    * index constants above.
    */
   private static final int columnCount = columnInfo.length;

   /**
    * Holds TxSlotRow objects in slot order. That order sets the timing computed in validateTable
    * and the slot indices produced by getTxSlots.
    */
   private ArrayList rows = new ArrayList(8);
   /**
    * Gates setValueAt, addRow, removeRow and isCellEditable; it is fixed at construction.
    */
   private boolean editable = false;
   /**
    * Only satellite 0 of this epoch is read or written by this table.
    */
   private EpochConfig epoch;

                                       // list of possible models
   protected static NamedInt modelChoice[] = {
      new NamedInt(7, "Carina"),
      new NamedInt(5, "Cygnus"),
      new NamedInt(4, "Lynx")
   };
                                       // list of possible network roles
   protected static NamedInt masterHub = new NamedInt(0, "Master hub");
   protected static NamedInt backupHub1 = new NamedInt(1, "Backup hub 1");
   protected static NamedInt backupHub2 = new NamedInt(2, "Backup hub 2");
   protected static NamedInt slaveHub = new NamedInt(3, "Slave hub");
   private static NamedInt remoteVsat = new NamedInt(4, "Remote");

   /**
    * Roles are compared by reference in ensureUniqueHubRole and the row copy constructor, so rows
    * must hold these exact instances. Loaded roles are mapped onto them through findValue.
    */
   protected static NamedInt roleChoice[] = {
      masterHub, backupHub1, backupHub2, slaveHub, remoteVsat
   };

   /**
    * Index 0 is the default for new rows and the fallback when a loaded modulation value matches
    * no entry. Each entry's int value is passed to TxSlotConfig.getSlotBitRate in validateTable.
    */
   protected static NamedInt fecChoice[] = {
      new NamedInt(0, "None"),
      new NamedInt(1, "BPSK,32KB,1/2FEC"),
      new NamedInt(2, "QPSK,64KB,1/2FEC"),
      new NamedInt(3, "QPSK,100KB,3/4FEC"),
      new NamedInt(4, "QPSK,112KB,7/8FEC")
   };

   /**
   * Construct a TX slot configuration table.
   */
   public TxSlotConfigTable (EpochConfig epochConfig, boolean canEdit)
   {
      epoch = epochConfig;
      editable = canEdit;
      // initTable reads the epoch at once, so epochConfig must be non-null and hold a satellite 0.
      initTable();
   }

   /**
    * Null slot configs are skipped, so the table can have fewer rows than getNumTxSlots reports.
    * Timing is recomputed afterwards because loaded rows carry no end time or byte count.
    */
   private void initTable ()
   {
      rows.clear();
      SatelliteConfig sat = epoch.getSatelliteConfig(0);
      int numTxSlots = sat.getNumTxSlots();
      for (int i = 0; i < numTxSlots; ++ i)
      {
         TxSlotConfig slot = sat.getTxSlotConfig(i);
         if (slot != null)
            rows.add(new TxSlotRow(slot));
      }

      validateTable();
   }

   /**
    * Recomputes every row's start, end and byte count from its throughput and modulation, placing
    * each slot after the previous one plus the guard time.
    */
   private void validateTable ()
   {
      SatelliteConfig sat = epoch.getSatelliteConfig(0);
      int guardTime = sat.getSlotGuardTime();
      int frameMillis = epoch.getFrameModuloMsec();
      int endTime = 0;

      int numSlots = getRowCount();
      for (int i = 0; i < numSlots; ++ i)
      {
         TxSlotRow row = getRow(i);

                                       // compute slot timing
         int startTime = endTime + guardTime;
         int bps = row.throughput;
         int bpkf = frameMillis * bps;
         int modulation = row.modulation.intValue();
         int bitRate = TxSlotConfig.getSlotBitRate(modulation);
         // Ceiling division, so a slot is never shorter than the time its bits need at the
         // modulation's bit rate.
         int slotTime = (bpkf + bitRate - 1)/bitRate;
         endTime = startTime + slotTime + sat.getSlotOverhead();

                                       // save slot times and size
         row.startTime = startTime;
         row.endTime = endTime;
         // Equals bpkf divided by 8000. It is exact when throughput is a multiple of 8 and the
         // frame length is a whole number of seconds.
         row.byteCount = bpkf/8/1000;

      }

      // A full data-changed event is fired because one edit can shift the start and end of every
      // later row.
      fireTableDataChanged();
   }

   /**
    * Linear search that returns the index of the first choice whose int value equals value, or -1
    * if none matches.
    */
   protected int findValue (int value, NamedInt[] choice)
   {
      int numChoices = choice.length;
      for (int i = 0; i < numChoices; ++ i)
         if (value == choice[i].intValue())
            return i;
      return -1;
   }


                   //--------- AbstractTableModel methods ------------------//

   public int getRowCount()
   {
      return rows.size();
   }
  
                                       // Return number of columns
   public int getColumnCount ()
   {
      return columnCount;
   }
  
                                       // Get column data type for editors and renderers
   public Class getColumnClass (int colIndex)
   {
      // An out-of-range column yields Object.class rather than an exception.
      if (isValidColumn(colIndex))
         return columnInfo[colIndex].getDataClass();
      return Object.class;
   }
  
                                       // verify that column number is within data bounds
   private boolean isValidColumn (int colIndex)
   {
      if (colIndex >= 0 && colIndex < columnCount)
         return true;
      else
         return false;
   }
  
                                       // Get name of column, for column headers
   public String getColumnName (int colIndex)
   {
      if (isValidColumn(colIndex))
         return columnInfo[colIndex].getName();
      else
         return null;
   }

                                       // get the column width for a column
   public int getPreferredWidth (int column)
   {
      if (isValidColumn(column))
         return columnInfo[column].getWidth();
      else
         return 0;
   }

   public TableCellRenderer getColumnRenderer (int column)
   {
      if (isValidColumn(column))
         return columnInfo[column].getRenderer();
      else
         return null;
   }

   /**
    * Builds a new editor on each call and returns null for the other columns, including LOCATION
    * and TX_ENABLE. The combo boxes draw on the shared static choice arrays, so the NamedInt that
    * setValueAt stores is one of those instances, which keeps the role reference comparisons
    * valid.
    */
   public TableCellEditor getColumnEditor (int column)
   {
      if (column == MODEL_NUMBER)
      {
         JComboBox combo = new JComboBox(modelChoice);
         return new DefaultCellEditor(combo);

      }
      else if (column == NETWORK_ROLE)
      {
         JComboBox combo = new JComboBox(roleChoice);
         return new DefaultCellEditor(combo);

      }
      else if (column == MODULATION)
      {
         JComboBox combo = new JComboBox(fecChoice);
         return new DefaultCellEditor(combo);

      }
      else if (column == SERIAL_NUMBER)
      {
         IntEntryField numField = new IntEntryField(0);
         return new DefaultCellEditor(numField);

      }
      else if (column == THROUGHPUT)
      {
         // The initial value 2400 is the same as trange's minimum.
         IntEntryField numField = new IntEntryField(2400, trange);
         return new DefaultCellEditor(numField);

      }
      else if (column == EIRP)
      {
         FloatEntryField numField = new FloatEntryField(0.0);
         return new DefaultCellEditor(numField);

      }
      else
         return null;
   }

   /**
    * Returns null out of range. getValueAt checks for this, while setValueAt relies on its catch
    * block.
    */
   private TxSlotRow getRow (int rowIndex)
   {
      if (rowIndex >= 0 && rowIndex < getRowCount())
         return (TxSlotRow) rows.get(rowIndex);
      else
         return null;
   }
   
                                       // get data element for a particular cell
   public Object getValueAt (int rowIndex, int colIndex)
   {
      Object cell = null;
      TxSlotRow row = getRow(rowIndex);
      if (row == null)
         return null;
      switch (colIndex)
      {
         case SLOT_NUMBER:
            // The slot number is the 1-based row position and is not stored in the row.
            cell = new Integer(1 + rowIndex); break;
         case LOCATION:
            cell =  row.location; break;
         case MODEL_NUMBER:
            cell =  row.model; break;
         case SERIAL_NUMBER:
            cell =  new Integer(row.serialNumber); break;
         case NETWORK_ROLE:
            cell =  row.role; break;
         case THROUGHPUT:
            cell =  new Integer(row.throughput); break;
         case EIRP:
            // EIRP is stored in tenths, so a stored 25 shows as 2.5; setValueAt performs the
            // reverse scaling.
            cell =  new Float(0.1*row.eirp); break;
         case TX_ENABLE:
            cell =  row.enableTx ? Boolean.TRUE : Boolean.FALSE; break;
         case MODULATION:
            cell =  row.modulation; break;
         case START_TIME:
            cell =  new Integer(row.startTime); break;
         case END_TIME:
            cell =  new Integer(row.endTime); break;
         case SLOT_BYTES:
            cell =  new Integer(row.byteCount); break;
      }
      return cell;
   }


                                       // can a particular cell be edited?
   public boolean isCellEditable (int rowIndex, int colIndex)
   {
      // Only columns LOCATION through MODULATION (1 to 8) are editable. The slot number and the
      // computed time and byte columns stay read-only.
      if (editable && colIndex >= LOCATION && colIndex <= MODULATION)
         return true;
      else
         return false;
   }
                                       // not more than one hub per type
   private void ensureUniqueHubRole (int rowIndex, NamedInt role)
   {
      // Only the master and the two backup hub roles are exclusive. Any other row already holding
      // the same one is demoted to slaveHub, while slave and remote roles may repeat.
      if (role == masterHub || role == backupHub1 || role == backupHub2)
         for (int i = 0; i < getRowCount(); ++ i)
            if (i == rowIndex)
               ;
            else
            {
               TxSlotRow row = getRow(i);
               if (row.role == role)
                  row.role = slaveHub;
            }
   }

                                       // change one data element in the table
                                       // verify that value matches field type
   public void setValueAt (Object aValue, int rowIndex, int colIndex)
   {
                                       // fail silently on not-editable.
      if (!editable)
         return;

      // Parse errors, bad casts or a null row are printed and swallowed. The table is revalidated
      // either way.
      try
      {
         TxSlotRow row = getRow(rowIndex);
         if (colIndex == LOCATION)
            row.location = aValue.toString();
         else if (colIndex == MODEL_NUMBER)
            row.model = (NamedInt) aValue;
         else if (colIndex == SERIAL_NUMBER)
            row.serialNumber = Integer.parseInt(aValue.toString());
         else if (colIndex == NETWORK_ROLE)
         {
            row.role = (NamedInt) aValue;
            ensureUniqueHubRole(rowIndex, row.role);
         }
         else if (colIndex == THROUGHPUT)
         {
            int bitrate = Integer.parseInt(aValue.toString());
            // Rounds down to a multiple of 8 so byteCount divides evenly; for example, 2405
            // becomes 2400.
            row.throughput = 8*(bitrate/8);
         }
         else if (colIndex == EIRP)
         {
            // Stores tenths, rounded; for example, "2.54" gives 25.4, which rounds to 25.
            row.eirp = Math.round(10.0f*
                     Float.parseFloat(aValue.toString()));
         }
         else if (colIndex == TX_ENABLE)
            row.enableTx = aValue.equals(Boolean.TRUE);
         else if (colIndex == MODULATION)
            row.modulation = (NamedInt) aValue;
      }
      catch (Exception any)
      {
         System.out.println("setValueAt("+aValue+", "+rowIndex+", "
            +colIndex+") "+any);
      }

      validateTable();
   }

                                       // add a new row to the table
   public void addRow (int rowIndex)
   {
                                       // fail silently on not-editable.
      if (!editable)
         return;

      // An out-of-range index selects the last row as the copy source. The new row is always
      // appended at the end.
      if (rowIndex < 0 || rowIndex >= getRowCount())
         rowIndex = getRowCount() - 1;

      // An empty table gets a default row, since there is nothing to copy.
      if (getRowCount() < 1)
         rows.add(new TxSlotRow());
      else
      {
         TxSlotRow row = getRow(rowIndex);
         // The copy constructor demotes hub roles, so a duplicated hub row does not share the hub
         // role.
         rows.add(new TxSlotRow(row));
      }

      validateTable();
   }
   
                                       // delete a row from the table
   public void removeRow (int rowIndex)
   {
                                       // fail silently on not-editable.
      if (!editable)
         return;

      // The last remaining row is never removed, so an editable table keeps at least one slot.
      if (rowIndex >= 0 && rowIndex < getRowCount() && getRowCount() > 1)
      {
         rows.remove(rowIndex);
         validateTable();
      }
   }

   /**
    * Returns true when any entry in the list has an RX ID equal to slotnum.
    */
   private boolean epochHasRxSlot (ArrayList rxSlotList, int slotnum)
   {
      int numRxSlots = rxSlotList.size();
      for (int i = 0; i < numRxSlots; ++ i)
      {
         RxSlotConfig slot = (RxSlotConfig) rxSlotList.get(i);
         if (slotnum == slot.getRxId())
            return true;
      }

      return false;
   }

                           // find first slot that is for instID
   private int findFirstSlot (TxSlotConfig[] txSlots, int instID)
   {
      // Returns the index of the first slot with the given instrument ID, or -1. The array from
      // getTxSlots is compacted, so it has no null entries.
      for (int i = 0; i < txSlots.length; i++) 
      {
         if (txSlots[i].getInstrumentId() == instID)
         {
            return i;
         }
      }
      return -1;
   }

   /**
    * Builds one TxSlotConfig per distinct instrument ID, in row order. For example, rows with IDs
    * A, B, A give two slots, and the third row is dropped. Only the start time is copied; the end
    * time and byte count are not.
    */
   public TxSlotConfig[] getTxSlots () throws IOException
   {
                                       // create an array
                                       // to receive the new slot configurations
      int numRows = getRowCount();
      int numSlots = 0;
      TxSlotConfig[] slots = new TxSlotConfig[numRows];

                                       // copy each field from the table
      for (int i = 0; i < numRows; ++ i)
      {
                                       // does this row match any previous row?
         boolean found = false;
         TxSlotRow row = getRow(i);
         // A row counts as a duplicate if any earlier row has the same instrument ID, as compared
         // by TxSlotRow.equals.
         for (int j = 0; j < i && !found; ++ j)
            found = row.equals(getRow(j));

                                       // no? add the current row to the new configuration.
         if (!found)
         {
            TxSlotConfig slot = new TxSlotConfig();

            slot.setLocationName(row.location);
            slot.setInstrumentId(row.getInstrumentId());
            slot.setNetworkRoleIndex(row.role.intValue());
            slot.setBandwidthBps(row.throughput);
            slot.setEirpUp(row.eirp);
            slot.setEnableTx(row.enableTx);
            slot.setModulation(row.modulation.intValue());
            slot.setSlotStart(row.startTime);
            slots[numSlots] = slot; ++ numSlots;
         }
      }

                           // if any instruments were duplicated, copy the arrays
      if (numSlots < slots.length)
      {
         TxSlotConfig[] tmp = slots;
         slots = new TxSlotConfig[numSlots];
         System.arraycopy(tmp, 0, slots, 0, numSlots);
      }
      return slots;
   }

                                      // update the epoch config from the table
   public void acceptChanges () throws IOException
   {
      // The new slots are built before sat.setTxSlotConfig runs, so sat.getTxSlotID below still
      // looks up indices in the old slot list while remapping.
      TxSlotConfig[] newTxSlots = getTxSlots();

                           // remap the existing rx slots onto the new tx slots
      ArrayList rxSlotList = new ArrayList(8);
      SatelliteConfig sat = epoch.getSatelliteConfig(0);
      int numRxSlots = epoch.getNumRxSlots();
      for (int i = 0; i < numRxSlots; ++ i)
      {
         RxSlotConfig rxSlot = epoch.getRxSlotConfig(i);
         int rxid = rxSlot.getRxId();
         int txid = rxSlot.getTxId();

                           // look up the instrument ID that had each slot
                           // find the new slot that matches that inst ID
            int rxInst = sat.getTxSlotID(rxid);
            // Maps the old RX slot index to the first new slot holding the same instrument. The
            // result is -1 if that instrument is gone, which drops the entry below.
            rxid = findFirstSlot(newTxSlots, rxInst);

                           // frames addressed below 48 are forwarded
            if (txid < 48)
               txid = findFirstSlot(newTxSlots, sat.getTxSlotID(txid));

                           // set the new forwarded frame
            if (rxid >= 0 && txid >= 0)
               rxSlotList.add(new RxSlotConfig(rxid, txid));
      }

                           // generate reciever slots for any new tx slots
      int numTxSlots = newTxSlots.length;
      // Each new TX slot index without an RX entry gets one. Its forward target is 61 for remote
      // roles and 60 otherwise.
      for (int i = 0; i < numTxSlots; ++ i)
        if (!epochHasRxSlot(rxSlotList, i))
        {
           TxSlotConfig slot = newTxSlots[i];
           boolean isRemote = sat.isRoleRemote(slot.getNetworkRoleIndex());
           int txid = isRemote ?
                61 : 60;
           rxSlotList.add(new RxSlotConfig(i, txid));
        }

                           // convert the RxSlots array
      RxSlotConfig[] newRxSlots = new RxSlotConfig[rxSlotList.size()];
      for (int i = 0; i < newRxSlots.length; ++ i)
         newRxSlots[i] = (RxSlotConfig) rxSlotList.get(i);

                           // Set the table, hub priority table and hub slots based on all this information
      sat.setTxSlotConfig(newTxSlots);
      sat.setHubPriorityTableAndHubSlots();
      epoch.setRxSlotConfig(newRxSlots);
   }

                      // Bit rate requirements from the table
   public int getTotalThroughput () 
   {
      // Sums throughput over every row, including rows that getTxSlots would drop as duplicate
      // instruments.
      int total = 0;
      for (int i = 0; i < getRowCount(); i++) 
      {
         TxSlotRow row = getRow(i);
         total += row.throughput;
      }
      return total;
   }

                      // Total time required by transmit slots
   public int getTotalSlotTime () 
   {
      // validateTable lays the rows end to end, so the last row's end time is the total span,
      // including guard times and overhead. An empty table gives 0.
      if (getRowCount() > 0)
      {
         TxSlotRow row = getRow(getRowCount()-1);
         return row.endTime;
      }
      else
         return 0;
   }

   /**
    * Holds one row's editable values, plus startTime, endTime and byteCount, which validateTable
    * fills in.
    */
   private class TxSlotRow 
   {
                           // each column of the table
      String location;
      NamedInt model;
      int serialNumber;
      NamedInt role;
      int throughput;
      int eirp;
      boolean enableTx;
      NamedInt modulation;
      int startTime;
      int endTime;
      int byteCount;


      /**
       * Default row used only when addRow finds the table empty: the first model, role and
       * modulation, serial number 1, and zero throughput.
       */
      TxSlotRow ()
      {
         location = "";
         model = modelChoice[0];
         serialNumber = 1;
         role = roleChoice[0];
         throughput = 0;
         eirp = 0;
         enableTx = false;
         modulation = fecChoice[0];
         startTime = 0;
         endTime = 0;
         byteCount = 0;
      }

      /**
       * The model NamedInt is built fresh from the instrument ID, so it is not one of the
       * modelChoice instances. Role and modulation fall back to index 0 when their values are not
       * found in the choice lists.
       */
      TxSlotRow (TxSlotConfig slot)
      {
         location = slot.getLocationName();
         int instid =  slot.getInstrumentId();
         int modelnum = Instrument.getModelOf(instid);
         model = new NamedInt(modelnum, Instrument.getModelNameOf(modelnum));
         serialNumber = Instrument.getUnitOf(instid);
         int roleIndex = findValue(slot.getNetworkRoleIndex(), roleChoice);
         if (roleIndex < 0)
            roleIndex = 0;
         role = roleChoice[roleIndex];
         throughput = slot.getBandwidthBps();
         eirp = slot.getEirpUp();
         enableTx = slot.getEnableTx();
         int index = findValue(slot.getModulation(), fecChoice);
         if (index < 0)
            index = 0;
         modulation = fecChoice[index];
         startTime = slot.getSlotStart();
         endTime = 0;
         byteCount = 0;
      }

      /**
       * Copies every field, but any of the three exclusive hub roles becomes slaveHub.
       */
      TxSlotRow (TxSlotRow that)
      {
         location = that.location;
         model = that.model;
         serialNumber = that.serialNumber;
         role = that.role;
         if (role == masterHub || role == backupHub1 || role == backupHub2)
            role = slaveHub;
         throughput = that.throughput;
         eirp = that.eirp;
         enableTx = that.enableTx;
         modulation = that.modulation;
         startTime = that.startTime;
         endTime = that.endTime;
         byteCount = that.byteCount;
      }

      /**
       * Combines the model number and serial number into the ID used for deduplication and RX
       * remapping.
       */
      public int getInstrumentId ()
      {
         return Instrument.getIDOf(model.intValue(), serialNumber);
      }

      /**
       * Two rows are equal when their instrument IDs match, whatever their other fields are. This
       * method takes a TxSlotRow, and getTxSlots calls it directly.
       */
      boolean equals (TxSlotRow that)
      {
         if (this.getInstrumentId() == that.getInstrumentId())
            return true;
         else
            return false;
      }
   }
}
