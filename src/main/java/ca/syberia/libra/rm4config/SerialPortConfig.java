/*
 * Holds the serial-link settings of baud rate, leased-line flow control and TDMA support as
 * range-checked parameters, and moves them between the object, a binary stream, a text printout
 * and XML. Each setter hands its value to a parameter whose putValue may reject it with
 * UpdateException. writeContent and readContent visit the two range objects and then the three
 * parameters in one fixed order, so a stream written by one can be read by the other only while
 * both keep that order. XML output wraps the three parameters in a SerialPortConfig element.
 * updateFromXml checks the element name first and then updates each parameter from the node.
 */
package ca.syberia.libra.rm4config;

import ca.syberia.libra.config.Config;
import ca.syberia.libra.config.LibraHelper;
import ca.syberia.libra.param.BoolEnum;
import ca.syberia.libra.param.BoolParam;
import ca.syberia.libra.param.IntDiscrete;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 *
 * <p>Description: This set up is in terms of LibraParams ie with Range classes
 * so that the possible values of each parameter can be listed.</p>
 *
 */
public class SerialPortConfig
    extends Config
{
    /**
     * Listed baud rates handed to baudRange, which getBaudRange exposes so callers can list or
     * validate choices; the 9600 default given to baudRate is among them.
     */
    private int [] rate = {1200, 2400, 4800, 9600, 14400, 19200, 28800, 38400, 57600};
    private IntDiscrete baudRange = new IntDiscrete(rate);
    /**
     * One Y/N range shared by both boolean parameters below.
     */
    private BoolEnum boolRange = new BoolEnum("Y", "N");

    private IntParam baudRate = new IntParam("Baud rate: ", 9600, 17, baudRange);
    private BoolParam rtsCtsEnabled = new BoolParam("Leased line flow control",
                                                    false, 17, boolRange);
    private BoolParam tdmaEnabled = new BoolParam("tdma support enabled", false,
                                                  9, boolRange);
    private char version = '0';
    private SerialPortConfig defaultConfig = this;

    public SerialPortConfig()
    {
        super(0);
    }


    /**
       Expose 'this' to any others who want it
     */
    public SerialPortConfig getSerialPortConfig()
    {
        return this;
    }

    /// for example,  for validating baudrate
    public IntDiscrete getBaudRange()
    {
        return baudRange;
    }

    // for validating Y/N  selections
    public BoolEnum getBoolRange()
    {
        return boolRange;
    }

    //basic functionality: get/set the parameters required
    public void setBaudRate(int aBaudRate)
        throws UpdateException
    {
        // may throw UpdateException
        baudRate.putValue(aBaudRate);
    }

    public int getBaudRate()
    {
        return baudRate.getValue();
    }



    public void setRtsCtsEnabled(boolean aRtsCtsEnabled)
        throws UpdateException
    {
        // may throw UpdateException
        rtsCtsEnabled.putValue(aRtsCtsEnabled);
    }


    public boolean getRtsCtsEnabled()
    {
        return rtsCtsEnabled.getValue();
    }

    /**
     * Like the other setters, this passes the value straight to the parameter, whose putValue may
     * throw UpdateException.
     */
    public void setTdmaEnabled(boolean itIsTdma)
       throws UpdateException
    {
        tdmaEnabled.putValue(itIsTdma);
    }


    public boolean getTdmaEnabled()
    {
        return tdmaEnabled.getValue();
    }


    public String getClassName()
     {
         return "SerialPortConfig";
     }

    /**
     * The ranges are written before the parameters, so the stream carries the allowed values as
     * well as the current ones.
     */
    protected void writeContent(SerialOutStream strm) throws SerialiseException
    {
        baudRange.serialise(strm);
        boolRange.serialise(strm);
        baudRate.serialise(strm);
        rtsCtsEnabled.serialise(strm);
        tdmaEnabled.serialise(strm);
     }

    /**
     * Mirrors writeContent item by item; reordering either method alone shifts every later field
     * on read.
     */
    protected void readContent(SerialInStream strm)
           throws SerialiseException, UpdateException
    {
        baudRange.deSerialise(strm);
        boolRange.deSerialise(strm);
        baudRate.deSerialise(strm);
        rtsCtsEnabled.deSerialise(strm);
        tdmaEnabled.deSerialise(strm);
    }

    /**
     * Prints only the three parameters; the range objects are left out of the text form.
     */
    protected void printContent(PrintWriter pw, int depth) {
       baudRate.print(pw, depth);
       rtsCtsEnabled.print(pw, depth);
       tdmaEnabled.print(pw, depth);
   }


   /**
    * Builds the element by concatenation: a newline and indent, the opening tag, the parameters at
    * indent plus two spaces, then a newline, indent and closing tag; with indent "  " the
    * parameters sit at four spaces.
    */
   public String getContentAsXml(String indent, String nameSpace) throws IOException
   {
       String name = "SerialPortConfig";
       String retStr = "\n" + indent + "<" + name + ">";
       retStr += getConfigXmlString(indent + "  ");
       retStr += "\n" + indent + "</" + name + ">";
       return retStr;
   }


   /**
    * Only parameters go into the element, because this config has no nested configs.
    */
   private String getConfigXmlString(String indent) throws IOException
   {
       String str = getParamXmlString(indent);
       return str;
   }

   /**
    * Appends one LibraHelper-built entry per parameter, in the same order used for printing and
    * serialising.
    */
   private String getParamXmlString(String indent) throws IOException
   {
       String str = LibraHelper.getParamXmlString(indent, baudRate);
       str += LibraHelper.getParamXmlString(indent, rtsCtsEnabled);
       str += LibraHelper.getParamXmlString(indent, tdmaEnabled);
       return str;
   }

   /**
    * A node whose name differs from getXmlLabel(), compared case-insensitively, is rejected with
    * IOException before any parameter is touched.
    */
   public void updateFromXml(Node node, int access) throws IOException
   {
       String name = getXmlLabel();
       if( ! node.getNodeName().equalsIgnoreCase(name)) {
           throw new IOException("Node does not match " + name + " object.");
       }

       updateConfigs(node, access);
   }


   /**
    * With no nested configs, updating the configs comes down to updating the params.
    */
   protected void updateConfigs(Node node, int access) throws IOException
   {
       updateParams(node, access);
   }

   /**
    * Parameters are updated one after another; if one call throws, the ones before it keep their
    * new values and the later ones are not reached.
    */
   protected void updateParams(Node node, int access) throws IOException
     {

         updateParam(baudRate, node, access);

         updateParam(rtsCtsEnabled, node, access);

         updateParam(tdmaEnabled, node, access);
     }

}
