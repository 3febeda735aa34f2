/*
 * Holds settings for serving an applet over a socket: a port number, three file-name strings and a
 * nested AccessControlConfig, all built with defaults in the constructor. Streaming, printing, XML
 * output and XML update each visit the same members. The nested config comes first in streaming
 * and printing, but after the parameters in XML output and update. updateFromXml requires the node
 * to be named Port80Config, ignoring case, before it changes any value.
 */
package ca.syberia.libra.rm4config;

import ca.syberia.libra.config.LibraHelper;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.StringParam;
import ca.syberia.libra.param.StringRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;

import org.w3c.dom.Node;

public class Port80Config extends ca.syberia.libra.config.Config{
	/**
	 * The ranges are created before the parameters that take them; the three string parameters
	 * share the filename range of 1 to 25.
	 */
	public Port80Config() {
		super(0);
		version = '0';
		filename = new StringRange(1, 25);
		ir = new IntRange(1025, 32767);
		port = new IntParam("Server socket", 80, 17, ir);
		codeBase = new StringParam("Codebase", "codebase", 27, filename);
		applet = new StringParam("Applet filename", "RM4menu.class", 
				27, filename);
		archive = new StringParam("Jar filename", "RM4.jar", 27, filename);
		// Owned by this config and reached only through the streaming, printing and XML methods
		// below; no getter exposes it.
		accessControlConfig = new AccessControlConfig();
	}
	private char version;
	private StringRange filename ;
	private IntRange ir ;
	private IntParam port;
	private StringParam codeBase;
	private StringParam applet ;
	private StringParam archive ;
	private AccessControlConfig accessControlConfig;
	
	public int getPort() {
		return port.getValue();
	}
	
	public void setPort(int aport) throws UpdateException {
		port.putValue(aport);
	}
	
	public StringRange getFileName() {
		return filename;
	}

	public IntRange getIr() {
		return ir;
	}
	
	public String getCodeBase() {
		return this.codeBase.getValue();
	}
	
	public void setCodeBase(String codeBase) throws UpdateException {
		this.codeBase.putValue(codeBase);
	}
	
	public String getApplet() {
		return this.applet.getValue();
	}
	
	public void setApplet(String applet) throws UpdateException {
		this.applet.putValue(applet);
	}
	
	public String getArchive() {
		return this.archive.getValue();
	}
	
	public void setArchive(String archive) throws UpdateException {
		this.archive.putValue(archive);
	}
	
	public String getClassName()
	{
	  return "Port80Config";
	}
	
	/**
	 * The nested access control config is written first, then both ranges, then the four
	 * parameters. readContent must read them in exactly this order or every following field is
	 * misread.
	 */
	protected void writeContent(
			SerialOutStream strm)
			throws SerialiseException 
	{
		this.accessControlConfig.serialise(strm);
		this.filename.serialise(strm);
	  this.ir.serialise(strm);
	  this.port.serialise(strm);
	  this.codeBase.serialise(strm);
	  this.applet.serialise(strm);
	  this.archive.serialise(strm);
	}

	/**
	 * Mirrors writeContent, reading into the objects made by the constructor.
	 */
	protected void readContent(
			SerialInStream strm)
			throws SerialiseException, UpdateException
	{
		this.accessControlConfig.deSerialise(strm);
		this.filename.deSerialise(strm);
	  this.ir.deSerialise(strm);
	  this.port.deSerialise(strm);
	  this.codeBase.deSerialise(strm);
	  this.applet.deSerialise(strm);
	  this.archive.deSerialise(strm);
	}

	/**
	 * The two ranges are streamed but not printed; the nested config prints ahead of the
	 * parameters.
	 */
	protected void printContent(java.io.PrintWriter pw, int depth)
	{
		this.accessControlConfig.print(pw, depth);
		this.port.print(pw, depth);
		this.codeBase.print(pw, depth);
		this.applet.print(pw, depth);
		this.archive.print(pw, depth);
	}
	
	/**
	 * The parameters come first, then the nested config's own element at the same indent. That
	 * element therefore appears as a sibling of the parameter elements inside the Port80Config
	 * element.
	 */
	private String getConfigXmlString(String indent) throws java.io.IOException
	{
		String xmlString = this.getParamXmlString(indent) ;
		xmlString += this.accessControlConfig.getContentAsXml(indent, "") ;
		return xmlString ;
	}
	
	/**
	 * Children are indented two spaces deeper than the Port80Config open and close tags, which
	 * each start on a new line.
	 */
	public String getContentAsXml(String indent, String nameSpace) 
			throws java.io.IOException
	{
		String indPlus = indent + " " + " " ;
		String name = "Port80Config" ;

		StringBuffer strBuf = new StringBuffer() ;
		strBuf.append("\n") ;
		strBuf.append(indent) ;
		strBuf.append("<").append(name).append(">") ;
		strBuf.append(this.getConfigXmlString(indPlus)) ;
		strBuf.append("\n") ;
		strBuf.append(indent) ;
		strBuf.append("</").append(name).append(">") ;

		return (strBuf.toString()) ;
	}
	
	private String getParamXmlString(String indent)
	throws java.io.IOException
	{
		String xmlStr = LibraHelper.getParamXmlString(indent, this.port) ;
		xmlStr += LibraHelper.getParamXmlString(indent, this.codeBase) ;
		xmlStr += LibraHelper.getParamXmlString(indent, this.applet) ;
		xmlStr += LibraHelper.getParamXmlString(indent, this.archive) ;
		return (xmlStr) ;
	}
	
	/**
	 * The name check ignores case; a mismatch throws IOException before any parameter or the
	 * nested config is updated.
	 */
	public void updateFromXml(Node node, int target)
	throws IOException
	{
		String className = "Port80Config" ;
	    if (! node.getNodeName().equalsIgnoreCase(className))
	    {
	    	String errStr = "Node does not match " + className + " object." ;
	    	throw new java.io.IOException(errStr) ;
	    }
	    this.updateConfigs(node, target) ;
	}

	/**
	 * Parameters are updated before the nested config, and updateConfig receives the whole node,
	 * not a child of it.
	 */
	protected void updateConfigs(Node node, int target)
	throws IOException
	{
		this.updateParams(node, target) ;
		this.updateConfig(this.accessControlConfig, node, target) ;
	}

	protected void updateParams(Node node, int target)
	throws IOException
	{
		this.updateParam(this.port, node, target) ;
		this.updateParam(this.codeBase, node, target) ;
		this.updateParam(this.applet, node, target) ;
		this.updateParam(this.archive, node, target) ;
	}
}
