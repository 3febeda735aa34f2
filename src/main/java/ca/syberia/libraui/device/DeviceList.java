/*
 * Keeps a set of device IDs and notifies Observable observers only when an add, remove or clear
 * actually changes the set. Adding an ID already present, or clearing an empty set, sends nothing.
 * The int overloads box through keyOf and then use the Integer versions.
 */
package ca.syberia.libraui.device;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Observable;

/** observable list of device identifiers as int's */

public class DeviceList extends Observable 
{

    HashSet idset = new HashSet();

    protected Integer keyOf(int id)
    {
        return new Integer(id);
    }

    public void add(Integer id)
    {
        boolean added = idset.add(id);
        if(added)
        {
          // Observable delivers notifyObservers only after setChanged has marked the object
          // changed.
          setChanged();
          notifyObservers();
        }
    }

    public void add(int id)
    {
        Integer ID = keyOf(id);
        add(ID);
    }

    public void remove(Integer id)
    {
        boolean removed = idset.remove(id);
        if(removed)
        {
          setChanged();
          notifyObservers();
        }
    }

    public void remove(int id)
    {
        Integer ID = keyOf(id);
        remove(ID);
    }

    public boolean contains(Integer id)
    {
      return idset.contains(id);
    }

    public boolean contains(int id)
    {
        Integer ID = keyOf(id);
        return contains(ID);
    }

    public void clear()
    {
        if(!idset.isEmpty())
        {
          idset.clear();
          setChanged();
          notifyObservers();
        }
    }

    public Iterator iterator()
    {
        return idset.iterator();
    }

}
