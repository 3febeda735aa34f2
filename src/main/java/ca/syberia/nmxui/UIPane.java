package ca.syberia.nmxui;

import ca.syberia.libraui.DeviceListener;
import ca.syberia.libraui.device.DeviceController;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
* This is the base class for user interface panes that respond to
* changes on the device in a consistent manner.
*
*/

public class UIPane extends JPanel implements DeviceListener
{
   private DeviceController device;

   public UIPane (DeviceController dc, String name)
   {
      super(new BorderLayout());
      setName(name);
      device = dc;
      // Registers at construction; dispose must be called to unregister this listener.
      device.addDeviceListener(this);
   }

////////////////////////////////////////////////////////////////////
// Interface used by containing classes

   public void notifyActive(boolean active)
   {}
  
   public DeviceController getDevice ()
   {
      return device;
   }
   
   public String getDeviceName ()
   {
      return device.getDeviceFullName();
   }

   public int getPartition()
   {
      // Default partition is 0; subclasses may report another.
      return 0;
   }

////////////////////////////////////////////////////////////////////
// interface used when loading file

/**
 * Called before configuration is submitted for the given partition.
 */
   public void prepareToSubmit (int partition)
      throws Exception
   {}
  

////////////////////////////////////////////////////////////////////
// DeviceListener interface

/**
 * Called when a device is changed but the class of the device is
 * unknown.
 */
   public void deviceChanged(DeviceController device)
   {}

/**
 * Called when device access is changed.
 */
   public void accessChanged(DeviceController device)
   {}

/**
 * Called when new configuration detected on this partition.
 */
   public void configChanged(DeviceController dc, int partition)
   {}

   public void dispose()
   {
      device.removeDeviceListener(this);
   }

   public void finalize()
   {
      // Unregisters from the device if dispose was not already called.
      dispose();
   }
}
