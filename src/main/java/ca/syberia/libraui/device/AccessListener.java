package ca.syberia.libraui.device;

import ca.syberia.libraui.AccessLevel;

/**
 *<p>This interface is implemented to receive notifications that the
 * access level has changed.</p>
 */
public interface AccessListener {
  
  /**
   * Called with the AccessLevel that changed; AbstractDevice passes it on through
   * notifyAccessChanged.
   */
  public void accessChanged(AccessLevel source);

}
