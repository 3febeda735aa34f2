/*
 * Pane that shows GPS satellite channel data in a read-only table backed by a GpsSatelliteTable
 * model. The model is registered as a SOH listener on the device controller so that incoming
 * updates fill the table. Becoming the active pane turns SOH reporting on in the device. The table
 * sits in a scroll pane, centred vertically between stretching empty panels, above a button that
 * shows a fixed help text.
 */
package ca.syberia.nmxui;

import ca.syberia.libraui.device.DeviceController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * GpsSatelliteMonitor class is a container for an GPS satellite info update UI.
 */
public class GpsSatelliteMonitor extends UIPane
{
  /**
   * Number of rows the visible area is sized for; any further rows scroll.
   */
  private static final int NUMROWS = 12;

  private GpsSatelliteTable gpsTable = new GpsSatelliteTable();

  /**
   * Construct GpsSatelliteMonitor
   * @param dc the device controller
   * @param name the pane name
   */
  public GpsSatelliteMonitor(DeviceController dc, String name)
  {
    super( dc, name);

    JTable table = new JTable(gpsTable);
    // set column display properties
    for (int ix=0; ix<gpsTable.getColumnCount(); ix++)
    {
      TableColumn tc = table.getColumnModel().getColumn(ix);
      DefaultTableCellRenderer rd = new DefaultTableCellRenderer();
      rd.setHorizontalAlignment( gpsTable.getColumnAlignment(ix));
      tc.setCellRenderer( rd);
      int width = gpsTable.getColumnWidth(ix);
      // Each column can shrink to seven eighths of its preferred width but cannot grow past it, so
      // a width of 80 allows 70 to 80 pixels.
      tc.setMinWidth(width*7/8);
      tc.setMaxWidth(width);
      tc.setPreferredWidth(width);
    }
    table.setRowHeight( 20);
    table.setRowMargin(1);
    table.setCellSelectionEnabled( false);
    table.setColumnSelectionAllowed( false);
    table.setRowSelectionAllowed( false);
    table.getTableHeader().setReorderingAllowed( false);
    table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);

    Dimension tableSize = table.getPreferredScrollableViewportSize();
    // Room for the 12 rows plus one more at the 20-pixel row height: 13 * 20 = 260 pixels.
    tableSize.height = (NUMROWS+1)*table.getRowHeight();
    table.setPreferredScrollableViewportSize(tableSize);
    JScrollPane scrollpane = new JScrollPane( table);
    
    JPanel panel = new JPanel( new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    // empty panel on top to fill out the space
    gbc.gridy = 1;
    gbc.weighty = 1.0;
    panel.add(new JPanel(null), gbc);        
    // Add the table
    gbc.gridy ++;
    gbc.weighty = 0.0;
    panel.add( scrollpane, gbc);
    gbc.gridy ++;
    gbc.weighty = 1.0;
    panel.add(new JPanel(null), gbc);    
    // Add the 'about' button
    gbc.gridy ++;
    gbc.weighty = 0.0;
    JButton aboutButton = new JButton("About this table...");
    aboutButton.addActionListener(new AboutAction());
    panel.add( aboutButton, gbc);
    gbc.gridy ++;
    gbc.weighty = 1.0;
    panel.add(new JPanel(null), gbc);               

    add( panel);

    // Register panel to receive info
    dc.addSohListener(gpsTable);
  }

  /**
   * Called by the DevicePane, when the user clicks on this part of the
   * device tree.
   */
  public void notifyActive( boolean active)
  {
    // Deactivation does nothing here, so this pane never turns SOH reporting off.
    if( active)
    {
      getDevice().setSohActive(true);
    }
  }

  class AboutAction implements ActionListener
  {
    public void actionPerformed( ActionEvent e)
    {
        JOptionPane.showMessageDialog(
            GpsSatelliteMonitor.this,
            getHelpMessage(),
            "GPS Satellite Info",
            JOptionPane.PLAIN_MESSAGE);
    }
  }
  
  /**
   * @return the help message
   */
  protected String getHelpMessage()
  {
    // Protected, so a subclass can override the text that the About dialog shows.
    StringBuffer sb = new StringBuffer();
    sb.append("This table tracks the activities on the GPS engine's channels.\n");
    sb.append("The fields being updated are:\n\n");
    sb.append("PRN:\n")
        .append("the PRN (Pseudo-random noise) code specifying the satellite.\n\n");
    sb.append("Message time:\n")
        .append("the time at which the update message was generated.\n\n");
    sb.append("Status:\n")
        .append("channel activity, e.g., unlocked, search, or track.\n\n");
    sb.append("Elevation:\n")
        .append("elevation angle of the satellite in degrees above the horizon.\n\n");
    sb.append("Azimuth:\n")
        .append("azimuth of the satellite in degrees, clockwise from north.\n\n");
    sb.append("Signal level:\n")
        .append("the strength of the signal in dB.\n\n");
    return sb.toString();
  }
}
