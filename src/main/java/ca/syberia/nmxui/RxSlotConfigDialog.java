/*
 * Shows a dialog that edits receiver slot settings through an RxSlotConfigTable model shown in a
 * JTable. The model supplies each column's width, renderer and editor, and is told whether editing
 * is allowed; the same flag enables or disables Accept and the three row buttons. Every button
 * handler first commits any cell edit in progress, so the model sees the latest typed value before
 * it adds rows, removes rows, resets the layout or saves. Accept hides the dialog only when the
 * model's acceptChanges returns normally. Cancel and Escape hide it without saving.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.EpochConfig;
import ca.syberia.uitools.AppDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Present a dialog to configure the VSat's Receiver module.
 *
 **/
public class RxSlotConfigDialog extends AppDialog {
    /**
     * Sets the viewport height as (NUMROWS + 1) rows; for example, a row height of 16 pixels gives
     * 11 * 16 = 176 pixels.
     */
    private static final int NUMROWS = 10;   // number of rows visible in table
    protected RxSlotConfigTable model;
    protected JTable table;
    private boolean editable;


/**
 * Create the VSAT configuration dialog
 *
 * @param source is a reference to the current VSat configuration
 * @param canEdit is true if the parameters can be changed.
 **/
    public RxSlotConfigDialog(EpochConfig source, boolean canEdit) {
        super("VSat Receiver Configuration", true);

        // Must be set before createTablePane runs, because that method enables its buttons from
        // this flag.
        editable = canEdit;

        JPanel content = new JPanel(new BorderLayout());

// create contents
        model = new RxSlotConfigTable(source, editable);
        // The table must exist before createTablePane, which reads its column model. The JTable
        // builds its columns from the model in model order, which the per-column loop relies on.
        table = new JTable(model);
        JPanel pane1 = createTablePane();   // main table
        JPanel pane2 = new JPanel(new FlowLayout());    // buttons

        JButton button1 = new JButton(" Accept ");
        // Only Accept depends on the flag; Cancel stays usable so a read-only dialog can still be
        // closed.
        button1.setEnabled(editable);
        button1.addActionListener(new AcceptAction());
        pane2.add(button1);

        JButton button2 = new JButton(" Cancel ");
        button2.addActionListener(new CancelAction());
        pane2.add(button2);

        content.add(pane1, BorderLayout.CENTER);
        content.add(pane2, BorderLayout.SOUTH);

        setContentPane(content);    // put content into dialog
        // Escape is handled twice: this listener only fires when the dialog itself has focus,
        // while the registered action works whenever the window is focused.
        addKeyListener(new EscapeMonitor());
        content.registerKeyboardAction(new CancelAction(),
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        pack();
        setResizable(true);
    }

/**
 * Create a pane containing the main table.
 * @return a JPanel with the display elements
 **/
    private JPanel createTablePane() {
        int width = 0;

        // Sums the preferred widths so that the viewport starts exactly as wide as all the columns
        // together.
        for (int idx = 0; idx < model.getColumnCount(); idx++) {
            TableColumn col = table.getColumnModel().getColumn(idx);
            int colWidth = model.getPreferredWidth(idx);
            width += colWidth;
            col.setPreferredWidth(colWidth);
            col.setCellRenderer(model.getColumnRenderer(idx));
            // A null renderer or editor makes JTable fall back to the default for the column's
            // class.
            col.setCellEditor(model.getColumnEditor(idx));
        }

        table.setRowMargin(1);
        table.setCellSelectionEnabled(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        Dimension size = table.getPreferredScrollableViewportSize();
        size.height = (NUMROWS+1) * table.getRowHeight();
        size.width = width;

        table.setPreferredScrollableViewportSize(size);

        JScrollPane scrollPane = new JScrollPane(table);

        JButton button1 = new JButton("Add Row");
        button1.addActionListener(new AddAction());

        JButton button2 = new JButton("Remove Row");
        button2.addActionListener(new RemoveAction());

        JButton button3 = new JButton("Default Layout");
        button3.addActionListener(new DefaultAction());

        JPanel buttonPane = new JPanel();
        buttonPane.add(button1);
        buttonPane.add(button2);
        buttonPane.add(button3);

        button1.setEnabled(editable);
        button2.setEnabled(editable);
        button3.setEnabled(editable);

        JPanel content = new JPanel(new GridBagLayout());
        content.setBorder(new InsetBorder("", 10, 10, 10, 10));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridy = 0;

        content.add(scrollPane, gbc);
        gbc.gridy++;
        gbc.weighty = 0;
        content.add(buttonPane, gbc);

        return content;
    }

/**
 * Attempt to copy values from the model to the config and close the dialog.
 * If an error occours it is reported to the user.
 **/
    protected void acceptChanges() {
        try {
            // Any exception, including one carrying a validation message, leaves the dialog open
            // and shows that message in a warning box.
            model.acceptChanges();
            setVisible(false);
        } catch (Exception any) {
        	javax.swing.JOptionPane.showMessageDialog(AppDialog.getFrame(),
        			any.getMessage(), "Cannot save changes",
        			javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }

    protected void stopCellEditor() {
        // Committing the edit in progress pushes the typed value into the model; if the editor
        // refuses to stop, the edit stays open.
        TableCellEditor editor = table.getCellEditor();
        if (editor != null)
            editor.stopCellEditing();
    }

    // "Accept" button
    private class AcceptAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
        	stopCellEditor();
            acceptChanges();
        }
    }

    // "Cancel" button
    private class CancelAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            setVisible(false);
        }
    }

    // "Add Row" button
    private class AddAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            stopCellEditor();
            // With no selection, the row count is passed to the model as the row index. Afterwards
            // the selection is set to that same index.
            int row = table.getSelectedRow();
            if (row < 0)    // add to end if no selection
                row = model.getRowCount();
            model.addRow(row);
            table.getSelectionModel().setSelectionInterval(row, row);
        }
    }

    // "Remove Row" button
    private class RemoveAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            stopCellEditor();
            // Does nothing unless the table has at least two rows. The selected index, which is -1
            // with no selection, is passed to the model unchanged.
            if (model.getRowCount() > 1) {
                int row = table.getSelectedRow();
                model.removeRow(row);
                table.getSelectionModel().setSelectionInterval(row, row);
            }
        }
    }

    // "Default Layout" button
    private class DefaultAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            stopCellEditor();
            // Resetting the rows is left entirely to the model; the dialog only commits the
            // pending edit first.
            model.setDefaultLayout();
        }
    }

    // listen for escape key to close dialog
    private class EscapeMonitor implements KeyListener {
        public void keyReleased(KeyEvent event) {}
        public void keyTyped(KeyEvent event) {}

            /**
             * Reacts only to the Escape key press; release and typed events are ignored.
             */
            public void keyPressed(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
                setVisible(false);
        }
    }
}
