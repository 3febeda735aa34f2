package ca.syberia.libraui.comm;

////////////////////////////////////////////////////////////
//
//  SenderListener Interface
//
//  This interface is required to be able to listen to progress made by ThreadedCommandSender
//
//////////////////////////////////////////////////////////////
public interface SenderListener
 {
	void cancel();
	
	// called by Sender to update GUI
	public void updateProgress(int percent);
	
	// called by ThreadedCommandSender
	public void setVisible(boolean vis);
	public void setStatusText(String text);
	/**
	 * The worker thread polls this until it returns true, so it must turn true after
	 * setVisible(true) or the send never starts.
	 */
	public boolean isVisible();
	
	// called by ThreadedCommandSender to hand over its CommandSender
	void setSender(CommandSender offer);

	// called by FileSender to hand over itself, so that a cancel stops the whole transfer
	void setFileSender(FileSender offer);
	
 }
