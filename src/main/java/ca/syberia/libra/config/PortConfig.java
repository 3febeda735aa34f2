/*
 * Describes one serial data port as four typed parameters, each checked against its own range
 * object: a baud rate drawn from a fixed list, a flow-control flag, a port timeout and a short
 * port name. The Config base class drives the protected hooks to print, stream and update the
 * parameters, while getContentAsXml and the two comparison methods are called directly. Streams
 * carry the four range objects ahead of the four parameters, and readContent must mirror
 * writeContent field for field. The ref methods hand out the live parameter objects, so a caller
 * that changes one changes this configuration.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.BoolEnum;
import ca.syberia.libra.param.BoolParam;
import ca.syberia.libra.param.IntDiscrete;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.StringParam;
import ca.syberia.libra.param.StringRange;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class PortConfig extends Config {
  /**
   * The only baud rates that baudRange admits; the 9600 default given to baudRate is one of them.
   */
  private static final int rateValues [] =
      {1200, 2400, 4800, 6400, 7200, 9600, 14400, 19200, 28800, 38400, 57600};

  private IntDiscrete baudRange;
  private IntRange timeoutRange;
  private BoolEnum boolRange;
  private StringRange nameLength;

  private IntParam baudRate;
  private BoolParam rtsCtsEnabled;
  private IntParam portTimeout;
  private StringParam portName;

  public PortConfig () {
    super (0);
    baudRange = new IntDiscrete (rateValues);
    timeoutRange = new IntRange (1, 999);
    // The two text values the flow-control flag is drawn from.
    boolRange = new BoolEnum ("Y", "N");
    nameLength = new StringRange (1, 10);
    baudRate = new IntParam ("Baud rate: ", 9600, 17, baudRange);
    rtsCtsEnabled = new BoolParam ("Leased line flow control", false, 17, boolRange);
    portTimeout = new IntParam ("time out of the port ", 60, 17, timeoutRange);
    portName = new StringParam ("name of the port ", "unused", 17, nameLength);
  }

  public IntParam refBaudRate () {
    return baudRate;
  }

  public IntParam refPortTimeout () {
    return portTimeout;
  }

  public StringParam refPortName () {
    return portName;
  }

  public BoolParam refRtsCtsEnabled () {
    return rtsCtsEnabled;
  }

  public String getPortName () {
    return portName.getValue ();
  }

  protected void printContent (PrintWriter pw, int depth) {
    baudRate.print (pw, depth);
    rtsCtsEnabled.print (pw, depth);
    portTimeout.print (pw, depth);
    portName.print (pw, depth);
  }

  /**
   * The ranges go out in the order baud, bool, timeout, name, which differs from their declaration
   * order; readContent follows this stream order, not the declarations.
   */
  protected void writeContent (SerialOutStream strm) throws SerialiseException {
    baudRange.serialise (strm);
    boolRange.serialise (strm);
    timeoutRange.serialise (strm);
    nameLength.serialise (strm);
    baudRate.serialise (strm);
    rtsCtsEnabled.serialise (strm);
    portTimeout.serialise (strm);
    portName.serialise (strm);
  }

  protected void readContent (SerialInStream strm) throws SerialiseException {
    baudRange.deSerialise (strm);
    boolRange.deSerialise (strm);
    timeoutRange.deSerialise (strm);
    nameLength.deSerialise (strm);
    baudRate.deSerialise (strm);
    rtsCtsEnabled.deSerialise (strm);
    portTimeout.deSerialise (strm);
    portName.deSerialise (strm);
  }

  private String getParamXmlString (String indent) throws IOException {
    String str = LibraHelper.getParamXmlString (indent, baudRate);
    str += LibraHelper.getParamXmlString (indent, rtsCtsEnabled);
    str += LibraHelper.getParamXmlString (indent, portTimeout);
    str += LibraHelper.getParamXmlString (indent, portName);
    return str;
  }

  /**
   * There are no nested configurations here, so the XML content is just the four parameter
   * elements.
   */
  private String getConfigXmlString(String indent) throws IOException {
    String str = getParamXmlString(indent);
    return str;
  }

  public String getContentAsXml(String indent, String nameSpace) throws IOException {
    String name = "PortConfig";
    String retStr = "\n" + indent + "<" + name + ">";
    retStr += getConfigXmlString(indent + "  ");
    retStr += "\n" + indent + "</" + name + ">";
    return retStr;
  }

  protected void updateParams (Node node, int access) throws IOException {
    updateParam (baudRate, node, access);
    updateParam (rtsCtsEnabled, node, access);
    updateParam (portTimeout, node, access);
    updateParam (portName, node, access);
  }

  /**
   * With no child configurations, updating configs reduces to updating the four parameters.
   */
  protected void updateConfigs (Node node, int access) throws IOException {
    updateParams (node, access);
  }

  /**
   * Unlike equalItem, this does not compare versions; it stops at the first range or parameter
   * that differs.
   */
  public boolean equalContent (PortConfig cfg) {
    if (! baudRange.equalContent(cfg.baudRange)) return false;
    if (! boolRange.equalContent(cfg.boolRange)) return false;
    if (! timeoutRange.equalContent(cfg.timeoutRange)) return false;
    if (! nameLength.equalContent(cfg.nameLength)) return false;
    if (! baudRate.equalContent(cfg.baudRate)) return false;
    if (! rtsCtsEnabled.equalContent(cfg.rtsCtsEnabled)) return false;
    if (! portTimeout.equalContent(cfg.portTimeout)) return false;
    if (! portName.equalContent(cfg.portName)) return false;

    return true;
  }


  /**
   * Compares one named field against cfg's, matching item case-insensitively, so "baudrate" and
   * "BaudRate" both select the baud-rate parameter; "Version" compares the getVersion values
   * instead of a field.
   */
  public boolean equalItem (PortConfig cfg, String item) throws IOException {
    if (item.equalsIgnoreCase("Version")) {
      if (this.getVersion() == cfg.getVersion()) return true;
      else return false;
    }
    if (item.equalsIgnoreCase("BaudRange")) return baudRange.equalContent(cfg.baudRange);
    else if (item.equalsIgnoreCase("boolRange")) return boolRange.equalContent(cfg.boolRange);
    else if (item.equalsIgnoreCase("TimeoutRange")) return timeoutRange.equalContent(cfg.timeoutRange);
    else if (item.equalsIgnoreCase("NameLength")) return nameLength.equalContent(cfg.nameLength);
    else if (item.equalsIgnoreCase("BaudRate")) return baudRate.equalContent(cfg.baudRate);
    else if (item.equalsIgnoreCase("RtsCtsEnabled")) return rtsCtsEnabled.equalContent(cfg.rtsCtsEnabled);
    else if (item.equalsIgnoreCase("PortTimeout")) return portTimeout.equalContent(cfg.portTimeout);
    else if (item.equalsIgnoreCase("PortName")) return portName.equalContent(cfg.portName);
    // A name outside the listed ones is reported as an IOException rather than a false result, so
    // callers can tell an unknown item from a mismatch.
    throw new IOException("Item: " + item + " not listed in equalItem()");
  }

}
