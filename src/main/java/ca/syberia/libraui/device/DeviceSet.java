/*
 * Wraps a HashSet of controllers, so uniqueness follows their equals and hashCode. add ignores
 * null and returns false for it and for a controller already present.
 */
package ca.syberia.libraui.device;

import java.util.HashSet;
import java.util.Iterator;

/** a set of DeviceControllers for hash and  uniqueness */
public class DeviceSet
{
   private HashSet set = new HashSet();


   public boolean add(DeviceController device)
   {
      boolean ok = false;
      if(device != null)
      {
        ok = set.add(device);
      }
      return ok;
   }

   public boolean remove(DeviceController device)
   {
      boolean ok = set.remove(device);
      return ok;
   }

   public boolean contains(DeviceController device)
   {
      boolean ok = set.contains(device);
      return ok;
   }

   public boolean contains(int deviceID)
   {
     // Linear scan over all controllers comparing getDeviceID, returning true on the first match
     // rather than using the hash lookup.
     Iterator iter = iterator();

     while(iter.hasNext())
     {
       DeviceController dc = (DeviceController) iter.next();
       if(dc.getDeviceID() == deviceID)
       {
         return true;
       }
     }

     return false;
   }


   public int size()
   {
     return set.size();
   }


   public Iterator iterator()
   {
      return set.iterator();
   }


   public void clear()
   {
      set.clear();
   }

}
