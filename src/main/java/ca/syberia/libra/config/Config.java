package ca.syberia.libra.config;

import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.Param;
import ca.syberia.libra.param.ParamConstants;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.util.Log;
import ca.syberia.util.NamedInt;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/** Serialisation interface definition for config base class.
 *  These will always let calling functions deal with serialisation 
 *  exceptions.
 */

public abstract class Config implements ParamConstants {

	/**
	 * Overwritten by deSerialise with the version read from the stream, so subclasses that branch
	 * on getVersion() read the layout that was actually written.
	 */
	private int version = 0;
	
	/** Constructor with the given version
	 */
	
	public Config(int ver)
	{
		super();
		version = ver;
	}
	
	/** Return the version.
	 */
	
	public int getVersion()
	{
		return version;
	}
	
	/** Set the version.
	 */
	
	void setVersion(int newVersion)
	{
		version = newVersion;
	}
	
	/** Implementations to perform serialisation.
	 */
	
	protected abstract void writeContent(SerialOutStream strm)
		throws SerialiseException;
	
	protected abstract void readContent(SerialInStream strm)
		throws SerialiseException, UpdateException;
	
	/** Serialise this.
	 */
	
	public final void serialise(SerialOutStream strm)
		throws SerialiseException
	{
		// Header, content and end marker must stay in this order; deSerialise reads them back in
		// the same order.
		strm.serialiseClass(this, version);
		writeContent(strm);
		strm.serialiseClassEnd(this);
	}
	
	/** Deserialise this
	 */
	
	public final void deSerialise(SerialInStream strm) 
		throws SerialiseException, UpdateException
	{
		// The stream's version replaces the current one before readContent runs, so readContent
		// branches on the version that was stored.
		version = strm.deSerialiseClass(this,version);
		readContent(strm);
		strm.deSerialiseClassEnd(this);
	}
/** Create an indent string
 */

	public final String getIndent(int depth)
	{
		// Two spaces per level; a depth of zero or less gives an empty string.
		StringBuffer sb = new StringBuffer("");
		for (int ix=0; ix<depth; ix++) sb.append("  ");
		return sb.toString();
	}
	
	/** Implementation printing
	 */
	
	protected abstract void printContent(PrintWriter pw,int depth);
	
	/** Print this object indented.
	 */

	public final void print(PrintWriter pw,int depth,String suffix)
	{
		String indent = getIndent(depth);
		pw.println(indent+getClassName()+" "+suffix);
		pw.println(indent+"{");
		// The version is printed one level deeper than the braces, the same depth as the content.
		pw.println(getIndent(depth+1)+"version = "+version);
		printContent(pw,depth+1);
		pw.println(indent+"}");
	}
	
	/** Print this object indented.
	 */
	
	public final void print(PrintWriter pw,int depth, int index)
	{
		print(pw,depth,String.valueOf(index));
	}
	
	/** Print this object indented.
	 */
	
	public final void print(PrintWriter pw,int depth)
	{
		print(pw,depth,"");
	}
	
	/** Return the class name without its package.
	 */

	public String getClassName() 
	{
		String className = this.getClass().getName();
		// With no package, lastIndexOf gives -1 and the whole name is kept; a nested class keeps
		// its '$' part.
		int lastDot = className.lastIndexOf(".");
		return className.substring(lastDot+1);
	}
	
	/** Update the configuration parameters from an Xml node.
	 *  Derived classes override this; the default only reports that
	 *  the class does not support it.
	 */
	
	protected void updateConfigs(Node node,int access) 
	throws IOException
	{
		String name = getClassName();
		Log.report(this,1,4,"This class: "+name+", does not have an updateFromXml method.");
	}
	
	public void updateFromXml(Node node,int access) 
	throws IOException
	{
		String name = getClassName();
		// The node name must equal the class name, ignoring case; otherwise nothing is updated.
		if (!node.getNodeName().equalsIgnoreCase(name)) 
		{
			throw new IOException("Node does not match "+name+" object.");
		}
		updateConfigs(node,access);
	}
	
	/** Get the xml string for this configuration.
	 */
	
	public String getContentAsXml(String indent,String namespace)
	throws IOException
	{
		String name = getClassName();
		Log.report(this,1,4,"This class: "+name+" does not have an getContentAsXml method.");
		String value = "No getContentAsXml method";
		return "\n"+indent+"<"+name+">"+value+"</"+name+">";
	}
	
	/** Get the Xml Label
	 */
	
	public String getXmlLabel()
	throws IOException
	{
		return XMLUtils.mangleForXml(getClassName());
	}
	
	/** Update a configuration from a parent node.
	 */

	protected void updateConfig (Config cfg, Node parent,int access) throws IOException 
	{
		
		String name = cfg.getXmlLabel();
		// A missing child leaves the configuration unchanged.
		Node child = XMLUtils.getMatchingChildNode(name,parent);
		if (child != null) 
		{
			cfg.updateFromXml(child,access);
		}
	}

	/** Update a parameter from a parent node.
	 */

	protected void updateParam (Param param, Node parent,int access) 
	throws IOException 
	{
		
		String name = param.getXmlLabel();
		// A missing child leaves the parameter unchanged.
		Node child = XMLUtils.getMatchingChildNode(name,parent);
		if (child != null) 
		{
			param.updateFromXml(child,access);
		}
	}

	/** Configuration parameters for choices that are strings in the xml
	 *  but need to be an int for UpdateFromXml.
	*/
	
	protected void updateParam (NamedInt namedInts[], IntParam param, Node parent,int access)
	throws IOException
	{
		String name = param.getXmlLabel();
		Node child = XMLUtils.getMatchingChildNode(name,parent);
		
		if (child == null) return;	// no xml content, so skip it
		String vStr = XMLUtils.getNodeValue(child);		// value of child
		int val = -1;	// default in case of no match
		// Names are compared ignoring case and the first match wins; a value that matches no name
		// throws an IOException.
		for (int i=0; i < namedInts.length; i++) {
			if (namedInts[i].getName().equalsIgnoreCase(vStr)) {
				val = namedInts[i].intValue();
				param.putValue(val);
				return;
			}
		}
		if(val == -1) {
			throw new IOException ("Failed to find corresponding int value for: " + vStr);
		}
	}

	protected String getHostAddress(IntParam param)
	{
		int address = param.getValue();
		StringBuffer sb = new StringBuffer();
		sb.append((address >> 24)&0xff);
		sb.append('.');
		sb.append((address >> 16)&0xff);
		sb.append('.');
		sb.append((address >> 8)&0xff);
		sb.append('.');
		sb.append(address&0xff);
		return sb.toString();
	}
	
	protected int getHostAddressAsInt (String address)
	{
		String remaining = address;
		String part1 = remaining.substring(0,address.indexOf("."));
		Integer num1 = new Integer(part1);
		remaining = remaining.substring(remaining.indexOf(".")+1);
		String part2 = remaining.substring(0,remaining.indexOf("."));
		Integer num2 = new Integer(part2);
		remaining = remaining.substring(remaining.indexOf(".")+1);
		String part3 = remaining.substring(0,remaining.indexOf("."));
		Integer num3 = new Integer(part3);
		remaining = remaining.substring(remaining.indexOf(".")+1);
		String part4 = remaining;
		Integer num4 = new Integer(part4);
		int val = (num1.intValue() << 24) | (num2.intValue() << 16) | (num3.intValue() << 8) | (num4.intValue());
		return val;
	}
	
	/** Xml representation of a parameter.  But not as a 
	 *  complete document.
	 */
	
	public String getParamXmlString (String indent, Param param)
	throws IOException
	{
		String label = param.getXmlLabel();
		String xml = "\n"+indent+"<"+label+">"+XMLUtils.escapeXmlText(param.getValueString())+"</"+label+">";
		return xml;
	}


}
