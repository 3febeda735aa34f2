/*
 * Shows a device's log text in a read-only, scrollable monospaced area, with a button that fetches
 * the log again. Each fetch goes through RefreshAction, which requests the log from the device
 * with a command dialog listener and then copies the device's log info into the area. When the
 * pane becomes active it turns SOH reporting off and fetches the log only if the device says its
 * copy is not current.
 */
package ca.syberia.nmxui;

import ca.syberia.libraui.device.DeviceController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class LogPane extends UIPane
{
    //----- data -----
    protected JTextArea logScreen;
    private JButton refreshButton;

	public LogPane(DeviceController dc, String name)
	{
		super(dc, name);
		logScreen = new JTextArea("");
        logScreen.setFont(new Font("MonoSpaced",Font.PLAIN,12));
        logScreen.setWrapStyleWord(true);
        logScreen.setLineWrap(false);
        logScreen.setTabSize(4);
        logScreen.setEnabled(true);
        // The area stays enabled but not editable, so its text can still be selected and copied.
        // The black disabled colour keeps the text readable if it is ever disabled.
        logScreen.setEditable(false);
        logScreen.setDisabledTextColor(Color.black);
        logScreen.setBorder(new EmptyBorder(3,3,3,3));

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5,5,5,5));
        mainPanel.add(new JScrollPane(logScreen), BorderLayout.CENTER);
        add(mainPanel, BorderLayout.CENTER);

        //add actions here
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
        refreshButton = new JButton("Refresh Log");
        refreshButton.addActionListener(new RefreshAction());
        buttonPanel.add(refreshButton);
        add(buttonPanel, BorderLayout.SOUTH);

        // The tooltip names the device; deviceChanged rebuilds it so it follows changes to the
        // device name.
        updateToolTips();
	}

	public void notifyActive(boolean active)
	{
		//stop the soh display
		if(active)
		{
			getDevice().setSohActive(false);
			
			//refresh the log only if not updated
			if(!(getDevice().isLogInfoCurrent()))
			{
				//same thing as the refresh button
				RefreshAction ra = new RefreshAction();
				ra.actionPerformed(null);
			}
		}
	}
	
	public void prepareToSubmit(int partition)
	  throws Exception
	{
	}

	protected void updateToolTips()
	{
		refreshButton.setToolTipText(new StringBuffer(
			"Refresh log for ").append(getDeviceName()).toString());
	}
	
	public void deviceChanged(DeviceController dc)
	{
		updateToolTips();
	}

	public void accessChanged(DeviceController device)
	{
	}

	public void configChanged(DeviceController dc, int partition) 
	{
	}

	public void dispose()
	{
		super.dispose();
	}

	/**
	 * Allows refresh of the device log screen.
	*/
	protected class RefreshAction extends DeviceAction
	{
	  /**
	   * The same title serves as the action name and the dialog title. The area is filled from
	   * getLogInfo after requestLogInfo returns, so it shows whatever log the device holds at that
	   * point.
	   */
	  protected void actionToDo() throws Exception
		{
		  String title = new StringBuffer("Requesting log for ")
			  .append(getDeviceName()).toString();
		  setActionName(title);
		  CommandSenderDialog dlog = new CommandSenderDialog(title);
		  CommandSenderListener listener = new CommandSenderListener(dlog);
		  getDevice().requestLogInfo(title, listener);
		  logScreen.setText(getDevice().getLogInfo());
		}
	}

}
