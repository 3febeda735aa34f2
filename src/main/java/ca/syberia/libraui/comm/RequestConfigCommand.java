package ca.syberia.libraui.comm;

/**  Command request configuration file from Libra

 command is "application/request" + pagename
*/

public class RequestConfigCommand extends DeviceCommand
 {
   public RequestConfigCommand(int id, String pageName)
   {
     // The page name is appended directly, so "station" gives "application/requeststation".
     super(id, new StringBuffer("application/request").append(pageName).toString(), (byte[])null, null, null);
   }
 }
