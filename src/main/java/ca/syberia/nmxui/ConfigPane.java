/*
 * Builds a configuration pane on UIContainer with a row of seven buttons along the bottom. Each
 * button runs a DeviceAction subclass against the DeviceController, using the partition of the
 * currently selected tab. Request, Default, Submit, Commit and Reboot report through a
 * CommandSenderListener wrapped around a new CommandSenderDialog. Load and Save use a file chooser
 * whose starting directory is remembered in a properties file. Device callbacks refresh tooltips,
 * tabs, button enables and panes, while activation or a tree selection change re-requests the
 * configuration when the device says it is not current.
 */
package ca.syberia.nmxui;

import ca.syberia.libraui.device.DeviceController;
import ca.syberia.uitools.AppDialog;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Configuration pane: a set of tabbed panels for the device configuration,
 * with a row of buttons acting on that configuration.
 */
public class ConfigPane extends UIContainer
{

    /**
     * Relative name, so it resolves against the JVM working directory; getCfgDirectory reads it
     * and saveCfgDirectory overwrites it.
     */
    private final static String cfgDirFile = "loadsave.properties";

    /**
     * constructor.  
     */
    public ConfigPane(DeviceController dc)
    {
        super(dc, "Configuration");
        // createButtonPanel assigns all seven button fields, and updateToolTips and
        // updateButtonEnables dereference them, so this call must come before those two.
        JPanel buttonPanel = createButtonPanel();
        add(buttonPanel, BorderLayout.SOUTH);

        updateToolTips();

        updateButtonEnables();
    }

    /**
     * Creates and wires the seven buttons in left-to-right order. A subclass overriding this must
     * still assign every button field, or the constructor's later calls will throw a
     * NullPointerException.
     */
    protected JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        requestButton = new JButton("Request");
        requestButton.addActionListener(new RequestAction());
        panel.add(requestButton);

        defaultButton = new JButton("Default");
        defaultButton.addActionListener(new GetDefaultAction());
        panel.add(defaultButton);

        loadButton = new JButton("Load");
        loadButton.addActionListener(new LoadAction());
        panel.add(loadButton);

        saveButton = new JButton("Save");
        saveButton.addActionListener(new SaveAction());
        panel.add(saveButton);

        submitButton = new JButton("Submit");
        submitButton.addActionListener(new SubmitAction());
        panel.add(submitButton);
        
        commitButton = new JButton("Commit");
        commitButton.addActionListener(new CommitAction());
        panel.add(commitButton);
        
        rebootButton = new JButton("Reboot");
        rebootButton.addActionListener(new RebootAction());
        panel.add(rebootButton);

        return panel;
    }

    /**
     * Request and Default are always enabled. Load and Save follow the device's load and save
     * capability flags. Submit, Commit and Reboot need tech access. Runs at construction and
     * whenever access or configuration changes.
     */
    private void updateButtonEnables()
    {
        boolean isTech = getDevice().hasTechAccess();
        boolean canLoad = getDevice().canLoadConfig();
        boolean canSave = getDevice().canSaveConfig();
        requestButton.setEnabled(true);
        defaultButton.setEnabled(true);
        loadButton.setEnabled(canLoad);
        saveButton.setEnabled(canSave);
        submitButton.setEnabled(isTech);
        commitButton.setEnabled(isTech);
        rebootButton.setEnabled(isTech);
    }

    /**
     * The device name is baked into five of the tooltips, so this is rerun from deviceChanged to
     * keep the texts in step; the Load and Save texts are fixed.
     */
    protected void updateToolTips()
    {
        String deviceName = getDeviceName();
        requestButton.setToolTipText(new StringBuffer(
           "Request the configuration from ").
           append(deviceName).toString());
        defaultButton.setToolTipText(new StringBuffer(
           "Request the default configuration from ").
           append(deviceName).toString());
        loadButton.setToolTipText(
           "Load the configuration from file");
        saveButton.setToolTipText(
           "Save the configuration to file");
        submitButton.setToolTipText(new StringBuffer(
           "Submit the configuration to ").
           append(deviceName).toString());
        commitButton.setToolTipText(new StringBuffer(
           "Commit the configuration to flash memory on ").
           append(deviceName).toString());
        rebootButton.setToolTipText(new StringBuffer(
           "Reboot ").
           append(deviceName).toString());
    }

    /**
     * Sends a request only when the device reports the selected partition's configuration as not
     * current. It calls RequestAction.actionPerformed directly with a null event, taking the same
     * path as pressing Request.
     */
    protected void verifyCurrentConfig()
    {
        int partition = getPartition();
        if (!getDevice().isConfigCurrent(partition))
        {
            RequestAction ra = new RequestAction();
            ra.actionPerformed(null);
        }
    }

    public void notifyActive(boolean active)
    {
        // Only activation triggers a check; deactivation does nothing.
        if (active)
        {
            verifyCurrentConfig();
        }
    }

    /**
     * override this to do something when selection in the parent device tree changes
     */

    protected void selectionChanged()
    {
        verifyCurrentConfig();
    }

    /**
     * override this to update panes, if desired
     */

    protected void updatePanes()
    {
        // do nothing here
    }

    /**
     * Refreshes tooltips, tabs and panes for the new device but leaves button enables as they
     * were; those change through accessChanged and configChanged.
     */
    public void deviceChanged(DeviceController dc)
    {
        updateToolTips();
        updateTabs();
        updatePanes();
    }

    public void accessChanged(DeviceController dc)
    {
        updateButtonEnables();
        updatePanes();
    }

    /**
     * The partition argument is ignored: enables depend only on device-wide flags, so every change
     * refreshes the whole pane.
     */
    public void configChanged(DeviceController dc, int partition)
    {
        updateButtonEnables();
        updatePanes();
    }

    /**
     * Falls back to partition 0 when no pane is selected, so actions still target a partition when
     * there are no tabs.
     */
    public int getPartition()
    {
        UIPane currentPane = getCurrentPane();
        if (currentPane != null)
            return currentPane.getPartition();
        return 0;
    }

    //
    //       all the buttons that live on the panel
    //

    protected class LoadAction extends DeviceAction
    {
        /**
         * Shows an open dialog starting in the remembered directory, and loads the chosen file
         * into the selected partition only on approval. Cancelling does nothing.
         */
        protected void actionToDo() throws Exception
        {
            int partition = getPartition();
            String configName = getDevice().getConfigName(partition);

            String title = new StringBuffer("Loading ").
               append(configName).append(" from file.").toString();
            setActionName(title);
            JFileChooser chooser = new JFileChooser();
            chooser.addChoosableFileFilter(chooser.getAcceptAllFileFilter());
            chooser.addChoosableFileFilter(new NmxFileFilter(
               "Config files", "*.cfg", false));
            chooser.setMultiSelectionEnabled(false);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setCurrentDirectory(getCfgDirectory());
            int returnVal = chooser.showOpenDialog(AppDialog.getFrame());
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                File selectedFile = chooser.getSelectedFile();
                String parentDirectory = selectedFile.getParent(); 
                // The new directory is stored before loadConfig runs, so it is remembered even if
                // loading throws.
                if (parentDirectory != null)
                {
                    saveCfgDirectory(parentDirectory);
                }
                getDevice().loadConfig(partition, selectedFile);
            }

        }
    }

    protected class SaveAction extends DeviceAction
    {
        protected void actionToDo() throws Exception
        {
            int partition = getPartition();
            String configName = getDevice().getConfigName(partition);

            String title = new StringBuffer("Saving ").
               append(configName).append(" to file.").toString();
            setActionName(title);

            // Runs before the chooser appears, so it happens even when the user then cancels the
            // save.
            prepareToSubmit(partition);

            JFileChooser chooser = new JFileChooser();
            chooser.addChoosableFileFilter(chooser.getAcceptAllFileFilter());
            chooser.addChoosableFileFilter(new NmxFileFilter(
               "Config files", "*.cfg", false));
            chooser.setMultiSelectionEnabled(false);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setCurrentDirectory(getCfgDirectory());
            int returnVal = chooser.showSaveDialog(AppDialog.getFrame());
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                File selectedFile = chooser.getSelectedFile();
                String parentDirectory = selectedFile.getParent(); 
                if (parentDirectory != null)
                {
                    saveCfgDirectory(parentDirectory);
                }
                // The string returned by saveConfig is shown to the user as the success message.
                String result = getDevice().saveConfig(partition, selectedFile);
                showSuccessDialog(title, result);
            }

        }
    }

    protected class RequestAction extends DeviceAction
    {
        protected void actionToDo() throws Exception
        {
            int partition = getPartition();
            String configName = getDevice().getConfigName(partition);

            String title = new StringBuffer("Requesting ").
               append(configName).
               append(" on ").
               append(getDeviceName()).toString();
            setActionName(title);
            // Each request gets its own dialog and listener; the device call receives the listener
            // along with the same title used for the action name.
            CommandSenderDialog dlog = new CommandSenderDialog(title);
            CommandSenderListener listener = 
               new CommandSenderListener(dlog);
            getDevice().requestConfig(partition, title, listener);
        }
    }

    protected class GetDefaultAction extends DeviceAction
    {
        protected void actionToDo() throws Exception
        {
            int partition = getPartition();
            String configName = getDevice().getConfigName(partition);

            String title = new StringBuffer("Requesting default ").
               append(configName).
               append(" on ").
               append(getDeviceName()).toString();
            setActionName(title);
            CommandSenderDialog dlog = new CommandSenderDialog(title);
            CommandSenderListener listener = 
               new CommandSenderListener(dlog);
            getDevice().requestDefaultConfig(partition, title, listener);
        }
    }

    protected class SubmitAction extends DeviceAction
    {
        protected void actionToDo() throws Exception
        {
            int partition = getPartition();
            String configName = getDevice().getConfigName(partition);

            String title = new StringBuffer("Submitting ").
               append(configName).
               append(" to ").
               append(getDeviceName()).toString();
            setActionName(title);

            // Called before submitConfig, as in SaveAction, on the partition about to be sent.
            prepareToSubmit(partition);

            CommandSenderDialog dlog = new CommandSenderDialog(title);
            CommandSenderListener listener = 
               new CommandSenderListener(dlog);
            // If submitConfig throws, the success dialog and the currency check below are both
            // skipped.
            String result = getDevice().submitConfig(partition, title, listener);
            showSuccessDialog(title, result);
            // Re-checks the selected partition afterwards, so a configuration the device now marks
            // as not current is requested again.
            verifyCurrentConfig();
        }
    }

    protected class CommitAction extends DeviceAction
    {
        protected void actionToDo() throws Exception
        {
            int partition = getPartition();
            String configName = getDevice().getConfigName(partition);

            String title = new StringBuffer("Committing ").
               append(configName).
               append(" on ").
               append(getDeviceName()).toString();
            setActionName(title);
            CommandSenderDialog dlog = new CommandSenderDialog(title);
            CommandSenderListener listener = 
               new CommandSenderListener(dlog);
            // Unlike Submit and Reboot, no currency check follows the commit.
            String result = getDevice().commitConfig(partition, title, listener);
            showSuccessDialog(title, result);
        }
    }

    protected class RebootAction extends DeviceAction
    {
        protected void actionToDo() throws Exception
        {
            // The title carries no configuration name because the reboot is not tied to a
            // partition. The check after it still uses the currently selected tab's partition.
            String title = new StringBuffer("Rebooting ").
               append(getDeviceName()).toString();
            setActionName(title);
            CommandSenderDialog dlog = new CommandSenderDialog(title);
            CommandSenderListener listener = 
               new CommandSenderListener(dlog);
            String result = getDevice().reboot(title, listener);
            showSuccessDialog(title, result);
            verifyCurrentConfig();

        }
    }

    /**
     * Starts from the canonical working directory, keeping the plain "." file if canonicalisation
     * throws. A missing or unreadable properties file is ignored, leaving the properties empty.
     */
    protected File getCfgDirectory()
    {
        File currDir = new File(".");
        try
        {
            currDir = new File(currDir.getCanonicalPath());
        }
        catch (Exception e) {}
        
        Properties prop = new Properties();
        try
        {
            FileInputStream fis = new FileInputStream(cfgDirFile);
            try
            {
                prop.load(fis);
            }
            finally
            {
                fis.close();
            }
        }
        catch (Exception e) {}

        // With no stored key, the default is the working directory's own path, so the isDirectory
        // check below passes.
        String dirname = prop.getProperty("configDirectory", 
           currDir.getAbsolutePath());
        File directory = new File(dirname);

        // A stored directory that no longer exists, for example one that was deleted after being
        // saved, falls back to the working directory instead of being handed to the chooser.
        if (directory.isDirectory())
            return directory;
        else
            return currDir;
    }
    
    /**
     * Writes a fresh properties object holding only the configDirectory key, replacing the file's
     * previous contents.
     */
    protected void saveCfgDirectory(String text)
    {
        Properties prop = new Properties();
        prop.put("configDirectory", text);
        try
        {
            FileOutputStream fos = new FileOutputStream(cfgDirFile);
            try
            {
                prop.store(fos, "default configuration load/save directory");
            }
            finally
            {
                fos.close();
            }
        }
        catch (Exception e) {}
    }

    /**
     * Assigned only in createButtonPanel; they are read by updateToolTips and updateButtonEnables.
     */
    private JButton requestButton;
    private JButton defaultButton;
    private JButton loadButton;
    private JButton saveButton;
    private JButton submitButton;
    private JButton commitButton;
    private JButton rebootButton;
}
