/*
 * Shows a time server's instrument state of health (supply and bus voltages, board temperature,
 * external SOH input, bus termination and uptime) above an NmxBusRxTxPane. The constructor
 * subscribes the pane to the device's SOH and builds the layout. sohReceived then routes each
 * bundle by type code either to updateSoh, which writes the instrument fields, or to the bus
 * pane's own updateSoh. notifyActive turns SOH requests on when the pane is shown, and the
 * remaining callbacks have empty bodies.
 */
package ca.syberia.nmxui;

import ca.syberia.bundle.NmxBusRxBundle;
import ca.syberia.bundle.NmxBusTxBundle;
import ca.syberia.bundle.SohBundle;
import ca.syberia.bundle.TimeServerInstBundle;
import ca.syberia.libraui.SohListener;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.TimeServerDevice;
import ca.syberia.uitools.DisplayField;
import ca.syberia.uitools.DoubleDisplayField;
import ca.syberia.uitools.NLabel;
import ca.syberia.util.NmxDateFormat;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class TimeServerSystemMonitor
   extends UIPane implements SohListener{
      
   /**
    * Created in createInstSohPanel, which the constructor calls, and afterwards written only by
    * updateSoh.
    */
   private DoubleDisplayField supplyVoltage;
   private DoubleDisplayField busVoltage;
   private DoubleDisplayField boardTemp;
   private DoubleDisplayField externalSoh;
   private DisplayField busTermination;
   private DisplayField uptimeField;
   
   /**
    * Receives the bus receive and transmit bundles that sohReceived routes to it.
    */
   private NmxBusRxTxPane busPane;
   
   /**
    * Formats only the part of uptime below one day; updateSoh prepends the whole days itself.
    */
   private NmxDateFormat uptimeFmt = new NmxDateFormat("H 'h' m 'm'");


/***********************************************************************BEGIN*
* TimeServerSystemMonitor constructor
*
* Arguments: 
*
* Description: 
* Extend UIPane
*
*************************************************************************END*/
   
   public TimeServerSystemMonitor(TimeServerDevice dc, String name) {
     
      super(dc, name);
      
      dc.addSohListener(this);
           
      JPanel content = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      
      // Single column: each section gets its own row, stretches to full width and keeps 50-pixel
      // side margins.
      gbc.gridy = 0;
      gbc.insets = new Insets(2, 50, 2, 50);
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.;
      
      JPanel instPane = createInstSohPanel();
      busPane = new NmxBusRxTxPane();
      content.add(instPane, gbc);
      gbc.gridy++;
      content.add(busPane, gbc);

      // The final spacer is the only row with vertical weight, so it takes all spare height and
      // keeps both sections at the top.
      gbc.gridy++;
      gbc.weighty = 1.;
      content.add(new JPanel(null), gbc);
      
      add(content, BorderLayout.CENTER);
      
      }


   /**
    * Appends one centred row: a stretching spacer, the label, the field and another stretching
    * spacer in columns 0 to 3. It mutates the shared constraints, leaving weightx at 0 and gridy
    * one row lower, so successive calls with the same gbc stack rows in call order.
    */
   private void addRow(JPanel panel,
                       JComponent label,
                       JComponent field,
                       GridBagConstraints gbc) {
      
      gbc.gridx = 0;
      gbc.weightx = 1.;
      panel.add(new JPanel(null), gbc);

      gbc.weightx = 0.;
      gbc.gridx++;
      panel.add(label, gbc);

      gbc.gridx++;
      panel.add(field, gbc);
      
      gbc.gridx++;
      gbc.weightx = 1.;
      panel.add(new JPanel(null), gbc);
      
      gbc.weightx = 0.;
      gbc.gridy++;
      }


   private JPanel createInstSohPanel() {
      NLabel supplyLabel = new NLabel("Supply voltage:", "tsSupplyVoltage");
      NLabel busvoltLabel = new NLabel("NMXbus voltage:", "tsBusVoltage");
      NLabel tempturLabel = new NLabel("Temperature (C):", "tsTemperature");
      NLabel externLabel = new NLabel("External SOH (V):", "tsExternalSoh");
      NLabel bustermLabel = new NLabel("Bus termination:", "tsBusTerm");
      NLabel uptimeLabel = new NLabel("Time since startup:", "tsUptime");

      supplyVoltage = new DoubleDisplayField(
         "0.0#", 0., "tsSupplyVoltage");
      busVoltage = new DoubleDisplayField(
         "0.0#", 0., "tsBusVoltage");
      boardTemp = new DoubleDisplayField(
         "0.0#", 0., "tsTemperature");
      externalSoh = new DoubleDisplayField(
         "0.0#", 0., "tsExternalSoh");
      busTermination =
         new DisplayField("", "tsBusTerm");
      uptimeField =
         new DisplayField("", "tsUptime");
         
      // Manually set preferred display size to ensure reasonable default
      // field widths
      supplyVoltage.setPreferredTextSize("1234.56 ");
      busVoltage.setPreferredTextSize("1234.56 ");
      boardTemp.setPreferredTextSize("1234.56 ");
      externalSoh.setPreferredTextSize("1234.56 ");
      busTermination.setPreferredTextSize(" disabled ");
      uptimeField.setPreferredTextSize(" 1234 d 23:59:59 ");
      
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(new InsetBorder(" Instrument ", 2, 10, 2, 10));
      GridBagConstraints gbc = new GridBagConstraints();
      // gridy starts at 0 and each addRow advances it, so the six rows appear in the order of the
      // calls below.
      gbc.gridy = 0;
      gbc.anchor = gbc.WEST;
      gbc.insets = new Insets(1, 10, 1, 10);
      
      addRow(panel, supplyLabel, supplyVoltage, gbc);
      addRow(panel, busvoltLabel, busVoltage, gbc);
      addRow(panel, tempturLabel, boardTemp, gbc);
      addRow(panel, externLabel, externalSoh, gbc);
      addRow(panel, bustermLabel, busTermination, gbc);
      addRow(panel, uptimeLabel, uptimeField, gbc);
         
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
      if(active) {
         getDevice().setSohActive(true);
      }
   }


   /**
    * Writes four numeric values, shows termination as enabled or disabled text, and builds the
    * uptime text from a count of minutes.
    */
   protected void updateSoh(TimeServerInstBundle tsib) {
      supplyVoltage.setValue(tsib.getSupplyVoltage());
      busVoltage.setValue(tsib.getBusVoltage());
      boardTemp.setValue(tsib.getTemperature());
      externalSoh.setValue(tsib.getAnalogInput());
      busTermination.setText(tsib.isBusTermEnabled() ? " enabled" : " disabled");
      
      // Uptime is split into whole days and a remainder in seconds. For example, 1500 minutes
      // gives 1500/24/60 = 1 day and (1500 % 1440) * 60 = 3600 for the formatter. Integer division
      // drops the partial day, and the modulo keeps the formatted part under one day.
      int uptimeMins = tsib.getUptimeMinutes();
      int uptimeDays = uptimeMins / 24 / 60;
      int uptimeSecs = (uptimeMins % (24*60)) * 60;
      String uptimeStr =
         new StringBuffer()
         .append(" ")
         .append(uptimeDays)
         .append(" d ")
         .append(uptimeFmt.format(uptimeSecs))
         .toString();
      uptimeField.setText(uptimeStr);
   }
   
   /**
   * receive SOH bundle and make appropriate update
   */
   
   public void sohReceived(DeviceController device, SohBundle bundle) {
      
      try {
         // Type 60 fills the instrument fields, while 65 and 66 go to the bus pane as receive and
         // transmit bundles. Other types are ignored, and any Exception from wrapping or updating
         // is discarded.
         if ( bundle.getType() == 60) {
            updateSoh(new TimeServerInstBundle(bundle));
         } else
         if ( bundle.getType() == 65) {
            busPane.updateSoh(new NmxBusRxBundle(bundle));
         } else
         if ( bundle.getType() == 66) {
            busPane.updateSoh(new NmxBusTxBundle(bundle));
         }
      } catch (Exception x) {
      } 
   }
   
   /**
    * Notifies that the device has changed SOH capabilities
    */  
   public void sohReceived(DeviceController device, boolean sohAvailable) {
   }


   /**
    * Left empty: this pane submits nothing and does not react to device, access or configuration
    * changes.
    */
   public void prepareToSubmit(int partition) throws Exception {
   }
   
   public void deviceChanged(DeviceController dc) {
   }
   
  public void accessChanged(DeviceController device) {
  }

 
  /**
   * This implementation does nothing.
   */
  public void configChanged(DeviceController dc, int partition) {
  }

 
  /**
   * Only delegates to UIPane's dispose and adds no cleanup of its own.
   */
  public void dispose() {
      super.dispose();
  }

}
