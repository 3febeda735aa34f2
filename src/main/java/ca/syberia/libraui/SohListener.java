package ca.syberia.libraui;

import ca.syberia.bundle.SohBundle;
import ca.syberia.libraui.device.DeviceController;

/**
 *  Listener notified about SOH received from a device controller.
 */
public interface SohListener
{
    /**
     * Called with a new SOH bundle from the given controller; the overload carries a freeze flag
     * instead.
     */
    public void sohReceived( DeviceController controller, SohBundle newSoh );
    public void sohReceived( DeviceController controller, boolean freeze );
}
