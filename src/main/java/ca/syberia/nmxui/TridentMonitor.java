package ca.syberia.nmxui;

import ca.syberia.libraui.device.TridentDevice;

/**
 * Monitor pane for the Trident device.
 * Provides the status pane.
 */
public class TridentMonitor extends MonitorPane
{
    private TridentSystemMonitor systemPane;

    /**
     * Construct the monitor and add to tabs.
     * @param device device to monitor.
     */
    public TridentMonitor( TridentDevice device )
    {
        super( device );

        // The system monitor is the only tab, and it is named "Instrument".
        systemPane = new TridentSystemMonitor( device, "Instrument" );

        addUIPane( systemPane );
    }

}
