/*
 * Configuration pane for a time server device, holding a single BusDeviceConfigPane built from the
 * device and its full name.
 */
package ca.syberia.nmxui;

import ca.syberia.libraui.device.TimeServerDevice;

public class TimeServerConfigPane extends ConfigPane
{
	private BusDeviceConfigPane devicePane;

	public TimeServerConfigPane(TimeServerDevice device)
	{
		super(device);

		devicePane = new BusDeviceConfigPane(device, device.getDeviceFullName());
		addUIPane(devicePane);
	}
}
