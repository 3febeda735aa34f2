package ca.syberia.nmxui;

import ca.syberia.libraui.device.TimeServerDevice;

import javax.swing.Icon;

public class TimeServerPane
   extends DevicePane
   {

    
/***********************************************************************BEGIN*
* TimeServerPane constructor
*
* Arguments: 
*
* Description: 
* Extend DevicePane to use TimeServer-specific panels (monitor, configuration,
* and maintenance).
*
*************************************************************************END*/

   public TimeServerPane(TimeServerDevice device, Icon icon) {
     
      // Wires the time server monitor, configuration and maintenance panes into the shared device
      // pane.
      super(device,
            new TimeServerMonitor(device),
            new TimeServerConfigPane(device),
            new MaintenancePane(device),
            icon);
      
      }

   }
