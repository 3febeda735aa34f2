/*
 * Holds the settings of a telemetry packet reader as range-checked parameters plus a base
 * PortConfig. It moves them through four channels: a text print, a binary stream, an XML string
 * and updates from an XML node. Every channel handles the base port and the three core parameters,
 * and handles the four TDMA parameters only when getVersion() is above zero, so a version-0 object
 * ignores them throughout. writeContent and readContent must visit fields in the same order, since
 * the stream is read back positionally. equalContent and equalItem compare two objects field by
 * field, using each member's own equalContent.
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

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * Class contains the configuration of the Telemetry packet reader.
 */

public class TelemetryPacketReaderConfig extends Config {

	// parameter value ranges
	private BoolEnum sRange = new BoolEnum("Y", "N");
	/**
	 * These limits are reused by the parameters below; slotRange bounds both slotDuration and
	 * slotStart, so changing it moves both limits at once.
	 */
	private IntRange portRange = new IntRange(0,2);
	private IntRange bppRange = new IntRange(1,28);
	private IntRange frameRange = new IntRange(1000,10000);
	private IntRange slotRange = new IntRange(0,100);

	private IntParam bundlesPerPacket = new IntParam("Bundles per "
			+ "packet", 15, 17, bppRange);
	private BoolParam isScrambled = new BoolParam("Is scrambled",false, 17, sRange);
	private IntParam reTxPort = new IntParam("Rerequest transmission port",1,
			17, portRange);
	// TDMA parameters, only used when version > 0
	private IntParam frameDuration = new IntParam ("Frame duration", 4*1000, 17, frameRange);
	private IntParam slotDuration = new IntParam ("Slot duration", 100, 17, slotRange);
	private IntParam slotStart = new IntParam ("Slot start", 0, 17, slotRange);
	/**
	 * This is built with a null range, unlike the other parameters, and no range for it is
	 * serialised.
	 */
	private BoolParam broadcastFlag = new BoolParam ("Broadcast", false, 17, null);
	
	// base port configuration
	private PortConfig basePort;

	/**
	 * The passed PortConfig itself is kept, not a copy, so getBasePort and all i/o act on the
	 * caller's object.
	 */
	public TelemetryPacketReaderConfig(PortConfig port) {
		super(1);
		basePort = port;
	}
	
	/**
	 * Returns true if version is greater than zero
	 */
	 public boolean tdmaSupported(){
		 if (getVersion() > 0) return true;
		 return false;
	 }
	 
	 // accessors
	public IntParam refBundlesPerPacket() {
		return bundlesPerPacket;
	}

	public BoolParam refIsScrambled() {
		return isScrambled;
	}

	public IntParam refReTxPort() {
		return reTxPort;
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
	
	public BoolParam refBroadcastFlag() {
		return broadcastFlag;
	}

	// i/o
	protected void printContent(PrintWriter pw, int depth) {
		basePort.print(pw, depth);
		bundlesPerPacket.print(pw, depth);
		isScrambled.print(pw, depth);
		reTxPort.print(pw, depth);
		// Only parameter values are printed; the range objects never appear in this output.
		if(getVersion() > 0) {
			frameDuration.print(pw, depth);
			slotDuration.print(pw, depth);
			slotStart.print(pw, depth);
			broadcastFlag.print(pw, depth);
		}
	}

	protected void writeContent(SerialOutStream strm) throws SerialiseException {
		basePort.serialise(strm);
		// The core ranges are written ahead of the parameter values, so the stream carries the
		// limits too; readContent reads them back in exactly this order.
		sRange.serialise(strm);
		bppRange.serialise(strm);
		portRange.serialise(strm);
		bundlesPerPacket.serialise(strm);
		isScrambled.serialise(strm);
		reTxPort.serialise(strm);
		// The TDMA block, ranges first, is written only for a version above zero, so a version-0
		// stream is shorter and has to be read by an object that also reports version 0.
		if(getVersion() > 0) {
			frameRange.serialise(strm);
			slotRange.serialise(strm);
			frameDuration.serialise(strm);
			slotDuration.serialise(strm);
			slotStart.serialise(strm);
			broadcastFlag.serialise(strm);
		}
	}

	protected void readContent(SerialInStream strm)
			throws SerialiseException, UpdateException {
		basePort.deSerialise(strm);
		sRange.deSerialise(strm);
		bppRange.deSerialise(strm);
		portRange.deSerialise(strm);
		bundlesPerPacket.deSerialise(strm);
		isScrambled.deSerialise(strm);
		reTxPort.deSerialise(strm);
		// This branch follows this object's version at read time; if it differs from the writer's,
		// the reads fall out of step with the stream.
		if(getVersion() > 0) {
			frameRange.deSerialise(strm);
			slotRange.deSerialise(strm);
			frameDuration.deSerialise(strm);
			slotDuration.deSerialise(strm);
			slotStart.deSerialise(strm);
			broadcastFlag.deSerialise(strm);
		}
	}

	/**
	 * This builds one XML fragment per parameter at the given indent; ranges are left out, and the
	 * base port is appended afterwards by getConfigXmlString.
	 */
	private String getParamXmlString(String indent) throws IOException{
		
		String str = LibraHelper.getParamXmlString(indent, bundlesPerPacket);
		str += LibraHelper.getParamXmlString(indent, isScrambled);
		str += LibraHelper.getParamXmlString(indent, reTxPort);
		if(getVersion() > 0) {
			str += LibraHelper.getParamXmlString(indent, frameDuration);
			str += LibraHelper.getParamXmlString(indent, slotDuration);
			str += LibraHelper.getParamXmlString(indent, slotStart);
			str += LibraHelper.getParamXmlString(indent, broadcastFlag);
		}
		return str;
	}
	
	public PortConfig getBasePort(){
		return basePort;
	}

	private String getConfigXmlString(String indent) throws IOException {
		String str = getParamXmlString(indent);
		str += basePort.getContentAsXml(indent,"");
		return str;
	}

	/**
	 * For indent "" the result is "\n<TelemetryPacketReaderConfig>", then the parameters and base
	 * port indented by two spaces, then "\n</TelemetryPacketReaderConfig>"; the base port is
	 * always given an empty namespace.
	 */
	public String getContentAsXml(String indent, String nameSpace) throws IOException {
		String name = "TelemetryPacketReaderConfig";
		String retStr = "\n"+indent+"<"+name+">";
		retStr += getConfigXmlString(indent+"  ");
		retStr += "\n"+indent+"</"+name+">";
		return retStr;
	}
	

	/**
	 * Each parameter is looked up under node with the caller's access level; on version 0 the TDMA
	 * parameters are not touched, so XML values for them have no effect.
	 */
	protected void updateParams(Node node, int access) throws IOException{
		updateParam(bundlesPerPacket, node, access);
		updateParam(isScrambled, node, access);
		updateParam(reTxPort, node, access);
		if(getVersion() > 0) {
			updateParam(frameDuration, node, access);
			updateParam(slotDuration, node, access);
			updateParam(slotStart, node, access);
			updateParam(broadcastFlag, node, access);
		}
		
	}
	
	/**
	 * Parameters are updated before the base port, so an IOException from a parameter update
	 * propagates before the port is changed.
	 */
	protected void updateConfigs(Node node, int access) throws IOException {
		updateParams(node,access);
		updateConfig(basePort, node, access);
	}

	
	
	public boolean equalContent(TelemetryPacketReaderConfig cfg){
		if (! basePort.equalContent(cfg.basePort)) return false;
		if (! sRange.equalContent(cfg.sRange)) return false;
		if (! bppRange.equalContent(cfg.bppRange)) return false;
		if (! portRange.equalContent(cfg.portRange)) return false;
		if (! bundlesPerPacket.equalContent(cfg.bundlesPerPacket)) return false;
		if (! isScrambled.equalContent(cfg.isScrambled)) return false;
		if (! reTxPort.equalContent(cfg.reTxPort) ) return false;
		// Versions must match before the TDMA fields are checked, so two version-0 objects are
		// equal even if their TDMA values differ.
		if (getVersion() != cfg.getVersion()) return false;
		if(getVersion() > 0) {
			if (! frameRange.equalContent(cfg.frameRange)) return false;
			if (! slotRange.equalContent(cfg.slotRange)) return false;
			if (! frameDuration.equalContent(cfg.frameDuration)) return false;
			if (! slotDuration.equalContent(cfg.slotDuration)) return false;
			if (! slotStart.equalContent(cfg.slotStart)) return false;
			if (! broadcastFlag.equalContent(cfg.broadcastFlag)) return false;
		}
		return true;
	}
	
	/**
	 * Item names match case-insensitively, and the TDMA items are compared whatever the version,
	 * unlike in equalContent.
	 */
	public boolean equalItem(TelemetryPacketReaderConfig cfg, String item) throws IOException {
		if (item.equalsIgnoreCase("Version")) {
			if (getVersion() == cfg.getVersion()) return true;
			return false;
		}
		if (item.equalsIgnoreCase("BasePort")) return basePort.equalContent(cfg.basePort);
		if (item.equalsIgnoreCase("SRange")) return sRange.equalContent(cfg.sRange);
		if (item.equalsIgnoreCase("BppRange")) return bppRange.equalContent(cfg.bppRange);
		if (item.equalsIgnoreCase("PortRange")) return portRange.equalContent(cfg.portRange);
		if (item.equalsIgnoreCase("BundlesPerPacket")) return bundlesPerPacket.equalContent(cfg.bundlesPerPacket);
		if (item.equalsIgnoreCase("IsScrambled")) return isScrambled.equalContent(cfg.isScrambled);
		if (item.equalsIgnoreCase("reTxPort")) return reTxPort.equalContent(cfg.reTxPort);
		if (item.equalsIgnoreCase("FrameRange")) return frameRange.equalContent(cfg.frameRange);
		if (item.equalsIgnoreCase("SlotRange")) return slotRange.equalContent(cfg.slotRange);
		if (item.equalsIgnoreCase("FrameDuration")) return frameDuration.equalContent(cfg.frameDuration);
		if (item.equalsIgnoreCase("SlotDuration")) return slotDuration.equalContent(cfg.slotDuration);
		if (item.equalsIgnoreCase("slotStart")) return slotStart.equalContent(cfg.slotStart);
		if (item.equalsIgnoreCase("broadcastFlag")) return broadcastFlag.equalContent(cfg.broadcastFlag);

		// An unmatched name throws rather than returning false, so a misspelled item is reported
		// to the caller.
		throw new IOException("Item: "+item+" not listed in equalItem()");
	}
}
