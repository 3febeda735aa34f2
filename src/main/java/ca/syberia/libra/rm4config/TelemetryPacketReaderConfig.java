/*
 * Holds the settings for reading telemetry packets (bundles per packet, time-out, scrambling and
 * the retransmission-request port) together with a nested SerialPortConfig, and carries them
 * through binary streams, text and XML. Each setter passes its value to a range-checked parameter
 * whose putValue may throw UpdateException. Binary output writes the three range objects, then the
 * four parameters, then the serial sub-config, and readContent takes them back in that order. The
 * XML element name is built from title, so the same title must be set when writing and when
 * updating for names to match. Updating handles this config's parameters before handing the node
 * to the serial sub-config.
 */
package ca.syberia.libra.rm4config;

import ca.syberia.libra.config.Config;
import ca.syberia.libra.config.LibraHelper;
import ca.syberia.libra.param.BoolEnum;
import ca.syberia.libra.param.BoolParam;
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
 * <p>Description: This set up is in terms of LibraParams ie with Range classes
 * so that the possible values of each parameter can be listed.</p>
 */
public class TelemetryPacketReaderConfig
    extends Config
{

    /**
     * Suffix of the XML label; the default "0" gives "TelemetryPacketReaderConfig_0".
     */
    private String title = new String("0");

    /**
     * One range built from 1 and 999 is shared by bundlesPerPacket (default 15) and timeOut
     * (default 60).
     */
    private IntRange intRange = new IntRange(1, 999);
    private BoolEnum sRange = new BoolEnum("Y", "N");
    /**
     * Range for rxTxPort, built from 0 and 7; the parameter starts at 1.
     */
    private IntRange portRange = new IntRange(0, 7);

    private IntParam bundlesPerPacket = new IntParam("Bundles per packet",
                                                     15, 17, intRange);
    private IntParam timeOut = new IntParam("Time out: ",
                                            60, 17, intRange);
    private BoolParam isScrambled = new BoolParam("Scrambler", false, 17, sRange);
    private IntParam rxTxPort = new IntParam("Rerequest transmission port", 1, 17,
                                             portRange);
    private char version = '0';
    /**
     * Written only by setDefault and read only by getDefault; no other method here uses it.
     */
    private TelemetryPacketReaderConfig defaultConfig = null;

    /**
     * Created with this config and never replaced; readContent deserialises into this same object.
     */
    private SerialPortConfig serialPortConfig = new SerialPortConfig();

    public TelemetryPacketReaderConfig()
    {
        super(0);
    }


    public int getBundlesPerPacket()
    {
        return bundlesPerPacket.getValue();
    }



    public IntRange getIntRange()
    {
        return intRange;
    }

    public BoolEnum getSRange()
    {
        return sRange;
    }

    public IntRange getPortRange()
    {
        return portRange;
    }

    public boolean getIsScrambled()
    {
        return isScrambled.getValue();
    }

    public int getTimeOut()
    {
        return timeOut.getValue();
    }

    public int getRxTxPort()
    {
        return rxTxPort.getValue();
    }

    public void setBundlesPerPacket(int value)
           throws UpdateException
    {
        bundlesPerPacket.putValue(value);
    }

    public void setIsScrambled(boolean value)
           throws UpdateException
    {
        isScrambled.putValue(value);
    }


    public void setTimeOut(int value)
           throws UpdateException
    {
        timeOut.putValue(value);
    }


    public void setRxTxPort(int value)
           throws UpdateException
    {
        rxTxPort.putValue(value);
    }

    /**
     * Stores the reference without copying it; none of this config's values change.
     */
    public void setDefault(TelemetryPacketReaderConfig aDefaultConfig)
        throws UpdateException
    {
       defaultConfig = aDefaultConfig;
    }

    public void setAllToDefault()
    {//does nothing
    }

    public void removeAllDefaults()
    {///does nothing
    }


    public TelemetryPacketReaderConfig getDefault()
    {
        return defaultConfig;
    }


    /**
     * Changes the XML label; a null title yields a label ending "_null" through string
     * concatenation.
     */
    public void setTitle(String s)
    {
        title = s;
    }

    /**
     * Title "2" gives "TelemetryPacketReaderConfig_2", which is both the element name written by
     * getContentAsXml and the name updateFromXml requires.
     */
    public String getXmlLabel()
    {
        return "TelemetryPacketReaderConfig_" + title;
    }

   public String getClassName()
   {
        return "TelemetryPacketReaderConfig";
    }

   /**
    * Ranges first, then parameters, then the nested serial config's full serialisation;
    * readContent reads in exactly this order.
    */
   protected void writeContent(SerialOutStream strm) throws SerialiseException
   {
        intRange.serialise(strm);
        sRange.serialise(strm);
        portRange.serialise(strm);
        bundlesPerPacket.serialise(strm);
        isScrambled.serialise(strm);
        timeOut.serialise(strm);
        rxTxPort.serialise(strm);

        serialPortConfig.serialise(strm);
    }

    /**
     * Same order as writeContent; the serial sub-config is read into the existing object last.
     */
    protected void readContent(SerialInStream strm)
        throws SerialiseException, UpdateException
    {
        intRange.deSerialise(strm);
        sRange.deSerialise(strm);
        portRange.deSerialise(strm);
        bundlesPerPacket.deSerialise(strm);
        isScrambled.deSerialise(strm);
        timeOut.deSerialise(strm);
        rxTxPort.deSerialise(strm);

        serialPortConfig.deSerialise(strm);
    }


    /**
     * Prints the four parameters and then the sub-config; the ranges are not printed.
     */
    protected void printContent(PrintWriter pw, int depth)
    {
        bundlesPerPacket.print(pw, depth);
        isScrambled.print(pw, depth);
        timeOut.print(pw, depth);
        rxTxPort.print(pw, depth);

        serialPortConfig.print(pw, depth);
    }

    private String getParamXmlString(String indent) throws IOException
    {
        String str = LibraHelper.getParamXmlString(indent, bundlesPerPacket);
        str += LibraHelper.getParamXmlString(indent, isScrambled);
        str += LibraHelper.getParamXmlString(indent, timeOut);
        str += LibraHelper.getParamXmlString(indent, rxTxPort);
        return str;
    }

    /**
     * The serial sub-config's XML, with its own SerialPortConfig element, follows this config's
     * parameters at the same indent, so it becomes a nested child element.
     */
    private String getConfigXmlString(String indent) throws IOException
    {
        String str = getParamXmlString(indent);
        if (serialPortConfig != null)
        {
            str += serialPortConfig.getContentAsXml(indent, "");
        }
        return str;
    }

    /**
     * With indent "" and title "0" the result is a newline, <TelemetryPacketReaderConfig_0>, the
     * parameters and the SerialPortConfig element at two spaces, then a newline and the closing
     * tag.
     */
    public String getContentAsXml(String indent, String nameSpace) throws IOException
    {
        String name = getXmlLabel();
        String retStr = "\n" + indent + "<" + name + ">";
        retStr += getConfigXmlString(indent + "  ");
        retStr += "\n" + indent + "</" + name + ">";
        return retStr;
    }

    /**
      * see superclass, Config
      */
    public void updateFromXml(Node node, int access) throws IOException
    {
        // Compared case-insensitively; on a mismatch IOException is thrown before any parameter
        // changes.
        String name = getXmlLabel();
        if (!node.getNodeName().equalsIgnoreCase(name))
        {
            throw new IOException("Node does not match " + name +
                                  " object.");
        }

        updateConfigs(node, access);
    }



   /**
    * Updates the params of this config from the node, then the serial
    * port sub-config.
    */
   protected void updateConfigs(Node node, int access) throws IOException
   {
       updateParams(node, access);


       // Runs only after updateParams returns, with the same node; if a parameter update throws,
       // the serial sub-config is left as it was.
       updateConfig(serialPortConfig, node, access);

   }

   /**
    * Updates the param elements of the node, with the  imediate config
    * elements for this config object.
    */
   protected void updateParams(Node node, int access) throws IOException
   {

       // Parameters are updated in order; an IOException from one leaves the later ones unchanged.
       updateParam(bundlesPerPacket, node, access);
       updateParam(isScrambled, node, access);
       updateParam(timeOut, node, access);
       updateParam(rxTxPort, node, access);
   }

}
