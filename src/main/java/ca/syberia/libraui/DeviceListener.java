/*
 * Callbacks naming the DeviceController sender for device, access and coded config changes.
 */
package ca.syberia.libraui;

import ca.syberia.libraui.device.DeviceController;

public interface DeviceListener {
    public void deviceChanged (DeviceController sender);
    public void accessChanged (DeviceController sender);
    public void configChanged (DeviceController sender, int code);
}
