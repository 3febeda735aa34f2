package ca.syberia.nmxui;

import ca.syberia.libraui.device.LibraDevice;

import javax.swing.Icon;

/**
 * A user interface Pane for controlling and monitoring a Libra.
 * 
 * @see LibraDevice
 */
public class LibraPane extends DevicePane {

  public LibraPane(LibraDevice device, Icon icon) {
    super(device, new LibraMonitor(device), new LibraConfigPane(device), new MaintenancePane(device), icon);
  }

  public LibraConfigPane getLibraConfigPane() {
    // The cast relies on the constructor passing a LibraConfigPane as the configuration pane.
    return (LibraConfigPane) m_configPane;
  }
}
