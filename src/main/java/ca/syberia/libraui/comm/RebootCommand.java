package ca.syberia.libraui.comm;

/**  Command to reboot and return to factory configuration
*/

public class RebootCommand extends DeviceCommand
 {
  private static final String cmd = "application/revertconfig";

   public RebootCommand(int id)
   {
     // The command is sent with no payload, username or password.
     super(id, cmd, null, null, null);
   }
 }
