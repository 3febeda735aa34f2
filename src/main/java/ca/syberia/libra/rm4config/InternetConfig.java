/*
 * Holds the unit's network settings as integer parameters: its own port, address, subnet mask and
 * gateway, plus four destination address and port pairs, each wrapped in an IntParam built with
 * defaults in the constructor. The same fields travel through four paths that must stay in step.
 * writeContent and readContent stream them in one fixed order, and printContent prints them.
 * getContentAsXml builds an element named by getClassName, and updateFromXml checks the node name
 * before reading values back. Address-type fields go to XML through LibraHelper.getHostAddress and
 * return through LibraHelper.updateIPAddressParam, while ports use the generic parameter paths
 * both ways.
 */
package ca.syberia.libra.rm4config;

import ca.syberia.libra.config.LibraHelper;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.StringRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;

import org.w3c.dom.Node;

public class InternetConfig extends
		ca.syberia.libra.config.Config {
	/**
	 * serRange must be assigned before any port parameter is built, because each port parameter
	 * takes it as its range; the address, mask and gateway parameters are given null in its place.
	 */
	public InternetConfig() {
		super(0);
		this.version = '0';
		// The bounds 0 and 32768 apply to all five port parameters, since they share this one
		// range object.
		this.serRange = new IntRange(0, 32768);
		this.rm4IPport = new IntParam("RM4 IP Port",80, 17, this.serRange);
		// Addresses, mask and gateway all default to 0.
		this.rm4IPaddress = new IntParam("RM4 IP address",0, 17, null);
		this.subnetMask = new IntParam("Subnet Mask",0, 17, null);
		this.defaultGateway = new IntParam("Default gateway",0, 17, null);
		this.destination1IPaddress = new IntParam("Destination1 IP",0, 17, null);
		this.destination1port = new IntParam("Destination1 Port",32767, 17, this.serRange);
		this.destination2IPaddress = new IntParam("Destination2 IP",0, 17, null);
		this.destination2port = new IntParam("Destination2 Port",32767, 17, this.serRange);
		this.destination3IPaddress = new IntParam("Destination3 IP",0, 17, null);
		this.destination3port = new IntParam("Destination3 Port",32767, 17, this.serRange);
		this.destination4IPaddress = new IntParam("Destination4 IP",0, 17, null);
		this.destination4port = new IntParam("Destination4 Port",32767, 17, this.serRange);
	}
	private char version;
	private IntRange serRange;
	/**
	 * Created by the field initialiser, so it already exists when the constructor body runs; it is
	 * streamed first by writeContent and readContent, so its position fixes where every later
	 * field sits in the stream.
	 */
	private StringRange strlen = new StringRange(1, 25);
	private IntParam rm4IPport;
	private IntParam rm4IPaddress;
	private IntParam subnetMask;
	private IntParam defaultGateway;
	private IntParam destination1IPaddress;
	private IntParam destination1port;
	private IntParam destination2IPaddress;
	private IntParam destination2port;
	private IntParam destination3IPaddress;
	private IntParam destination3port;
	private IntParam destination4IPaddress;
	private IntParam destination4port;
	
	/**
	 * Returns the same range object that was handed to the port parameters and that writeContent
	 * streams, not a new one.
	 */
	public IntRange getSerRange() {
		return serRange;
	}

	public StringRange getStrlen() {
		return strlen;
	}
	
	
	
	/**
	 * Each getter reads the current value held by its wrapped IntParam, so it reflects the latest
	 * setter call, deserialisation or XML update.
	 */
	public int getRm4IPport() {
		return this.rm4IPport.getValue();
	}
	public int getRm4IPaddress() {
		return this.rm4IPaddress.getValue();
	}
	public int getDefaultGateway() {
		return this.defaultGateway.getValue();
	}

	public int getSubnetMask() {
		return this.subnetMask.getValue();
	}
	
	public int getDestination1IPaddress() {
		return this.destination1IPaddress.getValue();
	}
	public int getDestination1port() {
		return this.destination1port.getValue();
	}
	public int getDestination2IPaddress() {
		return this.destination2IPaddress.getValue();
	}
	public int getDestination2port() {
		return this.destination2port.getValue();
	}
	public int getDestination3IPaddress() {
		return this.destination3IPaddress.getValue();
	}
	public int getDestination3port() {
		return this.destination3port.getValue();
	}
	public int getDestination4IPaddress() {
		return this.destination4IPaddress.getValue();
	}
	public int getDestination4port() {
		return this.destination4port.getValue();
	}
	/**
	 * Each setter hands the value to IntParam.putValue; an UpdateException raised there reaches
	 * the caller and the stored value is left to IntParam.
	 */
	public void setRM4IPport(int port) throws UpdateException {
		rm4IPport.putValue(port);
	}

	public void setRM4IPaddress(int ipaddress) throws UpdateException {
		rm4IPaddress.putValue(ipaddress);
	}
	
	public void setDefaultGateway(int gateway) throws UpdateException {
		defaultGateway.putValue(gateway);
	}

	public void setSubnetMask(int subnetmask) throws UpdateException {
		subnetMask.putValue(subnetmask);
	}


	public void setDestination1IPaddress(int ipaddress) throws UpdateException {
		destination1IPaddress.putValue(ipaddress);
	}
	
	public void setDestination1port(int port) throws UpdateException {
		destination1port.putValue(port);
	}
	
	public void setDestination2IPaddress(int ipaddress) throws UpdateException {
		destination2IPaddress.putValue(ipaddress);
	}

	public void setDestination2port(int port) throws UpdateException {
		destination2port.putValue(port);
	}

	public void setDestination3IPaddress(int ipaddress) throws UpdateException {
		destination3IPaddress.putValue(ipaddress);
	}

	public void setDestination3port(int port) throws UpdateException {
		destination3port.putValue(port);
	}

	public void setDestination4IPaddress(int ipaddress) throws UpdateException {
		destination4IPaddress.putValue(ipaddress);
	}

	public void setDestination4port(int port) throws UpdateException {
		destination4port.putValue(port);
	}

	public String getClassName()
	{
	  return "InternetConfig";
	}

	/**
	 * Both ranges go out before the twelve parameters, and the parameters follow the order
	 * readContent consumes them in. Adding, removing or reordering a line here without the
	 * matching change in readContent misaligns every later field in the stream.
	 */
	protected void writeContent(
			SerialOutStream strm)
			throws SerialiseException 
	{
	  this.strlen.serialise(strm);
	  this.serRange.serialise(strm);
	  this.rm4IPport.serialise(strm);
	  this.rm4IPaddress.serialise(strm);
	  this.subnetMask.serialise(strm);
	  this.defaultGateway.serialise(strm);
	  this.destination1IPaddress.serialise(strm);
	  this.destination1port.serialise(strm);
	  this.destination2IPaddress.serialise(strm);
	  this.destination2port.serialise(strm);
	  this.destination3IPaddress.serialise(strm);
	  this.destination3port.serialise(strm);
	  this.destination4IPaddress.serialise(strm);
	  this.destination4port.serialise(strm);
	}

	/**
	 * Reads into the objects the constructor already built rather than creating new ones, so the
	 * constructor must have run first. The order mirrors writeContent line for line.
	 */
	protected void readContent(
			SerialInStream strm)
			throws SerialiseException, UpdateException
	{
	  this.strlen.deSerialise(strm);
	  this.serRange.deSerialise(strm);
	  this.rm4IPport.deSerialise(strm);
	  this.rm4IPaddress.deSerialise(strm);
	  this.subnetMask.deSerialise(strm);
	  this.defaultGateway.deSerialise(strm);
	  this.destination1IPaddress.deSerialise(strm);
	  this.destination1port.deSerialise(strm);
	  this.destination2IPaddress.deSerialise(strm);
	  this.destination2port.deSerialise(strm);
	  this.destination3IPaddress.deSerialise(strm);
	  this.destination3port.deSerialise(strm);
	  this.destination4IPaddress.deSerialise(strm);
	  this.destination4port.deSerialise(strm);
	}

	/**
	 * Prints only the twelve parameters; the two range objects are streamed but not printed.
	 */
	protected void printContent(java.io.PrintWriter pw, int depth)
	{
		this.rm4IPport.print(pw, depth);
		this.rm4IPaddress.print(pw, depth);
		this.subnetMask.print(pw, depth);
		this.defaultGateway.print(pw, depth);
		this.destination1IPaddress.print(pw, depth);
		this.destination1port.print(pw, depth);
		this.destination2IPaddress.print(pw, depth);
		this.destination2port.print(pw, depth);
		this.destination3IPaddress.print(pw, depth);
		this.destination3port.print(pw, depth);
		this.destination4IPaddress.print(pw, depth);
		this.destination4port.print(pw, depth);
	}
	
	/**
	 * Builds one element on a new line at the given indent, named by the parameter's XML label and
	 * holding whatever text LibraHelper.getHostAddress returns for the parameter. For a label L
	 * and an indent of two spaces, the result is a newline, two spaces, then <L>text</L>.
	 */
	private String getXmlIpAddressString(String indent, IntParam param)
		throws java.io.IOException
	{
		String label = param.getXmlLabel() ;
		StringBuffer strbuff = new StringBuffer() ;
		strbuff.append("\n") ;
		strbuff.append(indent) ;
		strbuff.append("<").append(label).append(">") ;
		String ipAddress = LibraHelper.getHostAddress(param) ;
		strbuff.append(ipAddress) ;
		strbuff.append("</").append(label).append(">") ;
		return (strbuff.toString()) ;
	}
	
	/**
	 * Emits the port first, then the unit's address, mask and gateway, then each destination's
	 * address followed by its port. Address-type fields go through getXmlIpAddressString and ports
	 * through the shared LibraHelper formatter, and updateParams reads them back with the matching
	 * pair of helpers.
	 */
	private String getParamXmlString(String indent)
		throws java.io.IOException
	{
		String xmlStr = LibraHelper.getParamXmlString(indent, rm4IPport) ;
		xmlStr += this.getXmlIpAddressString(indent, rm4IPaddress) ;
		xmlStr += this.getXmlIpAddressString(indent, subnetMask) ;
		xmlStr += this.getXmlIpAddressString(indent, defaultGateway) ;
		xmlStr += this.getXmlIpAddressString(indent, destination1IPaddress) ;
		xmlStr += LibraHelper.getParamXmlString(indent, destination1port) ;
		xmlStr += this.getXmlIpAddressString(indent, destination2IPaddress) ;
		xmlStr += LibraHelper.getParamXmlString(indent, destination2port) ;
		xmlStr += this.getXmlIpAddressString(indent, destination3IPaddress) ;
		xmlStr += LibraHelper.getParamXmlString(indent, destination3port) ;
		xmlStr += this.getXmlIpAddressString(indent, destination4IPaddress) ;
		xmlStr += LibraHelper.getParamXmlString(indent, destination4port) ;
		return (xmlStr) ;
	}

	/**
	 * This config has no nested configs, so its content is exactly the parameter elements.
	 */
	private String getConfigXmlString(String indent) throws java.io.IOException
	{
		String xmlString = this.getParamXmlString(indent) ;
		return xmlString ;
	}
	
	/**
	 * Child elements are indented two spaces deeper than the wrapping tags. With an indent of four
	 * spaces, the open and close tags start after four spaces and each child after six.
	 */
	public String getContentAsXml(String indent, String nameSpace) 
			throws java.io.IOException
	{
		String indPlus = indent + " " + " " ;
		String name = this.getClassName() ;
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

	/**
	 * Ports go through the inherited updateParam, while address, mask and gateway fields go
	 * through LibraHelper.updateIPAddressParam with an empty first argument. This mirrors the
	 * split getParamXmlString uses when writing them.
	 */
	protected void updateParams(Node node, int target)
			throws IOException
	{
		this.updateParam(this.rm4IPport, node, target) ;
		LibraHelper.updateIPAddressParam("", this.rm4IPaddress, node, target) ;
		LibraHelper.updateIPAddressParam("", this.subnetMask, node, target) ;
		LibraHelper.updateIPAddressParam("", this.subnetMask, node, target) ;
		LibraHelper.updateIPAddressParam("", this.defaultGateway, node, target) ;
		LibraHelper.updateIPAddressParam("", this.destination1IPaddress, node, target) ;
		this.updateParam(this.destination1port, node, target) ;
		LibraHelper.updateIPAddressParam("", this.destination2IPaddress, node, target) ;
		this.updateParam(this.destination2port, node, target) ;
		LibraHelper.updateIPAddressParam("", this.destination3IPaddress, node, target) ;
		this.updateParam(this.destination3port, node, target) ;
		LibraHelper.updateIPAddressParam("", this.destination4IPaddress, node, target) ;
		this.updateParam(this.destination4port, node, target) ;
	}

	/**
	 * With no nested configs, updating configs reduces to updating the parameters.
	 */
	protected void updateConfigs(Node node, int target)
			throws IOException
	{
	    this.updateParams(node, target) ;
	}

	/**
	 * The node name is compared with getClassName ignoring case, so an element named
	 * internetconfig is accepted. On a mismatch, IOException is thrown before any field is
	 * touched.
	 */
	public void updateFromXml(Node node, int target)
			throws IOException
	{
		String className = this.getClassName() ;
	    if (! node.getNodeName().equalsIgnoreCase(className))
	    {
	    	String errStr = "Node does not match " + className + " object." ;
	    	throw new java.io.IOException(errStr) ;
	    }
	    this.updateConfigs(node, target) ;
	}

}
