/*
 * Top-level configuration combining six nested configs with a user name and password, both of
 * which start as "*". Streaming and printing walk the nested configs in one fixed order, and the
 * stream ends with the two strings. XML output wraps five of the nested configs in an RM4Config
 * element carrying an xmlns attribute. updateFromXml passes a matching node down to the same five
 * through updateConfig, and getId derives an instrument identifier from the hardware serial
 * number.
 */
package ca.syberia.libra.rm4config;

import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.packet.Instrument;

import java.io.IOException;

import org.w3c.dom.Node;

public class RM4Config extends ca.syberia.libra.config.Config{
	private HardwareConfig hardwareConfig;
	private SystemSohDisplayConfig systemSohDisplayConfig;
	private InternetConfig internetConfig;
	private HrdMsgProcConfig hrdMsgProcConfig;
	private Rm4GpsConfig rm4GpsConfig;
	private BossConfig bossConfig;
    private String UserName;
    private String Password;
    private char version = '0';
    
    /**
     * Each nested config is built here, so every method below can assume none of them is null.
     */
    public RM4Config()
    {
    	super(0);
    	hrdMsgProcConfig = new HrdMsgProcConfig();
    	internetConfig = new InternetConfig();
        hardwareConfig = new HardwareConfig();
    	systemSohDisplayConfig = new SystemSohDisplayConfig();
    	rm4GpsConfig = new Rm4GpsConfig();
    	bossConfig = new BossConfig();
       	UserName = new String("*");
    	Password = new String("*"); 
    }
    
    public String getUserName() {
    	return UserName;
    }
	
    public String getPassword() {
		return Password;
	}
    
    public String getClassName()
    {
      return "RM4Config";
    }

    /**
     * Nested configs are written in this order, then the user name and password through
     * serialiseString. readContent must consume fields in the same order, since each read starts
     * where the previous field ended.
     */
    protected void writeContent(
        SerialOutStream strm)
        throws SerialiseException
    {
      this.bossConfig.serialise(strm);
      this.hrdMsgProcConfig.serialise(strm);
      this.internetConfig.serialise(strm);
      this.hardwareConfig.serialise(strm);
      this.systemSohDisplayConfig.serialise(strm);
      this.rm4GpsConfig.serialise(strm);
      strm.serialiseString(this.UserName);
  	  strm.serialiseString(this.Password);
    }

    /**
     * Nested configs are read into the objects the constructor made, while the two strings are
     * replaced by the values just read.
     */
    protected void readContent(
        SerialInStream strm)
        throws SerialiseException, UpdateException
    {
      this.bossConfig.deSerialise(strm);
      this.hrdMsgProcConfig.deSerialise(strm);
      this.internetConfig.deSerialise(strm);
      this.hardwareConfig.deSerialise(strm);
      this.systemSohDisplayConfig.deSerialise(strm);
      this.rm4GpsConfig.deSerialise(strm);
      this.UserName = strm.deSerialiseString();
	  this.Password = strm.deSerialiseString();
    }

    /**
     * The user name and password are not printed.
     */
    protected void printContent(java.io.PrintWriter pw, int depth)
    {
      this.bossConfig.print(pw, depth);
      this.hrdMsgProcConfig.print(pw, depth);
      this.internetConfig.print(pw, depth);
      this.hardwareConfig.print(pw, depth);
      this.systemSohDisplayConfig.print(pw, depth);
      this.rm4GpsConfig.print(pw, depth);
    }
    
	/**
	 * Looks up the model code for the name RM4 and combines it with the hardware serial number
	 * through Instrument.getIDOf. The result therefore follows any change to the serial number
	 * held in hardwareConfig.
	 */
	public int getId() {
		int id;
		int serialNum = hardwareConfig.getSerialNumber();
		id = Instrument.getIDOf(Instrument.getModelOf("RM4"), serialNum);
		return id;
	}
	
	/**
	 * The opening tag carries the caller's nameSpace as an xmlns attribute; for nameSpace urn:x it
	 * reads <RM4Config xmlns = "urn:x">. The closing tag starts a new line with no indent, unlike
	 * the nested configs' closing tags.
	 */
	public String getContentAsXml(String indent, String nameSpace) 
		throws java.io.IOException
	{
		String indPlus = indent + " " + " " ;
	  	String name = "RM4Config";
	  	String value = " xmlns = \"" + nameSpace + "\"";
	  	String retStr = "\n" + indent + "<" + name + value + ">";
      	retStr += getConfigXmlString(indPlus);
      	retStr += "\n</"+ name + ">";
      	return retStr;
	}
    
	  /**
	   * Each nested config writes its own element at the given indent, so they sit as siblings
	   * inside the RM4Config element.
	   */
	  private String getConfigXmlString(String indent) throws java.io.IOException
	  {
	  	String xmlStr = this.getParamXmlString(indent);
	  	xmlStr += bossConfig.getContentAsXml(indent, "");
	  	xmlStr += hrdMsgProcConfig.getContentAsXml(indent, "");
	  	xmlStr += internetConfig.getContentAsXml(indent, "");
	  	xmlStr += hardwareConfig.getContentAsXml(indent, "");
	  	xmlStr += rm4GpsConfig.getContentAsXml(indent, "");

	  	return xmlStr;
	  }
	  
	  /**
	   * RM4Config has no parameters of its own, so this contributes nothing.
	   */
	  private String getParamXmlString(String indent) 
	  throws java.io.IOException
	  {
	  	String xmlStr = "" ;
	  	return (xmlStr);
	  }
	  
  public void updateFromXml(Node node, int target)
      throws IOException
  {
      String className = "RM4Config" ;
      if (! node.getNodeName().equalsIgnoreCase(className))
      {
        String errStr = "Node does not match " + className + " object." ;
        throw new java.io.IOException(errStr) ;
      }
      this.updateConfigs(node, target) ;
  }

  /**
   * No direct parameters exist to update, so this does nothing.
   */
  protected void updateParams(Node node, int target)
  {
  }

  /**
   * Nested configs are updated in the same order they are written to XML, each receiving the whole
   * RM4Config node.
   */
  protected void updateConfigs(Node node, int target)
      throws IOException
  {	  
      this.updateParams(node, target) ;
      this.updateConfig(this.bossConfig, node, target) ;
  	  this.updateConfig(this.hrdMsgProcConfig, node, target) ;
  	  this.updateConfig(this.internetConfig, node, target) ;
  	  this.updateConfig(this.hardwareConfig, node, target) ;
  	  this.updateConfig(this.rm4GpsConfig, node, target) ;
  }
}
