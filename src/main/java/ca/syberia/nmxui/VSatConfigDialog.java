package ca.syberia.nmxui;

import ca.syberia.libra.config.FloatTable;
import ca.syberia.uitools.AppDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * Volume Saturation configuration dialog with table and plot.
 */
public class VSatConfigDialog extends AppDialog {
  private static final int NUMROWS = 10;
  private boolean accept = false;
  protected VSatTableModel model;
  protected JTable table;
    
  /**
   * Build a VSat Configuration Dialog.  Setup model data, buttons,
   * etc.
   * @param title -- dialog title
   * @param xLabel -- label for x axis
   * @param yLabel -- label for y axis 
   * @param tableData -- table data to modify
   */
  public VSatConfigDialog(String title, String xLabel, String yLabel, FloatTable tableData) {
    super(title, true); // title as modal dialog
    JPanel content = new JPanel(new BorderLayout());
    
    // Create the table model (but not the table yet!)
    model = new VSatTableModel(tableData, xLabel, yLabel, true);
    
    // table pane is held in this.table, but we won't display 
    // the table data until after the table model is loaded
    table = new JTable(model); 
    // Must come after the JTable is created, because createTablePane sets widths, renderers and
    // editors on that table's columns.
    JPanel tablePane = createTablePane();
    
    // panel for accept and cancel buttons
    JPanel buttonPane = new JPanel(new FlowLayout());
    JButton acceptButton = new JButton(" Accept ");
    acceptButton.addActionListener(new AcceptAction());
    buttonPane.add(acceptButton);
    JButton cancelButton = new JButton(" Cancel ");
    cancelButton.addActionListener(new CancelAction());
    buttonPane.add(cancelButton);
    
    // plot and table pane is displayed in the center
    JPanel gridPane = new JPanel(new GridLayout());
    gridPane.setBorder(new EmptyBorder(5,5,5,5));
    // The plot listens to the same model, so every edit, added row and removed row repaints it.
    gridPane.add(new VSatTablePlot(model));
    gridPane.add(tablePane);

    content.add(gridPane, BorderLayout.CENTER);
    content.add(buttonPane, BorderLayout.SOUTH);
    setContentPane(content);
    
    // Escape hides the dialog without accepting, the same as Cancel.
    addKeyListener(new EscapeMonitor());
    getRootPane().registerKeyboardAction(new CancelAction(),
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    pack();
    setResizable(true);
  }

  /**
   * Create the table pane.
   */
  private JPanel createTablePane() {
     int columnCount = model.getColumnCount();
     int totalWidth = 0;

     for ( int ix=0; ix<columnCount; ix++ ) {
        TableColumn column = table.getColumnModel().getColumn(ix);
        // Fixed preferred width per column; with two columns the viewport asks for 240 pixels.
        int columnWidth = 120;
        totalWidth += columnWidth;
        column.setPreferredWidth(columnWidth);
        column.setCellRenderer(model.getColumnRenderer(ix));
        column.setCellEditor(model.getColumnEditor(ix));
     }  
     table.setRowMargin(1);
     table.setCellSelectionEnabled(false);
     table.setColumnSelectionAllowed(false);
     table.setRowSelectionAllowed(true);
     table.getTableHeader().setReorderingAllowed(false);
     table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
     
     Dimension tableSize = table.getPreferredScrollableViewportSize();
     // One row more than NUMROWS; e.g. 16-pixel rows give (10+1)*16 = 176 pixels.
     tableSize.height = (NUMROWS+1) * table.getRowHeight();
     tableSize.width = totalWidth;
     table.setPreferredScrollableViewportSize(tableSize);
      
     JScrollPane scrollPane = new JScrollPane(table);
     
     // create add/remove row buttons
     JButton addButton = new JButton("Add Row");
     addButton.addActionListener(new AddAction());
     JButton removeButton = new JButton("Remove Row");
     removeButton.addActionListener(new RemoveAction());
     JPanel buttonPanel = new JPanel();
     buttonPanel.add(addButton);
     buttonPanel.add(removeButton);
     
     
     // draw scroll pane above  buttonpand in grid layout
     JPanel panel = new JPanel(new GridBagLayout());
     panel.setBorder( new InsetBorder("", 10, 10, 10, 10) );
     GridBagConstraints gbc = new GridBagConstraints();
     gbc.fill = GridBagConstraints.BOTH;
     gbc.weightx = 1.0;
     gbc.weighty = 1.0;
     gbc.gridy = 0;
     panel.add(scrollPane, gbc);
     gbc.gridy++;
     // The button row keeps its preferred height and the scroll pane takes all the extra vertical
     // space.
     gbc.weighty = 0;
     panel.add(buttonPanel, gbc);
     
     return panel;
  } // createTablePane
    
  public void setVisible( boolean visible ) {
    // Reset on every show so isAccept reports only the latest showing.
    if ( visible ) accept = false;
    super.setVisible( visible );
  }
  
  /**
   * Indicate the status of the dialog
   * @return true if the user selected "accept", 
   *  false if the user cancelled
   */
  public boolean isAccept() { return accept; }

  /**
   * Handler for "Accept" button.
   */
  protected void acceptChanges() {
    if ( table.isEditing() && !table.getCellEditor().stopCellEditing() ) return;
    try {
      model.acceptChanges();
      // Set only after the model has copied the data back. If that throws, the dialog stays open
      // and accept stays false.
      accept = true;
      setVisible(false);
    }
    catch( Exception any ) {
      JOptionPane.showMessageDialog( AppDialog.getFrame(), any.getMessage(),
        "Cannot save changes", JOptionPane.WARNING_MESSAGE );
    }
  }
  
  private class AcceptAction implements ActionListener {
      public void actionPerformed(ActionEvent event) {
        acceptChanges();
      }
  } // AcceptAction

  private class CancelAction implements ActionListener {
      public void actionPerformed(ActionEvent event) {
        setVisible(false);
      }
  } // CancelAction
  
  /**
   * Handler for "Add Row" button
   */
  private class AddAction implements ActionListener {
      public void actionPerformed(ActionEvent event) {
          int selectedRow = table.getSelectedRow();
          // With no selection the row is appended at the end, and the model copies the last row's
          // values into it.
          if ( selectedRow < 0 ) selectedRow = model.getRowCount();
          model.addRow(selectedRow);
          // The new row sits at the old selected index, so selecting it lets repeated clicks
          // insert at the same spot.
          table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow );          
      }  
  } // AddAction
  
  /**
   * Handler for "Remove Row" button
   */
  private class RemoveAction implements ActionListener {
      public void actionPerformed(ActionEvent event) {
          // At least one row is always kept. With no selection the index is -1, which removeRow
          // ignores.
          if ( model.getRowCount() > 1 ) {
              int selectedRow = table.getSelectedRow();
              model.removeRow(selectedRow);
              // Selects the row that moved up into the removed slot.
              table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow );  
          }
      }            
  } // RemoveAction
  
  /**
   * Handler for "escape" key
   */
  private class EscapeMonitor implements KeyListener {
     public void keyPressed(KeyEvent e) {
        if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
           setVisible(false);
        }
     }
     public void keyReleased(KeyEvent e)
     {
     }
     public void keyTyped(KeyEvent e)
     {
     }
  } // EscapeMonitor
}
