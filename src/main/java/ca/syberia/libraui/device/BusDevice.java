/*
 * Keeps the device configuration as one Config object and converts it to and from the byte form
 * used by the request, submit, load and save paths. Incoming bytes are read with a CfgReader and
 * must form a Config whose object ID matches the model derived from the device ID. Checked bytes
 * either replace the held config, with a change notification, or are merged into it under the
 * current access level. Outgoing bytes are written from the held config through a CfgOutputStream.
 * Until bytes are first set, config is null, so save and load report false and writing or merging
 * throws.
 */
package ca.syberia.libraui.device;

import ca.syberia.cfg.CfgObject;
import ca.syberia.cfg.CfgOutputStream;
import ca.syberia.cfg.CfgReader;
import ca.syberia.cfg.Config;
import ca.syberia.libraui.AbstractStatus;
import ca.syberia.libraui.AccessLevel;
import ca.syberia.libraui.LogonSettings;
import ca.syberia.packet.Instrument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * <p>
 * Abstract class for devices whose configuration is held as a
 * Config object.
 * </p>
 *
 */
public abstract class BusDevice extends AbstractDevice {
  
  /**
   * Null until setConfigBytes succeeds; replaced whole on set, changed in place on merge.
   */
  private Config config;
  
  protected BusDevice(
      int             ID,
      LogonSettings   logon,
      AccessLevel     level,
      AbstractStatus abstat) {
    super(ID, logon, level, abstat);
  }
  

  public Config getConfig() {
    return config;
  }
  
  public boolean canSaveConfig() {
    if (config != null)
      return true;
    else
      return false;
  }
  
  
  public boolean canLoadConfig() {
    if (config != null)
      return true;
    else
      return false;
  }
  
  
  protected byte[] getConfigBytes(int partition, int permission, boolean detail) throws IOException {
    if (config == null)
      throw new IOException("device has no config");
      
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    CfgOutputStream cos = new CfgOutputStream(baos);
    // Permission limits which values are written, and detail adds comments; saveConfig asks for
    // SEND_ALL with detail.
    config.write(cos, permission, detail);
    
    return baos.toByteArray( );
  }
  

  /**
   * given the bytes from the array, interpret them as though they are
   * a config, and return the corresponding Config object.
   */
  public Config interpretConfig(int partition, byte[] buffer) throws IOException {
    CfgReader    reader = new CfgReader(buffer);
    CfgObject    cfgo   = reader.readObject();
    reader.close();
    
    int model      = getDeviceID();
    // The model comes from the device ID, so a well-formed Config for another model is rejected
    // below.
    model          = Instrument.getModelOf(model);
    String modelName = Instrument.getModelNameOf(model);
    
    if (!(cfgo instanceof Config))
      throw new IOException("data received is not a Config");

    if (cfgo.getObjectID() != model)
      throw new IOException(new StringBuffer(90)
                                .append("data received is not a valid ")
                                .append(modelName)
                                .append(" Config")
                                .toString());

    return (Config)cfgo;
    
  }
  
  protected void setConfigBytes(int partition, byte[] buffer) throws IOException {
    // If interpretation throws, the old config stays and no notification is sent.
    config = interpretConfig(partition, buffer);
    notifyConfigChanged(partition);
  }
  
  
  protected void mergeConfigBytes(int partition, byte[] buffer) throws IOException {
    if (null == config)
      throw new IOException("cannot merge - device has no config");
    
    Config merger = interpretConfig(partition, buffer);
    // Unlike set, a merge is limited by the current access level.
    config.updateFrom(merger, getAccessLevel());
  } 
}
