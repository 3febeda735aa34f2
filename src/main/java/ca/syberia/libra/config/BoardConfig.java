/*
 * Keeps a Libra board's parameters as param objects with constraint objects attached, and moves
 * them between printed text, a binary stream, an XML string and updates from an XML DOM node. The
 * model and serial number params together give the instrument ID, and a bitmask param tells which
 * hardware features the board has. The binary stream carries the three constraint objects before
 * the nine params, and readContent must consume them in the order writeContent produced them.
 * Printing and XML output cover only the params, while equalContent also compares the constraints.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.FloatNotEqual;
import ca.syberia.libra.param.FloatParam;
import ca.syberia.libra.param.IntEnum;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.packet.Instrument;
import ca.syberia.util.NamedInt;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * Holds the board parameters of a Libra: its serial number and model, which
 * make its instrument ID, the board and EPLD revisions, the battery
 * calibration and the hardware features present.
 */
public class BoardConfig extends Config {
  /** The controller models a Libra board can be. */
  private static final NamedInt[] m_modelItems = {
    new NamedInt(Instrument.LYNX, "Lynx"), new NamedInt(Instrument.CYGNUS, "Cygnus"),
    new NamedInt(Instrument.EUROPA, "Europa"), new NamedInt(Instrument.CARINA, "Carina"),
    new NamedInt(Instrument.JANUS, "Janus")};

  /**
   * Bounds 0 and 2047 for the serial number; the range itself is written to and read from the
   * stream ahead of the params.
   */
  private IntRange m_serialRange = new IntRange(0, 2047);
  /**
   * Limits the model type to the five models in m_modelItems; the same table is also passed to
   * updateParam for the model type.
   */
  private IntEnum m_modelRange = new IntEnum(m_modelItems);
  /**
   * Built from 0f and attached only to the battery sensitivity; equalContent compares it with a
   * 0.001 tolerance, as it does the float params.
   */
  private FloatNotEqual m_fracNotEqual = new FloatNotEqual(0f);

  private IntParam m_serialNumber = new IntParam("Serial number", 0, 25, m_serialRange);
  private IntParam m_modelType = new IntParam("Model type", Instrument.CARINA, 25, m_modelRange);
  /** Revisions are codes the configuration pane shows as characters. */
  private IntParam m_ctrlRev = new IntParam("Controller board revision", 0, 25, null);
  private IntParam m_modemRev = new IntParam("Modem board revision", 0, 25, null);
  /**
   * The char 'A' widens to the int 65, so both EPLD revisions default to the code of the letter A.
   */
  private IntParam m_epldCtrlRev = new IntParam("Control EPLD revision", 'A', 25, null);
  private IntParam m_epldModemRev = new IntParam("Modem EPLD revision", 'A', 25, null);
  private FloatParam m_batSensitivity = new FloatParam("Battery sensitivity", 0.017f, 27, m_fracNotEqual);
  private FloatParam m_batOffset = new FloatParam("Battery offset", 0.0f, 27, null);
  /**
   * Bit 0 satellite RF, bit 1 authentication, bits 2 to 5 ports 1 to 4.
   * The default board has all of them.
   */
  private IntParam m_features = new IntParam("Hardware features", 0x3F, 27, null);

  /**
   * Class constructor.
   */
  public BoardConfig() {
    super(0);
  }

  /**
   * @return the instrument ID of the Libra, made of its model and serial number
   */
  public int getID() {
    // Computed on each call from the current model and serial values, so changing either param
    // through its ref accessor changes the ID.
    return Instrument.getIDOf(getModelType(), getSerialNumber());
  }

  public int getModelType() {
    return m_modelType.getValue();
  }

  public int getSerialNumber() {
    return m_serialNumber.getValue();
  }

  /**
   * The ref accessors hand out the live param objects, so edits through them change this config
   * directly.
   */
  public IntParam refSerialNumber() {
    return m_serialNumber;
  }

  public IntParam refModelType() {
    return m_modelType;
  }

  public IntParam refCtrlRev() {
    return m_ctrlRev;
  }

  public IntParam refModemRev() {
    return m_modemRev;
  }

  public IntParam refEpldCtrlRev() {
    return m_epldCtrlRev;
  }

  public IntParam refEpldModemRev() {
    return m_epldModemRev;
  }

  public FloatParam refBatSensitivity() {
    return m_batSensitivity;
  }

  public FloatParam refBatOffset() {
    return m_batOffset;
  }

  private boolean hasFeature(int bit) {
    // Tests one bit of the features mask; the default 0x3F sets every bit from 0 to 5, while 0x05
    // would report only satellite RF (bit 0) and port 1 (bit 2).
    return (m_features.getValue() & (1 << bit)) != 0;
  }

  public boolean isRFSupported() {
    return hasFeature(0);
  }

  public boolean isAuthenSupported() {
    return hasFeature(1);
  }

  public boolean isPort1Supported() {
    return hasFeature(2);
  }

  public boolean isPort2Supported() {
    return hasFeature(3);
  }

  public boolean isPort3Supported() {
    return hasFeature(4);
  }

  public boolean isPort4Supported() {
    return hasFeature(5);
  }

  protected void printContent(PrintWriter pw, int depth) {
    m_serialNumber.print(pw, depth);
    m_modelType.print(pw, depth);
    m_ctrlRev.print(pw, depth);
    m_modemRev.print(pw, depth);
    m_epldCtrlRev.print(pw, depth);
    m_epldModemRev.print(pw, depth);
    m_batSensitivity.print(pw, depth);
    m_batOffset.print(pw, depth);
    m_features.print(pw, depth);
  }

  /**
   * The ranges come first, then the values; readContent reads in the same order.
   */
  protected void writeContent(SerialOutStream strm) throws SerialiseException {
    m_serialRange.serialise(strm);
    m_modelRange.serialise(strm);
    m_fracNotEqual.serialise(strm);
    m_serialNumber.serialise(strm);
    m_modelType.serialise(strm);
    m_ctrlRev.serialise(strm);
    m_modemRev.serialise(strm);
    m_epldCtrlRev.serialise(strm);
    m_epldModemRev.serialise(strm);
    m_batSensitivity.serialise(strm);
    m_batOffset.serialise(strm);
    m_features.serialise(strm);
  }

  protected void readContent(SerialInStream strm) throws SerialiseException {
    // Reads the twelve items in writeContent's order; swapping any two here without doing the same
    // there would load one item's data into another.
    m_serialRange.deSerialise(strm);
    m_modelRange.deSerialise(strm);
    m_fracNotEqual.deSerialise(strm);
    m_serialNumber.deSerialise(strm);
    m_modelType.deSerialise(strm);
    m_ctrlRev.deSerialise(strm);
    m_modemRev.deSerialise(strm);
    m_epldCtrlRev.deSerialise(strm);
    m_epldModemRev.deSerialise(strm);
    m_batSensitivity.deSerialise(strm);
    m_batOffset.deSerialise(strm);
    m_features.deSerialise(strm);
  }

  public String getContentAsXml(String indent, String nameSpace) throws IOException {
    String name = "BoardConfig";
    String ind = indent + "  ";
    // Param lines get an indent two spaces deeper than the BoardConfig tags, and each tag starts
    // on a new line.
    String retStr = "\n" + indent + "<" + name + ">";
    retStr += LibraHelper.getParamXmlString(ind, m_serialNumber)
      + LibraHelper.getParamXmlString(ind, m_modelType)
      + LibraHelper.getParamXmlString(ind, m_ctrlRev)
      + LibraHelper.getParamXmlString(ind, m_modemRev)
      + LibraHelper.getParamXmlString(ind, m_epldCtrlRev)
      + LibraHelper.getParamXmlString(ind, m_epldModemRev)
      + LibraHelper.getParamXmlString(ind, m_batSensitivity)
      + LibraHelper.getParamXmlString(ind, m_batOffset)
      + LibraHelper.getParamXmlString(ind, m_features);
    retStr += "\n" + indent + "</" + name + ">";
    return retStr;
  }

  protected void updateParams(Node node, int access) throws IOException {
    updateParam(m_serialNumber, node, access);
    // The model type goes through the overload that also takes the model table, while the other
    // eight params use the plain form.
    updateParam(m_modelItems, m_modelType, node, access);
    updateParam(m_ctrlRev, node, access);
    updateParam(m_modemRev, node, access);
    updateParam(m_epldCtrlRev, node, access);
    updateParam(m_epldModemRev, node, access);
    updateParam(m_batSensitivity, node, access);
    updateParam(m_batOffset, node, access);
    updateParam(m_features, node, access);
  }

  protected void updateConfigs(Node node, int access) throws IOException {
    // Only params are updated here, since this config holds no nested configs to pass on.
    updateParams(node, access);
  }

  /**
   * Compare content with specified BoardConfig.
   * @return true if params are equal
   */
  public boolean equalContent(BoardConfig cfg) {
    // The integer params and the two integer ranges must match exactly, while the float params and
    // the float constraint count as equal within 0.001; the chain stops at the first difference.
    return m_serialRange.equalContent(cfg.m_serialRange)
      && m_modelRange.equalContent(cfg.m_modelRange)
      && m_fracNotEqual.equalContent(cfg.m_fracNotEqual, 0.001f)
      && m_serialNumber.equalContent(cfg.m_serialNumber)
      && m_modelType.equalContent(cfg.m_modelType)
      && m_ctrlRev.equalContent(cfg.m_ctrlRev)
      && m_modemRev.equalContent(cfg.m_modemRev)
      && m_epldCtrlRev.equalContent(cfg.m_epldCtrlRev)
      && m_epldModemRev.equalContent(cfg.m_epldModemRev)
      && m_batSensitivity.equalContent(cfg.m_batSensitivity, 0.001f)
      && m_batOffset.equalContent(cfg.m_batOffset, 0.001f)
      && m_features.equalContent(cfg.m_features);
  }
}
