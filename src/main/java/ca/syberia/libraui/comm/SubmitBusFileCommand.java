package ca.syberia.libraui.comm;

/**  Command to send a bus file

 */

public class SubmitBusFileCommand extends DeviceCommand
 {
   private static final String cmd = "application/requestsendbusfile";

   public SubmitBusFileCommand(int id, byte[] content)
   {
     // The file content is the payload, and no credentials are sent.
     super(id, cmd, content, null, null);
   }
 }
