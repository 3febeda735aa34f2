/*
 * Base for devices driven by commands. It holds a Config that subclasses create and fill. Received
 * configuration bytes enter through setConfigBytes(int, byte[]), which sends partition TDMA to
 * setTdmaBytes and every other partition to the one-argument setConfigBytes; subclasses supply
 * both. A DeviceTracker added in the constructor copies the Libra operation state from incoming
 * SOH bundles into libraState, which isVSatEnabled reads. requestBusInfo asks the device for the
 * IDs on its bus, over NDMP or the older command, and keeps the result for getDeviceList.
 */
package ca.syberia.libraui.device;

import ca.syberia.bundle.LibraOperationStateBundle;
import ca.syberia.bundle.SohBundle;
import ca.syberia.libra.config.Config;
import ca.syberia.libra.config.NmxBusDeviceInfo;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libraui.AbstractStatus;
import ca.syberia.libraui.AccessLevel;
import ca.syberia.libraui.BusInfoListener;
import ca.syberia.libraui.DeviceAccess;
import ca.syberia.libraui.LogonSettings;
import ca.syberia.libraui.PartitionHeader;
import ca.syberia.libraui.SohListener;
import ca.syberia.libraui.comm.CommandException;
import ca.syberia.libraui.comm.Ndmp;
import ca.syberia.libraui.comm.NdmpConfigRequest;
import ca.syberia.libraui.comm.NdmpRequest;
import ca.syberia.libraui.comm.NdmpResponse;
import ca.syberia.libraui.comm.RequestBusInfoCommand;
import ca.syberia.libraui.comm.SenderListener;
import ca.syberia.libraui.comm.ShutdownCommand;
import ca.syberia.util.BigEndian;
import ca.syberia.util.IntSet;

import java.io.IOException;
import java.util.Iterator;

/** base class for MCF devices that use commands for 
    communications
    
*/

public abstract class CommDevice extends AbstractDevice 
{
  public static final int RM4_DEVICE = 1;

  public static final int LIBRA_DEVICE = 0;

  /** TDMA partition */
  public static final int TDMA = 1;

  /**
   * Indexed by partition ID. getPartitionName turns any index outside 0..8 into "invalid" through
   * the exception it catches.
   */
  private static final String[] partitionNames = {
    "invalid", "invalid", "invalid", "invalid",
    "Config", "TDMA", "invalid", 
    "Program A", "Program B"
  };
  
  /**
   * Used in place of partitionNames once parseFileInfo sees a header whose ID equals TDMA. For
   * example, ID 1 reads "Primary Config" here but "invalid" in the older table.
   */
  private static final String[] newPartitionNames = {
    "invalid", "Primary Config", "invalid", "invalid",
    "Backup Config", "TDMA", "invalid", 
    "Program A", "Program B"
  };


  protected Config config;

  private BusInfoListener busListener;
  
  /**
   * Bus device IDs from the last requestBusInfo call. Every call replaces it, and it is empty
   * before the first.
   */
  private IntSet deviceList = new IntSet();
  
  protected int logonInterface = 0;
  
  /**
   * Last state value taken from a Libra operation state bundle; 0 until one arrives.
   */
  protected int libraState = 0;

  public CommDevice(int id, LogonSettings logon, AccessLevel access, AbstractStatus status)
  {
    super(id, logon, access, status);
    
    addSohListener(new DeviceTracker());
  }
  
  public void setBusInfoListener(BusInfoListener listener) 
  {
    this.busListener = listener;
  }
  
  public boolean isVSatEnabled()
  {
    // A clear bit 0 of libraState means enabled: state 6 gives true, 7 gives false, and the
    // initial 0 gives true.
    if((libraState & 1)==0)
    {
      return true;
    }

    return false;
  }
  
  public AccessLevel getAccess() {
      return super.getAccess();
  }

  
  // virtual from DeviceController
  public boolean canSaveConfig()
  {
    return true;
  }
  
  protected String getPartitionName(int partition)
  {
    try {
      return partitionNames[partition];
    } 
    catch (Exception any) {}
    return "invalid";
  }
  
  protected String getNewPartitionName(int partition)
  {
    try {
      return newPartitionNames[partition];
    } 
    catch (Exception any) {}
    return "invalid";
  }


  protected void parseFileInfo(String info) throws IOException
  {
    // updates status from a file info list

    super.parseFileInfo(info);

    PartitionHeader headers[] = getPartitionHeaders();
    // Relabelling happens only when at least one header carries the TDMA ID. Then every header,
    // not just that one, takes its name from newPartitionNames, and an unknown ID becomes
    // "invalid".
    boolean renameNeeded = false;
    
    for(int i=0; i<headers.length; ++i)
    {
      if(headers[i].getPartitionID() == TDMA) {
        renameNeeded = true;
        break;
      }
    }
    
    if(renameNeeded)
    {
          for(int i=0; i<headers.length; ++i)
          {
              int id = headers[i].getPartitionID();
              String name = getNewPartitionName(id);
              headers[i].setPartitionName(name);
          }
    }
  }

  public Config getConfig()
  {
    return config;
  }

     /** send shutdown command to the device
         @param title thread title
         @param stopTx passed to the shutdown command
         @param user user name for the command
         @param password password for the command
         @throws IOException if error occurs
         @returns response message of the command */

   public String sendShutdown
     (String title, boolean stopTx, String user, String password, SenderListener listener) 
     throws IOException
   {
            // The response message is read from the command object after sendCommand returns, so
            // the returned text is whatever the command stored while it was sent.
            ShutdownCommand cmd = new ShutdownCommand(getDeviceID(), stopTx, user, password);
            sendCommand(cmd, title, listener);
            return cmd.getResponseMessage();
   }


   public void logon(String title, SenderListener listener) throws IOException
  { 
      requestConfig(0, title, listener);
  }

   protected void setAccess(int level)
   {
       // Assumes the access object given to the constructor is a DeviceAccess, as LibraDevice and
       // Rm4Device pass; any other type fails the cast.
       DeviceAccess da = (DeviceAccess) getAccess();
       da.setAccess(level);
   }

   protected abstract byte[] getSaveConfig(int partition, int permission, boolean activeOnly) throws IOException; 
   protected abstract byte[] getConfigBytes(int partition, int permission, boolean activeOnly) throws IOException; 
  
  public String getConfigName(int partition)
  {
      // Partition TDMA (1) is named "epoch"; every other partition, unknown ones included, is
      // "config". setConfigBytes below routes on the same test.
      if(partition == TDMA)
          return "epoch";
      else
          return "config";
  }

  protected void setConfigBytes(int partition, byte[] buffer)
    throws IOException
  {
    if(partition == TDMA)
        setTdmaBytes(buffer);
    else
        setConfigBytes(buffer);
  }
  
  protected abstract void setConfigBytes(byte[] buffer) throws IOException;
  protected abstract void setTdmaBytes(byte[] buffer) throws IOException;

  protected void mergeConfigBytes(int partition, byte[] buffer)
    throws IOException
  {
    // Always fails here, so merging is unavailable unless a subclass overrides this method.
    throw new IOException("merge config not supported on this device");
  }

  public Iterator getDeviceList()
  {
    return deviceList.iterator();
  }

  /** get bus or network info from device */
  public IntSet requestBusInfo()
  {
    IntSet busInfo = new IntSet();

    // Configs below version 3 skip the request and leave the result empty.
    if(config.getVersion()>=3)
    {
      try {
        if(useNdmp())
        {
          // NDMP bus info request
          NdmpResponse resp = sendNdmp(Ndmp.REQUEST_BUSINFO);
          byte payload[] = resp.getPayload();
          parseBusInfo(payload, busInfo);
        } else {
          RequestBusInfoCommand cmd = new RequestBusInfoCommand(getDeviceID());
          sendCommand(cmd); 
          byte payload[] = cmd.getResponsePayload();
          parseOldBusInfo(payload, busInfo);
        }

      } catch(Exception e) {
        // do nothing if error occurs
      }
    }

    // Runs even after a skipped or failed request, so the cached list then holds nothing, or
    // whatever was parsed before the error.
    deviceList = busInfo.copy();
    return busInfo;
  }


  /** parse bus info data. */
  protected void parseBusInfo(byte[] buffer, IntSet deviceList)
      throws Exception
  {
              // check length
    int len = buffer.length;

    // Each entry takes two bytes, so an odd length cannot be split into IDs. requestBusInfo
    // swallows this exception.
    if(len % 2 != 0)
    {
      throw new IOException("busInfo data has illegal length " + len);
    }

    // parse address array
    int devices = len / 2;
    for(int i=0; i<devices; ++i) 
    {
      // Big-endian unsigned: a 4-byte payload 00 05 01 02 yields IDs 5 and 258.
      int did = BigEndian.readUShort(buffer, i*2);
      deviceList.add(did);
    }

  }

  protected void parseOldBusInfo(byte[] buffer, IntSet deviceList)
      throws Exception
  {
      // Decoded with the platform default charset. Parsing then starts at the NmxBusDeviceInfo
      // tag, so a payload without the tag adds no IDs.
      String str = new String(buffer);

      int pos = str.indexOf("NmxBusDeviceInfo");
      if(pos >= 0)
      {
        str = str.substring(pos);

        SerialInStream strm = new SerialInStream(str);

        NmxBusDeviceInfo info = new NmxBusDeviceInfo();
        info.deSerialise(strm);

        int devices = info.getNumberOfDevices();

        for(int i=0; i<devices; ++i) 
        {
          int did = info.getInstrumentIdAt(i);
          deviceList.add(did);
        }
      }

  }

  /** request device to backup configuration in device memory.
      @param partition partition to access
      @param title thread title
      @param listener progress listener if available or null
      @returns log message about result of backup
   */

  public String backupConfig(int partition, String title, SenderListener listener) 
    throws IOException
  {
    // Backup exists only over NDMP, and the request carries the current access level.
    if(useNdmp())
    {
      // NDMP config backup request
      NdmpRequest req = new NdmpConfigRequest(Ndmp.BACKUP_CONFIG,
          partition, getAccessLevel());
      NdmpResponse response = sendNdmp(title, req, listener);
      return "Command succeeded: " + response.getMessage();
    } else {
      throw new CommandException(title, "This command only supported under NDMP");
    }
  }
  
  public class DeviceTracker implements SohListener
  {
    public void sohReceived(DeviceController device, boolean isError)
    {
    }
    public void sohReceived(DeviceController device, SohBundle bundle)
    {
      // Any failure while decoding the bundle is swallowed, which leaves libraState at its
      // previous value.
      try {
        // Libra operation state bundle
        if(bundle.getType() == 56)
        {
          LibraOperationStateBundle losb = new LibraOperationStateBundle(bundle);
          libraState = losb.getState();
        }
      } catch(Exception e) {
        // do nothing if error occurs
      }
    }
  }


}
