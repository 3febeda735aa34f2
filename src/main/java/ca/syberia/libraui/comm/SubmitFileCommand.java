package ca.syberia.libraui.comm;

/**  Command to submit file to Libra
*/

public class SubmitFileCommand extends DeviceCommand
 {
   private static final String cmd = "application/requestsubmitfile";

   public SubmitFileCommand(int id, byte[] content)
   {
     // The file content is the payload, and no credentials are sent.
     super(id, cmd, content, null, null);
   }
 }
