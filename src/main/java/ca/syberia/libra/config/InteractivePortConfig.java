package ca.syberia.libra.config;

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
 * Configuration parameters for interactive port instances.
 */
public class InteractivePortConfig extends Config {
  private IntRange portRange = new IntRange(0, 99999);
  private StringRange passRange = new StringRange(0,25);
  private IntRange pktRange = new IntRange(100,1500);
  private IntRange timeRange = new IntRange(100,10000);

  /**
   * The defaults are port 23, password nmx, send timeout 200 and packet length 1000, each inside
   * its range above.
   */
  private IntParam tcpPort = new IntParam("TCP port connection ", 23, 17, portRange);

  private StringParam tcpPassword = new StringParam("the password for tcp connection", "nmx", 17, passRange);

  private IntParam sendTimeout =
    new IntParam("time out of sending data ", 200, 17, timeRange);

  private IntParam pktLength  =
      new IntParam("Length of the packet", 1000, 17, pktRange);

  /**
   * The base port is held by reference, not copied: the caller's PortConfig is printed,
   * serialised, read and compared as part of this config.
   */
  private PortConfig basePort;

  /**
   * Class constructor.
   */
  public InteractivePortConfig(PortConfig port) {
    super(0);
    basePort = port;
  }

  /**
   * Gets the tcp password.
   * @return the tcp password
   */
  public StringParam refTcpPassword() {
    return tcpPassword;
  }

  /**
   * Gets the tcp port
   * @return tcp port
   */
  public IntParam refTcpPort() {
    return tcpPort;
  }
  
  public IntParam refSendTimeout() {
    return sendTimeout;
  }
  
  public IntParam refPktLength() {
    return pktLength;
  }

  /**
   * Prints the serialised content of the InteractivePortConfig to the specified
   * PrintWriter.  Intended as a debugging aid.
   * @param pw the PrintWriter
   * @param depth the current indentation level
   */
  protected void printContent(PrintWriter pw, int depth) {
    basePort.print(pw, depth);
    tcpPort.print(pw, depth);
    tcpPassword.print(pw, depth);
  }

  /**
   * Serialises the Config to the stream.
   * Serialises the Config's content to the instance of SerialOutStream.
   * The derived class's implementation of this method is should first call
   * write name and version.
   * @param strm the out stream.
   * @exception SerialiseException thrown when a problem is set.
   */
  protected void writeContent(SerialOutStream strm) throws
    SerialiseException {
    // The base port is written first, then the ranges, then the values; readContent must follow
    // the same order.
    basePort.serialise(strm);
    
    portRange.serialise(strm);
    passRange.serialise(strm);
    
    tcpPort.serialise(strm);
    tcpPassword.serialise(strm);
  }
  /**
   * Read the compressed binary config from the stream.
   * Reads values from the instance of SerialInStream to update this instance of
   * Config.
   * <p>Is implemented by directly updating the values in this Config,
   * so it will not throw an UpdateException.
   *
   * @param strm the input stream.
   * @exception SerialiseException thrown when there is an error in reading
   *     from the stream.
   */
  protected void readContent(SerialInStream strm) throws SerialiseException,
      UpdateException {
    // This uses the same order as writeContent. The base port's fields are read into the
    // PortConfig object that was given to the constructor.
    basePort.deSerialise(strm);

    portRange.deSerialise(strm);
    passRange.deSerialise(strm);
    
    tcpPort.deSerialise(strm);
    tcpPassword.deSerialise(strm);  
  }

  /**
   * Compare content with specified InteractivePortConfig.
   * Compares all the config contents with the specified InteractivePortConfig.
   *
   * @param cfg the InteractivePortConfig to compare
   * @return true if params are equal.
   */
  public boolean equalContent(InteractivePortConfig cfg) {

    // The base port is compared first, then the ranges, then the values; the first difference
    // returns false.
    if (!basePort.equalContent(cfg.basePort)) {
      return false;
    }
    
    if (!portRange.equalContent(cfg.portRange)) {
      return false;
    }
      
    if (!passRange.equalContent(cfg.passRange)) {
      return false;
    }
      
    if (!tcpPort.equalContent(cfg.tcpPort)) {
      return false;
    }
    
    if (!tcpPassword.equalContent(cfg.tcpPassword)) {
      return false;
    }

    return true;
  }

  protected void updateConfigs(Node node, int access) throws IOException {
  }

  
  protected void updateParams(Node node, int access) throws IOException {
  }
  
}
