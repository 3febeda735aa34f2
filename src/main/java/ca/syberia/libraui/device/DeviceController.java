package ca.syberia.libraui.device;

import ca.syberia.libraui.DeviceListener;
import ca.syberia.libraui.DeviceStatus;
import ca.syberia.libraui.FileUploadInfo;
import ca.syberia.libraui.PartitionHeader;
import ca.syberia.libraui.SohListener;
import ca.syberia.libraui.comm.SenderListener;

import java.io.File;
import java.io.IOException;

/** unified API for device controllers */

public interface DeviceController extends SohDevice 
{
  /** get device ID */
  public int getDeviceID();

  /** get device short name */
  public String getDeviceShortName();
  
  /**
   * Serial number of the device, separate from getDeviceID.
   */
  public String getSerialNumber();
  
  /** get device full name */
  public String getDeviceFullName();

  public DeviceStatus getStatus();
  
  /** reboot the device 
     @param title thread title
     @param listener if available or null
     @returns the log message about what was done. */
  public String reboot(String title, SenderListener listener) throws IOException;

  /** get name of a configuration partition */
  public String getConfigName(int partition);
  
  /** request configuration partition be read from device.
      Call addDeviceListener() method to receive
      notification when written.
     @param partition partition to access
     @param title title for thread
     @param listener progress listener, or null 
  */
  public void requestConfig(int partition, String title, SenderListener listener) throws IOException;

  /** write configuration partition to device.
      Prior to calling this method the device configuration
      must be read via the requestConfig() method, which 
      will notify when received.

     @param partition partition to access
     @param title title for thread
     @param listener progress listener, or null 
     @return the log message about what was done
     @throws IOException if error occurs
  */
  public String submitConfig(int partition, String title, SenderListener listener) throws IOException;


  /** request device to commit configuration partition to storage in
      non-volatile memory.
     @param partition partition to access 
     @param title title for thread
     @param listener progress listener, or null 
     @return the log message about what was done
  */
  public String commitConfig(int partition, String title, SenderListener listener) throws IOException;


  /** read configuration that was serialised with default values
      Call addDeviceListener() method to receive
      notification when written.
     @param partition partition to access
     @param title title for thread
     @param listener progress listener, or null 
  */
  public void requestDefaultConfig(int partition, String title, SenderListener listener) throws IOException;


  /** request device to backup configuration in device memory.
      @param partition partition to access
      @param title thread title
      @param listener progress listener if available or null
      @returns log message about result of backup
   */
  public String backupConfig(int partition, String title, SenderListener listener) 
    throws IOException;

  /** request device to restore configuration from memory.
      @param partition partition to access
      @param title thread title
      @param listener progress listener if available or null
      @returns log message about result of restore
   */
  public String restoreConfig(int partition, String title, SenderListener listener) 
    throws IOException;



  /** get configuration partition from a flat file.
      @param partition partition to access
      @param input File containing configuration
      @throws IOException if error occurs
  */
  public void loadConfig(int partition, 
      
			 File input) throws IOException;
  /** save configuration partition to a flat file.
      @param partition partition to access
      @param output File to write configuration to
      @throws IOException if error occurs
      @returns log message about save
  */
  public String saveConfig(int partition, 
      
			 File output) throws IOException;
  
  /**
   * Writes the partition as XML; failures are reported as IOException.
   */
  public void saveConfigAsXml(int partition, File outputFile) throws IOException;
			 

  /** get whether save configuration partition to file is allowed */
  public boolean canSaveConfig();

  /** get whether load configuration partition from a flat file is allowed */
  public boolean canLoadConfig();

  /** test validity of users ACP without saving
   @param code to test
   @param listener for progress info or null
   @return message about testing code 
   @throws IOException if error in sending
   */
  public String testCode(String code, SenderListener listener) throws IOException;

  /** set the ACP as the default 
   @param code to set
   @param listener for progress info or null
   @return message about setting code 
   @throws IOException if error in sending
   */
  public String setCodeAsDefault(String code, SenderListener listener) throws IOException;

  /** request device to send its log info. */
  public void requestLogInfo(String title, SenderListener listener) throws IOException;

  /** get log info */
  public String getLogInfo();

  /** request to get SOH or not */
  void setSohActive(boolean active);

  /** request device to send its partition headers.
      The partition headers may be available by calling
      getPartitionHeaders()
      @param title title for thread
      @param listener for status, or null.
      @throws IOException if error in sending
  */
  public void requestPartitionHeaders(String title, SenderListener listener) 
    throws IOException;

  /** get array of partition headers (if supported by device) */
   public PartitionHeader[] getPartitionHeaders();

  /** send a file to the device */
  public String sendFile(FileUploadInfo info) throws IOException;
  
  /**
   * Same as sendFile(FileUploadInfo) with a progress listener.
   */
  public String sendFile(FileUploadInfo info, SenderListener listener) throws IOException;

  /** get whether the cached configuration is current */
  public boolean isConfigCurrent(int partition);

  /** get whether log info is current (not outdated) */
  public boolean isLogInfoCurrent();

  /** get whether the 'file info' from the device is current 
     i.e. not outdated
      @return true if the partition headers and flash file list is current
   */
  public boolean isPartitionInfoCurrent();

  /** get users access level */
  public int getAccessLevel();

  /**
   * Access checks, each tied to the level reported by getAccessLevel.
   */
  public boolean hasUserAccess();
  public boolean hasTechAccess();
  public boolean hasFactoryAccess();


  /** add device listener
      @param l object to listen for changes in the DeviceController */
  public void addDeviceListener(DeviceListener l);

  /** remove device listener
      @param l object to stop listening for changes in the the DeviceController */
  public void removeDeviceListener(DeviceListener l);

  /** add soh listener
      @param l object to listen for updates on soh */
  public void addSohListener(SohListener l);

  /** remove soh listener
      @param l object to stop listening for updates on soh */
  public void removeSohListener(SohListener l);
  
}
