/*
 * Shows modem state-of-health data in a read-only table, with a column of row labels on its left
 * and the next epoch time below. The pane registers itself with the device as an SohListener;
 * every incoming bundle goes to the RadioModemSohTable model, and bundles of type 53 also update
 * the epoch time field. The label column is built from the same model rows as the table and padded
 * to the table's row height and scrollbar, so labels stay level with their rows. A popup on the
 * table shows help text for the clicked row's tag.
 */
package ca.syberia.nmxui;

import ca.syberia.bundle.EpochBundle;
import ca.syberia.bundle.SohBundle;
import ca.syberia.libraui.SohListener;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;
import ca.syberia.uitools.HelpViewer;
import ca.syberia.uitools.NLabel;
import ca.syberia.uitools.NmxHelp;
import ca.syberia.uitools.PopupAction;
import ca.syberia.uitools.TimeDisplayField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class LibraModemMonitor  extends UIPane implements SohListener{
 
   /**
    * ROWSPACE is added to each table row height and used as the bottom inset between labels, so
    * labels and rows keep the same pitch; COLUMN_WIDTH is the preferred width of every table
    * column.
    */
   public static final int ROWSPACE=3, 
                           COLUMN_WIDTH=90;  
   
   protected RadioModemSohTable dataModel;
   protected JTable table;
   
   /**
    *  Epoch time display.
    */
   private TimeDisplayField nextEpochTime;  
   private final static String epochLabel = "Next epoch time: ";
   private static final String epochKey = "nextEpochTime";

   public LibraModemMonitor (LibraDevice dc, String name) {
      super (dc, name);
      
      dc.addSohListener(this);
		
      dataModel = new RadioModemSohTable();  
      table = new SohTable(this, dataModel);
      
      nextEpochTime = new TimeDisplayField(0.0, epochKey );
      // Fixing the preferred size at the initial value's size keeps later time strings from
      // resizing the layout.
      nextEpochTime.setPreferredSize( nextEpochTime.getPreferredSize() );
      
      add(createMainPanel(), BorderLayout.CENTER);
   }
   
	public JPanel createLabelPanel( int spacer) {
      
      JPanel pane = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx=0;
      gbc.gridy=0;
      gbc.anchor=GridBagConstraints.WEST;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.insets=new Insets(0, 0, ROWSPACE, 0);
       
      // The top filler takes all spare height, pushing the labels down to where the main panel's
      // SOUTHWEST anchor lines them up with the table rows.
      gbc.weighty=1.0;
      pane.add(new JPanel(null), gbc);
      
      gbc.weighty=0.0;
      int numRows = dataModel.getRowCount();
      // One label per model row, in row order, each carrying that row's tag.
      for (int ix=0; ix < numRows; ix++) {
         NLabel label = new NLabel(dataModel.getRowLabel(ix), dataModel.getRowTag(ix) );
         ++gbc.gridy;
         pane.add(label, gbc);
      }
      
      ++gbc.gridy;
      
      gbc.insets = new Insets(0, 0, 0, 0);
      // The strut matches the horizontal scrollbar height passed in, so the last label sits level
      // with the last table row above that scrollbar.
      pane.add(Box.createVerticalStrut(spacer), gbc);
      
      return pane;
   }
   
   public JPanel createEpochPanel() {

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor=GridBagConstraints.WEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.ipadx=2;
		gbc.ipady=2;

		panel.add( nextEpochTime, gbc);
		panel.add(new JPanel(null), gbc);

		return panel;
   }
	
	// main panel
	
   public JPanel createMainPanel() {
      
      JPanel mainPanel = new JPanel(new GridBagLayout());
      
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor=GridBagConstraints.SOUTHWEST;
      gbc.fill=GridBagConstraints.NONE;
      
      TableListener listener = new TableListener(); 
      this.table.addMouseListener(listener);
      
      DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
      tcr.setHorizontalAlignment(JLabel.RIGHT); 
      table.setDefaultRenderer(java.lang.Object.class, tcr);
         
      this.table.setCellSelectionEnabled(false);
      this.table.setShowGrid(true);
      
      this.table.setColumnSelectionAllowed(false);
      this.table.setRowSelectionAllowed(false);
      
      this.table.getTableHeader().setReorderingAllowed(false);
      // Auto-resize is off so the COLUMN_WIDTH set by SohTable holds.
      this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      
      NLabel test = new NLabel("test");
      Dimension testSize = test.getPreferredSize();
      this.table.setRowHeight( testSize.height + ROWSPACE);
      
      Dimension prefsize = table.getPreferredScrollableViewportSize();
   	// Viewport height is row count times row height with vertical scrolling off, so all rows
   	// present now are shown; width 360 fits four 90-pixel columns, and the scrollbar below is
   	// always present so its height is a fixed offset for the label column.
   	prefsize.height = dataModel.getRowCount()*this.table.getRowHeight();                 
      prefsize.width=360;
      table.setPreferredScrollableViewportSize(prefsize);
       
      JScrollPane scrollpane = new JScrollPane(table, 
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, 
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
      
      int spacer = scrollpane.getHorizontalScrollBar().getPreferredSize().height;
       
       
      JPanel labelPanel = createLabelPanel( spacer);
      gbc.insets = new Insets(5, 5, 5, 5);
      
      gbc.gridy=0;
      gbc.gridx=0;
      mainPanel.add(labelPanel, gbc);
      
      gbc.gridx=1;
      mainPanel.add(scrollpane, gbc);

      // Add next epoch time to main panel
		gbc.gridy++;
		gbc.gridx=0;
		gbc.anchor=GridBagConstraints.WEST;
		mainPanel.add( new NLabel(epochLabel, epochKey), gbc );
		gbc.gridx=1;
		mainPanel.add( createEpochPanel(), gbc );
      
      return mainPanel;
   }
   
   // pane handling
      
   public void notifyActive(boolean active)
   {
      // Nothing is done on deactivation; SOH stays active.
      if (active) { 
         // mark SOH as active on the device
         getDevice().setSohActive(true);
      }
   }
	
   private void updateSoh ( EpochBundle sohB) {
      nextEpochTime.setValue( sohB.getEpochTime() );
   }
   
   // soh handling - send on to data model (table); epoch bundles
   //                also update the next epoch time

   public void sohReceived(DeviceController device, SohBundle bundle) {
      
      // The table is updated before the type check, so a bundle that fails to convert still
      // reaches the model.
      dataModel.sohReceived(device, bundle);
      
      try {
         int type = bundle.getType();
         if (type == 53) {    // epoch SOH bundle
            updateSoh( new EpochBundle( bundle ) );
         }
      } catch (Exception ex) {
         // ignore all errors silently
      }
   }   
   
   public void sohReceived(DeviceController device, boolean received) {
      
      // Only the model reacts to the received flag; the epoch time is left as it is.
      dataModel.sohReceived(device, received);
   }   
	
   public void configChanged (DeviceController dc, int partition) {
      dataModel.configChanged(dc, partition);
   }
   		      
   public void dispose() {
      super.dispose();
   }
	
	private class TableListener extends PopupAction {
		TableListener () {
		}
		
		protected void popupAction(MouseEvent e) {
			// Help is looked up by the tag of the row under the pointer, the same tag attached to
			// that row's label.
			int row = table.rowAtPoint(e.getPoint());
			      
			String helpTag = dataModel.getRowTag(row);
				
			// look up help text for the row's tag
			String helpText = NmxHelp.getHelp (helpTag, helpTag);
			if (helpText != null) {
				HelpViewer viewer = new HelpViewer ("Help for Modem Table", helpText);
				viewer.setVisible(true);
			}
		}
	}	
	
	private static class SohTable extends JTable {
		final LibraModemMonitor monitor;
		
		public SohTable (LibraModemMonitor monitor, TableModel tm) {
			super (tm);
			this.monitor = monitor;
		}
		
		/**
		 * Each column added, including those created from the model, gets COLUMN_WIDTH before it
		 * joins the table.
		 */
		public void addColumn(TableColumn aColumn) {
			aColumn.setPreferredWidth(COLUMN_WIDTH);
			super.addColumn(aColumn);
		}
	}
	
}
