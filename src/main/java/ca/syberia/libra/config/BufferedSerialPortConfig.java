package ca.syberia.libra.config;

import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * Configuration of a buffered serial port: the serial data is kept in a ring buffer and sent in
 * packets of a set length, or when the send time-out passes.
 */
public class BufferedSerialPortConfig extends Config {
  private IntRange bufRange = new IntRange(1, 10000);
  private IntRange pktRange = new IntRange(100, 1500);
  private IntRange timeRange = new IntRange(100, 10000);

  /** Ring buffer size, in the same unit as the other ring buffers. */
  private IntParam bufferSize = new IntParam("Buffer size", 16, 17, bufRange);
  private IntParam pktLength = new IntParam("Packet length", 1000, 17, pktRange);
  private IntParam sendTimeout = new IntParam("Send timeout", 200, 17, timeRange);

  /**
   * The base port is held by reference, and is printed, serialised and compared as part of this
   * config.
   */
  private PortConfig basePort;

  public BufferedSerialPortConfig(PortConfig port) {
    super(0);
    basePort = port;
  }

  public IntParam refBufferSize() {
    return bufferSize;
  }

  public IntParam refPktLength() {
    return pktLength;
  }

  public IntParam refSendTimeout() {
    return sendTimeout;
  }

  protected void printContent(PrintWriter pw, int depth) {
    basePort.print(pw, depth);
    bufferSize.print(pw, depth);
    pktLength.print(pw, depth);
    sendTimeout.print(pw, depth);
  }

  /**
   * The base port first, then the ranges, then the values; readContent follows the same order.
   */
  protected void writeContent(SerialOutStream strm) throws SerialiseException {
    basePort.serialise(strm);
    bufRange.serialise(strm);
    pktRange.serialise(strm);
    timeRange.serialise(strm);
    bufferSize.serialise(strm);
    pktLength.serialise(strm);
    sendTimeout.serialise(strm);
  }

  protected void readContent(SerialInStream strm) throws SerialiseException, UpdateException {
    basePort.deSerialise(strm);
    bufRange.deSerialise(strm);
    pktRange.deSerialise(strm);
    timeRange.deSerialise(strm);
    bufferSize.deSerialise(strm);
    pktLength.deSerialise(strm);
    sendTimeout.deSerialise(strm);
  }

  public boolean equalContent(BufferedSerialPortConfig cfg) {
    return basePort.equalContent(cfg.basePort)
      && bufRange.equalContent(cfg.bufRange)
      && pktRange.equalContent(cfg.pktRange)
      && timeRange.equalContent(cfg.timeRange)
      && bufferSize.equalContent(cfg.bufferSize)
      && pktLength.equalContent(cfg.pktLength)
      && sendTimeout.equalContent(cfg.sendTimeout);
  }

  public String getContentAsXml(String indent, String nameSpace) throws IOException {
    String name = "BufferedSerialPortConfig";
    String ind = indent + "  ";
    String retStr = "\n" + indent + "<" + name + ">";
    retStr += LibraHelper.getParamXmlString(ind, bufferSize)
      + LibraHelper.getParamXmlString(ind, pktLength)
      + LibraHelper.getParamXmlString(ind, sendTimeout);
    retStr += basePort.getContentAsXml(ind, "");
    retStr += "\n" + indent + "</" + name + ">";
    return retStr;
  }

  protected void updateParams(Node node, int access) throws IOException {
    updateParam(bufferSize, node, access);
    updateParam(pktLength, node, access);
    updateParam(sendTimeout, node, access);
  }

  protected void updateConfigs(Node node, int access) throws IOException {
    updateParams(node, access);
    updateConfig(basePort, node, access);
  }
}
