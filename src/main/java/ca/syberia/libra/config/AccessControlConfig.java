/*
 * Holds eight string parameters, names and passwords for four roles, that all share one
 * StringRange of 1 to 25, plus two plain strings. writeContent and readContent handle these in one
 * fixed order and must stay in step. XML export writes "*" in place of every parameter value. On
 * XML import, "*" and unchanged values are skipped, so importing an export leaves the parameters
 * as they were. equalContent compares the version and then each piece in turn.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.Param;
import ca.syberia.libra.param.StringParam;
import ca.syberia.libra.param.StringRange;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class AccessControlConfig extends Config
{
	/**
	 * The same range instance is passed to all eight parameters and is serialised before them.
	 */
	private StringRange strlen = new StringRange(1, 25);
	private StringParam factoryName = new StringParam(
	    "Factory name", "factory", 27, strlen);
	private StringParam techName = new StringParam(
	    "Tech name", "tech", 18, strlen);
	private StringParam userName = new StringParam("User name", "user", 9,
	    strlen);
	private StringParam controlName = new StringParam("Control name",
	    "control", 18, strlen);
	private StringParam factoryPassword = new StringParam(
	    "Factory password", "password-placeholder", 27, strlen);
	private StringParam techPassword = new StringParam(
	    "Tech password", "password-placeholder", 18, strlen);
	private StringParam userPassword = new StringParam(
	    "User password", "password-placeholder", 9, strlen);
	private StringParam controlPassword = new StringParam(
	    "Control password", "password-placeholder", 18, strlen);
	  
	/**
	 * Kept outside the parameter set: serialised as raw strings after the parameters, compared
	 * case-insensitively in equalContent, and left out of the XML.
	 */
	private String hisUserName = "factory";
	private String hisPassword = "password-placeholder";

	public AccessControlConfig()
	{
		super(0);
	}

	/**
	 * The ref methods return the live parameter objects, so a caller's change alters this config
	 * directly.
	 */
	public StringParam refFactoryName()
	{
		return factoryName;
	}
	public StringParam refTechName()
	{
		return techName;
	}
	public StringParam refControlName()
	{
		return controlName;
	}
	public StringParam refUserName()
	{
		return userName;
	}
	public StringParam refUserPassword()
	{
		return userPassword;
	}
	public StringParam refTechPassword()
	{
		return techPassword;
	}
	public StringParam refControlPassword()
	{
		return controlPassword;
	}
	public StringParam refFactoryPassword()
	{
		return factoryPassword;
	}
	protected void printContent(PrintWriter pw, int depth)
	{
	    
	}

	protected void writeContent(SerialOutStream strm)
	    throws SerialiseException
	{
		// The control entries come after the user entries here even though they are declared
		// earlier; readContent relies on this exact order.
		strlen.serialise(strm);
		factoryName.serialise(strm);
		techName.serialise(strm);
		userName.serialise(strm);
		factoryPassword.serialise(strm);
		techPassword.serialise(strm);
		userPassword.serialise(strm);
		controlName.serialise(strm);
		controlPassword.serialise(strm);
		strm.serialiseString(hisUserName);
		strm.serialiseString(hisPassword);
	}
	protected void readContent(SerialInStream strm)
	    throws SerialiseException
	{
		// Must mirror writeContent field for field, or each value lands in the wrong parameter.
		strlen.deSerialise(strm);
		factoryName.deSerialise(strm);
		techName.deSerialise(strm);
		userName.deSerialise(strm);
		factoryPassword.deSerialise(strm);
		techPassword.deSerialise(strm);
		userPassword.deSerialise(strm);
		controlName.deSerialise(strm);
		controlPassword.deSerialise(strm);
		hisUserName = strm.deSerialiseString();
		hisPassword = strm.deSerialiseString();
	}

	protected void updateParam(Param param, Node parent, int access)
	    throws IOException
	{
		String name = param.getXmlLabel();
		Node child = XMLUtils.getMatchingChildNode(name, parent);
		// A parameter with no matching child element in parent is left unchanged.
		if (child != null)
		{
			// The raw node text is compared with the trimmed current value, so text that differs
			// only by surrounding spaces still counts as a change.
			String nodeVal = XMLUtils.getNodeValue(child);
			// don't update values which are masked as "*"
			if (!nodeVal.equals("*")
			    && !nodeVal.equals(param.getValueString().trim()))
				param.updateFromXml(child, access);
		}
	}
	/**
	 * Each parameter is looked up by its own XML label, so the order here only sets the order of
	 * updates.
	 */
	private void updateParams(Node node, int access)
	    throws IOException
	{
		updateParam(factoryName, node, access);
		updateParam(factoryPassword, node, access);
		updateParam(techName, node, access);
		updateParam(techPassword, node, access);
		updateParam(userName, node, access);
		updateParam(userPassword, node, access);
		updateParam(controlName, node, access);
		updateParam(controlPassword, node, access);
	}
	protected void updateConfigs(Node node, int access)
	    throws IOException
	{
		updateParams(node, access);
	}
	private String getParamXmlString(String indent) throws IOException
	{
	    
		String label = factoryName.getXmlLabel();
		// Every element carries "*" rather than the value, which updateParam later treats as
		// "leave unchanged".
		String result = "\n" + indent + "<" + label + ">"
		    + "*" + "</" + label + ">";
		label = factoryPassword.getXmlLabel();
		result = result + "\n" + indent + "<" + label + ">"
		    + "*" + "</" + label + ">";
		label = techName.getXmlLabel();
		result = result + "\n" + indent + "<" + label + ">"
		    + "*" + "</" + label + ">";
		label = techPassword.getXmlLabel();
		result = result + "\n" + indent + "<" + label + ">"
		    + "*" + "</" + label + ">";
		label = userName.getXmlLabel();
		result = result + "\n" + indent + "<" + label + ">"
		    + "*" + "</" + label + ">";
		label = userPassword.getXmlLabel();
		result = result + "\n" + indent + "<" + label + ">"
		    + "*" + "</" + label + ">";
		label = controlName.getXmlLabel();
		result = result + "\n" + indent + "<" + label + ">"
		    + "*" + "</" + label + ">";
		label = controlPassword.getXmlLabel();
		result = result + "\n" + indent + "<" + label + ">"
		    + "*" + "</" + label + ">";		
		return result;
	}
	private String getConfigXmlString(String indent) throws IOException
	{
		return getParamXmlString(indent);
	}
	public String getContentAsXml(String indent, String nameSpace)
	    throws IOException
	{
		String name = "AccessControlConfig";
		// E.g. an indent of "" gives "\n<AccessControlConfig>", then eight "\n  <label>*</label>"
		// lines indented two spaces further, then "\n</AccessControlConfig>".
		String retStr = "\n" + indent + "<" + name + ">";
		retStr += getConfigXmlString(indent + "  ");
		retStr += "\n" + indent + "</" + name + ">";
		return retStr;
	}

	public boolean equalContent(AccessControlConfig cfg)
	{
		// Returns false at the first difference; the two plain strings are compared ignoring case,
		// while parameters use their own equalContent.
		if (this.getVersion() != cfg.getVersion()) return(false);
		if (!this.strlen.equalContent(cfg.strlen)) return(false);
		if (!this.factoryName.equalContent(cfg.factoryName)) return(false);
		if (!this.techName.equalContent(cfg.techName)) return(false);
		if (!this.userName.equalContent(cfg.userName)) return(false);
		if (!this.factoryPassword.equalContent(cfg.factoryPassword)) return(false);
		if (!this.techPassword.equalContent(cfg.techPassword)) return(false);
		if (!this.userPassword.equalContent(cfg.userPassword)) return(false);
		if (!this.controlName.equalContent(cfg.controlName)) return(false);
		if (!this.controlPassword.equalContent(cfg.controlPassword)) return(false);
		if (!this.hisUserName.equalsIgnoreCase(cfg.hisUserName)) return(false);
		if (!this.hisPassword.equalsIgnoreCase(cfg.hisPassword)) return(false);

		return(true);
	}

}
