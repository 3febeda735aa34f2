/*
 * Connects a CommandSenderDialog to the SenderListener interface. Visibility calls go straight to
 * the dialog, and setSender passes the sender on for status display. Progress, status text and
 * file sender calls are ignored.
 */
package ca.syberia.nmxui;

import ca.syberia.libraui.comm.CommandSender;
import ca.syberia.libraui.comm.FileSender;
import ca.syberia.libraui.comm.SenderListener;

public class CommandSenderListener implements SenderListener {

	private CommandSenderDialog dialog;
	private CommandSender sender;
	
	public CommandSenderListener(CommandSenderDialog dlog) {
		dialog = dlog;
	}
	
    public void setCommandSender(CommandSender aSender) {
    	sender = aSender;
    }
    
    /**
     * Uses the sender stored by setCommandSender, which must be called first, then hides the
     * dialog after cancelling.
     */
    public void cancel() {
    	sender.cancel();
    	dialog.setVisible(false);
    }

	public void updateProgress(int bytesSent) {
	}

	public void setVisible(boolean visible) {
		dialog.setVisible(visible);
	}

	public void setStatusText(String string) {
	}

	public boolean isVisible() {
		return dialog.isVisible();
	}

	/**
	 * Goes only to the dialog; it does not set the field that cancel uses.
	 */
	public void setSender(CommandSender sender) {
		dialog.setSender(sender);
	}	

	public void setFileSender(FileSender sender) {
	}

}
