package ca.syberia.libra.config;

import ca.syberia.libra.param.BoolEnum;
import ca.syberia.libra.param.BoolParam;
import ca.syberia.libra.param.IntEnum;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.util.NamedInt;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * Holds the GPS configuration parameters.
 * The parameters are encapsulated by this class.
 *
 */
public class GpsConfig extends Config {
  /**
   * Timing mode codes 0 to 4 with their names. The list backs m_timingModeRange and is also passed
   * to updateParam, so XML updates of the timing mode use the same items.
   */
  private static final NamedInt[] m_timingModeItems = {
  	new NamedInt(0, "None"),
    new NamedInt(1, "Local"), new NamedInt(2, "Central"),
    new NamedInt(3, "Server"),  new NamedInt(4, "NMXBus")};
    
  /** Specifies the allowed range for the timingMode parameter which is an int */
  private IntEnum m_timingModeRange = new IntEnum(m_timingModeItems);
  
  /** Specifies the allowed range for the useGps parameter which is a bool */
  private BoolEnum m_boolRange = new BoolEnum("Y", "N");
  
  /** Specifies the allowed range for the dutyCycleOn and dutyCyclePeriod parameters */
  private IntRange m_timeRange = new IntRange(1, 120);

  /**
   * Only one of m_timingMode and m_useGps is active. Version 0 uses m_useGps and any other version
   * uses m_timingMode, in printing, the stream, XML and comparison alike.
   */
  private IntParam m_timingMode = new IntParam("Timing mode", 0, 17, m_timingModeRange);
  private BoolParam m_useGps = new BoolParam("If Gps is installed", false, 17, m_boolRange);
  private BoolParam m_dutyCycleEnabled = new BoolParam("Duty cycling enabled", false, 9, m_boolRange);
  /**
   * The duty cycle on time and period share the range 1 to 120; their defaults of 5 and 60 both
   * lie inside it.
   */
  private IntParam m_dutyCycleOn = new IntParam("Duty cycle on time", 5, 9, m_timeRange);
  private IntParam m_dutyCyclePeriod = new IntParam("Duty cycle period", 60, 9, m_timeRange);
  /**
   * Class constructor.
   */
  public GpsConfig() {
  	// New instances are version 1 and so use m_timingMode rather than m_useGps.
  	super(1);
  }
  
  /**
   * Gets timing mode.
   * @return timing mode
   */
  public IntParam refTimingMode() {
  	return m_timingMode;
  }
  
  /**
   * Gets if the Gps is installed.
   * @return true if Gps is installed otherwise false
   */
  public BoolParam refUseGps() {
  	return m_useGps;
  }
  
  /**
   * Gets if cycle is enable or disable.
   * @return true if cycle is enable otherwise false
   */
  public BoolParam refDutyCycleEnabled() {
    return m_dutyCycleEnabled;
  }
  
  /**
   * Gets duty cycling on time. If m_dutyCycleEnabled is true, m_dutyCycleOn is used.
   * @return duty cycling on time
   */
  public IntParam refDutyCycleOn() {
    return m_dutyCycleOn;
  }
  
  /**
   * Gets duty cycling period. If m_dutyCycleEnabled is true, m_dutyCyclePeriod is used.
   * @return period
   */
  public IntParam refDutyCyclePeriod() {
    return m_dutyCyclePeriod;
  }


  /**
   * Prints the serialised content of the GpsConfig to the specified
   * PrintWriter.  Intended as a debugging aid.
   * @param pw the PrintWriter
   * @param depth the current indentation level
   */
  protected void printContent(PrintWriter pw, int depth) {
  	// Only values are printed; the range objects are left out.
  	if(getVersion() == 0) {
  	  m_useGps.print(pw, depth);
  	} else {
  	  m_timingMode.print(pw, depth);
  	}
    m_dutyCycleEnabled.print(pw, depth);
    m_dutyCycleOn.print(pw, depth);
    m_dutyCyclePeriod.print(pw, depth);
  }

  /**
   * Serialises the Config to the stream.
   * Serialises the Config's content to the instance of SerialOutStream.
   * The derived class's implementation of this method is should first call
   * write name and version.
   * @param strm the out stream.
   * @exception SerialiseException thrown when a problem is set.
   */
  protected void writeContent(SerialOutStream strm) throws SerialiseException {
  	// The stream layout depends on the version. The range objects come first, then the value they
  	// bound, and the three duty cycle values follow in both versions. readContent must read in
  	// exactly this order.
  	if(getVersion() == 0) {
  	  m_boolRange.serialise(strm);
  	  m_timeRange.serialise(strm);
  	  m_useGps.serialise(strm);
  	} else {
  	  m_timingModeRange.serialise(strm);
  	  m_timeRange.serialise(strm);
  	  m_timingMode.serialise(strm);
  	}
    m_dutyCycleEnabled.serialise(strm);
    m_dutyCycleOn.serialise(strm);
    m_dutyCyclePeriod.serialise(strm);
  }
  /**
   * Read the compressed binary config from the stream.
   * Reads values from the instance of SerialInStream to update this instance of
   * Config.
   * <p>Is implemented by directly updating the values in this Config,
   * so it will not throw an UpdateException.
   *
   * @param strm the input stream.
   * @exception SerialiseException thrown when there is an error in reading from the stream.
   */
  protected void readContent(SerialInStream strm) throws SerialiseException {
  	// The version in effect when this runs selects which layout is read, so it must agree with the
  	// version used when writing.
  	if(getVersion() == 0) {
  	  m_boolRange.deSerialise(strm);
  	  m_timeRange.deSerialise(strm);
  	  m_useGps.deSerialise(strm);
  	} else {
  	  m_timingModeRange.deSerialise(strm);
  	  m_timeRange.deSerialise(strm);
  	  m_timingMode.deSerialise(strm);
  	}
    m_dutyCycleEnabled.deSerialise(strm);
    m_dutyCycleOn.deSerialise(strm);
    m_dutyCyclePeriod.deSerialise(strm);
  }

  private String getParamXmlString(String indent) throws IOException {
    String str = "";
    if(getVersion() == 0) {
      str = str + LibraHelper.getParamXmlString(indent, m_useGps);
    } else {
      str = str + LibraHelper.getParamXmlString(indent, m_timingMode);
    }
    str = str + LibraHelper.getParamXmlString(indent, m_dutyCycleEnabled) +
           LibraHelper.getParamXmlString(indent, m_dutyCycleOn) +
           LibraHelper.getParamXmlString(indent, m_dutyCyclePeriod);
    return str;
  }

  private String getConfigXmlString(String indent) throws IOException {
    String str;
    str = getParamXmlString(indent);
    return str;
  }

  public String getContentAsXml(String indent, String nameSpace) throws IOException {
    String name = "GpsConfig";
    String retStr = "\n" + indent + "<" + name + ">";
    retStr += getConfigXmlString(indent + "  ");
    retStr += "\n" + indent + "</" + name + ">";
    return retStr;
  }

  protected void updateParams(Node node, int access) throws IOException {
  	if(getVersion() == 0) {
  	  updateParam(m_useGps, node, access);
  	} else {
  	  // The timing mode update also receives the item list, unlike the boolean and integer
  	  // updates.
  	  updateParam(m_timingModeItems, m_timingMode, node, access);
  	}
    updateParam(m_dutyCycleEnabled, node, access);
    updateParam(m_dutyCycleOn, node, access);
    updateParam(m_dutyCyclePeriod, node, access);
  }

  protected void updateConfigs(Node node, int access) throws IOException {
    updateParams(node, access);
  }

   /**
   * Compare content with specified GpsConfig.
   * Compares all the config contents with the specified GpsConfig.
   *
   * @param cfg the GpsConfig to compare
   * @return true if params are equal
   */
  public boolean equalContent(GpsConfig cfg) {
  	// Only the fields used by this object's version are compared; the two versions themselves are
  	// not compared here.
  	if(getVersion() == 0) {
  	  if (!m_boolRange.equalContent(cfg.m_boolRange))
        return false;
      if (!m_timeRange.equalContent(cfg.m_timeRange))
        return false;
  	  if (!m_useGps.equalContent(cfg.m_useGps))
        return false;
  	} else {
  	  if (!m_timingModeRange.equalContent(cfg.m_timingModeRange))
        return false;
      if (!m_timeRange.equalContent(cfg.m_timeRange))
        return false;
  	  if (!m_timingMode.equalContent(cfg.m_timingMode))
        return false;
  	}
    if (!m_dutyCycleEnabled.equalContent(cfg.m_dutyCycleEnabled))
      return false;
  	
    if (!m_dutyCycleOn.equalContent(cfg.m_dutyCycleOn))
      return false;
  	
    if (!m_dutyCyclePeriod.equalContent(cfg.m_dutyCyclePeriod))
      return false;
  	
    return true;
  }

  /**
   * Compares the content of the named item in the two configurations.
   * <p>An item is a data element in a config. This method is coded as a
   * kludge so it's only good for certain applications.
   * @param bCfg the config to compare with
   * @param item the item name
   * @return true if the item content is the same.
   * @exception IOException thrown if the item is unknown
   */
  public boolean equalItem(GpsConfig bCfg, String item) throws IOException {
  	// Item names match case-insensitively. An unknown name throws IOException rather than
  	// returning false.
  	if(item.equalsIgnoreCase("BoolRange")) {
  	  return m_boolRange.equalContent(bCfg.m_boolRange);
  	} else if(item.equalsIgnoreCase("timeRange")) {
  	  return m_timeRange.equalContent(bCfg.m_timeRange);
  	} else if(item.equalsIgnoreCase("useGps")) {
  	  return m_useGps.equalContent(bCfg.m_useGps);
  	} else if(item.equalsIgnoreCase("timingModeRange")) {
  	  return m_timingModeRange.equalContent(bCfg.m_timingModeRange);
  	} else if(item.equalsIgnoreCase("timeRange")) {
  	  return m_timeRange.equalContent(bCfg.m_timeRange);
  	}else if(item.equalsIgnoreCase("timingMode")) {
  	  return m_timingMode.equalContent(bCfg.m_timingMode);
  	} else if(item.equalsIgnoreCase("dutyCycleEnabled")) {
  	  return m_dutyCycleEnabled.equalContent(bCfg.m_dutyCycleEnabled);
  	} else if(item.equalsIgnoreCase("dutyCycleOn")) {
  	  return m_dutyCycleOn.equalContent(bCfg.m_dutyCycleOn);
  	} else if(item.equalsIgnoreCase("dutyCyclePeriod")) {
  	  return m_dutyCyclePeriod.equalContent(bCfg.m_dutyCyclePeriod);
  	} else {
  	  throw new IOException("Item: " + item + " not listed in equalItem()");
  	}
  }
}
