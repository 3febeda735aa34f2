package ca.syberia.nmxui;

import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;
import ca.syberia.packet.Instrument;

import javax.swing.JButton;

/**
 * Display the primary settings of a Libra.
 * 
 * @see LibraDevice
 */
public class LibraMonitor extends MonitorPane {
  protected JButton shutdownButton;

  private LibraSystemMonitor systemPane;
  private LibraModemMonitor modemPane;
  private LibraPortMonitor portPane;
  private LibraGpsMonitor gpsPane;
  private GpsSatelliteMonitor satellitePane;
  private LogPane logPane;

  /**
   * Starting true makes the button read "Shutdown Tx" until a state-of-health report says
   * otherwise.
   */
  protected boolean vsatEnabled = true; // track our last known state

  /**
   * Create a Libra monitor panel.
   * 
   * @param device the device to monitor
   */
  public LibraMonitor(LibraDevice device) {
    super(device);

    systemPane = new LibraSystemMonitor(device, "Environment");
    modemPane = new LibraModemMonitor(device, "Radio modem");
    portPane = new LibraPortMonitor(device, "Ports");
    gpsPane = new LibraGpsMonitor(device, "Timing");
    satellitePane = new GpsSatelliteMonitor(device, "GPS Satellites");
    logPane = new LogPane(device, "Log");

    addUIPane(systemPane);
    addUIPane(modemPane);
    addUIPane(portPane);
    addUIPane(gpsPane);
    addUIPane(satellitePane);
    addUIPane(logPane);

    addShutdownButton();

    // Runs last because it uses shutdownButton and modemPane, which must already exist.
    updateMonitor();
  }

  /**
   * The button is always added; updateMonitor hides it unless the model is 7.
   */
  private void addShutdownButton() {

    shutdownButton = new JButton("Shutdown Tx");
    shutdownButton.addActionListener(new ShutdownAction());
    addButton(shutdownButton);
  }

  private void setVSatState(boolean state) {

    vsatEnabled = state;

    String verb = vsatEnabled ? "Shutdown" : "Resume";

    shutdownButton.setText(verb + " Tx");
    shutdownButton.setToolTipText(verb + " satellite transmission on "
        + getDevice().getDeviceFullName());
  }

  /**
   * Look at the current settings and set the state of the GUI.
   * 
   */
  protected void updateMonitor() {

    int deviceID = getDevice().getDeviceID();
    boolean isVSat = Instrument.isVSat(deviceID);

    // enable the modem pane only for a vsat configuration
    setEnabled(modemPane, isVSat);

    int model = Instrument.getModelOf(deviceID);

    // show the shutdown/resume button only for a Carina
    shutdownButton.setVisible(model == Instrument.CARINA);

    // Reapplies the cached state so the button text and tooltip are set before any state-of-health
    // report arrives.
    setVSatState(vsatEnabled);
  }

  public void sohReceived(DeviceController device, boolean lastIsOld) {

    super.sohReceived(device, lastIsOld);

    LibraDevice libra = (LibraDevice) getDevice();

    boolean txState = libra.isVSatEnabled();
    // The button is only relabelled when the reported state differs from the cached one.
    if (txState != vsatEnabled) {
      setVSatState(txState);
    }
  }

  /** the action to perform when the shutdown button is pushed */
  protected class ShutdownAction extends DeviceAction {

    protected void actionToDo() throws Exception {

      // The tooltip carries the verb for the current state, so the title names the action the
      // button offers.
      String title = shutdownButton.getToolTipText();
      setActionName(title);

      LibraDevice libra = (LibraDevice) getDevice();
      ShutdownDialog dialog = new ShutdownDialog("Log on for vsat control");
      dialog.setVisible(true);

      // If the logon is not confirmed, nothing is sent.
      if (dialog.isLogon()) {
        CommandSenderDialog dlog = new CommandSenderDialog(title);
        CommandSenderListener listener = new CommandSenderListener(dlog);
        // Passes the cached state that chose the button's verb. The button changes only when a
        // later state-of-health report shows the new state.
        String result = libra.sendShutdown(title, vsatEnabled, dialog
            .getUsername(), dialog.getPassword(), listener);
        showSuccessDialog(title, result);
      }
    }
  }

}
