package ca.syberia.nmxui;

import ca.syberia.libraui.comm.CommandSender;
import ca.syberia.libraui.comm.FileSender;
import ca.syberia.libraui.comm.SenderListener;

/**
 * FileSenderListener is used by service sender (e.g. an instance of
 * CommandSender) to provide asynchronous feedback or synchronous query to
 * user about the state of the background sender job. 
 *
 * FileSenderListener is provided in the context of transferring files.
 * It is constructed to be used by FileSender as a companion object.
 * An implementation of FileSenderListener can also be used by other
 * links e.g. the command link and services, whenever user feedback
 * can potentially be useful.
 * 
 */
public class FileSenderListener implements SenderListener
{
  private FileSenderDialog dialog;
  private FileSender sender;

  /**
   * Constructor
   */
  FileSenderListener( FileSenderDialog dlog)
  {
    // This class holds no transfer state of its own. It only forwards to the dialog and the file
    // sender.
    dialog = dlog;
    dialog.setFileSenderListener(this);
  }

  /**
   * Install an instance of file sender
   */
  public void setFileSender( FileSender aSender)
  {
    sender = aSender;
  }

  public void setSender(CommandSender sender)
  {
  }


  /**
   * Cancel the transfer in the file sender and hide the dialog.
   */
  public void cancel()
  {
    // setFileSender must be called before cancel, because the sender is used without a null check.
    // The transfer is stopped before the dialog is hidden.
    sender.cancel();
    dialog.setVisible( false);
  }

  /**
   * Method to provide information about the progress of the transfer
   * @param bytesSent  bytes sent
   */
  public void updateProgress(int bytesSent)
  {
    dialog.updateProgress( bytesSent);
  }

  /**
   * set visible
   */
  public void setVisible( boolean visible)
  {
    dialog.setVisible( visible );
  }
  
  
  public void setStatusText(String string)
  {
    dialog.setStatusText( string);
  }  

  /**
   * check if it's visible
   */
  public boolean isVisible( )
  {
    return dialog.isVisible();
  }
}
