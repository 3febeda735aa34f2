package ca.syberia.libraui.device;

import ca.syberia.bundle.SohBundle;
import ca.syberia.libraui.DeviceListener;
import ca.syberia.libraui.SohListener;

import java.util.HashSet;
import java.util.Iterator;

/** base class for MCF devices */

public abstract class ObservableDevice implements DeviceController 
{


  /**
   * Sets: adding a listener twice registers it once, and notification order is not defined.
   */
  private HashSet deviceListeners = new HashSet();
  private HashSet sohListeners = new HashSet();

  protected ObservableDevice()
  {
  }

  /** add device listener
    @param l object to listen for changes in the DeviceController */
  public void addDeviceListener(DeviceListener l)
  {
    // Null listeners are ignored.
    if(l != null)
    {
      deviceListeners.add(l);
    }
  }

  /** remove device listener
    @param l object to stop listening for changes in the the DeviceController */
  public void removeDeviceListener(DeviceListener l)
  {
    deviceListeners.remove(l);
  }

  protected void removeAllDeviceListeners()
  {
    deviceListeners.clear();
  }

  /** call deviceChanged() for each device listener */
  protected void notifyDeviceChanged()
  {


    // A listener must not add or remove listeners from inside a callback; the HashSet iterator
    // would throw ConcurrentModificationException.
    for(Iterator iter = deviceListeners.iterator();
	iter.hasNext();)
    {
      DeviceListener target = (DeviceListener) iter.next();
      target.deviceChanged(this);
    }
  }

  /** call accessChanged() for each device listener */
  protected void notifyAccessChanged()
  { 
    for(Iterator iter = deviceListeners.iterator();
	iter.hasNext();)
    {
      DeviceListener target = (DeviceListener) iter.next();
      target.accessChanged(this);
    }
  }

  /** call configChanged() for each device listener */
  protected void notifyConfigChanged(int partition)
  {
    for(Iterator iter = deviceListeners.iterator();
	iter.hasNext();)
    {
      DeviceListener target = (DeviceListener) iter.next();
      target.configChanged(this, partition);
    }
  }

  /** add soh listener
      @param l object to listen for updates on soh */
  public void addSohListener(SohListener l)
  {
    if(l != null)
    {
      sohListeners.add(l);
    }
  }

  /** remove soh listener
      @param l object to stop listening for updates on soh */
  public void removeSohListener(SohListener l)
  {
    sohListeners.remove(l);
  }

  protected void removeAllSohListeners()
  {
    sohListeners.clear();
  }

  protected void notifySohReceived(SohBundle bundle)
  {
    // Every SOH listener receives the same bundle instance in turn.
    for(Iterator iter = sohListeners.iterator(); iter.hasNext(); )
    {
      SohListener target = (SohListener) iter.next();
      target.sohReceived(this, bundle);
    }
  }

  protected void notifySohReceived(boolean error)
  {
    for(Iterator iter = sohListeners.iterator(); iter.hasNext(); )
    {
      SohListener target = (SohListener) iter.next();
      target.sohReceived(this, error);
    }
  }


}
