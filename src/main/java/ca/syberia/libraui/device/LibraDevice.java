/*
 * Libra controller on top of CommDevice. It creates a LibraConfig, serialises it for sending (the
 * full config or the next TDMA epoch) and for saving as a readable report, and parses received
 * text back into it. Parsing config text sets the access level, the device ID and the index of the
 * interface used for logon. updateAfterSubmit later uses that index to move the logon address to
 * that interface's address in the submitted config.
 */
package ca.syberia.libraui.device;

import ca.syberia.libra.config.LibraConfig;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libraui.DeviceAccess;
import ca.syberia.libraui.LibraStatus;
import ca.syberia.libraui.LogonSettings;
import ca.syberia.libraui.comm.CommandException;
import ca.syberia.util.NmxDateFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/** represents a Libra device */

public class LibraDevice extends CommDevice 
{

  public LibraDevice(LogonSettings logon)
  {
    super(0, logon, new DeviceAccess(0), new LibraStatus(0));
    config = new LibraConfig();
    addSohListener(new CommDevice.DeviceTracker());
  }

  /** record the route used to logon */
  protected void saveLogonRoute()
  {
    String logonAddress = getLogonSettings().getAddress();
    LibraConfig cfg = getLibraConfig();
    // Stores which interface in the config matches the address used to log on, so
    // updateAfterSubmit can follow that interface if its address is edited.
    logonInterface = cfg.getInternetConfig().getInterfaceIndex(logonAddress);
  }

  /** get LibraConfig, same as getConfig() */
  public LibraConfig getLibraConfig()
  {
    return (LibraConfig) getConfig();
  }

  protected void updateAfterSubmit()
  {
    LibraConfig cfg = getLibraConfig();

    // take the logon address from the interface
    // used for logon

    String logonAddress = cfg.getInternetConfig().getInterfaceAddress(logonInterface);
    // Keeps the next logon on the same interface: if the submitted config gave it a new address,
    // the logon settings switch to that address.
    getLogonSettings().setAddress(logonAddress);

    setDeviceID(cfg.getCommsControllerID());
  }

  protected byte[] getConfigBytes(int partition, int permission, boolean activeOnly) throws IOException
  { 
    try {
      SerialOutStream outstrm = new SerialOutStream(32000);
      LibraConfig cfg = getLibraConfig();
      // Partition 1 sends only the next TDMA epoch; any other partition serialises the whole
      // config.
      if(partition == 1)
          cfg.serialiseNextEpoch(outstrm);
      else
          cfg.serialise(outstrm);
      byte bytes[] = outstrm.getBytes();
      return bytes;
    } catch(Exception any) {
      throw new CommandException("Serializing Libra configuration", any);
    }
  }

  protected byte[] getSaveConfig(int partition, int permission, boolean activeOnly) throws IOException
  {
      NmxDateFormat ndf = new NmxDateFormat("yyyy-MM-dd HH:mm");
      ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
      PrintWriter pw = new PrintWriter(baos);
      
      // The timestamp is passed in seconds, derived from milliseconds.
      pw.println(getDeviceFullName() + " configuration, " + ndf.format(1e-3 * System.currentTimeMillis()));
      pw.println();
      
      LibraConfig cfg = getLibraConfig();
      cfg.print(pw, 0);
      
      if(cfg.getBoardConfig().isRFSupported())
      {
        pw.println();
        
        // The TDMA table is printed only after partition 1 has been read; otherwise a note says it
        // was not requested.
        if(isConfigCurrent(1))
        {
          pw.println("Current TDMA Table");
          pw.println();
          cfg.getCurrEpochConfig().print(pw, 0);
        } else {
          pw.println("Current TDMA Table has not been requested from device");
        }
      }
      
      pw.flush();
      return baos.toByteArray();
  }

  protected void setConfigBytes
    (byte[] buffer) throws IOException
  { 
    try {
      String str = new String(buffer);

      // scan for 'LibraConfig' header tag

      int access = 0;
      int pos = str.indexOf("LibraConfig");

      if(pos < 0) {
        throw new IOException("cannot find start of LibraConfig");
      }

      if(pos < 1)
      {
        throw new IOException("missing access level in config");
      }

      // The access level is the digit just before the tag, so "2LibraConfig..." gives 2. The pos <
      // 1 check above rejects a tag at the very start, which has no digit before it, and only 1 to
      // 3 are accepted.
      access = str.charAt(pos-1) - '0';
      if(access < 1 || access > 3)
      {
        throw new IOException("invalid access level " + access);
      }

      // save access level in status
      setAccess(access);

      // deserialise config bytes

      SerialInStream inputStream = new SerialInStream(str.substring(pos));

      LibraConfig cfg = getLibraConfig();
      cfg.deSerialise(inputStream);

      // Device ID, logon route and the listener notice come after deserialising, so listeners on
      // partition 0 see the updated ID and route.
      setDeviceID(cfg.getCommsControllerID());

      saveLogonRoute();

      notifyConfigChanged(0);

    } catch(Exception any) {
      // The IOExceptions raised above are wrapped here too, so callers receive a CommandException
      // for every failure in this method.
      throw new CommandException("interpreting config", any);
    }
  }
  
  protected void setTdmaBytes
    (byte[] buffer) throws IOException
  { 
    try {
      String str = new String(buffer);

      // scan for 'EpochsConfig' header tag

      int pos = str.indexOf("EpochsConfig");

      if(pos < 0) {
        throw new IOException("cannot find start of EpochsConfig");
      }

      // deserialise config bytes

      SerialInStream inputStream = new SerialInStream(str.substring(pos));

      LibraConfig cfg = getLibraConfig();
      
      cfg.deSerialiseEpochs(inputStream);
      
      // Reports partition 1, the same TDMA partition number that getConfigBytes and getSaveConfig
      // use.
      notifyConfigChanged(1);

    } catch(Exception any) {
      throw new CommandException("interpreting tdma", any);
    }
  }
 
}
