package ca.syberia.libraui.comm;

import ca.syberia.libraui.LogonSettings;

/*
 *  ThreadedCommandSender
 *
 *  Class created to send commands to device in a nonblocking manner.  This enables GUI to update while session is running
 *  Uses instance of CommandSender with worker thread
 *
 *  To use object, implement the SenderListener interface and call the send method.
 *  SenderListener is called to visually update GUI and provides means for user to cancel request
 */
public class ThreadedCommandSender implements Runnable
 {
  private CommandSender sender;

  // local arguments
  private DeviceCommand command;
  private int        delay;

  private SenderListener listener = null;

  // constructor

  public ThreadedCommandSender(LogonSettings settings, SenderListener aListener)
   {
     // One CommandSender is reused for every send made by this object.
     sender = new CommandSender(settings, 1);
     listener = aListener;
     // The listener is handed the sender so it can cancel a running request.
     if (listener != null) listener.setSender(sender);
   }

  // execute command

  public void send(DeviceCommand dcmd, String title, int delaySec)
   {
     // start thread

     Thread thread = new Thread(this);

     // assign local args

     command = dcmd;
     // The fields are assigned before thread.start(), which makes them visible to run().
     delay   = delaySec;

     // set dlg visible and wait

     thread.start();
     // The worker waits for the listener to become visible before sending. The caller then polls
     // every 20 ms until the worker ends, so send still returns only after the command finishes.
     if (listener != null) listener.setVisible(true);

     // pause while thread runs

     while (thread.isAlive())
      { try { Thread.sleep(20); }
        catch (Exception e) {}
      }
   }

  protected void cancel()
   {
     // This stops the request in progress on the shared CommandSender.
     sender.cancel();
   }

  // runnable interface methods

  public void run()
   {
     // wait until dlg is visible
     if (listener != null)
       while (! listener.isVisible())
        { try { Thread.sleep(20); }
          catch (Exception e) {}
        }

     sender.send(command, delay);

     // The listener is hidden once the send returns, whether or not it succeeded.
     if (listener != null) listener.setVisible(false);
   }

 }
