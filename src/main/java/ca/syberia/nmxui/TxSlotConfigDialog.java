/*
 * Builds a dialog for editing the VSat transmit slots held in an EpochConfig, backed by a
 * TxSlotConfigTable model shown in a JTable. A summary header shows satellite details plus the
 * slot count, used frame time and used bandwidth, and a TableMonitor recomputes these from the
 * model on every table change. The model and table must exist before createTablePane and
 * createSummaryPane run, because both read them. Accept, Add Row and Remove Row each stop any open
 * cell edit before touching the model. Accept commits through the model and hides the dialog only
 * if that succeeds, while Cancel and Escape just hide it.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.EpochConfig;
import ca.syberia.libra.config.SatelliteConfig;
import ca.syberia.uitools.AppDialog;
import ca.syberia.uitools.DisplayField;
import ca.syberia.uitools.IntDisplayField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Dialog to edit the VSat transmission slots.
 */
public class TxSlotConfigDialog extends AppDialog
{
    // number of rows to display in the table.
    private static final int NUMROWS = 10;

    /**
     * Supplies the summary header; only satellite config 0 and the frame modulo are read from it.
     */
    private EpochConfig epoch;
    protected TxSlotConfigTable model;
    protected JTable table;

    /**
     * Passed to the model and used to enable Accept, Add Row and Remove Row; when false, only
     * Cancel and Escape do anything.
     */
    private boolean editable;

    /**
     * Created at declaration so the fields already exist when createSummaryPane sizes them and
     * calls updateSummary, and when TableMonitor fires.
     */
    private IntDisplayField slotCountField = new IntDisplayField(0);
    private IntDisplayField timeUsedField = new IntDisplayField(0);
    private IntDisplayField bandUsedField = new IntDisplayField(0);

    /**
     * Create the dialog.
     */
    public TxSlotConfigDialog( EpochConfig epochConfig, boolean edit )
    {
        super( "VSat Transmit Slot Configuration", true );

        epoch = epochConfig;
        editable = edit;

        // create the content pane
        
        JPanel content = new JPanel( new BorderLayout() );

        // create the table 
        model = new TxSlotConfigTable( epoch, editable );
        // Registered before the JTable is built, so every later model change, whether a cell edit,
        // an add or a remove, refreshes the summary totals.
        model.addTableModelListener( new TableMonitor() );
        table = new JTable( model );
        // put table in a scroll pane

        JPanel tablePane = createTablePane();

        // create a buttons at the bottom
        JPanel buttonPane = new JPanel( new FlowLayout() );
        
        JButton acceptButton = new JButton( " Accept " );
        // Cancel below is always enabled, so a read-only dialog can still be closed.
        acceptButton.setEnabled( editable );
        acceptButton.addActionListener( new AcceptAction() );
        buttonPane.add( acceptButton );

        JButton cancelButton = new JButton( " Cancel " );
        cancelButton.addActionListener( new CancelAction() );
        buttonPane.add( cancelButton );

        // create a summary info at the top

        JPanel summaryPane = createSummaryPane();

        // put all the main panels in content pane

        content.add( summaryPane, BorderLayout.NORTH );
        content.add( tablePane, BorderLayout.CENTER );
        content.add( buttonPane, BorderLayout.SOUTH );

        setContentPane( content );

        // The key listener catches Escape only when the dialog itself has focus; the keyboard
        // action below catches it anywhere in the focused window, such as inside the table. Both
        // only hide the dialog.
        addKeyListener( new EscapeMonitor() );
        content.registerKeyboardAction( new CancelAction(),
            KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );

        // Packing after the content is set lets the viewport size computed in createTablePane set
        // the initial dialog size.
        pack();
        setResizable( true );
    }

    private JPanel createTablePane()
    {
        // Takes each column's width, renderer and editor from the model, and sums the widths so
        // the viewport is exactly as wide as all the columns.
        int columnCount = model.getColumnCount();
        int totalWidth = 0;
        for( int ix=0; ix<columnCount; ix++ )
        {
            TableColumn column = table.getColumnModel().getColumn(ix);
            int columnWidth = model.getPreferredWidth( ix );
            totalWidth += columnWidth;
            column.setPreferredWidth( columnWidth );
            column.setCellRenderer( model.getColumnRenderer( ix ) );
            column.setCellEditor( model.getColumnEditor( ix ) );
        }
        table.setRowMargin( 1 );
        table.setCellSelectionEnabled( false );
        table.setColumnSelectionAllowed( false );
        table.setRowSelectionAllowed( true );
        table.getTableHeader().setReorderingAllowed( false );
        // When the dialog is resized, the extra width is shared across all columns instead of
        // going only to the last one.
        table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        Dimension tableSize = table.getPreferredScrollableViewportSize();
        // Makes the viewport NUMROWS+1 rows tall; for example, with a row height of 16 it is 11 ×
        // 16 = 176 pixels.
        tableSize.height = (NUMROWS+1) * table.getRowHeight();
        tableSize.width = totalWidth;
        table.setPreferredScrollableViewportSize( tableSize );
        JScrollPane scrollPane = new JScrollPane( table );
        
        JButton addButton = new JButton( "Add Row" );
        addButton.addActionListener( new AddAction() );
        JButton removeButton = new JButton( "Remove Row" );
        removeButton.addActionListener( new RemoveAction() );
        JPanel buttonPanel = new JPanel();
        buttonPanel.add( addButton );
        buttonPanel.add( removeButton );
        // Row editing is possible only in editable mode.
        addButton.setEnabled( editable );
        removeButton.setEnabled( editable );

        JPanel panel = new JPanel( new GridBagLayout() );
        panel.setBorder( new EmptyBorder(10,10,10,10) );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // The scroll pane takes all the extra vertical space, and the button row gets weighty 0 so
        // it stays at its preferred height.
        gbc.gridy = 0;
        panel.add( scrollPane, gbc );
        gbc.gridy++;
        gbc.weighty = 0.0;
        panel.add( buttonPanel, gbc );
        return panel;
    }

    /**
     * Puts the label on the left, then a weighted filler that pushes the field to the right edge
     * with a 10-pixel gap, so labels and values line up across stacked panels.
     */
    private JPanel makeLabelledField( String label, JComponent field )
    {
        JPanel panel = new JPanel( new GridBagLayout() );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        panel.add( new JLabel( label ), gbc );
        gbc.weightx = 1.0;
        panel.add( new JPanel(null), gbc );
        gbc.insets = new Insets(0,10,0,0 );
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel.add( field, gbc );
        return panel;
    }

    /**
     * Places two components in columns 0 and 1, with a weighted filler in column 2 that soaks up
     * extra width. It changes the caller's gbc and advances gridy, so calls in a row stack
     * downward.
     */
    private void addRow( JPanel panel, JComponent first, JComponent second,
                        GridBagConstraints gbc )
    {
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add( first, gbc );
        gbc.gridx++;
        panel.add( second, gbc );
        gbc.gridx++;
        gbc.weightx = 1.0;
        panel.add( new JPanel(null), gbc );
        gbc.gridy++;
    }

    private JPanel createSummaryPane()
    {
        // Only the first satellite's name and transponder are shown.
        SatelliteConfig sat = epoch.getSatelliteConfig(0);

        DisplayField nameField = new DisplayField( sat.getSatName() );
        DisplayField transField = new DisplayField( sat.getSatTransponder() );
        DisplayField frameField = new IntDisplayField( epoch.getFrameModuloMsec() );
        // Sizing all six fields from the same sample text gives them equal widths, so the two
        // summary columns align.
        String text = "1234567890";
        nameField.setPreferredTextSize( text );
        transField.setPreferredTextSize( text );
        frameField.setPreferredTextSize( text );
        slotCountField.setPreferredTextSize( text );
        timeUsedField.setPreferredTextSize( text );
        bandUsedField.setPreferredTextSize( text );

        JPanel namePanel = makeLabelledField( "Satellite name:", nameField );
        JPanel transPanel = makeLabelledField( "Transponder ID:", transField );
        JPanel framePanel = makeLabelledField( "Frame duration (msec):", frameField );

        JPanel slotCountPanel = makeLabelledField( "Number of TDMA slots:", slotCountField );
        JPanel timeUsedPanel = makeLabelledField( "Used carrier frame time:", timeUsedField );
        JPanel bandUsedPanel = makeLabelledField( "Used carrier bandwidth:", bandUsedField );

        JPanel panel = new JPanel( new GridBagLayout() );
        panel.setBorder( new EmptyBorder(10,10,10,10) );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridy = 0;
        gbc.insets = new Insets(2,20,2,20);

        addRow( panel, namePanel, framePanel, gbc );
        addRow( panel, transPanel, timeUsedPanel, gbc );
        addRow( panel, slotCountPanel, bandUsedPanel, gbc );
        // Initial fill, since TableMonitor only reacts to changes made after construction.
        updateSummary();
        return panel;
    }


    protected void updateSummary()
    {
        // The slot count is the model's row count; the totals come from the model's own sums.
        slotCountField.setValue( model.getRowCount() );
        timeUsedField.setValue( model.getTotalSlotTime() );
        bandUsedField.setValue( model.getTotalThroughput() );
    }


    /**
     * If model.acceptChanges throws, its message is shown and the dialog stays open with the edits
     * intact; the dialog is hidden only after a successful commit.
     */
    protected void acceptChanges()
    {
        try
        {
            model.acceptChanges();
            setVisible( false );
        }
        catch( Exception any )
        {
            JOptionPane.showMessageDialog( AppDialog.getFrame(), any.getMessage(),
                "Cannot save changes", JOptionPane.WARNING_MESSAGE );
        }
    }

    /**
     * Pushes any value still in an active cell editor into the model, so a value the user typed
     * but has not committed is not lost or left stale when rows are added, removed or accepted.
     */
    protected void stopCellEditor()
    {
        TableCellEditor tce = table.getCellEditor();
        if( tce != null )
            tce.stopCellEditing();
    }

    // the button actions

    private class AcceptAction implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            stopCellEditor();
            acceptChanges();
        }
    }

    private class CancelAction implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            setVisible( false );
        }
    }

    private class AddAction implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            stopCellEditor();
            // Uses the selected row as the position for the new row, or appends when nothing is
            // selected. For example, with 4 rows and no selection, addRow(4) is called and index 4
            // is then selected.
            int selectedRow = table.getSelectedRow();
            if( selectedRow < 0 )
                selectedRow = model.getRowCount();
            model.addRow( selectedRow );
            table.getSelectionModel().setSelectionInterval( selectedRow, selectedRow );
        }
    }

    private class RemoveAction implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            stopCellEditor();
            // This button never removes the last remaining row. After a removal, the same index is
            // reselected, so the row that moved into that slot becomes selected.
            if( model.getRowCount() > 1 )
            {
                int selectedRow = table.getSelectedRow();
                model.removeRow( selectedRow );
                table.getSelectionModel().setSelectionInterval( selectedRow, selectedRow );
            }
        }
    }

    private class EscapeMonitor implements KeyListener
    {
        public void keyPressed( KeyEvent e )
        {
            if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
            {
                setVisible( false );
            }
        }

        public void keyReleased( KeyEvent e ){}
        public void keyTyped( KeyEvent e ){}
    }


    private class TableMonitor implements TableModelListener
    {
        public void tableChanged( TableModelEvent ev )
        {
            // Runs for every model event, so the header always matches the current rows.
            updateSummary();            
        }
    }


}
