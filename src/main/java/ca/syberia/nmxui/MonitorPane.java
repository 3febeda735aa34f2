package ca.syberia.nmxui;

import ca.syberia.bundle.SohBundle;
import ca.syberia.libraui.SohListener;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.uitools.TimeDisplayField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**************************************************************
 *  This a base class for the status monitor panel for the user interface.
 *  This class implements the display of the "last update time" panel
 *  and the 'reboot' button at the bottom of the panel. The method
 *  updateMonitor() should be overridden by derived classes, which may
 *  add any additional components to the buttonPanel (use addButton() method).
 *
 */
public class MonitorPane extends UIContainer implements SohListener
{
    /**
     * Field initializers run after the UIContainer constructor and before the body below, so
     * createButtonPanel runs here. rebootButton must keep no initializer, or it would overwrite
     * the button just assigned. An override of createButtonPanel runs before the subclass's own
     * fields are set.
     */
    private JPanel      buttonPanel = createButtonPanel();
    private JButton     rebootButton;

    private TimeDisplayField lastSohTime = new TimeDisplayField(0.0);

    public MonitorPane(DeviceController dc)
    {
        super(dc, "Monitor");

        // Format the status and 'reboot' buttons at the bottom of the panel.
        lastSohTime.setHorizontalAlignment(TimeDisplayField.CENTER);
        JLabel statusLabel = new JLabel("Last update time: ");
        statusLabel.setHorizontalAlignment(JLabel.CENTER);

        // With a nonzero row count GridLayout ignores the column count, so the label and the time
        // share the width equally.
        JPanel statusPanel = new JPanel(new GridLayout(1, 4, 0, 0));
        statusPanel.add(statusLabel);
        statusPanel.add(lastSohTime);
        // Status and buttons each take half of the bottom strip.
        JPanel southPanel = new JPanel(new GridLayout(1,2,0,0));
        southPanel.add(statusPanel);
        southPanel.add(buttonPanel);
        add(southPanel, BorderLayout.SOUTH);

        // Register us as an SohListener
        dc.addSohListener(this);

        // Reboot is enabled only with tech access; accessChanged applies this again.
        updateButtonEnables();
        updateToolTips();
    }

    protected JPanel createButtonPanel()
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

        rebootButton = new JButton("Reboot");
        rebootButton.addActionListener(new RebootAction());
        panel.add(rebootButton);

        return panel;
    }

    /**
     * Buttons from subclasses follow Reboot in the same centered row.
     */
    protected void addButton(JButton button)
    {
        buttonPanel.add(button);
    }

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
            String result = getDevice().reboot(title, listener);

            // Pop up a dialog to show we succeeded
            showSuccessDialog(title, result);

        }
    }

    private void updateButtonEnables()
    {
        boolean isTech = getDevice().hasTechAccess();
        rebootButton.setEnabled(isTech);
    }

    protected void updateToolTips()
    {
        rebootButton.setToolTipText(new StringBuffer()
            .append("Reboot ")
            .append(getDeviceName())
            .toString());
    }

    protected void updateMonitor()
    {
        // Overridden in derived classes
    }

    /**
     * Called when a new device is selected.
     *
     * @param dc        the appropriate DeviceController object
     */
    public void deviceChanged(DeviceController dc)
    {
        updateToolTips();
        updateTabs();
        updateMonitor();
    }

    public void accessChanged(DeviceController dc)
    {
        updateButtonEnables();
        updateMonitor();
    }

    public void configChanged(DeviceController dc, int partition)
    {
        updateMonitor();
    }

    /**
     * Called when an SOH bundle is received; updates the last update time.
     *
     * @param device DeviceController object
     * @param bundle The SohBundle object received
     */
    public void sohReceived(DeviceController device, SohBundle bundle)
    {
        // Only the time of the latest SOH bundle is shown; updateMonitor is not called here.
        lastSohTime.setValue(bundle.getLongSeconds());
    }

    public void sohReceived(DeviceController device, boolean received)
    {
    }
}
