/*
 * Callback receiving the sending DeviceController and an IntSet for its bus.
 */
package ca.syberia.libraui;

import ca.syberia.libraui.device.DeviceController;
import ca.syberia.util.IntSet;

public interface BusInfoListener {
    public void busInfoReceived (DeviceController sender, IntSet bus);
}
