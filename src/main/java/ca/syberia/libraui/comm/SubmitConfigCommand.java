package ca.syberia.libraui.comm;

//////////////////////////////////////////////////////////////
//
//  SubmitConfigCommand
//
//  class encapsulating issue of a file (eg config xmlPage)
//
//////////////////////////////////////////////////////////////

public class SubmitConfigCommand extends DeviceCommand
 {
   public SubmitConfigCommand(int id, String pageName, byte[] config)
   {
     // The command name is "application/submit" plus the page name, and the config bytes are the
     // payload.
     super(id, new StringBuffer("application/submit").append(pageName).toString(), config, null, null);
   }
 }
