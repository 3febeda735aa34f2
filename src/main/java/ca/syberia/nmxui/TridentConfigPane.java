package ca.syberia.nmxui;

import ca.syberia.libraui.device.TridentDevice;

/**
 * Configuration pane with a single tab of generic bus device settings, titled with the device's
 * full name.
 */
public class TridentConfigPane extends ConfigPane
{
    private BusDeviceConfigPane devicePane;

    /** 
     * Construct the pane and add to tabs.
     * @param device The device to configure
     */
    public TridentConfigPane( TridentDevice device )
    {
        super( device );

        devicePane = new BusDeviceConfigPane( device, device.getDeviceFullName() );

        addUIPane( devicePane );
    }


}
