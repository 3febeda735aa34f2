/*
 * Builds the monitor tab for a time-server device from three UIPanes (instrument, timing and GPS
 * satellites), each bound to the same device and registered with the MonitorPane base.
 */
package ca.syberia.nmxui;

import ca.syberia.libraui.device.TimeServerDevice;

public class TimeServerMonitor
   extends MonitorPane
   {


/***********************************************************************BEGIN*
* TimeServerMonitor constructor
*
* Arguments: 
*
* Description: 
* Create a MonitorPane with TimeServer-specific UIPanes
*
*************************************************************************END*/
   
   private TimeServerSystemMonitor systemPane;
   private TimeServerGpsMonitor gpsPane;
   private GpsSatelliteMonitor satellitePane;
   
   public TimeServerMonitor(TimeServerDevice device) {
   
      super(device);
      
      systemPane =          new TimeServerSystemMonitor(device, "Instrument");
      gpsPane =             new TimeServerGpsMonitor(device, "Timing");
      satellitePane =            new GpsSatelliteMonitor(device, "GPS Satellites");
            
      // Panes are registered in this order after all three are built; the two time-server panes
      // have already subscribed themselves to the device's SOH in their constructors.
      addUIPane(systemPane);
      addUIPane(gpsPane);
      addUIPane(satellitePane);
      
      }

   }
