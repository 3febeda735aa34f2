/*
 * Holds the settings of one signed data channel (compression, sensor type, site, channel and
 * location names, calibration factor and period) as parameter objects, and moves them between XML,
 * a binary stream and printed text. A new instance starts from defaults; the Node constructor then
 * reads each value from named child elements, while updateFromXml applies values from a node whose
 * name carries the prefix that getXmlLabel builds. writeContent and readContent visit the enums,
 * string ranges and parameters in one fixed order, so the stream needs no field names.
 * equalContent and equalItem compare two instances as a whole or one named item at a time.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.FloatParam;
import ca.syberia.libra.param.IntEnum;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.StringParam;
import ca.syberia.libra.param.StringRange;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.util.NamedInt;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class SignedChannelConfig extends Config
{
	/**
	 * Compression choices; the codes are 0 and 2, not consecutive, so code 1 has no name here and
	 * the Node constructor cannot select it.
	 */
	static public final NamedInt[] compItems = new NamedInt[] {
		new NamedInt(0, "None"),
		new NamedInt(2, "Canadian") };

	/**
	 * Sensor choices with codes 0 to 4; the Node constructor matches the XML text against these
	 * names regardless of case.
	 */
	static public final NamedInt[] sensorTypes = new NamedInt[] {
		new NamedInt(0, "Seismic"),
		new NamedInt(1, "HydroAcoustic"),
		new NamedInt(2, "Infrasonic"),
		new NamedInt(3, "Weather"),
		new NamedInt(4, "Other") };

	private IntEnum compEnum = new IntEnum(compItems);
	private IntEnum sensEnum = new IntEnum(sensorTypes);

	/**
	 * Bounds paired with the site, channel and location parameters; each default below fits its
	 * pair: "site1" has 5 characters within 1..5, "ch1" has 3 within 1..3, and "LO" has 2 within
	 * 0..2.
	 */
	private StringRange siteLength = new StringRange(1, 5);
	private StringRange chanLength = new StringRange(1, 3);
	private StringRange locLength = new StringRange(0, 2);

	/**
	 * Defaults are code 0 for both integer parameters, which the tables above name "None" and
	 * "Seismic".
	 */
	private IntParam	 compression = new IntParam("Compression", 0, 17, compEnum);
	private IntParam	 sensorType = new IntParam("Sensor", 0, 17, sensEnum);
	private StringParam	 siteName = new StringParam("Site", "site1", 17, siteLength);
	private StringParam	 channelName = new StringParam("Channel", "ch1", 17, chanLength);
	private StringParam	 locationName = new StringParam("Location", "LO", 17, locLength);
	private FloatParam	 calFactor = new FloatParam("Cal Factor", 1.0f, 17, null);
	private FloatParam	 calPeriod = new FloatParam("Cal Period", 1.0f, 17, null);

	//-------------------------
	public SignedChannelConfig()
	{
		super(0);
	}
	//-----------------------------------------------------------------------------
	public SignedChannelConfig(Node node, SignedChannelConfig oldCfg) throws IOException
	{
		// Starts from the defaults, then overwrites each parameter from the XML child of the same
		// name.
		this();

		String comp = XMLUtils.getStringValueFromMatchingChildNode(node, "Compression");
		// An unknown or missing name gives null and ends construction with an IOException that
		// lists the allowed names; for example, "canadian" matches the entry with code 2 and sets
		// compression to 2.
		NamedInt nInt = getNamedInt(compItems, comp);
		if (nInt == null)
			throw new IOException("Compression parameter of SignedChannelConfig "
				+ "undefined.  " + compEnum.getDescription());
		else if (nInt.intValue() != compression.getValue())
			compression.putValue(nInt.intValue());

		String sType = XMLUtils.getStringValueFromMatchingChildNode(node,
			"SensorType");
		nInt = getNamedInt(sensorTypes, sType);
		if (nInt == null)
			throw new IOException("SensorType parameter of SignedChannelConfig "
				+ "undefined.  " + sensEnum.getDescription());
		else if (nInt.intValue() != sensorType.getValue())
			sensorType.putValue(nInt.intValue());

		String newSiteName = XMLUtils.getStringValueFromMatchingChildNode(node,
			"SiteName");
		String oldSiteName = siteName.getValueString();
		// The new text is compared against the trimmed current value ignoring case, so "SITE1"
		// leaves the default "site1" untouched and only a different name is stored.
		if (!newSiteName.equalsIgnoreCase(oldSiteName.trim()))
			siteName.putValue(newSiteName);

		String newChanName = XMLUtils.getStringValueFromMatchingChildNode(node,
			"ChannelName");
		String oldChanName = channelName.getValueString();
		if (!newChanName.equalsIgnoreCase(oldChanName.trim()))
			channelName.putValue(newChanName);

		String newLocName = XMLUtils.getStringValueFromMatchingChildNode(node,
			"LocationName");
		String oldLocName = locationName.getValueString();
		if (!newLocName.equalsIgnoreCase(oldLocName.trim()))
			locationName.putValue(newLocName);

		// The calibration element names come from oldCfg's labels, so oldCfg must not be null even
		// though none of its values are copied.
		String name = oldCfg.calFactor.getXmlLabel();
		float newCalFactor = XMLUtils.getFloatValueFromMatchingChildNode(node,
			name);
		if (calFactor.getValue() != newCalFactor)
			calFactor.putValue(newCalFactor);

		name = oldCfg.calPeriod.getXmlLabel();
		float newCalPeriod = XMLUtils.getFloatValueFromMatchingChildNode(node,
			name);
		if (calPeriod.getValue() != newCalPeriod)
			calPeriod.putValue(newCalPeriod);
	}
	//------------------------------------------------------------------------------------
	private NamedInt getNamedInt(NamedInt[] nIntArray, String name)
	{
		// Linear scan returning the first entry whose name matches ignoring case, or null when
		// nothing matches.
		for (int i = 0; i < nIntArray.length; i++) {
			NamedInt nInt = nIntArray[i];
			if (nInt.getName().equalsIgnoreCase(name))
				return nInt;
		}
		return null;
	}

	//------------------------------------------------------------------------------------
	public IntParam refCompression()
	{
		// These accessors hand out the live parameter objects, so callers that change them change
		// this configuration.
		return compression;
	}
	//------------------------------------------------------------------------------------
	public IntParam refSensorType()
	{
		return sensorType;
	}
	//------------------------------------------------------------------------------------
	public StringParam refSiteName()
	{
		return siteName;
	}
	//------------------------------------------------------------------------------------
	public StringParam refChannelName()
	{
		return channelName;
	}
	//------------------------------------------------------------------------------------
	public StringParam refLocationName()
	{
		return locationName;
	}
	//------------------------------------------------------------------------------------
	public FloatParam refCalFactor()
	{
		return calFactor;
	}
	//------------------------------------------------------------------------------------
	public FloatParam refCalPeriod()
	{
		return calPeriod;
	}
	//------------------------------------------------------------------------------------
	protected void printContent(PrintWriter pw, int depth)
	{
		// Prints the seven parameters in the same order the XML and serial forms use.
		compression.print(pw, depth);
		sensorType.print(pw, depth);
		siteName.print(pw, depth);
		channelName.print(pw, depth);
		locationName.print(pw, depth);
		calFactor.print(pw, depth);
		calPeriod.print(pw, depth);
	}
	//------------------------------------------------------------------------------------
	protected void writeContent(SerialOutStream strm) throws SerialiseException
	{
		// The enums and string ranges go out before the parameters that use them; readContent must
		// read in exactly this order or every later field is misread.
		compEnum.serialise(strm);
		sensEnum.serialise(strm);
		siteLength.serialise(strm);
		chanLength.serialise(strm);
		locLength.serialise(strm);
		compression.serialise(strm);
		sensorType.serialise(strm);
		siteName.serialise(strm);
		channelName.serialise(strm);
		locationName.serialise(strm);
		calFactor.serialise(strm);
		calPeriod.serialise(strm);

		return;
	}
	//--------------------------------------------------------------------------------------
	protected void readContent(SerialInStream strm) throws SerialiseException
	{
		// Mirrors writeContent field for field; adding a field to one method without the other
		// breaks round-tripping.
		compEnum.deSerialise(strm);
		sensEnum.deSerialise(strm);
		siteLength.deSerialise(strm);
		chanLength.deSerialise(strm);
		locLength.deSerialise(strm);
		compression.deSerialise(strm);
		sensorType.deSerialise(strm);
		siteName.deSerialise(strm);
		channelName.deSerialise(strm);
		locationName.deSerialise(strm);
		calFactor.deSerialise(strm);
		calPeriod.deSerialise(strm);

		return;
	}
	//--------------------------------------------------------------------------------------
	private String getParamXmlString(String indent) throws IOException
	{
		// Concatenates one XML fragment per parameter, all at the same indent.
		String str = LibraHelper.getParamXmlString(indent, compression);
		str += LibraHelper.getParamXmlString(indent, sensorType);
		str += LibraHelper.getParamXmlString(indent, siteName);
		str += LibraHelper.getParamXmlString(indent, channelName);
		str += LibraHelper.getParamXmlString(indent, locationName);
		str += LibraHelper.getParamXmlString(indent, calFactor);
		str += LibraHelper.getParamXmlString(indent, calPeriod);

		return str;
	}
	//--------------------------------------------------------------------------------------
	private String getConfigXmlString(String indent) throws IOException
	{
		String str = getParamXmlString(indent);

		return str;
	}
	//--------------------------------------------------------------------------------------
	public String getXmlLabel() throws IOException
	{
		// The label is "SignedChannel_" followed by the mangled site name, "_", and the mangled
		// channel name, so two channels with the same site and channel names get the same element
		// name.
		String name = (new StringBuffer().append("SignedChannel_")
			.append(XMLUtils.mangleForXml(siteName.getValueString())).append("_")
			.append(XMLUtils.mangleForXml(channelName.getValueString()))).toString();
		return name;
	}
	//--------------------------------------------------------------------------------------
	public String getContentAsXml(String indent, String nameSpace) throws IOException
	{
		String name = getXmlLabel();

		// The output opens with a newline and the indented start tag, puts the parameters two
		// spaces deeper, and closes with a matching end tag on its own line.
		String retStr = (new StringBuffer().append("\n").append(indent).append("<")
				.append(name).append(">")).toString();

		retStr += getConfigXmlString(indent+"  ");

		retStr += (new StringBuffer().append("\n").append(indent).append("</")
				.append(name).append(">")).toString();

		return retStr;
	}

	//--------------------------------------------------------------------------------------
	protected void updateParam(FloatParam param, Node parent, int access)
		throws IOException
	{
		String name = param.getXmlLabel();
		// First tries the parameter's XML label as the child element name.
		Node child = XMLUtils.getMatchingChildNode(name, parent);
		if (child == null)
		{
			// If we've changed the name of the float parameter to reflect units then
			// the XML name of the parm won't match the label
			name = param.getLabel();

			// Example: a label "Cal Factor (counts)" becomes "Cal Factor"; a "(" at position 0 is
			// not cut because the test is greater than zero.
			if (name.indexOf("(") > 0)
				name = (name.substring(0, name.indexOf("("))).trim();
			// Removes only the first ".", so "Cal. Factor" becomes "Cal Factor", while a second
			// dot would stay.
			if (name.indexOf(".") > 0)
				name = (new StringBuffer()
					.append(name.substring(0, name.indexOf("."))))
					.append(name.substring(name.indexOf(".")+1)).toString();

			child = XMLUtils.getMatchingChildNode(name, parent);
		}
		// When neither name matches, the parameter keeps its current value and no error is raised.
		if (child != null)
			param.updateFromXml(child, access);
	}
	//--------------------------------------------------------------------------------------
	private void updateParams(Node node, int access) throws IOException
	{
		// Each parameter is looked up independently, so a node carrying only some of them updates
		// just those.
		updateParam(compression, node, access);
		updateParam(sensorType, node, access);
		updateParam(siteName, node, access);
		updateParam(channelName, node, access);
		updateParam(locationName, node, access);
		updateParam(calFactor, node, access);
		updateParam(calPeriod, node, access);

		return;
	}
	//-----------------------------------------------------------------------------
	protected void updateConfigs(Node node, int access) throws IOException
	{

		updateParams(node, access);

		return;
	}
	//-----------------------------------------------------------------------------
	public void updateFromXml(Node node, int access) throws IOException
	{
		// Check name
		if (node.getNodeName().indexOf("SignedChannel_") < 0)
			throw new IOException("Node does not match SignedChannel object.");

		updateConfigs(node, access);

		return;
	}
	//----------------------------------------------------------------------
	public boolean hasWriteAccess(int access)
	{
		// Returns true only if every one of the seven parameters grants write access at this
		// level; the first refusal ends the check.
		if (!compression.hasWriteAccess(access))
			return false;
		if (!sensorType.hasWriteAccess(access))
			return false;
		if (!siteName.hasWriteAccess(access))
			return false;
		if (!channelName.hasWriteAccess(access))
			return false;
		if (!locationName.hasWriteAccess(access))
			return false;
		if (!calFactor.hasWriteAccess(access))
			return false;
		if (!calPeriod.hasWriteAccess(access))
			return false;

		return true;
	}
	//-----------------------------------------------------------------------------
	public boolean equalContent(SignedChannelConfig cfg)
	{
		// Compares enums and ranges as well as values, so two configurations with equal values but
		// different choice lists or bounds are unequal.
		if (!compEnum.equalContent(cfg.compEnum))
			return false;
		if (!sensEnum.equalContent(cfg.sensEnum))
			return false;
		if (!siteLength.equalContent(cfg.siteLength))
			return false;
		if (!chanLength.equalContent(cfg.chanLength))
			return false;
		if (!locLength.equalContent(cfg.locLength))
			return false;
		if (!compression.equalContent(cfg.compression))
			return false;
		if (!sensorType.equalContent(cfg.sensorType))
			return false;
		if (!siteName.equalContent(cfg.siteName))
			return false;
		if (!channelName.equalContent(cfg.channelName))
			return false;
		if (!locationName.equalContent(cfg.locationName))
			return false;
		// Floats match within 0.01 here, a looser tolerance than the 0.000001 that equalItem uses
		// for the same two values.
		if (!calFactor.equalContent(cfg.calFactor, 0.01f))
			return false;
		if (!calPeriod.equalContent(cfg.calPeriod, 0.01f))
			return false;

		return true;
	}
	//-----------------------------------------------------------------------------
	public boolean equalItem(SignedChannelConfig cfg, String item) throws IOException
	{
		// Item names are matched ignoring case; "Version" compares the versions held by the base
		// class rather than a parameter.
		if (item.equalsIgnoreCase("Version"))
		{
			if (this.getVersion() == cfg.getVersion())
				return true;

			return false;
		}
		else if (item.equalsIgnoreCase("CompEnum"))
			return (compEnum.equalContent(cfg.compEnum));

		else if (item.equalsIgnoreCase("SensEnum"))
			return (sensEnum.equalContent(cfg.sensEnum));

			else if (item.equalsIgnoreCase("SiteLength"))
				return (siteLength.equalContent(cfg.siteLength));

			else if (item.equalsIgnoreCase("ChanLength"))
				return (chanLength.equalContent(cfg.chanLength));

			else if (item.equalsIgnoreCase("LocLength"))
				return (locLength.equalContent(cfg.locLength));

		else if (item.equalsIgnoreCase("Compression"))
			return (compression.equalContent(cfg.compression));

		else if (item.equalsIgnoreCase("SensorType"))
			return (sensorType.equalContent(cfg.sensorType));

		else if (item.equalsIgnoreCase("SiteName"))
			return (siteName.equalContent(cfg.siteName));

		else if (item.equalsIgnoreCase("ChannelName"))
			return (channelName.equalContent(cfg.channelName));

		else if (item.equalsIgnoreCase("LocationName"))
			return (locationName.equalContent(cfg.locationName));

		else if (item.equalsIgnoreCase("CalFactor"))
			return (calFactor.equalContent(cfg.calFactor, 0.000001f));

		else if (item.equalsIgnoreCase("CalPeriod"))
			return (calPeriod.equalContent(cfg.calPeriod, 0.000001f));

		else
			throw new IOException("Item: " + item + " not listed in equalItem()");
	}
	//-----------------------------------------------------------------------------
}
