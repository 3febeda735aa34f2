package ca.syberia.libraui.device;

import ca.syberia.bundle.SohBundle;
import ca.syberia.libraui.AbstractStatus;
import ca.syberia.libraui.AccessLevel;
import ca.syberia.libraui.DeviceStatus;
import ca.syberia.libraui.FileUploadInfo;
import ca.syberia.libraui.LogonSettings;
import ca.syberia.libraui.PartitionHeader;
import ca.syberia.libraui.comm.CommandException;
import ca.syberia.libraui.comm.CommandSender;
import ca.syberia.libraui.comm.CommitConfigCommand;
import ca.syberia.libraui.comm.DeviceCommand;
import ca.syberia.libraui.comm.FileSender;
import ca.syberia.libraui.comm.Ndmp;
import ca.syberia.libraui.comm.NdmpCommand;
import ca.syberia.libraui.comm.NdmpConfigRequest;
import ca.syberia.libraui.comm.NdmpGpsRequest;
import ca.syberia.libraui.comm.NdmpRequest;
import ca.syberia.libraui.comm.NdmpResponse;
import ca.syberia.libraui.comm.RebootCommand;
import ca.syberia.libraui.comm.RequestConfigCommand;
import ca.syberia.libraui.comm.RequestFileInfoCommand;
import ca.syberia.libraui.comm.RequestLogCommand;
import ca.syberia.libraui.comm.RequestSohCommand;
import ca.syberia.libraui.comm.SenderListener;
import ca.syberia.libraui.comm.SetDefaultCommand;
import ca.syberia.libraui.comm.SubmitConfigCommand;
import ca.syberia.libraui.comm.TestCodeCommand;
import ca.syberia.libraui.comm.ThreadedCommandSender;
import ca.syberia.packet.Instrument;
import ca.syberia.util.IntSet;
import ca.syberia.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Base class for devices; implements the parts shared among all types
 * of devices, such as sending commands (NDMP or legacy), requesting and
 * submitting configurations, SOH requests and partition information.
 */
public abstract class AbstractDevice
    extends ObservableDevice
    implements AccessListener {

  /**
   * parseFileInfo keeps only partition IDs from 0 up to GENERIC_PARTITIONS - 1; headers for higher
   * IDs are dropped.
   */
  public static final int  GENERIC_PARTITIONS = 16;
  /**
   * Passed as the permission by saveConfig, so that a saved file gets the fullest set of values.
   */
  public static final int  SEND_ALL           = 7;
  /**
   * Seconds to hold off commands after a reboot or code test; getSendDelay counts it down from
   * timeOfLastReboot.
   */
  public static final long REBOOT_HOLDOFF     = 20;


  private int                 deviceID;
  private String              logInfo;
  private PartitionHeader []  partitionHeaders = new PartitionHeader [0];
  private LogonSettings       logon;
  private AccessLevel         access;
  private AbstractStatus      status;
  private boolean             partitionInfoCurrent;
  private boolean             logInfoCurrent;
  private IntSet              currentConfigs = new IntSet();
  private boolean             sohActive  = true;
  private long                timeOfLastReboot = 0;
  private boolean             useNdmp = true;

  /**
   * Fields are set before registering as access listener and SOH source, so callbacks never see a
   * null status or access level.
   */
  protected AbstractDevice(
      int             ID,
      LogonSettings   logonSettings,
      AccessLevel     level,
      AbstractStatus abstat) {
    logon    = logonSettings;
    access   = level;
    deviceID = ID;
    status   = abstat;
    access.addAccessListener(this);
    addSohListener(status);
  }

  public  DeviceStatus getStatus() { return status; }
  protected AccessLevel getAccess() { return access; }
  public  boolean hasUserAccess()  { return access.hasUserAccess(); }
  public  boolean hasTechAccess()  { return access.hasTechAccess(); }
  public  boolean hasFactoryAccess() { return access.hasFactoryAccess(); }
  public  int     getAccessLevel() { return access.getLevel(); }

  public void accessChanged(AccessLevel source) {
    notifyAccessChanged();
  }

  public int getDeviceID() {
    return deviceID;
  }

  /**
   * Notifies only on a real change, and keeps the status object's ID in step with the device ID.
   */
  protected void setDeviceID(int newID) {
    if (deviceID != newID) {
      deviceID = newID;
      status.setID(deviceID);
      notifyDeviceChanged();
    }
  }



  /**
   * Short name of the device, as given by Instrument for the device ID.
   */
  public String getDeviceShortName() {
    return Instrument.getNameOf(deviceID);
  }



  /*
   * get the serial number; a lot of code would be more readable and
   * less prone to error if they used this instead of
   * "getDeviceShortName().substring(3)"
   * 
   */
  public String getSerialNumber() {
    // Drops the first three characters of the short name; a name shorter than three characters
    // makes substring throw StringIndexOutOfBoundsException.
    return getDeviceShortName().substring(3);
  }



  /**
   * Return full name of device, as given by Instrument for the device ID.
   *
   */
  public String getDeviceFullName() {
    return Instrument.getFullNameOf(deviceID);
  }



  public LogonSettings getLogonSettings() {
    return logon;
  }
  
  /**
   * Remaining holdoff in seconds. Example: rebooted 5.9 s ago gives 20 + (-5900/1000) = 20 - 5 =
   * 15, since integer division truncates toward zero. After 20 s or more, or with no reboot yet
   * (time 0), it is clamped to 0.
   */
  private int getSendDelay() {
    long currentTime = System.currentTimeMillis();
    // Without this reset a clock set back would leave the reboot time in the future and lengthen
    // the delay past the holdoff; the reset caps it at the full 20 s.
    if (timeOfLastReboot > currentTime) {
      // this forces a slight delay if the clock is turned back.
      timeOfLastReboot = currentTime;
    }
    long delay = REBOOT_HOLDOFF + ((timeOfLastReboot - currentTime)/1000);
    if (delay < 0) {
      delay = 0;
    }
    return (int)delay;
  }

  
  
  /**
   * Called when cleaning up; cancels all pending command senders.
   */
  public void closeComms() {
    CommandSender.cancelAll();
  }
  
  protected void sendCommand(DeviceCommand cmd, int delay) {
    CommandSender sender = new CommandSender(logon, 0);
    sender.send(cmd, delay);
  }
  
  /**
   * basic call for when we want to send a command blocking.
   * 
   * @param cmd
   */
  protected void sendCommand(DeviceCommand cmd) {
    sendCommand(cmd, getSendDelay());
  }


  
  /**
   * send command on own thread, result is sent as a string to a
   * listener.
   * @param cmd the command to send
   * @param title for identification of command to user
   * @param delay extra delay for device to recover after prev command
   *     or soh query.
   * @param listener
   */
  protected void sendCommand(DeviceCommand cmd, 
                             String        title,
                             int           delay,
                             SenderListener listener) {
    ThreadedCommandSender sender = new ThreadedCommandSender(logon, listener);
    sender.send(cmd, title, delay);
  }

  protected void sendCommand(DeviceCommand cmd, 
      String        title,
      SenderListener listener) {
    sendCommand(cmd, title, getSendDelay(), listener);
  }

  
  /**
   * Builds the NDMP command for this device ID and sends it with the reboot holdoff applied; the
   * response is read from the command after sending.
   */
  protected NdmpResponse sendNdmp(
      String          title,
      NdmpRequest     req, 
      SenderListener  listener) throws IOException {
    NdmpCommand cmd = new NdmpCommand(deviceID, req);
    sendCommand(cmd, title, listener);
    return cmd.getResponse();
  }
  
  protected NdmpResponse sendNdmp(
      String          title,
      int             type, 
      SenderListener  listener) throws IOException {
    return sendNdmp(title, new NdmpRequest(type), listener);
  }
  
  /**
   * Same as above but with no title or listener; refreshSoh uses this form.
   */
  protected NdmpResponse sendNdmp(
            NdmpRequest     req) throws IOException {
    NdmpCommand cmd = new NdmpCommand(deviceID, req);
    sendCommand(cmd);
    return cmd.getResponse();
  }
  
  protected NdmpResponse sendNdmp(
      int type) throws IOException {
    return sendNdmp(new NdmpRequest(type));
  }
  
  
  
  /*
   * Reboot the device and remember the time, so that following commands
   * are held off while the device recovers.
   */

  public String reboot(String title, SenderListener listener) throws IOException {
    String result;
    if (useNdmp()) {
      NdmpResponse resp = sendNdmp(title, Ndmp.REQUEST_REBOOT, listener);
      result = new StringBuffer("Command succeeded: ").append(resp.getMessage())
                                    .toString();
    } else {
      RebootCommand cmd = new RebootCommand(deviceID);
      sendCommand(cmd, title, listener);
      result = cmd.getResponseMessage();
    }
    // Stamped after the reboot command returns, so the holdoff counts from then for every later
    // command that uses getSendDelay.
    timeOfLastReboot = System.currentTimeMillis();
    /*
     *  because don't know which partition, etc board was affected
     *  so assume we've rebooted everything.
     */
    partitionInfoCurrent = false;
    clearCurrentConfigs();
    return result;
  }

  
  /**
   * <p>
   * return the name of the configuration for this partition.  Subclass
   * should implement if possible.
   * </p><p>
   * For now, a default is provided.
   * </p>
   */
  public String getConfigName(int partition) {
    return "config";
  }


  
  public boolean canSaveConfig() {
    return false;
  }
  
  
  
  public boolean canLoadConfig() {
    return false;
  }


  
  /**
   * <p>After submitting CFG some values may change; so reload them.
   * At the least the getConfigBytes() data has changed.  Default does
   * nothing.</p>
   * 
   */
  protected void updateAfterSubmit() { /* do nothing */ }

  /**
   * return the configuration info of the device as bytes in the format
   * which the device uses internally.
   * 
   * @param partition
   * @param permission access level that decides which values are written
   * @param writeComment whether to write detail
   * @return
   * @throws IOException
   */
  protected abstract byte[] getConfigBytes(int partition, int permission, boolean writeComment) throws IOException;



  protected byte[] getSaveConfig(int partition, int permission, boolean detail) throws IOException {
    return getConfigBytes(partition, permission, detail);
  }



  protected byte[] getConfigBytes(int partition) throws IOException {
    return getConfigBytes(partition, getAccessLevel(), false);
  }



  /**
   * <p>
   * This should receive all the bytes for the partition.  Setting
   * individual partitions is up to the subclass implementor.
   * </p>
   * @param partition if device has partitions, it uses this to interpret
   *        where in the buffer the partition lives.
   *        
   * @param buffer
   *        
   */
  protected abstract void setConfigBytes(int partition, byte[] buffer) throws IOException;



  /**
   * <p>
   * Interpret the array as though coming from file and merge its
   * contents into the current configuration.
   * </p>
   * @param partition if device has partitions, it uses this to interpret
   *        where in the buffer the partition lives.
   *        
   * @param buffer
   * @throws IOException
   */
  protected abstract void mergeConfigBytes(int partition, byte[] buffer) throws IOException;



  /**
   * <p>Gets the config data of the given partition from the device
   * and marks it as current.
   * </p>
   * @param partition the partition to request the configuration for.
   * @param title for identification of command to user
   * @param listener whom to notify upon completion of the command.
   * @throws IOException
   */
  public void requestConfig(int               partition, 
                            String            title,
                            SenderListener    listener) throws IOException {
    
    // Under NDMP the partition number and access level go in the request; the legacy path names
    // the partition by getConfigName instead. Either way the reply replaces the whole local config
    // before it is marked current.
    if (useNdmp()) {
      NdmpRequest  req = new NdmpConfigRequest(Ndmp.REQUEST_CONFIG, partition, getAccessLevel());
      NdmpResponse resp = sendNdmp(title, req, listener);
      byte [] configBytes = resp.getPayload();
      setConfigBytes(partition, configBytes);
      setConfigCurrent(partition, true);
    } else {
      String page = getConfigName(partition);
      RequestConfigCommand cmd = new RequestConfigCommand(deviceID, page);
      sendCommand(cmd, title, listener);
      setConfigBytes(partition, cmd.getResponsePayload());
      setConfigCurrent(partition, true);
    }
  }
  


  public void requestDefaultConfig(int partition, String title, SenderListener listener) throws IOException {
    if (useNdmp()) {
      NdmpRequest  req = new NdmpConfigRequest(Ndmp.REQUEST_DEFCFG, partition, getAccessLevel());
      NdmpResponse resp = sendNdmp(title, req, listener);
      byte [] configBytes = resp.getPayload();
      setConfigBytes(partition, configBytes);
      setConfigCurrent(partition, true);
    } else {
      // There is no legacy equivalent; callers with NDMP turned off get a CommandException.
      throw new CommandException(title, "This command only supported under NDMP");
    }
  }
  


  /**
   * 
   * @param  partition    partition number
   * @param  file         file on host to load.
   * @throws IOException  if an IO error occurs
   */
  public void loadConfig(int partition, File file) throws IOException {
    // A file longer than Integer.MAX_VALUE bytes overflows this cast; readFully throws
    // EOFException if the file yields fewer bytes than length.
    int      length = (int) file.length();
    byte[]   configBytes = new byte[length];
  
 
    FileInputStream fis = new FileInputStream(file);
    DataInputStream dis = new DataInputStream(fis);
    try {
      dis.readFully(configBytes);
    } finally {
      dis.close();
    }
    setConfigBytes(partition, configBytes);
    setConfigCurrent(partition, true);
  }
  
  
  /**
   * This just gets the config bytes and writes them to the file, so
   * they can be reloaded as-is.
   * 
   * @param  partition
   * @param  file
   * @return string detailing what was done.
   * @throws IOException
   */
  public String saveConfig(int partition, File file) throws IOException {

    // With detail true the bytes carry comments.
    byte[] configBytes = getSaveConfig(partition, SEND_ALL, true);
    
    // The file is opened only after this check, so an empty config leaves any existing file
    // untouched.
    if( configBytes != null && configBytes.length > 0) {
      FileOutputStream fos = new FileOutputStream(file);
      try {
        fos.write(configBytes);
      } finally {
        fos.close();
      }
      return new StringBuffer("Config written to file ").append(file).toString();
    }else
      throw new IOException("Configuration is empty");
  }
  
  
  
  /** 
   * Method for saving configuration as XML, if device supports it.
   */
  public void saveConfigAsXml(int partition, File file) throws IOException {
    throw new IOException("This device does not save as XML.");
  }
  
  
  
  /**
   * <p>
   * Send the configuration of the given partition to the device.
   * Rejects an empty configuration.
   *</p>
   */

  public String submitConfig(int partition, String title, SenderListener listener) throws IOException {
    
    byte[] configBytes = getConfigBytes(partition);
    if (configBytes == null || configBytes.length < 1) {
      throw new IOException("config is empty");
    }
    
    String result;
    
    if (useNdmp()) {
      NdmpRequest  req = new NdmpConfigRequest(Ndmp.SUBMIT_CONFIG, partition, getAccessLevel(), configBytes);
      NdmpResponse resp = sendNdmp(title, req, listener);
      result = new StringBuffer("Command succeeded: ").append(resp.getMessage()).toString();
    } else {
      String page = getConfigName(partition);
      SubmitConfigCommand cmd = new SubmitConfigCommand(deviceID, page, configBytes);
      sendCommand(cmd, title, listener);
      result = cmd.getResponseMessage();
    }
    
    // The device may now hold something other than the last fetched copy, so the partition must be
    // requested again before use. This comes before updateAfterSubmit so an override that reloads
    // and marks the config current is not undone.
    setConfigCurrent(partition, false);
    updateAfterSubmit();

    return result;
  }
  
  
  
  public String commitConfig(int partition, String title, SenderListener listener) throws IOException {

    String result;
    if (useNdmp()) {
      NdmpRequest  req = new NdmpConfigRequest(Ndmp.COMMIT_CONFIG, partition, getAccessLevel());
      NdmpResponse resp = sendNdmp(title, req, listener);
      result = new StringBuffer("Command succeeded: ").append(resp.getMessage()).toString();
    } else {
      String page = getConfigName(partition);
      CommitConfigCommand cmd = new CommitConfigCommand(deviceID, page);
      sendCommand(cmd, title, listener);
      result = cmd.getResponseMessage();
    }
    return result;
  }
  
  
  
  /**
   * By default we do nothing; subclass should override.
   * 
   */
  public String backupConfig(int partition, String title, SenderListener listener) throws IOException {
    return new StringBuffer("This device, ")
               .append(getDeviceFullName())
               .append(" does not need a flash backup.")
               .toString();
  }

  
  /**
   * Clears every partition's current flag, not just the one restored, since the restore may change
   * more than that partition.
   */
  public String restoreConfig(int partition, String title, SenderListener listener) throws IOException {
    String result;
    if (useNdmp()) {
      NdmpRequest  req = new NdmpConfigRequest(Ndmp.RESTORE_CONFIG, partition, getAccessLevel());
      NdmpResponse resp = sendNdmp(title, req, listener);
      result = new StringBuffer("Command succeeded: ").append(resp.getMessage()).toString();
      clearCurrentConfigs();
    } else {
      throw new CommandException(title, "This command only supported under NDMP");
    }
    return result;
  }

  
/**
 * Treated like a reboot: starts the holdoff and marks partition info and all configs stale.
 */
public String testCode(String title, SenderListener listener) throws IOException {
  String result;
  if (useNdmp()) {
    NdmpResponse resp = sendNdmp(title, Ndmp.TEST_CODE, listener);
    result = new StringBuffer("Command succeeded: ").append(resp.getMessage())
                                  .toString();
  } else {
    TestCodeCommand cmd = new TestCodeCommand(deviceID);
    sendCommand(cmd, title, listener);
    result = cmd.getResponseMessage();
  }
  timeOfLastReboot = System.currentTimeMillis();
  /*
   *  because don't know which partition, etc board was affected
   *  so assume we've rebooted everything.
   */
  partitionInfoCurrent = false;
  clearCurrentConfigs();
  return result;
}

/**
 * Only the partition listing is marked stale; configs and the reboot time are kept.
 */
public String setCodeAsDefault(String title, SenderListener listener) throws IOException {
  String result;
  if (useNdmp()) {
    NdmpResponse resp = sendNdmp(title, Ndmp.SET_DEFAULT, listener);
    result = new StringBuffer("Command succeeded: ").append(resp.getMessage())
                                  .toString();
  } else {
    SetDefaultCommand cmd = new SetDefaultCommand(deviceID);
    sendCommand(cmd, title, listener);
    result = cmd.getResponseMessage();
  }
  partitionInfoCurrent = false;
  return result;
}



  /**
   * Request the log of the device; the result is available
   * from getLogInfo().
   */
  public void requestLogInfo(String title, SenderListener listeners) throws IOException {
    if (useNdmp()) {
      NdmpResponse resp = sendNdmp(title, Ndmp.REQUEST_LOG, listeners);
      byte [] logBytes = resp.getPayload();
      // Converts with the platform default charset.
      logInfo = new String(logBytes);
      logInfoCurrent = true;
    } else {
      RequestLogCommand cmd = new RequestLogCommand(deviceID);
      sendCommand(cmd, title, listeners);
      logInfo = cmd.getResponseMessage();
      logInfoCurrent = true;
    }
  }



  public String getLogInfo() {
      return logInfo;
  }
  


  /**
   * True by default; when false every command takes the legacy path, and the NDMP-only commands
   * throw CommandException.
   */
  public boolean useNdmp() {
    return useNdmp;
  }



  public String resetGps(
      String         title,
      double         latitude,
      double         longitude,
      int            time,
      SenderListener listener) throws IOException {
    if (useNdmp()) {
      NdmpGpsRequest cmd = new NdmpGpsRequest(latitude, longitude, time);
      NdmpResponse resp = sendNdmp(title, cmd, listener);
      return new StringBuffer("Command succeeded: ").append(resp.getMessage()).toString();
    } else {
      throw new CommandException(title, "This command only supported under NDMP");
    }
  }



  /**
   * <p>
   * request an updated partition listing.
   * 
   */
  public void requestPartitionHeaders(
      String          title,
      SenderListener  listener) throws IOException {
    
    // Both paths replace the whole partition header array; NDMP gives binary headers, the legacy
    // path gives text lines.
    if (useNdmp()) {
      NdmpResponse resp = sendNdmp(title, Ndmp.REQUEST_FILEINFO, listener);
      byte [] partitionBytes = resp.getPayload();
      parsePartitionHeaders(partitionBytes);
      partitionInfoCurrent = true;
    } else {
      RequestFileInfoCommand cmd = new RequestFileInfoCommand(deviceID);
      sendCommand(cmd, title, listener);
      parseFileInfo(cmd.getResponseMessage());
      partitionInfoCurrent = true;
    }
  }



  /**
   * <p>
   * Parse the array of bytes holding the partition headers of the
   * device, one after the other.
   * </p>
   * @param buffer
   */
  private void parsePartitionHeaders(byte[] buffer) throws IOException {
    ByteArrayInputStream  bais = new ByteArrayInputStream(buffer);
    LinkedList            list = new LinkedList();

    while( bais.available() > 0 ) {
      PartitionHeader ph = new PartitionHeader();
      ph.readFrom(bais);
      list.add(ph);
    }
    
    int parray_size = list.size();
    PartitionHeader parray[] = new PartitionHeader[ parray_size ];
    Iterator iter = list.iterator();
    for (int ix=0; ix<parray_size; ++ix)
      parray[ix] = (PartitionHeader) iter.next();
    partitionHeaders = parray;
  }
 


  /**
   * Extract the value of a given parameter from a line; essentially
   * look for the string label and return what follows it, up to the
   * next space.  Do NOT match on word ends.
   * 
   * @param line the line to look through
   * @param label
   * @return
   */
  private String findValue(String line, String label) {
    int found = line.indexOf(label);
    if (found < 0)
      return "";
    
    int lastlet = found + label.length();
    int nextspace = line.indexOf(" ", lastlet);
    if (nextspace < 0)
      nextspace = line.length();

    return line.substring(lastlet, nextspace);
  }



  /**
   * utility method to parse one line of the partition info text.
   * 
   * @param line that represents the partition
   * @return one partition header
   */
  private PartitionHeader  parseHeaderLine(String line) throws IOException {
    try {
      Log.report(this, 1, 2, line);
      
      String partstr = findValue(line, "partition:");
      String sizestr = findValue(line, "byteSize:");
      String crcstr  = findValue(line, "crc:");
      String datestr = findValue(line, "date:");
      String attrstr = findValue(line, "attrib:");
      String namestr = findValue(line, "filename:");
      String memostr = "";
      // The memo is everything after "memo:" to the end of the line, spaces included, so it must
      // be the last field.
      int found = line.indexOf("memo:");
      if (found >= 0)
        memostr = line.substring(found + 5);
      int partNum = Integer.parseInt(partstr);
      return new PartitionHeader(
          partNum,
          getPartitionName(partNum),
          Integer.parseInt(sizestr),
          Integer.parseInt(datestr),
          Integer.parseInt(crcstr),
          Integer.parseInt(attrstr),
          namestr, 
          memostr);
    } catch (Exception any) {
      throw new IOException("format error parsing partition info");
    }
  }



  /**
   * Parse the partition info text, one header per line.
   *  
   * @param info
   */
  protected void parseFileInfo(String info) throws IOException {
      int     endex                   = 0;
      int     numNames                = GENERIC_PARTITIONS;
      String  line;
      PartitionHeader   pheader;
      PartitionHeader[] headers       = new PartitionHeader[numNames];
      String invalidName              = "invalid";

      // null and "invalid" names both mean the partition does not exist.
      for (int ix=0; ix<numNames; ++ix) {
        String partName = getPartitionName(ix);
        if (partName != null && !partName.equals(invalidName))
          headers[ix] = new PartitionHeader(ix, partName);
      }
      info = info.trim();
      // Trimming first means a newline is never at index 0, so endex is either a real line end or
      // -1 for the last line.
      while( info.length() > 0 ) {
        endex = info.indexOf("\n");
        if (endex > 0) {
          line = info.substring(0, endex).trim();
          info = info.substring(endex+1).trim();
        } else {
          line = info;
          info = "";
        }
        try {
          pheader = parseHeaderLine(line);
          int ix = pheader.getPartitionID();
          if (ix >= 0 && ix < numNames)
            headers[ix] = pheader;
        } catch (Exception any) {
          Log.report(
              this,
              1,
              4,
              "exception parsing file info " + any);
        }
      }
      
      // Compacts in place in partition ID order; this is safe because count never passes ix.
      int count = 0;
      for( int ix=0; ix<numNames; ++ix )
        if (headers[ix] != null)
          headers[count++] = headers[ix];
      
      PartitionHeader[] parray = new PartitionHeader[count];
      System.arraycopy( headers, 0, parray, 0, count );
      partitionHeaders = parray;
  }



  /**
   * Name of the given partition; "invalid" or null if there is none.
   * 
   * @param partition
   * @return
   */
  protected abstract String getPartitionName(int partition);



  /**
   * Subclass can override this to do full processing,
   * e.g. to interpret each bundle.
   */
  protected void processSohBundle(SohBundle bundle) {
    notifySohReceived(bundle);
  }


  /**
   * Here we parse the array of bytes that present the current status of
   * the device as a sequence of SOH bundles.
   * 
   * @param buffer
   */
  protected void processSohBytes(byte[] buffer) {

    int bundleSize = 17;  
    int endOfData  = 9;


    int numBundles =  buffer.length / bundleSize;

    for (int ix=1; ix<numBundles; ++ix) {
      int offset = ix * bundleSize;
      int type   = buffer[offset] & 0xFF;

      if( type == endOfData )
        break;

      // A bad bundle is logged and skipped so the remaining bundles are still delivered.
      try {
        processSohBundle( new SohBundle(buffer, offset) );
      } catch( Exception any ) {
        Log.report(
            this,
            3,
            4,
            "Exception interpreting SOH " + any );
        if( any instanceof java.lang.NullPointerException )
          any.printStackTrace();
      }
    }
  }

  

  /**
   * <p>get the latest SOH from the device and send out
   * notifications.  It consults the flag sohActive, which is a way
   * of turning SOH requests on or off.
   *</p>
   *<p>
   * If something excepts it is never sent out and is merely logged,
   * so if the device is non-responsive it will not cause massive amounts
   * of popups.
   * </p>
   * @param mustRefresh if true, ignores the flag and refreshes.
   */
  public void refreshSoh(boolean mustRefresh) {
    if( !mustRefresh && ! sohActive )
      return;

    try {
      if (useNdmp()) {
        NdmpResponse resp = sendNdmp(Ndmp.REQUEST_SOH);
        processSohBytes(resp.getPayload());
        notifySohReceived(true);
      } else {
        RequestSohCommand cmd = new RequestSohCommand( deviceID );
        sendCommand( cmd );
        byte [] sohBytes = cmd.getResponsePayload();
        processSohBytes(sohBytes);
        notifySohReceived( true );
      }
    } catch( Exception any ) {
      Log.report(
          this,
          2,
          4,
          "Exception requesting SOH " + any);
      
      if( any instanceof java.lang.NullPointerException )
        any.printStackTrace();
      notifySohReceived( false );
    }
  }
  


  public void setSohActive(boolean flag) {
    sohActive = flag;
  }
  
  
  
  public PartitionHeader[] getPartitionHeaders() {
    return partitionHeaders;
  }



  /**
   * <p>
   * Package and send the given file to the device.
   * </p>
   */
  public String sendFile(FileUploadInfo uploadInfo, SenderListener listener) throws IOException {
    // Any upload may rewrite partitions, so the listing is marked stale whatever the result.
    FileSender sender = new FileSender(logon, useNdmp(), listener);
    String result = sender.send(uploadInfo);
    partitionInfoCurrent = false; // sending a file will affect partition info
    return result;
  }



  public String sendFile(FileUploadInfo uploadInfo) throws IOException {
    FileSender sender = new FileSender(logon, useNdmp(), null);
    String result = sender.send(uploadInfo);
    partitionInfoCurrent = false; // sending a file will affect partition info
    return result;
  }
  
  protected void clearCurrentConfigs() {
    currentConfigs.clear();
  }
  
  
  /**
   * @param partition  partition we want to set current
   * @param current    if true current, if false not current
   */
  protected void setConfigCurrent(int partition, boolean current) {
    if (current)
      currentConfigs.add(partition);
    else
      currentConfigs.remove(partition);
  }



  /**
   * @param partition  partition to query
   * @return if false, then the config is not current and should be requested before use.
   */
  public boolean isConfigCurrent(int partition) {
    return currentConfigs.contains(partition);
  }
  
  
  
  public boolean isLogInfoCurrent() {
    return logInfoCurrent;
  }
  
  public boolean isPartitionInfoCurrent() {
    return partitionInfoCurrent;
  }




  public void setDoUseNdmp(boolean doUseNdmp) {
    useNdmp = doUseNdmp;
  }
}
