/*
 * Edits the device's ringbuffer list and data-rate settings: a table model holds the editable
 * ringbuffer rows, summary fields show their total against the available buffer space, and three
 * parameter fields edit the retransmission limit, the rate-limit flag and the maximum rate. Rows
 * live only in the table model until prepareToSubmit writes them into the shared data-manager
 * config. Restore and configChanged reload the rows from that config, and Autoconfig replaces them
 * with a computed layout. Each table change recomputes the total, and the access level decides
 * which controls are editable.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.DataManagerConfig;
import ca.syberia.libra.config.LibraConfig;
import ca.syberia.libra.config.PortManagerConfig;
import ca.syberia.libra.config.RingbufferConfig;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;
import ca.syberia.packet.ChannelKey;
import ca.syberia.packet.Instrument;
import ca.syberia.uitools.FloatEntryField;
import ca.syberia.uitools.IntDisplayField;
import ca.syberia.uitools.NLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class LibraBufferConfigPane
    extends UIPane
{

    /**
     * Table model for the ringbuffer rows; it is created in createTablePanel, so it is null until
     * createMainPanel has run.
     */
    protected RbfTableModel m_dataModel;

    protected JTable m_table;

    /**
     * Data-manager section of the device config. Restore and configChanged reload from it, and
     * prepareToSubmit writes into it.
     */
    protected DataManagerConfig m_dmConfig;

    /**
     * Groups the three parameter fields so that refresh, save and access-level changes reach all
     * of them together.
     */
    private LibraParamFieldSet m_fields;
    /**
     * Available buffer size in kB, read from the stored config each time updateTotal runs.
     */
    private IntDisplayField m_availField;
    /**
     * Sum of the table's row sizes in kB; it starts at 0 and is rewritten by updateTotal.
     */
    private IntDisplayField m_totalField;
    private LibraBoolCheckBox m_limitField;
    private LibraScaledEntryField m_rateField;
    private LibraComboChoice m_retxBoundary;

    /**
     * All four buttons are enabled only with tech access; see updatePermissions.
     */
    private JButton m_addButton;

    private JButton m_removeButton;

    private JButton m_autoButton;

    private JButton m_restoreButton;



    /**
     * Constructor.
     */
    public LibraBufferConfigPane(LibraDevice dc, String name) {

        super(dc, name);

        LibraConfig config = dc.getLibraConfig();
        m_dmConfig = config.getDataManagerConfig();

        m_retxBoundary = new LibraComboChoice("Reverse-chronological ReTx:",
            "retxBoundary",
            m_dmConfig.refRetxLimit());

        m_limitField = new LibraBoolCheckBox("Limit data rate (kbps) to:",
            "maxDataRate",
            m_dmConfig.refLimitDataRate(),
            true);

        // Toggling the checkbox reruns updatePermissions, which enables or disables the rate field
        // at once.
        m_limitField.addActionListener(new LimitListener());

        m_rateField = new LibraScaledEntryField("max data rate",
            "maxDataRate",
            m_dmConfig.refMaxDataRate(),
            1000.0,
            "Precision limited to 0.001 kbps; entered value rounded.");
        // The cast requires the scaled field's control to be a FloatEntryField; the pattern allows
        // up to three decimals, matching the 0.001 kbps precision in the help text.
        FloatEntryField entryField = (FloatEntryField) m_rateField.getControl();
        entryField.setFormatPattern("0.0##");


        m_fields = new LibraParamFieldSet();
        m_fields.add(m_retxBoundary);
        m_fields.add(m_limitField);
        m_fields.add(m_rateField);


        // Sized to fit six digits; the total field then copies this preferred size so that both
        // values line up.
        m_availField = new IntDisplayField(m_dmConfig.getAvailableBufferSize());
        m_availField.setPreferredTextSize("123456");

        m_totalField = new IntDisplayField(0);
        m_totalField.setPreferredSize(m_availField.getPreferredSize());


        // Builds the widgets and, inside createTablePanel, the table model and buttons; the calls
        // below use them, so they must come after this step.
        JPanel mainPanel = createMainPanel();

        this.add(mainPanel, BorderLayout.CENTER);

        // Fills the table from the stored config, then shows the totals and applies the access
        // level for the first time.
        m_dataModel.updateFrom(m_dmConfig);

        updateTotal();

        updatePermissions();

    }


    /**
     * Create main panel.
     */
    public JPanel createMainPanel() {

        JComponent summaryPanel = createSummaryPanel();
        JComponent tablePanel = createTablePanel();
        JComponent buttonPanel = createButtonPanel();

        JPanel mainPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        // Every row is stretched horizontally to the widest child, and no row takes extra height
        // until the last one.
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 0, 5, 0);
        mainPanel.add(createWarningLabel(), gbc);

        gbc.gridy ++;
        mainPanel.add(summaryPanel, gbc);

        gbc.gridy ++;
        mainPanel.add(tablePanel, gbc);

        gbc.gridy ++;
        mainPanel.add(buttonPanel, gbc);

        gbc.gridy ++;
        // The empty spacer row absorbs all extra height, which keeps the content at the top of the
        // pane.
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        mainPanel.add(new JPanel((LayoutManager) null), gbc); // vertical spacer

        return mainPanel;

    }


    /**
     * Create button panel.
     */
    public JPanel createButtonPanel() {

        JPanel buttonPanel = new JPanel();

        m_addButton = new JButton(" Add ");
        m_addButton.addActionListener(new AddAction());
        buttonPanel.add(m_addButton);

        m_removeButton = new JButton(" Remove ");
        m_removeButton.addActionListener(new RemoveAction());
        buttonPanel.add(m_removeButton);

        m_autoButton = new JButton(" Autoconfig ");
        m_autoButton.addActionListener(new AutoAction());
        buttonPanel.add(m_autoButton);

        m_restoreButton = new JButton(" Restore ");
        m_restoreButton.addActionListener(new RestoreAction());
        buttonPanel.add(m_restoreButton);

        // Autoconfig has the longest label, so copying its preferred size gives all four buttons
        // the same width.
        Dimension dim = m_autoButton.getPreferredSize();
        m_addButton.setPreferredSize(dim);
        m_removeButton.setPreferredSize(dim);
        m_restoreButton.setPreferredSize(dim);

        return buttonPanel;

    }


    /**
     * Create warning label.
     */
    public NLabel createWarningLabel() {

        String warnstr = "Warning:  changing ringbuffer size will cause its data to be lost";
        NLabel warning = new NLabel(warnstr, "rbfWarn");
        warning.setForeground(Color.red);

        return warning;

    }


    /**
     * Create summary panel.
     */
    public JPanel createSummaryPanel() {

        // Two rows of five columns: a label, a value, a stretching spacer, and then a
        // label/control pair pushed to the right edge.
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.weightx = 0;
        panel.add(new NLabel("Total ringbuffer size (kB):  ", "rbfTotal"), gbc);

        gbc.gridx ++;
        panel.add(m_totalField, gbc);

        gbc.gridx ++;
        // Only the spacer column has weight, so all extra width goes here.
        gbc.weightx = 1;
        panel.add(new JPanel((LayoutManager) null), gbc); // horizontal spacer

        gbc.weightx = 0;
        gbc.gridx ++;
        panel.add(m_retxBoundary.getLabel(), gbc);

        gbc.gridx ++;
        panel.add(m_retxBoundary.getControl(), gbc);

        gbc.gridy ++;

        gbc.gridx = 0;
        gbc.weightx = 0;
        panel.add(new NLabel("Total available size (kB): ", "rbfAvail"), gbc);

        gbc.gridx ++;
        panel.add(m_availField, gbc);

        gbc.gridx ++;
        gbc.weightx = 1;
        panel.add(new JPanel((LayoutManager) null), gbc); // horizontal spacer

        gbc.weightx = 0;
        gbc.gridx ++;
        // The rate row shows the checkbox and the rate entry without the rate field's own label,
        // so the checkbox text stands before the entry.
        panel.add(m_limitField.getControl(), gbc);

        gbc.gridx ++;
        panel.add(m_rateField.getControl(), gbc);

        return panel;

    }


    /**
     * Create table panel.
     */
    public JComponent createTablePanel() {

        // The model gets the device ID and access level at creation; later changes reach it
        // through setDeviceID and setAccessLevel.
        m_dataModel = new RbfTableModel(getDevice().getDeviceID(), getDevice().getAccessLevel());
        // Each model change recomputes the displayed total and its colour.
        m_dataModel.addTableModelListener(new TableMonitor());
        m_table = new JTable(m_dataModel);
        m_table.getTableHeader().setReorderingAllowed(false);
        // With auto-resize off and the minimum, maximum and preferred widths made equal below,
        // columns keep the model's widths and cannot be dragged.
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_table.setRowHeight(20);

        int columnCount = m_dataModel.getColumnCount();
        int totalWidth = 0;

        for (int ix = 0; ix < columnCount; ix ++) {

            TableColumn column = m_table.getColumnModel().getColumn(ix);
            int columnWidth = m_dataModel.getPreferredWidth(ix);
            totalWidth += columnWidth;

            column.setMinWidth(columnWidth);
            column.setMaxWidth(columnWidth);
            column.setPreferredWidth(columnWidth);

            column.setCellRenderer(m_dataModel.getColumnRenderer(ix));
            column.setCellEditor(m_dataModel.getColumnEditor(ix));

            }

        // Calculate preferred size for viewport based on columns and rows.
        Dimension prefsize = m_table.getPreferredScrollableViewportSize();
        // The viewport shows ten rows, which is 200 pixels at the 20-pixel row height, and exactly
        // the summed column width.
        prefsize.height = 10 * m_table.getRowHeight();
        prefsize.width = totalWidth;
        m_table.setPreferredScrollableViewportSize(prefsize);

        JScrollPane scrollpane = new JScrollPane(m_table);

        return scrollpane;

    }


    /**
     * Private inner class to listen to table changes.
     */
    private class TableMonitor
        implements TableModelListener
    {

        TableMonitor() {
        }

        public void tableChanged(TableModelEvent ev) {

            updateTotal();

        }

    }


    /**
     * Update total.
     */
    protected void updateTotal() {

        // The available size comes from the stored config, not from the table.
        int totalSize = m_dataModel.getTotalSize();
        int availSize = m_dmConfig.getAvailableBufferSize();

        m_totalField.setValue(totalSize);
        m_availField.setValue(availSize);

        // Equal sizes count as fitting: a total of 4096 against 4096 available stays black, and
        // 4097 turns red.
        if (totalSize <= availSize)
            m_totalField.setForeground(Color.black);
        else
            m_totalField.setForeground(Color.red);

    }


    /**
     * Stop table cell editor, if any.
     */
    protected void stopCellEditor() {

        // Commits a cell that is still being edited, so an add, remove, reload or save sees the
        // typed value. getCellEditor is null when no cell is being edited.
        TableCellEditor tce = m_table.getCellEditor();
        if (tce != null) {
            tce.stopCellEditing();
            }

    }


    /**
     * Private inner class for add row actions.
     */
    private class AddAction
        implements ActionListener
    {

        AddAction() {
        }

        public void actionPerformed(ActionEvent ev) {

            stopCellEditor();
            // getSelectedRow gives -1 when nothing is selected, and the model receives that value
            // as is.
            m_dataModel.addRow(m_table.getSelectedRow());

        }

    }


    /**
     * Private inner class for remove row actions.
     */
    private class RemoveAction
        implements ActionListener
    {

        RemoveAction() {
        }

        public void actionPerformed(ActionEvent ev) {

            stopCellEditor();
            // As with add, -1 reaches the model when no row is selected.
            m_dataModel.removeRow(m_table.getSelectedRow());

        }

    }


    /**
     * Builds one ringbuffer entry whose key packs type, channel and device through ChannelKey.
     */
    private RingbufferConfig makeRbf(int type, int chan, int device, int size) {

        int key = ChannelKey.getKeyOf(type, chan, device);
        return new RingbufferConfig(key, size);

    }


    /**
     * Same as the overload above, but also sets the remap-ID flag; autoConfig sets it only for the
     * first Trident's data buffers.
     */
    private RingbufferConfig makeRbf(int type, int chan, int device, int size, boolean remap) {

        RingbufferConfig rbf = makeRbf(type, chan, device, size);
        rbf.setRemapID(remap);
        return rbf;

    }


    /**
     * How much each ringbuffer should get.
     */
    private int getRbfSize(int kbAvail, int count, int actual, int minSize, int sizeInc) {

        // Divides kbAvail evenly over count shares, rounds to the nearest sizeInc and clamps at
        // minSize. A count of zero gives 0.
        int size = 0;

        if (count > 0) {
            // For example, with kbAvail 1000, count 3 and sizeInc 128: 333 + 64 = 397, and
            // subtracting 397 % 128 = 13 gives 384.
            size = kbAvail / count + sizeInc / 2; // round to nearest inc
            size -= (size % sizeInc);
            if (size < minSize) size = minSize;
            }

        // Rounding up can overshoot. With actual 3, 3 × 384 = 1152 > 1000, so one increment is
        // taken back, giving 256. Only one increment is removed per call.
        if (actual * size > kbAvail && size > minSize) {
            size -= sizeInc;
            }

        return size;

    }


    /**
     * Autoconfig function
     */
    protected void autoConfig() {

        stopCellEditor();

        // Placeholder sizes mark which share each variable-size entry gets; they are swapped for
        // real sizes once every entry has been counted.
        final int datPH = 1;
        final int serPH = 2;
        final int autPH = 3;

        LibraDevice libra = (LibraDevice) getDevice();
        LibraConfig config = libra.getLibraConfig();
        int libraID = libra.getDeviceID();

        LinkedList rbfs = new LinkedList();
        // Defaults for large buffers: entries of at least 256 kB, sized in 128 kB steps.
        int kbAvail = m_dmConfig.getAvailableBufferSize();
        int minSize = 256;
        int sizeInc = 128;
        int logSize = minSize;
        int sohSize = minSize;

        // Below 10000 kB the minimum drops to 16 kB, sizes go in 1 kB steps, and the two fixed
        // entries become 16 and 40 kB.
        if (kbAvail < 10000) {
            minSize = 16;
            sizeInc = 1;
            logSize = 16;
            sohSize = 40;
            }

        // If the fixed pair alone does not fit, the second entry shrinks to what remains after the
        // first, capped at 40. For example, kbAvail 50 gives 34.
        if (logSize + sohSize > kbAvail) {
            sohSize = Math.min(40, kbAvail - logSize);
            }

        // add logger and board SOH ringbuffers, which are fixed size

        rbfs.add(makeRbf(5, 0, libraID, logSize));
        rbfs.add(makeRbf(2, 0, libraID, sohSize));

        // add ringbufffers for serial ports, which are variable size

        int serCount = 0;

        PortManagerConfig pmconfig = config.getPortManagerConfig();
        int portCount = pmconfig.getNumPorts();

        // Each port of type 2 gets a serial-share entry on channel port index + 1, so port 0 uses
        // channel 1.
        for (int ix = 0; ix < portCount; ix ++) {
            if (pmconfig.getAPortConfig(ix).getPortType() == 2) {
                rbfs.add(makeRbf(6, ix + 1, libraID, serPH));
                serCount ++;
                }
            }

        // add ringbuffers for authentication channels, if supported, which are variable size.

        int autCount = 0;

        if (config.getBoardConfig().isAuthenSupported()) {
            autCount = config.getSignConfig().getNumberChannels();
            }

        // Authentication entries use channels 16 upward, one for each signing channel.
        for (int ix = 0; ix < autCount; ix ++) {
            rbfs.add(makeRbf(6, ix + 16, libraID, autPH));
            }

        // add ringbuffers for data and instrument SOH, if supported, which are variable size.

        int datCount = 0;
        int sohCount = 0;

        // Iterates the instrument IDs attached to this device, each boxed as an Integer.
        Iterator iter = libra.getDeviceList();

        while (iter.hasNext()) {

            Integer obj = (Integer) iter.next();
            int instrument = obj.intValue();

            // Only Tridents get buffers: one SOH buffer of minSize and a group of data buffers.
            if (Instrument.getModelOf(instrument) == Instrument.TRIDENT) {

                sohCount ++;
                rbfs.add(makeRbf(2, 0, instrument, minSize));

                // Only the first Trident found, while datCount is still 0, has its data entries
                // flagged for ID remapping.
                boolean remap = (datCount == 0);

                int chanCount = 3;
                // The first Trident gets one data entry per authentication channel when any exist.
                // Later Tridents, or all of them when none exist, get three.
                if (datCount == 0 && autCount > 0) {
                    chanCount = autCount; // to match authentication channels, if supported
                    }

                for (int ix = 0; ix < chanCount; ix ++) {
                    rbfs.add(makeRbf(1, ix, instrument, datPH, remap));
                    }

                datCount += chanCount;

                }
            }

        // share the remaining buffer space among authentication, data and
        // serial port rbfs, in that order.

        int kbForData = Math.max(0,
            kbAvail
            - logSize
            - sohSize
            - sohCount * minSize);

        // Each authentication entry counts as one share and each data or serial entry as five, so
        // before rounding an authentication buffer is about a fifth of a data buffer. Worked
        // example: kbAvail 20000, one type-2 port, three authentication channels and one Trident
        // give kbForData = 20000 - 256 - 256 - 256 = 19232, datEquiv = 4 and autEquiv = 23.
        int autPerDat = 5;
        int datEquiv = datCount + serCount;
        int autEquiv = autCount + autPerDat * datEquiv;

        // Continuing the example: 19232 / 23 = 836, plus 64 is 900, rounded down to 896. The three
        // entries take 2688, which leaves 16544.
        int autSize = getRbfSize(kbForData, autEquiv, autCount, minSize, sizeInc);
        kbForData = Math.max(0, kbForData - autCount * autSize);

        // Data shares the rest with the serial entries: 16544 / 4 = 4136, plus 64 is 4200, rounded
        // down to 4096. The three entries take 12288, which leaves 4256.
        int datSize = getRbfSize(kbForData, datEquiv, datCount, minSize, sizeInc);
        kbForData = Math.max(0, kbForData - datCount * datSize);

        // Serial entries split what is left: 4256 + 64 = 4320, rounded down to 4224, so the layout
        // totals 19968 of 20000 kB.
        int serSize = getRbfSize(kbForData, serCount, serCount, minSize, sizeInc);

        // replace placeholder sizes with real sizes.

        RingbufferConfig[] rbfArray = new RingbufferConfig[rbfs.size()];
        int index = 0;

        for (Iterator iter1 = rbfs.iterator(); iter1.hasNext(); ) {

            RingbufferConfig rbf = (RingbufferConfig) iter1.next();
            int rbfSize = rbf.getRbfSize();

            // An entry whose size equals one of the placeholder values is rewritten; other
            // fixed-size entries keep their sizes.
            if (rbfSize == datPH) rbf.setRbfSize(datSize);
            else if (rbfSize == serPH) rbf.setRbfSize(serSize);
            else if (rbfSize == autPH) rbf.setRbfSize(autSize);

            rbfArray[index] = rbf;
            index ++;

            }

        // The computed layout goes only into the table model. The stored config is unchanged until
        // prepareToSubmit, so Restore can undo it.
        DataManagerConfig newConfig = new DataManagerConfig();
        newConfig.setRbfs(rbfArray);

        m_dataModel.updateFrom(newConfig);

    }


    /**
     * Private inner class for autoconfig actions.
     */
    private class AutoAction
        implements ActionListener
    {

        AutoAction() {
        }

        public void actionPerformed(ActionEvent ev) {

            autoConfig();

        }

    }


    /**
     * Private inner class for restore actions.
     */
    private class RestoreAction
        implements ActionListener
    {

        RestoreAction() {
        }

        public void actionPerformed(ActionEvent ev) {

            stopCellEditor();
            // Discards unsubmitted table edits, including an autoconfig result, by reloading the
            // rows from the stored config.
            m_dataModel.updateFrom(m_dmConfig);

        }

    }


    /**
     * Notification that this pane is active or inactive.
     */
    public void notifyActive(boolean active) {

        // Becoming active reloads the field values without init. Becoming inactive writes them
        // back into their parameters and ignores any save error.
        if (active) m_fields.refresh(false);
        else {
            try {m_fields.save();} catch (Exception e) {}
            }

    }


    /**
     * Points the table model at the config's comms-controller ID; any exception leaves the
     * previous ID in place.
     */
    private void updateDeviceIdFromConfig() {

        try {
            LibraDevice libra = (LibraDevice) getDevice();
            LibraConfig config = libra.getLibraConfig();
            m_dataModel.setDeviceID(config.getCommsControllerID());
            }
        catch (Exception e) {
            // skip
            }

    }


    /**
     * Prepare to submit.
     */
    public void prepareToSubmit(int partition)
        throws Exception
    {

        // The order matters: commit the open edit, set the device ID, then copy the table rows and
        // field values into the stored config. Save errors propagate to the caller.
        stopCellEditor();
        updateDeviceIdFromConfig();
        m_dataModel.saveTo(m_dmConfig);
        m_fields.save();

    }


    /**
     * Buttons and table depend only on tech access, and the parameter fields on the numeric access
     * level. The limit checkbox is saved first so the rate field follows its current state; when
     * the stored flag says not to limit, the rate field is disabled whatever the access level.
     */
    protected void updatePermissions() {

        int accessLevel = getDevice().getAccessLevel();
        boolean isTech = getDevice().hasTechAccess();

        m_addButton.setEnabled(isTech);
        m_removeButton.setEnabled(isTech);
        m_autoButton.setEnabled(isTech);
        m_restoreButton.setEnabled(isTech);
        m_table.setEnabled(isTech);

        m_dataModel.setAccessLevel(accessLevel);

        m_fields.setAccessLevel(accessLevel);

        m_limitField.save();
        if (m_dmConfig.shouldLimitDataRate()) m_rateField.setAccessLevel(accessLevel);
        else m_rateField.setEnabled(false);

    }


    /**
     * Prepare to accept a new device controller.
     */
    public void deviceChanged(DeviceController dc) {

        stopCellEditor();
        // Only the table's device ID follows the new controller; rows and fields are left as they
        // are.
        m_dataModel.setDeviceID(dc.getDeviceID());

    }


    /**
     * Prepare to accept a new access level.
     */
    public void accessChanged(DeviceController device) {

        updatePermissions();

    }


    /**
     * Notify pane that a configuration partition has changed.
     */
    public void configChanged(DeviceController dc, int partition) {

        stopCellEditor();
        updateDeviceIdFromConfig();
        // Rows and fields are reloaded from the stored config, with init true for the fields, and
        // permissions are reapplied because the rate flag may have changed.
        m_dataModel.updateFrom(m_dmConfig);

        m_fields.refresh(true);
        updatePermissions();

    }


    /**
     * Re-evaluates permissions on each checkbox action, so the rate field is enabled or disabled
     * at once.
     */
    private class LimitListener
        implements ActionListener
    {

        LimitListener() {
        }

        public void actionPerformed(ActionEvent ev) {

            updatePermissions();

        }

    }

}
