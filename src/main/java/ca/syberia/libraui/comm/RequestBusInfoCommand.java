/*
 * Passes the id and the fixed bus-device-info string to DeviceCommand, null otherwise.
 */
package ca.syberia.libraui.comm;

public class RequestBusInfoCommand extends DeviceCommand
 {
   private static final String cmd = "application/requestnmxbusdeviceinfo";

   public RequestBusInfoCommand(int id)
   {
     super(id, cmd, null, null, null);
   }
 }
