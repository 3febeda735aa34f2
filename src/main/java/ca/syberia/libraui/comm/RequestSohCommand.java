/*
 * Passes the id and the fixed "application/requestsoh" string to DeviceCommand, with nulls for the
 * other three arguments.
 */
package ca.syberia.libraui.comm;

/**  Command request soh from Libra
*/

public class RequestSohCommand extends DeviceCommand
 {
   private static final String cmd = "application/requestsoh";

   public RequestSohCommand(int id)
   {
     super(id, cmd, null, null, null);
   }
 }
