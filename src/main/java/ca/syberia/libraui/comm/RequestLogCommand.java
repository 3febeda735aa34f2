package ca.syberia.libraui.comm;

/**  Command request log file from Libra
*/

public class RequestLogCommand extends DeviceCommand
 {
   private static final String cmd = "application/requestlog";

   public RequestLogCommand(int id)
   {
     // The command is sent with no payload, username or password.
     super(id, cmd, null, null, null);
   }
 }
