/*
 * Holds a device's hardware settings as twenty typed parameter objects, each built with a label, a
 * default value, a number and either one of seven shared constraint objects or null. The getters
 * return a parameter's current value, and the setters pass a new value to its putValue, which can
 * throw UpdateException. writeContent and readContent stream the seven constraint objects first
 * and then the twenty parameters, in one fixed order that both sides must share. printContent, the
 * XML export and updateParams cover only the twenty parameters, in that same order.
 */
package ca.syberia.libra.rm4config;

import ca.syberia.libra.config.Config;
import ca.syberia.libra.config.LibraHelper;
import ca.syberia.libra.param.FloatDiscrete;
import ca.syberia.libra.param.FloatNotEqual;
import ca.syberia.libra.param.FloatParam;
import ca.syberia.libra.param.IntDiscrete;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.StringParam;
import ca.syberia.libra.param.StringRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * Extends Config and fills in its content hooks: the stream pair, printing, XML output and XML
 * update.
 */
public class HardwareConfig extends Config
{
  private char version = '0';
  /**
   * One length constraint is shared by all three external SOH text labels.
   */
  private StringRange strlen = new StringRange(1, 25);

  /**
   * Shared by serialNumber and sohReportInterval, so both are built against the same 0 to 2047
   * range object.
   */
  private IntRange serRange = new IntRange(0, 2047);
  /**
   * These arrays supply the allowed entries for the discrete constraints below. Each parameter
   * default built against them is one of their entries: code flash 4, static RAM 2, config flash
   * 1.0.
   */
  private int staticMemory[] = { 1, 2, 3, 4 };
  private int codeMemory[] = { 1, 2, 4 };
  private float configMemory[] = { (float) 0.0, (float) 0.5, (float) 1.0, (float) 2.0 };

  private IntDiscrete codeFlashRange = new IntDiscrete(codeMemory);
  private IntDiscrete staticRange = new IntDiscrete(staticMemory);
  /**
   * The 4 equals the number of entries in configMemory.
   */
  private FloatDiscrete configFlashRange = new FloatDiscrete(4, configMemory);
  /**
   * Built with 0.0 and shared by every calibration and sensitivity parameter, so streaming it once
   * covers all of them.
   */
  private FloatNotEqual fracNotEqual = new FloatNotEqual((float) 0.0);

  /**
   * The baud default of 9600 on wireConfigBaud is the second entry here.
   */
  private int rate[] = { 4800, 9600, 19200, 38400 };
  private IntDiscrete intDiscrete = new IntDiscrete(rate);

  /**
   * The four size and serial parameters share the third argument 25, and the calibration and
   * offset group below shares 27.
   */
  private IntParam serialNumber = new IntParam("Serial number", 0, 25, serRange);
  private IntParam codeFlashSize = new IntParam("Code flash size", 4, 25, codeFlashRange);
  private FloatParam configFlashSize = new FloatParam("Config flash size", (float) 1.0, 25, configFlashRange);
  private IntParam staticRamSize = new IntParam("Static Ram size", 2, 25, staticRange);

  private FloatParam batteryCalibration = new FloatParam("Battery Calibration",
    (float) 0.017, 27, fracNotEqual);
  private FloatParam temperatureCalibration = new FloatParam("Temperature Calibration",
    (float) 0.133, 27, fracNotEqual);
  /**
   * Offsets are built with a null constraint, unlike the calibration values beside them.
   */
  private FloatParam temperatureOffset = new FloatParam("Temperature offset",
    (float) -50.0, 27, null);

  private FloatParam externalSohSensitivity = new FloatParam("External SOH sensitivity",
    (float) - 0.04, 27, fracNotEqual);
  private FloatParam externalSohOffset = new FloatParam("External SOH offset",
    (float) 20.46, 27, null);

  private IntParam wireConfigBaud = new IntParam("Order Wire/Config baud", 9600, 17, intDiscrete);
  /**
   * This reuses serRange, so the default of 60 falls inside 0 to 2047.
   */
  private IntParam sohReportInterval = new IntParam("SOH report interval", 60, 17, serRange);

  private FloatParam externalSOH1Cal = new FloatParam("External SOH1 calibration", (float) 1.0, 17, fracNotEqual);
  private FloatParam externalSOH1Offset = new FloatParam("External SOH1 offset", (float) 0.0, 18, null);
  private StringParam externalSOH1Label = new StringParam("External SOH1 text", "External SOH 1", 17, strlen);

  private FloatParam externalSOH2Cal = new FloatParam("External SOH2 calibration", (float) 1.0, 17, fracNotEqual);
  private FloatParam externalSOH2Offset = new FloatParam("External SOH2 offset", (float) 0.0, 18, null);
  private StringParam externalSOH2Label = new StringParam("External SOH2 text", "External SOH 2", 17, strlen);

  private FloatParam externalSOH3Cal = new FloatParam("External SOH3 calibration", (float) 1.0, 17, fracNotEqual);
  private FloatParam externalSOH3Offset = new FloatParam("External SOH3 offset", (float) 0.0, 17, null);
  private StringParam externalSOH3Label = new StringParam("External SOH3 text", "External SOH 3", 17, strlen);

  public HardwareConfig()
  {
    super(0);
  }

  /**
   * These return the constraint field objects themselves, the same instances the parameters were
   * built with, not fresh ones.
   */
  public StringRange getStrlen() { return strlen; }
  public IntRange getSerRange() { return serRange; }
  public IntDiscrete getCodeFlashRange() { return codeFlashRange; }
  public IntDiscrete getStaticRange() { return staticRange; }
  public FloatDiscrete getConfigFlashRange() { return configFlashRange; }
  public FloatNotEqual getFracNotEqual() { return fracNotEqual; }
  public IntDiscrete getIntDiscrete() { return intDiscrete; }

  /**
   * Value getters read the parameter's current value, which is the constructor default until a
   * setter, readContent or an XML update changes it.
   */
  public int getCodeFlashSize() { return codeFlashSize.getValue(); } 
  public float getConfigFlashSize() { return configFlashSize.getValue(); }

  public int  getSerialNumber() { return serialNumber.getValue(); }
  public void  setSerialNumber(int val) throws UpdateException 
    { serialNumber.putValue(val); }

  /**
   * Returns a fixed literal, so it stays "HardwareConfig" even for a subclass.
   */
  public String getClassName() { return "HardwareConfig"; }

  public int  getStaticRamSize() { return staticRamSize.getValue(); }
  public float getBatteryCalibration() { return batteryCalibration.getValue(); }
  public float getTemperatureCalibration() { return temperatureCalibration.getValue(); }
  public float getTemperatureOffset() { return temperatureOffset.getValue(); }
  public float getExternalSohSensitivity() { return externalSohSensitivity.getValue(); }
  public float getExternalSohOffset() { return externalSohOffset.getValue(); } 

  /**
   * Only stores through putValue; any UpdateException reaches the caller with the previous value's
   * fate decided by the parameter class.
   */
  public void setExternalSOHOffset(float soh) throws UpdateException
    { externalSohOffset.putValue(soh); }

  public void setExternalSOHSensitivity(float soh) throws UpdateException
    { externalSohSensitivity.putValue(soh); }

  public void setConfigFlashSize(float size) throws UpdateException
    { configFlashSize.putValue(size); }

  public void setStaticRamSize(int size) throws UpdateException
    { staticRamSize.putValue(size); }

  public void setCodeFlashSize(int size) throws UpdateException
    { codeFlashSize.putValue(size); }

  public void setBatteryCalibration(float batcali) throws UpdateException
    { batteryCalibration.putValue(batcali); }

  public void setTemperatureCalibration(float tempcali) throws UpdateException
    { temperatureCalibration.putValue(tempcali); }

  public int getWireConfigBaud() 
     { return wireConfigBaud.getValue(); }

  public int getSohReportInterval() 
     { return sohReportInterval.getValue(); }

  public String getExternalSOH1Label() 
     { return externalSOH1Label.getValue(); }

  public String getExternalSOH2Label() 
     { return externalSOH2Label.getValue(); }

  public String getExternalSOH3Label() 
     { return externalSOH3Label.getValue(); }

  public float getExternalSOH1Calibration()
  { return externalSOH1Cal.getValue(); }

  public float getExternalSOH1Offset()
  { return externalSOH1Offset.getValue(); }

  public float getExternalSOH2Calibration()
  { return externalSOH2Cal.getValue(); }

  public float getExternalSOH2Offset()
  { return externalSOH2Offset.getValue(); }

  public float getExternalSOH3Calibration()
  { return externalSOH3Cal.getValue(); }

  public float getexternalSOH3Offset()
  { return externalSOH3Offset.getValue(); }


  /**
   * The setters below follow the same pattern: one putValue call and no work of their own.
   */
  public void setWireConfigBaud(int val) throws UpdateException
    { wireConfigBaud.putValue(val); }

  public void setSohReportInterval(int val) throws UpdateException
    { sohReportInterval.putValue(val); }

  public void setExternalSOH1Label(String val) throws UpdateException
    { externalSOH1Label.putValue(val); }

  public void setExternalSOH2Label(String val) throws UpdateException
    { externalSOH2Label.putValue(val); }

  public void setExternalSOH3Label(String val) throws UpdateException
    { externalSOH3Label.putValue(val); }


  public void setExternalSOH1Calibration(float val) throws UpdateException
  { externalSOH1Cal.putValue(val); }

  public void setExternalSOH1Offset(float val) throws UpdateException
  { externalSOH1Offset.putValue(val); }

  public void setExternalSOH2Calibration(float val) throws UpdateException
  { externalSOH2Cal.putValue(val); }

  public void setExternalSOH2Offset(float val) throws UpdateException
  { externalSOH2Offset.putValue(val); }

  public void setExternalSOH3Calibration(float val) throws UpdateException
  { externalSOH3Cal.putValue(val); }

  public void setExternalSOH3Offset(float val) throws UpdateException
  { externalSOH3Offset.putValue(val); }

   /**
    * The write order is the stream format. Seven constraint objects go first and then the twenty
    * parameters, and readContent must consume them in exactly this sequence.
    */
   protected void writeContent(SerialOutStream strm)
     throws SerialiseException
   {
     strlen.serialise(strm);
     serRange.serialise(strm);
     codeFlashRange.serialise(strm);
     configFlashRange.serialise(strm);
     staticRange.serialise(strm);
     fracNotEqual.serialise(strm);
     intDiscrete.serialise(strm);

     // Parameters follow the constraints, starting with the size and calibration group and then
     // the baud, interval and three external SOH triples.
     serialNumber.serialise(strm);
     codeFlashSize.serialise(strm);
     configFlashSize.serialise(strm);
     staticRamSize.serialise(strm);
     batteryCalibration.serialise(strm);
     temperatureCalibration.serialise(strm);
     temperatureOffset.serialise(strm);
     externalSohSensitivity.serialise(strm);
     externalSohOffset.serialise(strm);
     wireConfigBaud.serialise(strm);

     sohReportInterval.serialise(strm);
     externalSOH1Cal.serialise(strm);
     externalSOH1Offset.serialise(strm);
     externalSOH1Label.serialise(strm);
     externalSOH2Cal.serialise(strm);
     externalSOH2Offset.serialise(strm);
     externalSOH2Label.serialise(strm);
     externalSOH3Cal.serialise(strm);
     externalSOH3Offset.serialise(strm);
     externalSOH3Label.serialise(strm);
   }

   /**
    * Mirrors writeContent step for step, because each deSerialise call reads what the matching
    * serialise call wrote. Moving, adding or dropping a line on one side only makes every later
    * field read the wrong bytes.
    */
   protected void readContent(SerialInStream strm)
     throws SerialiseException, UpdateException
   {
     // The constraint objects are restored before any parameter, so the constraint state read from
     // the stream is already in place when the parameters load.
     strlen.deSerialise(strm);
     serRange.deSerialise(strm);
     codeFlashRange.deSerialise(strm);
     configFlashRange.deSerialise(strm);
     staticRange.deSerialise(strm);
     fracNotEqual.deSerialise(strm);
     intDiscrete.deSerialise(strm);

     serialNumber.deSerialise(strm);
     codeFlashSize.deSerialise(strm);
     configFlashSize.deSerialise(strm);
     staticRamSize.deSerialise(strm);
     batteryCalibration.deSerialise(strm);
     temperatureCalibration.deSerialise(strm);
     temperatureOffset.deSerialise(strm);
     externalSohSensitivity.deSerialise(strm);
     externalSohOffset.deSerialise(strm);
     wireConfigBaud.deSerialise(strm);

     sohReportInterval.deSerialise(strm);
     externalSOH1Cal.deSerialise(strm);
     externalSOH1Offset.deSerialise(strm);
     externalSOH1Label.deSerialise(strm);
     externalSOH2Cal.deSerialise(strm);
     externalSOH2Offset.deSerialise(strm);
     externalSOH2Label.deSerialise(strm);
     externalSOH3Cal.deSerialise(strm);
     externalSOH3Offset.deSerialise(strm);
     externalSOH3Label.deSerialise(strm);
  }

   /**
    * Prints only the twenty parameters, in stream order and at the caller's level; the constraint
    * objects are not printed.
    */
   protected void printContent(PrintWriter pw, int level)
   {
     serialNumber.print(pw, level);
     codeFlashSize.print(pw, level);
     configFlashSize.print(pw, level);
     staticRamSize.print(pw, level);
     batteryCalibration.print(pw, level);
     temperatureCalibration.print(pw, level);
     temperatureOffset.print(pw, level);
     externalSohSensitivity.print(pw, level);
     externalSohOffset.print(pw, level);
     wireConfigBaud.print(pw, level);

     sohReportInterval.print(pw, level);
     externalSOH1Cal.print(pw, level);
     externalSOH1Offset.print(pw, level);
     externalSOH1Label.print(pw, level);
     externalSOH2Cal.print(pw, level);
     externalSOH2Offset.print(pw, level);
     externalSOH2Label.print(pw, level);
     externalSOH3Cal.print(pw, level);
     externalSOH3Offset.print(pw, level);
     externalSOH3Label.print(pw, level);

   }

  /**
   * Returns this config object's parameters and sub-configs as an XML string.
   *
   * @param indent the indent. The value depends on the completeness of the config.
   * @param dialectName the dialect name.
   * @return the XML string for this config object.
   * @exception IOException An IO exception has occurred.
   */
  public String getContentAsXml(String indent, String dialectName)
    throws IOException
  {
    // With indent "" the result is a newline and "<HardwareConfig>", then the parameter elements
    // built with indent "  ", then a newline and "</HardwareConfig>".
    String name = "HardwareConfig";
    String retStr = "\n" + indent + "<" + name + ">";
    retStr += getConfigXmlString(indent + "  ");
    retStr += "\n" + indent + "</" + name + ">";
    return retStr;
  }

  /**
   * Returns this config object's parameters and sub-configs as an XML string.
   * @param indent the indent. The value depends on the completeness of the config.
   * @return the XML string for this config object.
   * @exception IOException An IO exception has occurred.
   */
  private String getConfigXmlString(String indent)
    throws IOException
  {
    // Unlike configs with nested configs, there are no sub-configs here, so the result is just the
    // parameter XML.
    String str = getParamXmlString(indent);
    return str;
  }

  /**
   * Returns the parameters of this config object as an XML string.
   * @param indent the indent. The value depends on the completeness of the config.
   * @return the XML string for this config object.
   * @exception IOException An IO exception has occurred.
   */
  private String getParamXmlString(String indent)
    throws IOException
  {
    // Concatenated in the same order as printContent, with each element produced by LibraHelper at
    // the indent given.
    String str = "";
    str +=
        LibraHelper.getParamXmlString(indent, serialNumber) +
        LibraHelper.getParamXmlString(indent, codeFlashSize) +
        LibraHelper.getParamXmlString(indent, configFlashSize) +
        LibraHelper.getParamXmlString(indent, staticRamSize) +
        LibraHelper.getParamXmlString(indent, batteryCalibration) +
        LibraHelper.getParamXmlString(indent, temperatureCalibration) +
        LibraHelper.getParamXmlString(indent, temperatureOffset) +
        LibraHelper.getParamXmlString(indent, externalSohSensitivity) +
        LibraHelper.getParamXmlString(indent, externalSohOffset) +
        LibraHelper.getParamXmlString(indent, wireConfigBaud) +

        LibraHelper.getParamXmlString(indent, sohReportInterval) +
        LibraHelper.getParamXmlString(indent, externalSOH1Cal) +
        LibraHelper.getParamXmlString(indent, externalSOH1Offset) +
        LibraHelper.getParamXmlString(indent, externalSOH1Label) +
        LibraHelper.getParamXmlString(indent, externalSOH2Cal) +
        LibraHelper.getParamXmlString(indent, externalSOH2Offset) +
        LibraHelper.getParamXmlString(indent, externalSOH2Label) +
        LibraHelper.getParamXmlString(indent, externalSOH3Cal) +
        LibraHelper.getParamXmlString(indent, externalSOH3Offset) +
        LibraHelper.getParamXmlString(indent, externalSOH3Label);
    return str;
  }

  /**
   * Hands each of the twenty parameters to the inherited updateParam with the same node and access
   * level, in print order.
   */
  protected void updateParams(Node node, int access) throws IOException
  {
    updateParam(serialNumber, node, access);
    updateParam(codeFlashSize, node, access);
    updateParam(configFlashSize, node, access);
    updateParam(staticRamSize, node, access);
    updateParam(batteryCalibration, node, access);
    updateParam(temperatureCalibration, node, access);
    updateParam(temperatureOffset, node, access);
    updateParam(externalSohSensitivity, node, access);
    updateParam(externalSohOffset, node, access);
    updateParam(wireConfigBaud, node, access);

    updateParam(sohReportInterval, node, access);
    updateParam(externalSOH1Cal, node, access);
    updateParam(externalSOH1Offset, node, access);
    updateParam(externalSOH1Label, node, access);
    updateParam(externalSOH2Cal, node, access);
    updateParam(externalSOH2Offset, node, access);
    updateParam(externalSOH2Label, node, access);
    updateParam(externalSOH3Cal, node, access);
    updateParam(externalSOH3Offset, node, access);
    updateParam(externalSOH3Label, node, access);
  }

  protected void updateConfigs(Node node, int access) throws IOException
  {
    // With no sub-configs to walk, updating the configs means only updating this object's own
    // parameters.
    updateParams(node, access);
  }

  }
