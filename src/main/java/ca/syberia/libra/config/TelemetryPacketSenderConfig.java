/*
 * Holds the settings of a telemetry packet sender: a scrambling flag and three TDMA timing
 * parameters over a base PortConfig. They pass through print, binary stream, XML output and XML
 * update. In each channel the base port and isScrambled are always handled, and the TDMA
 * parameters only when getVersion() is above zero. writeContent and readContent share one field
 * order that must stay aligned. XML updates of the boolean flag go through a local updateParam
 * overload that also accepts a "Scrambler" element and skips values that have not changed.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.BoolEnum;
import ca.syberia.libra.param.BoolParam;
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
 * Class contains the configuration of the Telemetry packet sender.
 */

public class TelemetryPacketSenderConfig extends Config {

	// parameter value ranges
	private BoolEnum sRange = new BoolEnum("Y", "N");
	private IntRange frameRange = new IntRange(1000,10000);
	/**
	 * slotRange bounds both slotDuration and slotStart, so changing it moves both limits.
	 */
	private IntRange slotRange = new IntRange(0,100);

	private BoolParam isScrambled = new BoolParam("Is scrambled", false, 17, sRange);

	// TDMA parameters, only used when version > 0
	private IntParam frameDuration = new IntParam ("Frame duration", 4*1000, 17, frameRange);
	private IntParam slotDuration = new IntParam ("Slot duration", 100, 17, slotRange);
	private IntParam slotStart = new IntParam ("Slot start", 0, 17, slotRange);


	// base port configuration
	private PortConfig basePort;

	/**
	 * The caller's PortConfig object is stored directly, so changes through either reference are
	 * shared.
	 */
	public TelemetryPacketSenderConfig(PortConfig port) {
		super(1);
		basePort = port;
	}

	/**
	 * Returns true if version is greater than zero
	 */
	public boolean  tdmaSupported (){
		if (getVersion() > 0) return true;
		return false;
	}

	// accessors
	public BoolParam refIsScrambled() {
		return isScrambled;
	}

	public IntParam refFrameDuration() {
		return frameDuration;
	}

	public IntParam refSlotDuration() {
		return slotDuration;
	}

	public IntParam refSlotStart() {
		return slotStart;
	}

	// i/o
	protected void printContent(PrintWriter pw, int depth) {
		basePort.print(pw, depth);
		isScrambled.print(pw, depth);
		if(getVersion() > 0) {
			frameDuration.print(pw, depth);
			slotDuration.print(pw, depth);
			slotStart.print(pw, depth);
		}
	}

	/**
	 * The write order is basePort, sRange, isScrambled, then for a version above zero the two TDMA
	 * ranges and the three values; readContent must follow it exactly.
	 */
	protected void writeContent(SerialOutStream strm) throws SerialiseException {
		basePort.serialise(strm);
		sRange.serialise(strm);
		isScrambled.serialise(strm);
		if(getVersion() > 0) {
			frameRange.serialise(strm);
			slotRange.serialise(strm);
			frameDuration.serialise(strm);
			slotDuration.serialise(strm);
			slotStart.serialise(strm);
		}
	}

	/**
	 * Reads follow writeContent's order; the TDMA block depends on this object's version, which
	 * must equal the writer's for the stream to stay aligned.
	 */
	protected void readContent(SerialInStream strm)
	throws SerialiseException, UpdateException {
		basePort.deSerialise(strm);
		sRange.deSerialise(strm);
		isScrambled.deSerialise(strm);
		if(getVersion() > 0) {
			frameRange.deSerialise(strm);
			slotRange.deSerialise(strm);
			frameDuration.deSerialise(strm);
			slotDuration.deSerialise(strm);
			slotStart.deSerialise(strm);
		}
	}

	/**
	 * This returns the same object as getBasePort.
	 */
	public PortConfig getPortConfig(){
		return basePort;
	}


	private String getParamXmlString(String indent) throws IOException {
		String str = LibraHelper.getParamXmlString(indent, isScrambled);
		if(getVersion() > 0) {
			str += LibraHelper.getParamXmlString(indent, frameDuration);
			str += LibraHelper.getParamXmlString(indent, slotDuration);
			str += LibraHelper.getParamXmlString(indent, slotStart);
		}
		return str;
	}


	public PortConfig getBasePort() {
		return basePort;
	}

	private String getConfigXmlString(String indent) throws IOException {
		String str = getParamXmlString(indent);
		str += basePort.getContentAsXml(indent,"");
		return str;
	}



	/**
	 * For indent "" the result is "\n<TelemetryPacketSenderConfig>", then the parameters and base
	 * port indented by two spaces, then "\n</TelemetryPacketSenderConfig>".
	 */
	public String getContentAsXml(String indent, String nameSpace) throws IOException {
		String name = "TelemetryPacketSenderConfig";
		String retStr = "\n"+indent+"<"+name+">";
		retStr += getConfigXmlString(indent+"  ");
		retStr += "\n"+indent+"</"+name+">";
		return retStr;
	}

	/**
	 * isScrambled, the only BoolParam here, is updated through this method; the IntParam calls in
	 * updateParams cannot match this signature.
	 */
	protected void updateParam(BoolParam param, Node parent, int access) throws IOException{
		String name = param.getXmlLabel();
		Node child = XMLUtils.getMatchingChildNode(name,parent);
		if (child == null) {
			// fall back to the "Scrambler" element name
			child = XMLUtils.getMatchingChildNode("Scrambler",parent);
		}
		// If neither the parameter's own label nor Scrambler is found, the value is left unchanged
		// and no error is raised.
		if (child != null) updateBoolParamFromXml(param,child,access);
	}

	/**
	 * The node text is compared to the current value ignoring case, and the method returns early
	 * on a match, so an unchanged value needs no write access.
	 */
	public void updateBoolParamFromXml(BoolParam param, Node node, int access) throws IOException {
		String value = XMLUtils.getNodeValue(node);
		// skip if value not changed
		if (value.equalsIgnoreCase(param.getValueString())) return;
		try{
			// Without write access, the attempt is only reported on standard output and the method
			// returns normally.
			if (param.hasWriteAccess(access)) {
				param.putValueAsString(value);
			}
			// Don't throw exception if update fails
			else System.out.println("Failed to update "+getXmlLabel()+" parameter.  Insufficient permission.");
		} catch (Exception e){
			// Any exception raised inside the try, including one from putValueAsString, is
			// rethrown as an IOException that carries its message and the attempted value.
			throw new IOException("Failed to update "+getXmlLabel()+" parameter with value: "+value+"\n" +
					"Exception: "+e.getMessage());
		}
	}



	/**
	 * On version 0 the TDMA parameters are skipped, so XML values for them have no effect.
	 */
	protected void updateParams(Node node, int access) throws IOException{
		updateParam(isScrambled, node, access);
		if(getVersion() > 0) {
			updateParam(frameDuration, node, access);
			updateParam(slotDuration, node, access);
			updateParam(slotStart, node, access);
		}

	}

	/**
	 * Parameters are updated before the base port, so a failing parameter update stops the call
	 * before the port changes.
	 */
	protected void updateConfigs(Node node, int access) throws IOException {
		updateParams(node,access);
		updateConfig(basePort, node, access);
	}



	/**
	 * Versions are compared before the TDMA fields, so version-0 objects match regardless of their
	 * TDMA values.
	 */
	public boolean equalContent(TelemetryPacketSenderConfig cfg){

		if (! basePort.equalContent(cfg.basePort)) return false;
		if (! sRange.equalContent(cfg.sRange)) return false;
		if (! isScrambled.equalContent(cfg.isScrambled)) return false;
		if (getVersion() != cfg.getVersion()) return false;
		if(getVersion() > 0) {
			if (! frameRange.equalContent(cfg.frameRange)) return false;
			if (! slotRange.equalContent(cfg.slotRange)) return false;
			if (! frameDuration.equalContent(cfg.frameDuration)) return false;
			if (! slotDuration.equalContent(cfg.slotDuration)) return false;
			if (! slotStart.equalContent(cfg.slotStart)) return false;
		}
		return true;
	}


	/**
	 * Item names match case-insensitively; the TDMA items are compared whatever the version.
	 */
	public boolean equalItem(TelemetryPacketSenderConfig cfg, String item) throws IOException {
		if (item.equalsIgnoreCase("Version")) {
			if (getVersion() == cfg.getVersion()) return true;
			return false;
		}
		if (item.equalsIgnoreCase("BasePort")) return basePort.equalContent(cfg.basePort);
		if (item.equalsIgnoreCase("SRange")) return sRange.equalContent(cfg.sRange);
		if (item.equalsIgnoreCase("IsScrambled")) return isScrambled.equalContent(cfg.isScrambled);
		if (item.equalsIgnoreCase("FrameRange")) return frameRange.equalContent(cfg.frameRange);
		if (item.equalsIgnoreCase("SlotRange")) return slotRange.equalContent(cfg.slotRange);
		if (item.equalsIgnoreCase("FrameDuration")) return frameDuration.equalContent(cfg.frameDuration);
		if (item.equalsIgnoreCase("SlotDuration")) return slotDuration.equalContent(cfg.slotDuration);
		if (item.equalsIgnoreCase("slotStart")) return slotStart.equalContent(cfg.slotStart);
		// Any unmatched name throws rather than returning false.
		throw new IOException("Item: "+item+" not listed in equalItem()");
	}
}
