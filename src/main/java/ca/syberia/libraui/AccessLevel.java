/*
 * Query a privilege level through user, tech and factory checks, and register or drop
 * AccessListener objects.
 */
package ca.syberia.libraui;

import ca.syberia.libraui.device.AccessListener;

public interface AccessLevel {
    public boolean hasUserAccess ();
    public boolean hasTechAccess ();
    public boolean hasFactoryAccess ();
    public int getLevel();
    public void addAccessListener(AccessListener l);
    public void removeAccessListener(AccessListener l);
}
