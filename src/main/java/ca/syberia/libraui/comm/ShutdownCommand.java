package ca.syberia.libraui.comm;

/**  Command to stop or resume VSATS session

 payload is "1" to stop, "0" to resume
*/

public class ShutdownCommand extends DeviceCommand
 {

  private static final String cmd = "application/shutdownvsats";

  /**
   * The payloads are the ASCII characters '1' and '0'. Both arrays are shared by every instance.
   */
  private static final byte[] stoptx = { 0x31 };
  private static final byte[] resume = { 0x30 };

  public ShutdownCommand(int id, boolean stop, String username, String password)
   {
     super(id, cmd, stop ? stoptx : resume, username, password);
   }
 }
