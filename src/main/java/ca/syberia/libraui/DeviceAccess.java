/*
 * Stores one privilege level from 0 to 3 and tells every registered AccessListener whenever
 * setAccess changes it; higher levels include the lower checks, so factory access also passes the
 * tech and user tests.
 */
package ca.syberia.libraui;

import ca.syberia.libraui.device.AccessListener;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Keeps track of state of access, i.e. privileges, of a device.
 */

public class DeviceAccess implements AccessLevel {
    static final int NO_ACCESS = 0;
    static final int USER_ACCESS = 1;
    static final int TECH_ACCESS = 2;
    static final int FACTORY_ACCESS = 3;
        
    /**
     * A HashSet, so a listener added twice is held once and the order of calls is not fixed.
     */
    private HashSet accessListeners = new HashSet();
    private int level = NO_ACCESS;
    
    public DeviceAccess (int accessLevel) {
        setAccess(accessLevel);
    }
    
    public void setAccess(int accessLevel) {
        // Any value outside 1..3, such as 7 or -1, collapses to NO_ACCESS rather than being
        // clamped to the nearest level.
        if (accessLevel < USER_ACCESS || accessLevel > FACTORY_ACCESS) {
            accessLevel = NO_ACCESS;
        }
        // Listeners are called only on a real change; constructing with 0 fires nothing since
        // level already starts at NO_ACCESS.
        if (level != accessLevel) {
            level = accessLevel;
            notifyAccessChanged();
        }
    }
  
    public void addAccessListener(AccessListener l) {
        if (l != null) {
            accessListeners.add(l);
        }
    }
    
    public void removeAccessListener(AccessListener l) {
        accessListeners.remove(l);
    }
    
    protected void removeAllAccessListeners() {
        accessListeners.clear();
    }
    
    protected void notifyAccessChanged() {
        Iterator targets = accessListeners.iterator();
        while (targets.hasNext()) {
            AccessListener target = (AccessListener) targets.next();
            target.accessChanged(this);
        }
    }    
    
    public boolean hasUserAccess() {
        if (level >= USER_ACCESS) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean hasTechAccess() {
        if (level >= TECH_ACCESS) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean hasFactoryAccess() {
        if (level >= FACTORY_ACCESS) {
            return true;
        } else {
            return false;
        }
    }
    
    public int getLevel() {
        return level;
    }
}
