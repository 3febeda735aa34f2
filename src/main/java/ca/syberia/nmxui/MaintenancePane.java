/*
 * Shows the instrument's file partitions in a table and offers device maintenance commands below
 * it. The device controller supplies the partition headers: RefreshAction requests them, loads
 * them into the fileTable model and redraws the panel. FileSelector fills the size, CRC and
 * comment fields from the selected row. Send file, Test code, Set as default and Reboot are
 * enabled only when the device reports tech access, and every device, access or config change
 * re-runs updateAllFields. The folder of the last uploaded file is stored in a properties file, so
 * the next upload's file chooser opens there.
 */
package ca.syberia.nmxui;

import ca.syberia.libraui.FileUploadInfo;
import ca.syberia.libraui.PartitionHeader;
import ca.syberia.libraui.comm.CommandException;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.uitools.AppDialog;
import ca.syberia.uitools.DisplayField;
import ca.syberia.uitools.IntDisplayField;
import ca.syberia.uitools.NLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/*******************************************************
 *  The maintenance panel for the user interface. This panel
 *  provides a display of the file partition info, as well
 *  as some utilities for uploading firmware and other files.
 *
 */
public class MaintenancePane extends UIContainer
{
    /**
     * A relative name, so it is resolved against the process's working directory;
     * getUploadDirectory and saveUploadDirectory both use it.
     */
    private static final String uploadDirFile = "upload.properties";
    private static final int NUMROWS = 9;
    private JButton refreshButton;
    private JButton sendfileButton;
    private JButton testcodeButton;
    private JButton defaultButton;
    private JButton rebootButton;

    /**
     * Table model that gives the column alignment and width and returns each row as a
     * PartitionHeader; RefreshAction replaces its contents through setPartitionHeaders.
     */
    protected FilePartitionTable fileTable = new FilePartitionTable();
    protected JTable table;
    private JTextArea memoField;
    private IntDisplayField sizeField;
    private DisplayField crcField;


    /**
     * The order matters: updateAllFields touches the buttons from createButtonPanel and the detail
     * fields from createFilePane, so it can only run after both exist.
     */
    public MaintenancePane(DeviceController dc)
    {
        super(dc, "Maintenance");

        JPanel buttonPanel = createButtonPanel();
        add(buttonPanel, BorderLayout.SOUTH);

        UIPane filePane = createFilePane();
        addUIPane(filePane);

        updateAllFields();
    }

    private UIPane createFilePane()
    {
        UIPane filePane = new UIPane(getDevice(), "Instrument Files");

        table = new JTable(fileTable);

        // Go through the columns, setting up their alignment and size,
        // as mandated by the fileTable model.
        int numColumns = fileTable.getColumnCount();
        // Each column gets its own renderer because the model can give each column a different
        // alignment.
        for (int ix=0; ix<numColumns; ix++)
        {
           TableColumn tc = table.getColumnModel().getColumn(ix);

           DefaultTableCellRenderer rd = new DefaultTableCellRenderer();
           rd.setHorizontalAlignment(fileTable.getColumnAlignment(ix));
           tc.setCellRenderer(rd);

           int width = fileTable.getColumnWidth(ix);
           tc.setMinWidth(width);
           // The column may grow to one and a half times the model width, using integer
           // arithmetic: 80 gives 120, and 75 gives 225/2 = 112.
           tc.setMaxWidth(width*3/2);
           tc.setPreferredWidth(width);
        }

        // Set various properties for the table
        table.setRowHeight(20);
        table.setRowMargin(1);
        // Only whole single rows can be selected, so getSelectedRow always points to one partition
        // or returns -1.
        table.setCellSelectionEnabled(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Add the selection listener.
        ListSelectionModel rsm = table.getSelectionModel();
        // Selection changes drive the detail pane through updateFileSelection.
        rsm.addListSelectionListener(new FileSelector());

        // Update the table size for display in a scroll box
        Dimension tableSize = table.getPreferredScrollableViewportSize();
        Dimension headerSize = table.getTableHeader().getPreferredSize();
        // The viewport takes the header's preferred width, which is the sum of the column widths
        // set above, so no horizontal scrolling is needed at first.
        tableSize.width = headerSize.width;
        // Ten rows high; with the row height of 20 set above this is 200 pixels, and extra rows
        // scroll.
        tableSize.height = 10*table.getRowHeight();
        table.setPreferredScrollableViewportSize(tableSize);

        // Add the table to a scroller and to a panel
        JScrollPane scrollpane = new JScrollPane(table);

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // The table row takes all extra vertical space (weighty 1), while the detail row added
        // below keeps its natural height (weighty 0).
        gbc.gridy = 0;  gbc.weighty = 1.0;  gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10,10,10,10);
        panel.add(scrollpane, gbc);

        // Add the details pane to the panel
        gbc.gridy++;  gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(createDetailPane(), gbc);

        // Assemble the filePanel pane and return it
        filePane.add(panel, BorderLayout.CENTER);

        return filePane;
    }

    /**
     * Lays out row 0 as size label, size field, spacer, CRC label, CRC field, spacer. The empty
     * panels with weightx 1 and 2 share the extra width, so one third goes between size and CRC
     * and two thirds to the right. Row 1 holds only the "Comment:" label; createDetailPane adds
     * the memo area under it.
     */
    private JPanel createCrcPane()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0.0;   gbc.weighty = 0.0;
        gbc.insets = new Insets(2,2,2,2);

        NLabel sizeLabel = new NLabel("Size in bytes: ", "fileInfoSize");
        panel.add(sizeLabel, gbc);
        sizeField = new IntDisplayField(0, "fileInfoSize");
        // The twelve-character sample text fixes how wide the field is shown, not the value it
        // holds.
        sizeField.setPreferredTextSize("123456789012");
        panel.add(sizeField, gbc);

        gbc.weightx = 1.0;
        panel.add(new JPanel(null), gbc);

        gbc.weightx = 0.0;
        NLabel crcLabel = new NLabel(" CRC: ", "fileCRC");
        panel.add(crcLabel, gbc);
        crcField = new DisplayField("fileCRC");
        crcField.setPreferredTextSize("123456789012");
        panel.add(crcField, gbc);

        gbc.weightx = 2.0;
        panel.add(new JPanel(null), gbc);

        // gridx stays RELATIVE, so the label starts the new row at column 0, under the size label.
        gbc.gridy++;
        gbc.weightx = 0.0;
        NLabel memoLabel = new NLabel("Comment:");
        panel.add(memoLabel, gbc);
        return panel;
    }

    /**
     * Stacks the size/CRC block and a read-only, word-wrapping comment area in one column, both
     * stretched across the panel width.
     */
    private JPanel createDetailPane()
    {
        // Create the details pane for the selected partition
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new InsetBorder(" Details for selected partition ", 10, 10, 10, 10));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.weightx = 1.0;      gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        JPanel crcPane = createCrcPane();
        panel.add(crcPane, gbc);

        gbc.gridy++;
        memoField = new JTextArea(4, 20);
        memoField.setLineWrap(true);
        memoField.setWrapStyleWord(true);
        memoField.setEditable(false);
        JScrollPane memoScroller = new JScrollPane(memoField);
        // The preferred size is fixed to what a 4 x 20 text area needs. Setting the minimum to the
        // same size stops GridBagLayout from shrinking the scroller to nothing when space is
        // short.
        memoScroller.setPreferredSize(memoScroller.getPreferredSize());
        memoScroller.setMinimumSize(memoScroller.getPreferredSize());
        panel.add(memoScroller, gbc);

        return panel;
    }

    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();

        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(new RefreshAction());
        panel.add(refreshButton);

        sendfileButton = new JButton("Send file");
        sendfileButton.addActionListener(new SendFileAction());
        panel.add(sendfileButton);

        testcodeButton = new JButton("Test code");
        testcodeButton.addActionListener(new TestCodeAction());
        panel.add(testcodeButton);

        defaultButton = new JButton("Set as default");
        defaultButton.addActionListener(new SetAsDefaultAction());
        panel.add(defaultButton);

        rebootButton = new JButton("Reboot");
        rebootButton.addActionListener(new RebootAction());
        panel.add(rebootButton);

        // Must run after all five buttons exist, because it sets the tooltip on each of them.
        updateToolTips();

        return panel;
    }

    /**
     * Each tooltip includes the current device name, so deviceChanged calls this again.
     */
    private void updateToolTips()
    {
        String deviceName = getDeviceName();
        refreshButton.setToolTipText(new StringBuffer()
            .append("Request the current file information from ")
            .append(deviceName)
            .toString());
        sendfileButton.setToolTipText(new StringBuffer()
            .append("Send a file for the current partition to ")
            .append(deviceName)
            .toString());
        testcodeButton.setToolTipText(new StringBuffer()
            .append("Run the alternative code on ")
            .append(deviceName)
            .toString());
        defaultButton.setToolTipText(new StringBuffer()
            .append("Set the code currently running on ")
            .append(deviceName)
            .append(" as default")
            .toString());
        rebootButton.setToolTipText(new StringBuffer()
            .append("Reboot ")
            .append(deviceName)
            .toString());
    }

    /**
     * Falls back in steps. If making the path canonical fails, "." is used as it is. If the
     * properties file is missing or can't be read, the key defaults to the current directory. If
     * the stored path is no longer a directory (for example a deleted "/data/fw"), the current
     * directory is returned instead.
     */
    protected File getUploadDirectory()
    {
        // Get the current directory.
        File currDir = new File(".");
        try
        {
            currDir = new File(currDir.getCanonicalPath());
        }
        catch (Exception e)
            {;}

        // Load the upload properties
        Properties prop = new Properties();
        try
        {
            FileInputStream fis = new FileInputStream(uploadDirFile);
            try
            {
                prop.load(fis);
            }
            finally
            {
                // Closing in finally releases the file even when load throws; the outer catch then
                // drops the error and leaves the properties empty.
                fis.close();
            }
        }
        catch (Exception e)
        {;}

        // Get the save directory. If valid, return it, else return
        // the current directory.
        String dirname = prop.getProperty("uploadDirectory", currDir.getAbsolutePath());
        File directory = new File(dirname);
        if (directory.isDirectory())
            return directory;

        return currDir;
    }

    /**
     * Rewrites the whole file with this single key. Write errors are dropped, so the next call to
     * getUploadDirectory falls back to the current directory.
     */
    protected void saveUploadDirectory(String text)
    {
        Properties prop = new Properties();
        prop.put("uploadDirectory", text);
        try
        {
           FileOutputStream fos = new FileOutputStream(uploadDirFile);
           try
           {
               prop.store(fos, "default firmware upload directory");
           }
           finally
           {
               fos.close();
           }
        }
        catch (Exception e)
          {;}
    }

    protected void updateFileSelection()
    {
        // Find out what partition is selected
        int ix = table.getSelectedRow();
        // getSelectedRow gives -1 when nothing is selected, and that case shows "---" placeholders
        // and disables Send file.
        if (ix >= 0)
        {
            PartitionHeader pheader = fileTable.getRow(ix);

            sizeField.setValue(pheader.getFileSize());
            crcField.setText(pheader.getCrcString());
            memoField.setText(pheader.getMemo());

            // Update the send file button
            boolean isTech = getDevice().hasTechAccess();
            // Send file needs both a selected partition and tech access, which is why
            // updateButtonEnables does not handle it.
            sendfileButton.setEnabled(isTech);
        }
        else
        {
            sizeField.setText("---");
            crcField.setText("---");
            memoField.setText("");

            sendfileButton.setEnabled(false);
        }
    }

    private void updateButtonEnables()
    {
        boolean isTech = getDevice().hasTechAccess();
        // Refresh stays usable at every access level; only the commands that change the device are
        // gated.
        refreshButton.setEnabled(true);
        testcodeButton.setEnabled(isTech);
        defaultButton.setEnabled(isTech);
        rebootButton.setEnabled(isTech);
    }

    /**
     * Called from the constructor, from the refresh action and from every change callback; it
     * updates both the button states and the detail fields.
     */
    protected void updateAllFields()
    {
        updateButtonEnables();
        updateFileSelection();
    }

    protected void updatePartitionInfo()
    {
        // Only asks the device again when the controller marks its partition info as stale.
        if (!getDevice().isPartitionInfoCurrent())
        {
            // Request the partition info again if it is no longer current.
            RefreshAction ra = new RefreshAction();
            // Reuses the refresh logic by calling its actionPerformed directly, with no event.
            ra.actionPerformed(null);
        }
    }

    public void notifyActive(boolean active)
    {
        // Only activation matters, so showing this tab fetches stale partition info, and hiding it
        // does nothing.
        if (active)
            updatePartitionInfo();
    }

    /**
     * Called when a new device is selected.
     *
     * @param dc the appropriate DeviceController object
     */
    public void deviceChanged(DeviceController dc)
    {
        updateAllFields();
        // The tooltips are rebuilt because they include the device name, which changes along with
        // the device.
        updateToolTips();
    }

    /**
     * Called when the access level needs to be updated.
     *
     * @param dc the appropriate DeviceController object
     */
    public void accessChanged(DeviceController dc)
    {
        updateAllFields();
    }

    /**
     * Called when a particular component needs to be updated.
     * We assume everything must be updated.
     *
     * @param dc the appropriate DeviceController object
     */
    public void configChanged(DeviceController dc, int partition)
    {
        updateAllFields();
    }

    /**
     * Class implementing the refresh button action.
     */
    protected class RefreshAction extends DeviceAction
    {
        /**
         * Sends the header request through the device with a progress dialog as its listener, then
         * copies the device's stored headers into the table model. updateAllFields follows because
         * the rows were replaced and the old selection details may no longer apply.
         */
        protected void actionToDo() throws Exception
        {
            String title = new StringBuffer()
                .append("Request file info from ")
                .append(getDeviceName())
                .toString();
            setActionName(title);

            CommandSenderDialog dlog = new CommandSenderDialog(title);
            CommandSenderListener listener = new CommandSenderListener(dlog);
            getDevice().requestPartitionHeaders(title, listener);
            fileTable.setPartitionHeaders(getDevice().getPartitionHeaders());

            updateAllFields();
        }
    }

    /**
     * Class implementing the Send File button action.
     */
    protected class SendFileAction extends DeviceAction
    {
        /**
         * Runs in order: check the selection, pick a file, remember its folder, build the upload
         * info, confirm, then send. Cancelling either the chooser or the confirmation dialog ends
         * the action without contacting the device.
         */
        protected void actionToDo() throws Exception
        {
            String title = new StringBuffer()
                .append("Sending file to ")
                .append(getDeviceName())
                .toString();
            setActionName(title);

            // Find out what partition is selected
            int ix = table.getSelectedRow();
            // With no row selected, the action stops before the chooser opens.
            if (ix < 0)
               throw new CommandException("loading file", "no partition selected");
            PartitionHeader pheader = fileTable.getRow(ix);

            // Pop up the File Upload dialog box
            JFileChooser chooser = new JFileChooser();
            // The accept-all filter is added on purpose, next to the .rbf and .bin filters, so any
            // file can still be picked.
            chooser.addChoosableFileFilter(chooser.getAcceptAllFileFilter());
            chooser.addChoosableFileFilter(new NmxFileFilter("EPLD code", "*.rbf", false));
            chooser.addChoosableFileFilter(new NmxFileFilter("Firmware", "*.bin", false));
            chooser.setMultiSelectionEnabled(false);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setCurrentDirectory(getUploadDirectory());

            int returnVal = chooser.showOpenDialog(AppDialog.getFrame());
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                // Save the selected directory for the next upload.
                File selectedFile = chooser.getSelectedFile();
                String parentDirectory = selectedFile.getParent();
                // getParent returns null for a bare file name, and then the saved directory is
                // left as it was.
                if (parentDirectory!=null)
                    saveUploadDirectory(parentDirectory);

                // Create a info object with the partition ID and the selected filename.
                FileUploadInfo uploadInfo = new FileUploadInfo(getDevice().getDeviceID(),
                                                               pheader.getPartitionID(),
                                                               pheader.getPartitionName(),
                                                               selectedFile);

                // Confirm that we really want to send this file
                ConfirmFileUploadDialog cfud = new ConfirmFileUploadDialog(uploadInfo);
                cfud.setVisible(true);

                if (cfud.isProceed())
                {
                    // The comment typed in the confirmation dialog is attached to the upload
                    // before the file is sent.
                    uploadInfo.setMemo(cfud.getMemo());

                    // Send off the file
                    FileSenderDialog dlog = new FileSenderDialog(uploadInfo);
                    FileSenderListener listener = new FileSenderListener(dlog);
                    String result = getDevice().sendFile(uploadInfo, listener);

                    // Pop up a dialog to show we succeeded
                    showSuccessDialog(title, result);

                    // Update the file partition map
                    updatePartitionInfo();
                }
            }
        }
    }

    /**
     * Class implementing the Test Code button action.
     */
    protected class TestCodeAction extends DeviceAction
    {
        protected void actionToDo() throws Exception
        {
            String title = new StringBuffer()
                .append("Test alternate code on ")
                .append(getDeviceName())
                .toString();
            setActionName(title);

            CommandSenderDialog dlog = new CommandSenderDialog(title);
            CommandSenderListener listener = new CommandSenderListener(dlog);
            // Same pattern as the other commands: a progress dialog as the listener, then a result
            // dialog, then a refresh if the partition info became stale.
            String result = getDevice().testCode(title, listener);

            // Pop up a dialog to show we succeeded
            showSuccessDialog(title, result);

            updatePartitionInfo();
        }
    }

    /**
     * Class implementing the Set As Default button action.
     */
    protected class SetAsDefaultAction extends DeviceAction
    {
        protected void actionToDo() throws Exception
        {
            String title = new StringBuffer()
                .append("Set code as default on ")
                .append(getDeviceName())
                .toString();
            setActionName(title);

            CommandSenderDialog dlog = new CommandSenderDialog(title);
            CommandSenderListener listener = new CommandSenderListener(dlog);
            // Keeps the code now running on the device as its default, then refreshes the table if
            // the device marks the partition info stale.
            String result = getDevice().setCodeAsDefault(title, listener);

            // Pop up a dialog to show we succeeded
            showSuccessDialog(title, result);

            updatePartitionInfo();
        }
    }

    /**
     * Class implementing the Reboot button action.
     */
    protected class RebootAction extends DeviceAction
    {
        protected void actionToDo() throws Exception
        {
            String title = new StringBuffer()
                .append("Rebooting ")
                .append(getDeviceName())
                .toString();
            setActionName(title);

            CommandSenderDialog dlog = new CommandSenderDialog(title);
            CommandSenderListener listener = new CommandSenderListener(dlog);
            // After the reboot result is shown, the partition table is requested again only if the
            // controller reports the info as stale.
            String result = getDevice().reboot(title, listener);

            // Pop up a dialog to show we succeeded
            showSuccessDialog(title, result);

            updatePartitionInfo();
        }
    }

    /**
     * Listener class to react to user selections in the file table.
     */
    protected class FileSelector implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent lse)
        {
            // Events fired while the selection is still changing are skipped, so the detail pane
            // updates once the selection settles.
            if (!lse.getValueIsAdjusting())
                updateFileSelection();
        }
    }

}
