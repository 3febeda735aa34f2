package ca.syberia.libraui.comm;

/**  Command set defaults from Libra

 string is "application/setdefault"
*/

public class SetDefaultCommand extends DeviceCommand
 {
   private static final String cmd = "application/setdefault";

   public SetDefaultCommand(int id)
   {
     // The command is sent with no payload, username or password.
     super(id, cmd, null, null, null);
   }
 }
