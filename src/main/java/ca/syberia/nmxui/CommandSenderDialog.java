/*
 * Dialog that follows a CommandSender. A centred label shows the status text the sender reports,
 * and both the Cancel button and closing the window cancel the sender. The constructor builds the
 * label before anything else, so setSender can register it as the sender's status listener.
 */
package ca.syberia.nmxui;

import ca.syberia.libraui.StatusListener;
import ca.syberia.libraui.comm.CommandSender;
import ca.syberia.uitools.AppDialog;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class CommandSenderDialog extends AppDialog {

	private StatusField statusField;
	private CommandSender sender;
	
    public CommandSenderDialog(String title) {
		super(title, true);
    	createDialog(title);
    }

    /**
     * Registers the status label with the new sender; a null sender is stored without registering
     * anything, and a previous sender is not unregistered.
     */
    public void setSender(CommandSender aSender) {
    	sender = aSender;
    	if (sender != null)
    		sender.setStatusListener(statusField);
    }
    
    private void createDialog(String title) {
		JPanel jp = new JPanel(new GridLayout(0, 1, 20, 20));
		jp.setBorder(new EmptyBorder(20, 20, 20, 20));
		statusField = new StatusField(this);
		statusField.setHorizontalAlignment(StatusField.CENTER);
		statusField.setPreferredSize(new Dimension(250, 20));
		jp.add(statusField);

		JPanel cancelPanel = new JPanel();
		JButton cancelButton = new JButton("  Cancel  ");
		cancelButton.addActionListener(new CancelHandler());
		cancelPanel.add(cancelButton);
		jp.add(cancelPanel);

		setContentPane(jp);
		pack();
		addWindowListener(new CloseHandler(this));
    }
    
    /**
     * Does nothing when no sender has been set.
     */
    protected void cancel() {
		if (sender != null)
	    	sender.cancel();
    }
    
    /**
     * Label that shows each status string the sender reports, replacing the previous one.
     */
    private static class StatusField extends JLabel implements StatusListener {
    	
    	final CommandSenderDialog dialog;
    	
    	StatusField(CommandSenderDialog dlg) {
    		dialog = dlg;
    	}
    	
    	public void updateStatus(String text) {
    		setText(text);
    	}
    }
    
    private class CancelHandler implements ActionListener {
    	CancelHandler() {}
    	
    	public void actionPerformed(ActionEvent ev) {
    		cancel();
    	}
    }
    
    private static class CloseHandler extends WindowAdapter {
    	
    	final CommandSenderDialog dialog;

    	CloseHandler(CommandSenderDialog dlg) {
    		dialog = dlg;
    	}
    	
		/**
		 * Closing the window only cancels the sender; this handler does not hide or dispose of the
		 * dialog itself.
		 */
		public void windowClosing(WindowEvent ev) {
			dialog.cancel();
		}
    	
    }
    
}
