package ca.syberia.libraui.device;

/** API that allows SOH to be refreshed */
public interface SohDevice
{
  /** refresh SOH reporting */

  public void refreshSoh(boolean wait);
  
}
