package ca.syberia.libraui.comm;

/**  Command to request file info

 null arguments
*/

public class RequestFileInfoCommand extends DeviceCommand
 {

  private static final String cmd = "application/requestfileinfo";

   public RequestFileInfoCommand(int id)
   {
     // The command is sent with no payload, username or password.
     super(id, cmd, null, null, null);
   }
 }
