/*
 * Assembles the device's configuration view from eight sub-panes, each built from the same device
 * and registered in a fixed order. The same order is used when each pane is asked to prepare for
 * submit. The authentication pane is enabled only when the board config reports authentication
 * support, and the modem and TDMA panes only when the device ID is a VSat. Failures while reading
 * the config are swallowed, so construction still completes.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.LibraConfig;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;
import ca.syberia.packet.Instrument;

public class LibraConfigPane
    extends ConfigPane
{

    private LibraSystemConfigPane m_systemPane;
    private LibraModemConfigPane m_modemPane;
    private LibraPortsConfigPane m_portsPane;
    private LibraInternetConfigPane m_internetPane;
    private LibraBufferConfigPane m_bufferPane;
    private LibraAuthConfigPane m_authPane;
    private LibraAccessConfigPane m_accessPane;

    private LibraTdmaConfigPane m_tdmaPane;


    /**
     * Constructor.
     */
    public LibraConfigPane(LibraDevice device) {

        super(device);

        m_systemPane = new LibraSystemConfigPane(device, "System");
        m_modemPane = new LibraModemConfigPane(device, "Modem");
        m_portsPane = new LibraPortsConfigPane(device, "Ports");
        m_internetPane = new LibraInternetConfigPane(device, "Internet");
        m_bufferPane = new LibraBufferConfigPane(device, "Ringbuffers");
        m_authPane = new LibraAuthConfigPane(device, "Authentication");
        m_accessPane = new LibraAccessConfigPane(device, "Access");
        m_tdmaPane = new LibraTdmaConfigPane(device, "TDMA");

        addUIPane(m_systemPane);
        addUIPane(m_modemPane);
        addUIPane(m_portsPane);
        addUIPane(m_internetPane);
        addUIPane(m_bufferPane);
        addUIPane(m_authPane);
        addUIPane(m_accessPane);
        addUIPane(m_tdmaPane);

        updatePanes();

    }


    /**
     * Prepare to submit.
     */
    public void prepareToSubmit(int partition)
        throws Exception
    {

        // Each pane writes its edits into the shared config. An exception from any pane stops the
        // remaining ones, because none is caught here.
        m_systemPane.prepareToSubmit(partition);
        m_modemPane.prepareToSubmit(partition);
        m_portsPane.prepareToSubmit(partition);
        m_internetPane.prepareToSubmit(partition);
        m_bufferPane.prepareToSubmit(partition);
        m_authPane.prepareToSubmit(partition);
        m_accessPane.prepareToSubmit(partition);
        m_tdmaPane.prepareToSubmit(partition);

    }


    /**
     * Get ports pane.
     */
    public LibraPortsConfigPane getLibraPortsPane() {

        return m_portsPane;

    }


    /**
     * Update panes, which are enabled or disabled based on current configuration.
     */
    protected void updatePanes() {

        // Any exception, whether from the device cast or from reading the config, leaves the
        // panes' enabled states as they were.
        try {

            LibraDevice libra = (LibraDevice) getDevice();
            LibraConfig config = libra.getLibraConfig();

            boolean isAuth = config.getBoardConfig().isAuthenSupported();
            boolean isVSat = Instrument.isVSat(getDevice().getDeviceID());

            // Modem and TDMA share one condition; the other panes are never toggled here.
            setEnabled(m_authPane, isAuth);
            setEnabled(m_modemPane, isVSat);
            setEnabled(m_tdmaPane, isVSat);

            }

        catch (Exception e) {

            // bad luck; do not crash over this

            }

    }

    /**
     * Notification that the device has changed.
     */
    public void deviceChanged(DeviceController dc) {

        // Defers entirely to ConfigPane; this method does not recompute the enabled states set by
        // updatePanes.
        super.deviceChanged(dc);

    }


}
