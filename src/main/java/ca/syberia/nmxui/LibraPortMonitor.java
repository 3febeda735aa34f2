/*
 * Shows a grid of per-port serial statistics for one device: eleven rows, each a label followed by
 * one DisplayField per port, all built in the constructor. Port names and types come from the port
 * manager config through resetPorts, which runs at construction and again on every configChanged.
 * The other rows fill in only as state-of-health bundles arrive through sohReceived, which wraps
 * each bundle by its type code and hands it to the matching updateSoh overload. Each bundle
 * carries a 1-based port number that selects the column, and activating the pane turns on the
 * device's SOH stream.
 */
package ca.syberia.nmxui;

import ca.syberia.bundle.LibraSerialDataBytesBundle;
import ca.syberia.bundle.SerialPortErrorsBundle;
import ca.syberia.bundle.SerialPortMapBundle;
import ca.syberia.bundle.SohBundle;
import ca.syberia.bundle.TelemetryPacketReaderSohBundle;
import ca.syberia.bundle.TelemetryPacketSenderSohBundle;
import ca.syberia.libra.config.BoardConfig;
import ca.syberia.libra.config.PortManagerConfig;
import ca.syberia.libra.config.TypedPortConfig;
import ca.syberia.libraui.SohListener;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;
import ca.syberia.packet.Instrument;
import ca.syberia.uitools.DisplayField;
import ca.syberia.uitools.NLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LibraPortMonitor extends UIPane
   implements SohListener
{
   /**
    * The display arrays below are allocated from this starting value, the most ports a
    * PortManagerConfig holds, before the constructor reads the configured port count into
    * maxPorts. Every loop over them runs to that later value.
    */
   private int maxPorts = 7;

   /**
    * Labels for the rows, in the order the constructor adds them. rowKeys at the same index gives
    * the help key for the label and its fields, so the two arrays must keep the same length and
    * order.
    */
   private static final String[] rowNames =
      {"Port name: ",
       "Port type: ",
       "Data source: ",
       "Good packets: ",
       "Bad packets: ",
       "Lost bytes: ",
       "Transmit packets: ",
       "Bytes read: ",
       "Bytes written: ",
       "Overruns: ",
       "Frame errors: "};

   private static final String[] rowKeys =
      {"portName",
       "portType",
       "dataSource",
       "goodPackets",
       "badPackets",
       "lostBytes",
       "txPackets",
       "bytesRead",
       "bytesWritten",
       "overruns",
       "frameErrors"};

   //
   // field displays
   //
   private DisplayField[] portName = new DisplayField[maxPorts];
   /**
    * Each row array is indexed by zero-based port, so column ix shows port ix+1.
    */
   private DisplayField[] portType = new DisplayField[maxPorts];
   private DisplayField[] dataSource = new DisplayField[maxPorts];
   private DisplayField[] goodPackets = new DisplayField[maxPorts];
   private DisplayField[] badPackets = new DisplayField[maxPorts];
   private DisplayField[] lostBytes = new DisplayField[maxPorts];
   private DisplayField[] txPackets = new DisplayField[maxPorts];
   private DisplayField[] bytesRead = new DisplayField[maxPorts];
   private DisplayField[] bytesWritten = new DisplayField[maxPorts];
   private DisplayField[] overrunErr = new DisplayField[maxPorts];
   private DisplayField[] frameErr = new DisplayField[maxPorts];


   //---------------------------------------------------------------------
   public LibraPortMonitor(LibraDevice dc, String name)
   {
      super(dc, name);
      
      dc.addSohListener(this);

      // From here on, every loop runs to this configured count rather than to the array length.
      maxPorts = dc.getLibraConfig().getPortManagerConfig().getNumPorts();

      JPanel panel = new JPanel(new GridBagLayout());

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.HORIZONTAL;
      // Row 1 holds an empty filler with weighty 1, which takes spare height above the data rows.
      // weighty is then cleared so the data rows keep their natural height.
      gbc.gridy = 1;
      gbc.ipadx = 5;
      gbc.insets = new Insets(3, 5, 3, 5);
      gbc.weighty = 1.0;
      panel.add(new JPanel((LayoutManager)null), gbc);
      gbc.weighty = 0;

      // Each call advances gbc.gridy by one, so these rows land on grid rows 2 to 12 in this
      // order. The index picks the label text and help key from rowNames and rowKeys.
      addRow(panel,  0, portName,     gbc, dc);
      addRow(panel,  1, portType,     gbc, dc);
      addRow(panel,  2, dataSource,   gbc, dc);
      addRow(panel,  3, goodPackets,  gbc, dc);
      addRow(panel,  4, badPackets,   gbc, dc);
      addRow(panel,  5, lostBytes,    gbc, dc);
      addRow(panel,  6, txPackets,    gbc, dc);
      addRow(panel,  7, bytesRead,    gbc, dc);
      addRow(panel,  8, bytesWritten, gbc, dc);
      addRow(panel,  9, overrunErr,   gbc, dc);
      addRow(panel, 10, frameErr,     gbc, dc);

      // Must run after every row exists, because it blanks all fields and writes the name and type
      // rows.
      resetPorts();

      // The bottom filler goes on row 13 with twice the weight of the top one, so two thirds of
      // any spare height falls below the table.
      gbc.gridy++;
      gbc.weighty = 2;
      panel.add(new JPanel((LayoutManager)null), gbc);

      JScrollPane scroll =  new JScrollPane(panel);
      add(scroll);
   }

   //---------------------------------------------------------------------
   private void addRow(JPanel panel, int row, DisplayField[] fields,
                       GridBagConstraints gbc, LibraDevice dc)
   {
      String rowname = rowNames[row];
      String rowkey = rowKeys[row];

      // gridx keeps its default, so the label and then each port's field are placed one after
      // another across the same row.
      gbc.gridy++;
      panel.add(new NLabel(rowname, rowkey), gbc);
      for (int ix = 0; ix < maxPorts; ix++)
         {
            DisplayField df = new DisplayField("", rowkey);
            // Sizes each column to fit fifteen characters.
            df.setPreferredTextSize("123456789012345");
            // Only indexes 0 to 3 can come out enabled; see getPortEnabled.
            df.setEnabled(getPortEnabled(ix, dc));
            fields[ix] = df;
            panel.add(df, gbc);
         }
   }

   //---------------------------------------------------------------------
   private boolean getPortEnabled(int ix, LibraDevice dc)
   {
      BoardConfig boardCfg = dc.getLibraConfig().getBoardConfig();
      
      // ix is zero-based, so case 0 asks about port 1. Any index past 3 is reported as
      // unsupported.
      switch(ix)
         {
         case 0:
            return boardCfg.isPort1Supported();
         case 1:
            return boardCfg.isPort2Supported();
         case 2:
            return boardCfg.isPort3Supported();
         case 3:
            return boardCfg.isPort4Supported();
         default:
            return false;
         }
   }

   //---------------------------------------------------------------------
   private String pad(long value)
   {
      // Prefixes one space, so 42 becomes " 42".
      return new StringBuffer(" ").append(value).toString();
   }

   //---------------------------------------------------------------------
   private String pad(String value)
   {
      // A null string is appended as the text "null".
      return new StringBuffer(" ").append(value).toString();
   }

   //---------------------------------------------------------------------
   private void updateSoh(SerialPortErrorsBundle sohB)
   {
      // Port numbers in the bundles are 1-based, so port 1 fills column 0.
      int port = sohB.getPortNum() - 1;
      overrunErr[port].setText(pad(sohB.getOverrunErrors()));
      frameErr[port].setText(pad(sohB.getFrameErrors()));
   }

   //---------------------------------------------------------------------
   private void updateSoh(LibraSerialDataBytesBundle sohB)
   {
      int port = sohB.getPort() - 1;
      bytesRead[port].setText(pad(sohB.getBytesRead()));
      bytesWritten[port].setText(pad(sohB.getBytesWritten()));
   }

   //---------------------------------------------------------------------
   private void updateSoh(TelemetryPacketReaderSohBundle sohB)
   {
      int port = sohB.getPortNum() - 1;
      // Reader and sender bundles fill the same four rows, so whichever arrives last for a port is
      // what is shown. The Lost bytes row shows getLostPackets, and the Transmit packets row shows
      // getReTxPackets.
      goodPackets[port].setText(pad(sohB.getGoodPackets()));
      badPackets[port].setText(pad(sohB.getBadPackets()));
      lostBytes[port].setText(pad(sohB.getLostPackets()));
      txPackets[port].setText(pad(sohB.getReTxPackets()));
   }

   //---------------------------------------------------------------------
   private void updateSoh(TelemetryPacketSenderSohBundle sohB)
   {
      int port = sohB.getPortNum() - 1;
      goodPackets[port].setText(pad(sohB.getGoodPackets()));
      badPackets[port].setText(pad(sohB.getBadPackets()));
      lostBytes[port].setText(pad(sohB.getLostPackets()));
      txPackets[port].setText(pad(sohB.getReTxPackets()));
   }

   //---------------------------------------------------------------------
   private void updateSoh(SerialPortMapBundle sohB)
   {
      int port = sohB.getPort() - 1;
      // The data source row shows the instrument name looked up from the bundle's hardware id.
      String instName = Instrument.getNameOf(sohB.getHrdId());
      dataSource[port].setText(pad(instName));
   }
   
   //---------------------------------------------------------------------
   public void sohReceived(DeviceController device, SohBundle bundle)
   {
      try
         {
            // dispatch on the SOH bundle type code
            int type = bundle.getType();
            // Any other type code is ignored. A wrapper is built only after its code matches. Any
            // exception from building it or from updateSoh, such as a port number with no column,
            // is dropped and leaves the grid unchanged.
            if (type == 43)
               updateSoh(new SerialPortErrorsBundle(bundle));
            else if (type == 57)
               updateSoh(new LibraSerialDataBytesBundle(bundle));
            else if (type == 42)
               updateSoh(new TelemetryPacketReaderSohBundle(bundle));
            else if (type == 58)
               updateSoh(new TelemetryPacketSenderSohBundle(bundle));
            else if (type == 41)
               updateSoh(new SerialPortMapBundle(bundle));
         }
      catch (Exception e) {}
   }

   //---------------------------------------------------------------------
   public void sohReceived(DeviceController device, boolean received)
   {
      // ignored
   }
   
   //---------------------------------------------------------------------
   public void notifyActive(boolean active)
   {
      // Only activation is acted on; becoming inactive does not turn SOH off.
      if (active)
         getDevice().setSohActive(true);
   }

   //---------------------------------------------------------------------
   private void resetAll()
   {
      // Blanks every cell of all eleven rows across the configured port count.
      for (int ix = 0; ix < maxPorts; ix++)
         {
            portName[ix].setEmpty(true);
            portType[ix].setEmpty(true);
            dataSource[ix].setEmpty(true);
            goodPackets[ix].setEmpty(true);
            badPackets[ix].setEmpty(true);
            lostBytes[ix].setEmpty(true);
            txPackets[ix].setEmpty(true);
            bytesRead[ix].setEmpty(true);
            bytesWritten[ix].setEmpty(true);
            overrunErr[ix].setEmpty(true);
            frameErr[ix].setEmpty(true);
         }
   }
   
   //---------------------------------------------------------------------
   private void resetPorts()
   {
      resetAll();

      // get the current port config
      LibraDevice libra = (LibraDevice) getDevice();
      PortManagerConfig pmConfig = libra.getLibraConfig().getPortManagerConfig();
      // maxPorts is fixed at construction, but the config can change later. If the grid was built
      // for 4 ports and the config now lists 6, only the first 4 get names and types.
      int numPorts = Math.min(pmConfig.getNumPorts(), maxPorts);

      // Only configured ports that have a column get a name and type.
      for (int ix = 0; ix < numPorts; ix++)
         {
            TypedPortConfig portConfig = pmConfig.getAPortConfig(ix);
            portName[ix].setText(pad(portConfig.getPortName()));
            portType[ix].setText(pad(portConfig.getPortTypeName()));
         }
   }

   //---------------------------------------------------------------------
   public void configChanged(DeviceController dc, int partition)
   {
      // Reloads names and types and blanks the counters, which refill as later SOH bundles arrive.
      resetPorts();
   }
}
