package ca.syberia.nmxui;

import ca.syberia.libraui.device.DeviceController;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Pane of the TreeNode in the device tree
 */
public class DevicePane extends UIPane
{
  public static final int MONITORING = 0;
  public static final int CONFIGURATION = 1;
  public static final int MAINTENANCE = 2;

  private MonitorPane m_monitorPane;
  protected ConfigPane m_configPane;
  private MaintenancePane m_maintPane;
  private ActiveIcon m_icon;
  private UIPane m_currentPane;
  private ChangeListener m_changeListener;

  /**
   * if an ActiveIcon has been created instead
   * @param dc The device controller
   * @param deviceMonitor The main monitorPane
   * @param deviceConfigor The configPane
   * @param deviceMaintor The main maintenance pane
   * @param deviceIcon the current state icon
   */
  protected DevicePane(DeviceController dc,
  MonitorPane deviceMonitor, ConfigPane deviceConfigor,
  MaintenancePane deviceMaintor,
  ActiveIcon deviceIcon)
  {
     super(dc, dc.getDeviceFullName());

     setLayout(new BorderLayout());
     m_monitorPane = deviceMonitor;
     m_configPane = deviceConfigor;
     m_maintPane = deviceMaintor;
     m_icon = deviceIcon;

     // All panes are assigned before this call, so the monitor pane is shown first and is the one
     // that receives notifyActive(true).
     display(m_monitorPane);
  }

  /**
   *
   * @param dc The device controller
   * @param deviceMonitor The main monitorPane
   * @param deviceConfigor The configPane
   * @param deviceMaintor The main maintenance pane
   * @param icon the current state icon
   */
  protected DevicePane(DeviceController dc,
      MonitorPane deviceMonitor, ConfigPane deviceConfigor,
      MaintenancePane deviceMaintor,
      Icon icon)
  {
    // The plain icon is wrapped in a StatusIcon built from the device's status at construction
    // time.
    this(dc, deviceMonitor, deviceConfigor, deviceMaintor,
      new StatusIcon(dc.getStatus(), icon));
  }

  public void setChangeListener(ChangeListener listener)
  {
    m_changeListener = listener;
  }

  /**
   * Showing the pane that is already current does nothing, so there is no duplicate activation or
   * relayout. The old pane is deactivated before the new one is activated.
   */
  private void display(UIPane pane)
  {
    if( m_currentPane != pane)
    {
      if( m_currentPane != null)
      {
        m_currentPane.notifyActive(false);
      }
      m_currentPane = pane;
      if( m_currentPane != null)
      {
        m_currentPane.notifyActive(true);
      }
      // The container only ever holds the current pane. revalidate and repaint are needed because
      // the child changed after the pane was shown.
      removeAll();
      add(pane);
      revalidate();
      repaint();
    }
  }

  public void notifyActive( boolean active)
  {
    if( m_currentPane != null)
    {
      m_currentPane.notifyActive(active);
    }
  }

  public Icon getIcon()
  {
    return m_icon;
  }

  public void setIconViewer(Component viewer)
  {
    m_icon.setViewer(viewer);
  }

  /**
   * set the mode of the pane
   * @param mode MONITORING, CONFIGURATION or MAINTENANCE
   */
  public void setMode(int mode)
  {
    // Any mode other than CONFIGURATION or MAINTENANCE shows the monitoring pane, including
    // out-of-range values.
    if( mode == CONFIGURATION)
    {
      display(m_configPane);
    }
    else if( mode == MAINTENANCE)
    {
      display(m_maintPane);
    }
    else
    {
      display(m_monitorPane);
    }
  }

  public void deviceChanged(DeviceController dc)
  {
    setName(getDeviceName());
    // The name is refreshed first so the listener sees the new name. Only one listener is held,
    // and setChangeListener replaces it.
    if( m_changeListener != null)
    {
      m_changeListener.stateChanged(new ChangeEvent(this));
    }
  }

  public void dispose()
  {
    // The child panes are disposed before the superclass.
    m_monitorPane.dispose();
    m_configPane.dispose();
    m_maintPane.dispose();
    super.dispose();
  }
}
