package ca.syberia.libraui.comm;

/**  Command to initiate test code in Libra

 string is "application/testcode"
*/

public class TestCodeCommand extends DeviceCommand
 {
   private static final String cmd = "application/testcode";

   public TestCodeCommand(int id)
   {
     // The command is sent with no payload, username or password.
     super(id, cmd, null, null, null);
   }
 }
