/*
 * Shows a time server's clock and GPS state of health in three bordered sections (internal clock,
 * GPS engine, location), plus a button that resets the GPS location. The constructor subscribes
 * the pane to the device's SOH, builds the display fields, lays them out and starts them empty.
 * From then on, sohReceived sorts each incoming SohBundle by type code and hands a typed wrapper
 * to the matching updateSoh overload, which writes into the shared fields. notifyActive switches
 * the device's SOH on when the pane is shown, and ResetAction asks for a location in a dialog and
 * sends it to the device through resetGps.
 */
package ca.syberia.nmxui;

import ca.syberia.bundle.GpsLocationBundle;
import ca.syberia.bundle.SohBundle;
import ca.syberia.bundle.TimeServerGpsBundle;
import ca.syberia.bundle.TimeServerPllBundle;
import ca.syberia.libraui.SohListener;
import ca.syberia.libraui.comm.CommandException;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.TimeServerDevice;
import ca.syberia.uitools.DisplayField;
import ca.syberia.uitools.DoubleDisplayField;
import ca.syberia.uitools.IntDisplayField;
import ca.syberia.uitools.NLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Both SohListener callbacks are implemented, but only the bundle overload updates anything; the
 * capability overload is left empty.
 */
public class TimeServerGpsMonitor
   extends UIPane implements SohListener{
      
   /**
    * Visible label texts; each one pairs with the key of the same prefix declared below.
    */
   private static final String latLabel   = "Latitude (deg): ";
   private static final String longLabel  = "Longitude (deg): ";
   private static final String altLabel   = "Altitude (m): ";
   private static final String statusLabel    = "Status: ";
   private static final String vissatLabel    = "Satellites visible: ";
   private static final String trksatLabel    = "Satellites tracked: ";
   private static final String antStatLabel   = "Antenna status: ";
   private static final String antVoltLabel   = "Antenna voltage: ";
   private static final String recTempLabel   = "Receiver temp (C): ";
   private static final String pllLabel   = "Lock state: ";
   private static final String tqLabel    = "Time uncertainty: ";
   private static final String timerrLabel    = "Time error (ns): ";
   private static final String freqerrLabel   = "Freq error (ppm): ";
   
   /**
    * Each key is given to both an NLabel and its display field, so the label and value of one
    * quantity carry the same identifier.
    */
   private static final String latKey    = "gpsLatitude";
   private static final String longKey    = "gpsLongitude";
   private static final String altKey    = "gpsAltitude";
   private static final String statusKey    = "gpsStatus";
   private static final String vissatKey    = "tsVisibleSat";
   private static final String trksatKey    = "tsTrackedSat";
   private static final String antStatKey    = "tsAntennaStatus";
   private static final String antVoltKey    = "tsAntennaVoltage";
   private static final String recTempKey    = "tsGpsTemp";
   private static final String pllKey     = "pllStatus";
   private static final String tqKey    = "timeQuality";
   private static final String timerrKey     = "tsTimeError";
   private static final String freqerrKey     = "tsFreqError";
   
   /**
    * Fields are created in the constructor and afterwards written only by resetAll and the
    * updateSoh overloads. Double and Int fields take numbers through setValue, while plain
    * DisplayFields take strings through setText.
    */
   private DoubleDisplayField gpsLatitude;
   private DoubleDisplayField gpsLongitude;
   private DoubleDisplayField gpsAltitude;
   private DisplayField gpsStatus;
   private IntDisplayField visSatCount;
   private IntDisplayField trkSatCount;
   private DisplayField antennaStatus;
   private DoubleDisplayField antennaVoltage;
   private DoubleDisplayField gpsTemperature;
   private DisplayField pllStatus;
   private DisplayField timeQuality;
   private DoubleDisplayField timeError;
   private DoubleDisplayField freqError;
   


/***********************************************************************BEGIN*
* TimeServerGpsMonitor constructor
*
* Arguments: 
*
* Description: 
* Extend UIPane
*
*************************************************************************END*/
   
   public TimeServerGpsMonitor(TimeServerDevice dc, String name) {
     
      super(dc, name);
      
      // From here on the device delivers its SOH bundles to sohReceived, which acts on only the
      // three types this pane shows.
      dc.addSohListener(this);
      
      // Initialize SOH fields.  Fields are formatted (1) to display only
      // reasonable significant digits and (2) to prevent overflow displays
      // in cases of large numbers.
      
      gpsLatitude = new DoubleDisplayField(
         "0.000#", 0., latKey);
      gpsLongitude = new DoubleDisplayField(
         "0.000#", 0., longKey);
      gpsAltitude = new DoubleDisplayField(
         "0.0#", 0., altKey);
      gpsStatus = new DisplayField(
         "", statusKey);
      visSatCount = new IntDisplayField(
         " %d ", 0, vissatKey);
      trkSatCount = new IntDisplayField(
         " %d ", 0, trksatKey);
      antennaStatus = new DisplayField(
         "", antStatKey);
      antennaVoltage = new DoubleDisplayField(
         "0.0#", 0., antVoltKey);
      gpsTemperature = new DoubleDisplayField(
         "0.0#", 0., recTempKey);
      pllStatus = new DisplayField(
         "", pllKey);
      timeQuality = new DisplayField(
         "", tqKey);
      timeError = new DoubleDisplayField(
         "#", 0., timerrKey);
      freqError = new DoubleDisplayField(
         "0.#", 0., freqerrKey);
         
      // Manually set preferred display size to ensure reasonable default
      // field widths
      gpsLatitude.setPreferredTextSize(" 9999.99 ");
      gpsLongitude.setPreferredTextSize(" 9999.99 ");
      gpsAltitude.setPreferredTextSize(" 9999.99 ");
      gpsStatus.setPreferredTextSize(" acquiring sats ");
      visSatCount.setPreferredTextSize(" 999 ");
      trkSatCount.setPreferredTextSize(" 999 ");
      antennaStatus.setPreferredTextSize(" not connected ");
      antennaVoltage.setPreferredTextSize(" 9999.99 ");
      gpsTemperature.setPreferredTextSize(" 9999.99 ");
      timeQuality.setPreferredTextSize(" < 100 microseconds ");
      // Copies the whole preferred size of timeQuality instead of sizing from a sample string, so
      // the lock-state field matches the uncertainty field's width; it must come after timeQuality
      // is sized on the line above.
      pllStatus.setPreferredSize(timeQuality.getPreferredSize());
      timeError.setPreferredTextSize(" 99999.99 ");
      freqError.setPreferredTextSize(" 99999.99 ");
      
      // One column of sections: gridx stays RELATIVE, so each gridy increment starts a new row at
      // column 0, and HORIZONTAL fill stretches every section to the panel's width.
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = gbc.HORIZONTAL;
      gbc.gridy = 1;
      gbc.insets = new Insets(2, 5, 2, 5);
      
      // An empty spacer on the first row takes weight 1 of spare height and the reset row below
      // takes weight 2, so extra height is split 1:2 and the sections sit in the upper part of the
      // pane.
      gbc.weighty = 1.;
      panel.add(new JPanel(null), gbc);
      gbc.gridy++;
      
      gbc.weighty = 0.;
      // Sections stack in this order: clock, GPS engine, location, then the reset button.
      panel.add(createSystemClockPanel(), gbc);
      gbc.gridy++;

      panel.add(createGpsEnginePanel(), gbc);
      gbc.gridy++;
   
      panel.add(createLocationPanel(), gbc);
      gbc.gridy++;
      
      gbc.weighty = 2.;
      panel.add(createResetButtonPanel(), gbc);
      gbc.gridy++;
      
      // Starts every field in its empty state until a bundle of its type arrives; this must follow
      // the field creation above.
      resetAll();
      
      add(panel);
      
      }
   
   /**
    * Puts latitude, longitude and altitude on a single row. With gridx and gridy both RELATIVE,
    * each add goes to the right of the previous one, giving label, field, spacer, label, field,
    * spacer, label, field.
    */
   private JPanel createLocationPanel() {      
      JPanel locPanel = new JPanel(new GridBagLayout());
      locPanel.setBorder(new InsetBorder(" Location ", 10, 20, 10, 20));
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(2, 5, 2, 5);
      gbc.ipadx = 5;
      gbc.anchor = gbc.WEST;
      
      gbc.weightx = 0.;
      locPanel.add(new NLabel(latLabel, latKey), gbc);
      locPanel.add(gpsLatitude, gbc);
      // The spacer with weightx 1 absorbs spare width between pairs while labels and fields keep
      // weightx 0 and their preferred width; weightx is set back to 0 before the next label.
      gbc.weightx = 1.;
      locPanel.add(new JPanel(null), gbc);
      gbc.weightx = 0.;
      
      locPanel.add(new NLabel(longLabel, longKey), gbc);
      locPanel.add(gpsLongitude, gbc);
      gbc.weightx = 1.;
      locPanel.add(new JPanel(null), gbc);
      gbc.weightx = 0.;
      
      locPanel.add(new NLabel(altLabel, altKey), gbc);
      locPanel.add(gpsAltitude, gbc);      
      
      return locPanel;
   }   
   
   /**
    * Builds two label/value columns over three rows: status with antenna status, visible
    * satellites with antenna voltage, and tracked satellites with receiver temperature. Each gridy
    * increment starts a row, and RELATIVE gridx places items left to right within it.
    */
   private JPanel createGpsEnginePanel() {      
      JPanel gpsPanel = new JPanel(new GridBagLayout());
      gpsPanel.setBorder(new InsetBorder(" GPS Engine ", 10, 20, 10, 20));
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(2, 5, 2, 5);
      gbc.ipadx = 5;
      gbc.gridy = 0;
      gbc.anchor = gbc.WEST;
      
      gbc.gridy++;
      gbc.weightx = 0.;
      gpsPanel.add(new NLabel(statusLabel, statusKey), gbc);
      gpsPanel.add(gpsStatus, gbc);
      gbc.weightx = 1.;
      gpsPanel.add(new JPanel(null), gbc);
      gbc.weightx = 0.;
      
      gpsPanel.add(new NLabel(antStatLabel, antStatKey), gbc);
      gpsPanel.add(antennaStatus, gbc);
      
      gbc.gridy++;
      gbc.weightx = 0.;
      gpsPanel.add(new NLabel(vissatLabel, vissatKey), gbc);
      gpsPanel.add(visSatCount, gbc);
      gbc.weightx = 1.;
      gpsPanel.add(new JPanel(null), gbc);
      gbc.weightx = 0.;
      
      gpsPanel.add(new NLabel(antVoltLabel, antVoltKey), gbc);
      gpsPanel.add(antennaVoltage, gbc);
      
      gbc.gridy++;
      gbc.weightx = 0.;
      gpsPanel.add(new NLabel(trksatLabel, trksatKey), gbc);
      gpsPanel.add(trkSatCount, gbc);
      gbc.weightx = 1.;
      gpsPanel.add(new JPanel(null), gbc);
      gbc.weightx = 0.;
      
      gpsPanel.add(new NLabel(recTempLabel, recTempKey), gbc);
      gpsPanel.add(gpsTemperature, gbc);

      return gpsPanel;
   }

   /**
    * Four rows, each holding a label, a value and a trailing weightx 1 spacer, so the clock values
    * stay left-aligned in one column.
    */
   private JPanel createSystemClockPanel() {      
      JPanel scPanel = new JPanel(new GridBagLayout());
      scPanel.setBorder(new InsetBorder(" System Internal Clock ", 10, 20, 10, 20));
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(2, 5, 2, 5);
      gbc.ipadx = 5;
      gbc.gridy = 0;
      gbc.anchor = gbc.WEST;
      
      gbc.gridy++;
      gbc.weightx = 0.;
      scPanel.add(new NLabel(pllLabel, pllKey), gbc);
      scPanel.add(pllStatus, gbc);
      gbc.weightx = 1.;
      scPanel.add(new JPanel(null), gbc);
      
      gbc.gridy++;
      gbc.weightx = 0.;
      scPanel.add(new NLabel(tqLabel, tqKey), gbc);
      scPanel.add(timeQuality, gbc);
      gbc.weightx = 1.;
      scPanel.add(new JPanel(null), gbc);
      
      gbc.gridy++;
      gbc.weightx = 0.;
      scPanel.add(new NLabel(timerrLabel, timerrKey), gbc);
      scPanel.add(timeError, gbc);
      gbc.weightx = 1.;
      scPanel.add(new JPanel(null), gbc);
      
      gbc.gridy++;
      gbc.weightx = 0.;
      scPanel.add(new NLabel(freqerrLabel, freqerrKey), gbc);
      scPanel.add(freqError, gbc);
      gbc.weightx = 1.;
      scPanel.add(new JPanel(null), gbc);

      return scPanel;
   }   
   
   /**
    * The button runs ResetAction; the panel's default FlowLayout centres it in its row.
    */
   private JPanel createResetButtonPanel() {
      JPanel panel = new JPanel();
       
      JButton resetButton = new JButton(" Reset GPS Location ");
      resetButton.addActionListener(new ResetAction());
      panel.add(resetButton);
      
      return panel;   
   }
   
   /*****************************************************************BEGIN*
   * notifyActive
   * 
   * Arguments: 
   *    active - true if this pane is becoming active (displayed)
   * 
   * Description: 
   * Monitor pane becomes active.  Turn on SOH requests.
   * 
   *********************************************************************END*/
   
   public void notifyActive(boolean active) {
      // Only activation is handled, so a false argument leaves SOH requests as they were.
      if(active) {
         getDevice().setSohActive(true);
      }
   }


   private void resetAll() {
      gpsLatitude.setEmpty(true);
      gpsLongitude.setEmpty(true);
      gpsAltitude.setEmpty(true);
      gpsStatus.setEmpty(true);
      visSatCount.setEmpty(true);
      trkSatCount.setEmpty(true);
      antennaStatus.setEmpty(true);
      antennaVoltage.setEmpty(true);
      gpsTemperature.setEmpty(true);
      pllStatus.setEmpty(true);
      timeQuality.setEmpty(true);
      timeError.setEmpty(true);
      freqError.setEmpty(true);
   }


   /**
    * The bundle's elevation is what the altitude field shows.
    */
   private void updateSoh(GpsLocationBundle sohB) {      
      gpsLatitude.setValue(sohB.getLatitude());
      gpsLongitude.setValue(sohB.getLongitude());
      gpsAltitude.setValue(sohB.getElevation());
  }


   private void updateSoh(TimeServerGpsBundle sohB) {
   
      // Text values get a leading space, matching the padded preferred-size samples and the " %d "
      // format of the satellite counts.
      gpsStatus.setText(
         new StringBuffer()
         .append(" ")
         .append(sohB.getTrackingMode())
         .toString());

      visSatCount.setValue(sohB.getVisibleCount());
      trkSatCount.setValue(sohB.getTrackedCount());
      antennaStatus.setText(
         new StringBuffer()
         .append(" ")
         .append(sohB.getAntennaStatus())
         .toString());
      antennaVoltage.setValue(sohB.getAntennaVoltage());
      gpsTemperature.setValue(sohB.getReceiverTemp());
   
   }

   /**
    * Lock state and time quality are shown as text; the time error in nanoseconds and the
    * frequency error in ppm are shown as numbers.
    */
   private void updateSoh(TimeServerPllBundle sohB) {
   
      pllStatus.setText(
         new StringBuffer()
         .append(" ")
         .append(sohB.getPllStatus())
         .toString());
      
      timeQuality.setText(
         new StringBuffer()
         .append(" ")
         .append(sohB.getTimeQuality())
         .toString());
 
      timeError.setValue(sohB.getTimeErrorNanos());
      freqError.setValue(sohB.getFreqErrorPpm());
   }
      
   /**
   * receive SOH bundle and make appropriate update
   */
   
   public void sohReceived(DeviceController device, SohBundle bundle) {
      
      // Any Exception from wrapping the bundle or writing fields is caught and discarded here, so
      // it does not propagate back to the code delivering SOH.
      try {
         // The type is read once and matched against three codes: 13 builds a GpsLocationBundle,
         // 62 a TimeServerGpsBundle and 61 a TimeServerPllBundle. Any other code leaves the
         // display unchanged.
         int type = bundle.getType();
         if (type == 13) {
            updateSoh(new GpsLocationBundle(bundle));
            
         } else
         if (type == 62) {
            updateSoh(new TimeServerGpsBundle(bundle));

         } else
         if (type == 61) {
            updateSoh(new TimeServerPllBundle(bundle));
         } 
         
      } catch (Exception x) {
      } 
   }
   
   /**
    * Notifies that the device has changed SOH capabilities
    */  
   public void sohReceived(DeviceController device, boolean sohAvailable) {
   }


   /*-----------------------------------------------------------------*/

   /*****************************************************************BEGIN*
   * class ResetAction
   * 
   *********************************************************************END*/

   protected class ResetAction
      extends DeviceAction {

      /**
       * Runs when the reset button is pressed. It checks NDMP first, then asks for a location, and
       * sends it only if the dialog reports proceed.
       */
      protected void actionToDo() throws Exception {
         
         String title = "Resetting GPS location";
         setActionName(title);
         
         // When StatusBar.useNdmp() is false, a CommandException carrying the title is thrown
         // before any dialog opens.
         if (!StatusBar.useNdmp()) {
            throw 
               new CommandException(title, "This command only supported under NDMP");
         }
         
         // The constructor accepts only a TimeServerDevice, and this cast relies on that being
         // what getDevice returns.
         TimeServerDevice device =
            (TimeServerDevice)TimeServerGpsMonitor.this.getDevice();
                
         GpsSetLocationDialog gpsd = new GpsSetLocationDialog();
         gpsd.setVisible(true);
         // isProceed is read after setVisible returns; when it is false, nothing is sent and no
         // success dialog appears.
         if (gpsd.isProceed()) {
         
            // The sender dialog, titled like the action, is wrapped in a CommandSenderListener
            // that is handed to resetGps.
            CommandSenderDialog dlog = new CommandSenderDialog(title);
            CommandSenderListener listener = new CommandSenderListener(dlog);
            // The cast narrows the dialog's time value to int. The returned string is shown by
            // showSuccessDialog, which is skipped if resetGps throws, since the exception leaves
            // actionToDo.
            String result = device.resetGps(title, 
                                            gpsd.getLatitude(),
                                            gpsd.getLongitude(),
                                            (int)gpsd.getTime(),
                                            listener);
   
            showSuccessDialog(title, result);
         }
      }
   }

}
