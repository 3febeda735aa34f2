package ca.syberia.libra.rm4config;

import ca.syberia.libra.config.Config;
import ca.syberia.libra.config.LibraHelper;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * Class to store the HRD Message Proc config.
 */
public class HrdMsgProcConfig extends Config
{
  private char version = '0';

  /**
   * Bounds both firstSerialPort and numPorts. With at most 7 ports the array never exceeds 8
   * slots.
   */
  private IntRange  portRange  = new IntRange(0,7);

  private IntParam  firstSerialPort = new IntParam("First serial port", 1, 33, portRange);
  private IntParam  numPorts        = new IntParam("Number of HRD ports", 7, 33, portRange);

  /**
   * Expected to hold numPorts + 1 entries, because the serialise, deserialise and print loops
   * index from 0 through numPorts.
   */
  public TelemetryPacketReaderConfig [] telemetryPacketReaderConfig;

  public HrdMsgProcConfig()
  {
    super(0);
    // Slot 0 holds the default config, slots 1..numPorts one config per port.
    telemetryPacketReaderConfig = new TelemetryPacketReaderConfig[numPorts.getValue()+1];

    telemetryPacketReaderConfig[0] = new TelemetryPacketReaderConfig();
    telemetryPacketReaderConfig[0].setTitle("Default");

    for (int i=1; i<numPorts.getValue()+1; i++)
    {
      Integer index = new Integer(i);
      telemetryPacketReaderConfig[i] = new TelemetryPacketReaderConfig();
      telemetryPacketReaderConfig[i].setTitle(index.toString());
      try
      {
        // If linking fails, the exception is swallowed. The check below copies defaults only when
        // a default actually got set.
        telemetryPacketReaderConfig[i].setDefault(telemetryPacketReaderConfig[0]);
      }
      catch (UpdateException ex) {}

      if (telemetryPacketReaderConfig[i].getDefault() != null)
      {
        telemetryPacketReaderConfig[i].setAllToDefault();
      }
    }
  }

  public int getFirstSerialPort() { return firstSerialPort.getValue(); }
  public IntRange getPortRange()  { return portRange; }
  public int getnumPorts()  { return numPorts.getValue(); }

  public String getClassName() { return "HrdMsgProcConfig"; }

  protected void writeContent(SerialOutStream strm) throws SerialiseException
  {
    portRange.serialise(strm);
    firstSerialPort.serialise(strm);
    numPorts.serialise(strm);
    for (int i=0; i<numPorts.getValue()+1; i++)
    {
      telemetryPacketReaderConfig[i].serialise(strm);
    }
  }

  protected void readContent(SerialInStream strm)
    throws SerialiseException, UpdateException
  {
    portRange.deSerialise(strm);
    firstSerialPort.deSerialise(strm);
    // numPorts must come before the loop, because the count of sub-configs to read is taken from
    // the value just read.
    numPorts.deSerialise(strm);
    fitPortConfigs();
    for (int i=0; i<numPorts.getValue()+1; i++)
    {
      telemetryPacketReaderConfig[i].deSerialise(strm);
    }
  }

  protected void printContent(PrintWriter pw, int depth)
  {
    firstSerialPort.print(pw, depth);
    numPorts.print(pw, depth);
    for (int i=0; i<numPorts.getValue()+1; i++)
    {
      telemetryPacketReaderConfig[i].print(pw, depth);
    }
  }

  /**
   * Returns this config object's parameters and sub-configs as an XML string.
   * @param indent the indent. The value depends on the completeness of the config.
   * @param dialectName the dialect name.
   * @return the XML string for this config object.
   * @exception IOException An IO exception has occurred.
   */
  public String getContentAsXml(String indent, String dialectName)
    throws IOException
  {
    String name = "HrdMsgProcConfig";
    String retStr = "\n"+indent+"<"+name+">";
    retStr += getConfigXmlString(indent+"  ");
    retStr += "\n"+indent+"</"+name+">";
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
    String str = getParamXmlString(indent);
    // Iterates over the actual array length and skips empty slots.
    for (int i=0; i<telemetryPacketReaderConfig.length; i++)
    {
      TelemetryPacketReaderConfig cfg = telemetryPacketReaderConfig[i];
      if (cfg != null)
      {
        str += cfg.getContentAsXml(indent, "");
      }
    }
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
    String str =
      LibraHelper.getParamXmlString(indent, firstSerialPort) +
      LibraHelper.getParamXmlString(indent, numPorts);
    return str;
  }

  public void updateFromXml(Node node, int access) throws  IOException
  {
    String className = getClassName();
    // The name match ignores case. A mismatch throws before any parameter is touched.
    if(!node.getNodeName().equalsIgnoreCase(className))
    {
      throw new IOException("Node does not match "+className+" object.");
    }
    updateConfigs(node, access);
  }

  /**
   * Resizes the port array when the XML or the stream changed numPorts, keeping slot 0 and every
   * surviving port. For example, going from 3 to 5 keeps slots 0 to 3 and builds slots 4 and 5;
   * going from 5 to 3 drops slots 4 and 5.
   */
  private void fitPortConfigs()
  {
    if (numPorts.getValue()+1 != telemetryPacketReaderConfig.length)
    {
      TelemetryPacketReaderConfig [] newTelemetryPacketReaderConfig;
      newTelemetryPacketReaderConfig = new TelemetryPacketReaderConfig[numPorts.getValue()+1];
      newTelemetryPacketReaderConfig[0] = telemetryPacketReaderConfig[0];
      for (int i = 1; i<newTelemetryPacketReaderConfig.length; i++)
      {
        if (i < telemetryPacketReaderConfig.length)
        {
          newTelemetryPacketReaderConfig[i] = telemetryPacketReaderConfig[i];
        }
        else
        {
          Integer index = new Integer(i);
          // Built the same way as in the constructor; keep the two in step.
          newTelemetryPacketReaderConfig[i] = new TelemetryPacketReaderConfig();
          newTelemetryPacketReaderConfig[i].setTitle(index.toString());
          try
          {
            newTelemetryPacketReaderConfig[i].setDefault(newTelemetryPacketReaderConfig[0]);
          }
          catch (UpdateException ex) {}

          if (newTelemetryPacketReaderConfig[i].getDefault() != null)
          {
            newTelemetryPacketReaderConfig[i].setAllToDefault();
          }
        }
      }
      telemetryPacketReaderConfig = newTelemetryPacketReaderConfig;
    }
  }

  protected void updateConfigs(Node node, int access) throws IOException
  {
    // Parameters are updated first so that the resize below sees the new numPorts.
    updateParams(node, access);

    fitPortConfigs();

    TelemetryPacketReaderConfig cfg = telemetryPacketReaderConfig[0];
    // Slot 0 is read from "TelemetryPacketReaderConfig_Default", and port i from
    // "TelemetryPacketReaderConfig_" followed by i. A missing node leaves that config unchanged.
    Node n = XMLUtils.getConfigNode(node, "TelemetryPacketReaderConfig_" + "Default");
    if (n != null)
    {
      cfg.updateFromXml(n, access);
    }

    for (int i=1; i < telemetryPacketReaderConfig.length; i++)
    {
      cfg = telemetryPacketReaderConfig[i];
      n = XMLUtils.getConfigNode(node, "TelemetryPacketReaderConfig_" + i);
      if (n != null)
      {
        cfg.updateFromXml(n, access);
      }
    }
  }

  protected void updateParams(Node node, int access) throws IOException
  {
    updateParam(firstSerialPort, node, access);
    updateParam(numPorts, node, access);
  }
}
