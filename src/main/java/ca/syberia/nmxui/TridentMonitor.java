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

        // The system monitor is named "Instrument", the channel monitor "Channel".
        systemPane = new TridentSystemMonitor( device, "Instrument" );

        addUIPane( systemPane );
        addUIPane( new TridentChannelMonitor( device, "Channel" ) );
    }

}
