/*
 * Holds the settings of one port whose kind is chosen by an integer type code from 0 to 6. It
 * keeps one sub-config for each kind and acts only on the one that matches the current code. All
 * sub-configs are built in the constructor around one shared PortConfig. Printing, stream writing
 * and reading, XML output, XML update and content comparison each read the type code first and
 * then dispatch on it. Codes 5 and 6 both go to the telemetry sender config, and code 0 carries no
 * sub-config data.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.IntEnum;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.util.NamedInt;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class TypedPortConfig extends Config
{
    /**
     * Choices for the port type. These codes are also the branch keys used by every dispatch
     * below, so adding a kind means adding a branch in each of those methods.
     */
    private static final NamedInt[] m_portTypes = {
           new NamedInt(0,"Unused"),
           new NamedInt(1,"HRD_RX"),
           new NamedInt(2,"BufSerial"),
           new NamedInt(3, "Interactive"),
           new NamedInt(4,"Console"),
           new NamedInt(5,"HRD_TX"),
           new NamedInt(6,"Internet")
    };

    private IntEnum m_portTypeRange = new IntEnum(m_portTypes);
    /**
     * Current port type, constrained by the enum above. Its value selects which sub-config is
     * printed, serialised, compared or updated.
     */
    private IntParam m_portType = new IntParam("type of port",
                                               0,
                                               17,
                                               m_portTypeRange);
    private PortConfig m_portConfig = null;
    private TelemetryPacketReaderConfig m_tprConfig = null;
    private TelemetryPacketSenderConfig m_tpsConfig = null;
    private BufferedSerialPortConfig m_bufConfig = null;
    private InteractivePortConfig m_intConfig = null;

    /**
     * Each of the four typed sub-configs is constructed with the same PortConfig instance that
     * getPortConfig returns.
     */
    public TypedPortConfig()
    {
    	super(1);
       m_portConfig = new PortConfig();
       m_tprConfig = new TelemetryPacketReaderConfig(m_portConfig);
       m_tpsConfig = new TelemetryPacketSenderConfig(m_portConfig);
       m_bufConfig = new BufferedSerialPortConfig(m_portConfig);
       m_intConfig = new InteractivePortConfig(m_portConfig);
     }

    public IntParam refPortType() { return m_portType; }
    public TelemetryPacketReaderConfig getTeleConfig() { return m_tprConfig; }
    public TelemetryPacketSenderConfig getSendConfig() { return m_tpsConfig; }
    public BufferedSerialPortConfig getBufConfig() { return m_bufConfig; }
    public InteractivePortConfig getIntConfig() { return m_intConfig; }
    public PortConfig getPortConfig(){return m_portConfig;}

   public int getPortType() { return m_portType.getValue(); }
   /**
    * Returns whether 6 (Internet) is an accepted value of the type parameter's constraint. It does
    * not look at the currently selected type.
    */
   public boolean supportsIP()
   {
   	int val = 6;
   	return m_portType.isValid(val);
   }

   /**
    * Type 0 reports the fixed name "unused" without consulting the shared PortConfig.
    */
   public String getPortName()
   {
   	if (getPortType() == 0)
   	{
   		return "unused";
   	}
   	return m_portConfig.getPortName();
   }

    public String getPortTypeName() { return m_portTypeRange.getChoice(getPortType()); }
    /**
     * Copies this config's current version into the telemetry reader and sender sub-configs. The
     * other sub-configs are left as they are.
     */
    private void updateVersion()
    {

          m_tprConfig.setVersion(getVersion());
          m_tpsConfig.setVersion(getVersion());
    }

    /**
     * Prints the type parameter, then only the sub-config that matches it. Type 0 prints the type
     * alone.
     */
    protected void printContent(PrintWriter pw, int depth)
    {
        m_portType.print(pw, depth);
        int type = getPortType();

        if (type == 1)
        {
            m_tprConfig.print(pw, depth);
        }
        else if (type == 2)
        {
            m_bufConfig.print(pw, depth);
        }
        else if (type == 3)
        {
            m_intConfig.print(pw, depth);
        }
        else if (type == 4)
        {
            m_portConfig.print(pw, depth);
        }
        else if (type == 5)
        {
           m_tpsConfig.print(pw, depth);
        }
        else if (type == 6)
        {
        	m_tpsConfig.print(pw, depth);
        }
    }

    /**
     * Stream layout is the type enum, then the type value, then the matching sub-config.
     * readContent must read in exactly this order, since the type read back decides which
     * sub-config follows.
     */
    protected void writeContent(SerialOutStream strm)
        throws SerialiseException
    {
        m_portTypeRange.serialise(strm);
        m_portType.serialise(strm);
        int type = getPortType();
        if (type == 1)
        {
            m_tprConfig.serialise(strm);
        }
        else if (type == 2)
        {
            m_bufConfig.serialise(strm);
        }
        else if (type == 3)
        {
            m_intConfig.serialise(strm);
        }
        else if (type == 4)
        {
            m_portConfig.serialise(strm);
        }
        else if (type == 5)
        {
           m_tpsConfig.serialise(strm);
        }
        else if (type == 6)
        {
        	m_tpsConfig.serialise(strm);
        }
    }
    protected void readContent(SerialInStream strm)
        throws SerialiseException, UpdateException
    {
       // Pushes the version to the reader and sender sub-configs before any of them can be
       // deserialised.
       updateVersion();
       m_portTypeRange.deSerialise(strm);
       m_portType.deSerialise(strm);
        // The type just read, not the previous one, selects the sub-config to read.
        int type = getPortType();

        if (type == 1)
        {
            m_tprConfig.deSerialise(strm);
        }
        else if (type == 2)
        {
            m_bufConfig.deSerialise(strm);
        }
        else if (type == 3)
        {
            m_intConfig.deSerialise(strm);
        }
        else if (type == 4)
        {
            m_portConfig.deSerialise(strm);
        }
        else if (type == 5)
        {
           m_tpsConfig.deSerialise(strm);
        }
        else if (type == 6)
        {
        	m_tpsConfig.deSerialise(strm);
        }
    }

    /**
     * The XML label is the current type's name from the enum.
     */
    public String getXmlLabel() { return getPortTypeName(); }
    /**
     * Maps a type code to its sub-config. Any code outside 1 to 6 gives null.
     */
    public Config getPortByType(int type)
    {
       switch (type)
       {
          case 1:
             return m_tprConfig;
          case 2:
             return m_bufConfig;
          case 3:
             return m_intConfig;
          case 4:
             return m_portConfig;
          case 5:
             return m_tpsConfig;
          case 6:
             return m_tpsConfig;
       }
       return null;
    }

    /**
     * Returns an empty string whatever the indent, so the type's own parameters are not written to
     * XML here.
     */
    private String getParamXmlString(String indent)
    {
       String str = "";
       return str;
    }

    /**
     * Builds the inner XML from the sub-config of the current type at the caller's indent. Type 0
     * yields only an opening UnusedPort tag, and codes outside 0 to 6 yield an empty string.
     */
    private String getConfigXmlString(String indent)
       throws IOException
    {
       String str = getParamXmlString(indent);

       int type = getPortType();
       String name;
       switch (type)
       {
          case 1:
             str += m_tprConfig.getContentAsXml(indent, "");
             break;
          case 2:
             str += m_bufConfig.getContentAsXml(indent, "");
             break;
          case 3:
             str += m_intConfig.getContentAsXml(indent, "");
             break;
          case 4:
             str += m_portConfig.getContentAsXml(indent, "");
             break;
          case 0:
            name = "UnusedPort";
            str += "\n"+indent+"<"+name+">";
            break;
          case 5:
             str += m_tpsConfig.getContentAsXml(indent,"");
             break;
          case 6:
          	str += m_tpsConfig.getContentAsXml(indent,"");
          	break;
       }
       return str;

    }

    public String getContentAsXml(String indent, String nameSpace)
       throws IOException
    {
       // The element name is the type label plus "_TypedPort". For example, a type labelled
       // BufSerial gives <BufSerial_TypedPort> wrapping its content indented two more spaces. A
       // label matching "unused" in any case gives an empty result.
       String name = getPortTypeName()+"_TypedPort";
       if (name.equalsIgnoreCase("unused_TypedPort")) return "";
   	   String retStr = "\n"+indent+"<"+name+">";
       retStr += getConfigXmlString(indent+"  ");
       retStr += "\n"+indent+"</"+name+">";
       return retStr;
    }

    /**
     * Reads nothing from the node, so XML updates leave the port type unchanged.
     */
    protected void updateParams(Node node, int access)
       throws IOException
   {
   }

   /**
    * Applies the node to the sub-config of the type already held, since updateParams does not
    * change the type. Codes outside 1 to 6 update nothing.
    */
   protected void updateConfigs(Node node, int access)
       throws IOException
   {
       updateParams(node, access);
       int type = getPortType();
       switch (type)
       {
          case 1:
             updateConfig(m_tprConfig, node, access);
             break;
          case 2:
             updateConfig(m_bufConfig, node, access);
             break;
          case 3:
             updateConfig(m_intConfig, node, access);
             break;
          case 4:
             updateConfig(m_portConfig, node, access);
             break;
          case 5:
             updateConfig(m_tpsConfig, node, access);
             break;
          case 6:
          	updateConfig(m_tpsConfig, node, access);
          	 break;
       }
   }

   public void updateFromXml(Node node, int access)
      throws IOException
   {
      // Any node whose name contains "_TypedPort" is accepted, whatever type label precedes it.
      if (node.getNodeName().indexOf("_TypedPort") < 0)
      {
         throw new IOException("Node does not match TypedPortConfig object.");
      }
      updateConfigs(node, access);
   }

   /**
    * Compares the enum and the type, then only the sub-config chosen by this object's type. The
    * other sub-configs may differ and the result is still equal.
    */
   public boolean equalContent( TypedPortConfig cfg)
   {
   	if (!m_portTypeRange.equalContent(cfg.m_portTypeRange)) return false;
   	if (!m_portType.equalContent(cfg.m_portType)) return false;


   	int type = getPortType();

   	if (type == 1)
   	{
   			if (!m_tprConfig.equalContent(cfg.m_tprConfig)) return false;
   	}
   	else if (type == 2)
   	{
			if (!m_bufConfig.equalContent(cfg.m_bufConfig)) return false;
   	}
   	else if (type == 3)
   	{
			if (!m_intConfig.equalContent(cfg.m_intConfig)) return false;
   	}
   	else if (type == 4)
   	{
   			if (!m_portConfig.equalContent(cfg.m_portConfig)) return false;
   	}
   	else if (type == 5)
  	{
   		    if (!m_tpsConfig.equalContent(cfg.m_tpsConfig)) return false;
   	}
   	else if (type == 6)
  	{
   		    if (!m_tpsConfig.equalContent(cfg.m_tpsConfig)) return false;
  	}
   	return true;
   }

}
