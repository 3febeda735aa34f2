package ca.syberia.nmxui;

import ca.syberia.libraui.device.TridentDevice;

import javax.swing.Icon;

/**
 * Devices pane for a Trident.
 * This makes the main device pane.
 */
public class TridentPane extends DevicePane
{

    /**
     * Create devices pane for Trident
     * @param device the Trident device
     * @param icon an icon to show
     */
    public TridentPane( TridentDevice device, Icon icon )
    {
        // The monitor, configuration and maintenance panes are all built for the same device. The
        // maintenance pane is the generic one.
        super( device, new TridentMonitor(device), 
                new TridentConfigPane( device ),
                new MaintenancePane( device ), 
				icon );
    }
    
}
