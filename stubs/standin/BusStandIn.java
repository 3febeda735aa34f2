/*
 * Part of the device stand-in (stubs/), not of the product: it plays the Libra
 * and the devices on its bus on this machine, so that the UI can be run and tested.
 */
package standin;

import ca.syberia.cfg.BoolParam;
import ca.syberia.cfg.CfgAttributes;
import ca.syberia.cfg.CfgObject;
import ca.syberia.cfg.CfgOutputStream;
import ca.syberia.cfg.CfgReader;
import ca.syberia.cfg.Config;
import ca.syberia.cfg.FloatArray;
import ca.syberia.cfg.FloatDiscrete;
import ca.syberia.cfg.FloatParam;
import ca.syberia.cfg.FloatRange;
import ca.syberia.cfg.IntDiscrete;
import ca.syberia.cfg.IntEnum;
import ca.syberia.cfg.IntParam;
import ca.syberia.cfg.IntRange;
import ca.syberia.cfg.StringParam;
import ca.syberia.libraui.PartitionHeader;
import ca.syberia.packet.Instrument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A Trident or a TimeServer on the Libra's bus: a binary cfg tree for its
 * configuration, and for the TimeServer the GPS location last set.
 */
class BusStandIn extends StandInDevice implements CfgAttributes {

	static final int TRIDENT_ID = Instrument.getIDOf(Instrument.TRIDENT, 17);
	static final int TIMESERVER_ID = Instrument.getIDOf(Instrument.TIMESERVER, 3);

	private static final int USER_TECH = RUSER | WTECH;

	private Config config;
	private double latitude = LibraStandIn.LATITUDE;
	private double longitude = LibraStandIn.LONGITUDE;
	private boolean locationSet = false;

	BusStandIn(int id) {
		super(id);
		config = defaultTree();
		boolean trident = isTrident();
		addPartition(0x10, trident ? 7 : 11, getShortName() + "-2.1.bin",
			PartitionHeader.PVALID | PartitionHeader.PACTIVE | PartitionHeader.PDEFAULT);
		addPartition(0x11, trident ? 8 : 13, getShortName() + "-2.0.bin", PartitionHeader.PVALID);
		addPartition(0x20, trident ? 3 : 12, getShortName() + "-epld.rbf",
			PartitionHeader.PVALID | PartitionHeader.PACTIVE);
		addPartition(0x30, trident ? 1 : 4, "config.cfg", PartitionHeader.PVALID | PartitionHeader.PACTIVE);
	}

	private boolean isTrident() {
		return Instrument.getModelOf(id) == Instrument.TRIDENT;
	}

	private String getShortName() {
		return Instrument.getModelNameOf(Instrument.getModelOf(id)).toLowerCase();
	}

	/** The factory configuration; the root's ID is the model, as the client checks. */
	private Config defaultTree() {
		Config root = new Config(Instrument.getModelOf(id), Instrument.getModelNameOf(Instrument.getModelOf(id)), 0);
		Config sys = new Config(1, "System", 0);
		root.add(sys);
		if (isTrident()) {
			sys.add(new StringParam(1, "Station name", "STN01", USER_TECH));
			sys.add(new IntParam(2, "Serial number", Instrument.getUnitOf(id), RUSER | WFACTORY,
				new IntRange(0, 2047)));
			sys.add(new BoolParam(3, "Bus termination", false, USER_TECH));
			Config dig = new Config(2, "Digitiser", 0);
			root.add(dig);
			dig.add(new IntParam(1, "Sample rate", 100, USER_TECH,
				new IntDiscrete(new int[] { 20, 40, 50, 100, 200 })));
			dig.add(new FloatParam(2, "Gain", 1.0, USER_TECH, new FloatRange(0.5, 8.0)));
			dig.add(new IntParam(3, "Channels", 3, USER_TECH, new IntRange(1, 3)));
			dig.add(new IntParam(4, "Filter", 1, USER_TECH,
				new IntEnum(new int[] { 0, 1 }, new String[] { "linear phase", "minimum phase" })));
			dig.add(new FloatParam(5, "Reference voltage", 2.5, USER_TECH,
				new FloatDiscrete(new double[] { 2.5, 5.0 })));
			dig.add(new FloatArray(6, "Calibration poles", new double[] { -0.037, 0.037, -251.3, 0 }, USER_TECH));
		} else {
			sys.add(new StringParam(1, "Hardware Revision", "1.0", RUSER | WNONE));
			sys.add(new IntParam(2, "Serial number", Instrument.getUnitOf(id), RUSER | WFACTORY,
				new IntRange(0, 2047)));
			sys.add(new BoolParam(3, "Bus termination", true, USER_TECH));
			Config gps = new Config(2, "GPS", 0);
			root.add(gps);
			gps.add(new BoolParam(1, "Use GPS", true, USER_TECH));
			gps.add(new IntParam(2, "Cable delay (ns)", 50, USER_TECH, new IntRange(0, 1000)));
			gps.add(new FloatParam(3, "Elevation mask (deg)", 5.0, USER_TECH, new FloatRange(0, 45)));
		}
		return root;
	}

	private static byte[] bytes(CfgObject tree) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		tree.write(new CfgOutputStream(bos), 7, true);
		return bos.toByteArray();
	}

	byte[] getConfig(int page) throws Exception {
		return bytes(config);
	}

	byte[] getDefaultConfig(int page) throws Exception {
		return bytes(defaultTree());
	}

	/** The client sends only what it may write; it is merged into the tree. */
	String submitConfig(int page, byte[] cfg, int level) throws Exception {
		CfgObject received = new CfgReader(cfg).readObject();
		if (received.getObjectID() != config.getObjectID())
			throw new IOException("not a " + config.getName() + " config");
		config.updateFrom(received, level);
		addLog("configuration submitted");
		return "configuration accepted";
	}

	void setConfig(int page, byte[] cfg) throws Exception {
		config = (Config) new CfgReader(cfg).readObject();
	}

	String setLocation(double lat, double lon) {
		latitude = lat;
		longitude = lon;
		locationSet = true;
		addLog("GPS location set to " + lat + ", " + lon);
		return "GPS location set";
	}

	private boolean isBusTerminated() {
		Config sys = (Config) config.getComponent(1);
		return ((BoolParam) sys.getComponent(3)).getValue();
	}

	byte[] getSoh(long now) {
		sohRequests++;
		long up = now - startTime;
		int pllState = up < 60 ? 1 : 2;
		SohWriter soh = new SohWriter(now);
		if (isTrident()) {
			soh.begin(32).f32(1.5 * Math.sin(now / 300.0)).f32(-0.8 + 0.2 * Math.sin(now / 400.0))
				.f32(0.3 * Math.cos(now / 500.0));
			soh.begin(68).u16(pllState).u32(32768 + (int) (120 * Math.sin(now / 200.0)))
				.u16(2150 + (int) (100 * Math.sin(now / 900.0))).f32(0.2 * Math.sin(now / 60.0));
			addBusCounts(soh);
		} else {
			soh.begin(60).u16(12000 + (int) (100 * Math.sin(now / 600.0))).u16(11500)
				.u16(3050 + (int) (200 * Math.sin(now / 900.0))).u16(2500).u8(isBusTerminated() ? 1 : 0)
				.u24((int) (up / 60));
			addBusCounts(soh);
			soh.begin(13).f32(latitude).f32(longitude).f32(LibraStandIn.ALTITUDE);
			soh.begin(61).u16(pllState).u16(up < 60 ? 6 : 1).u32((int) (80 * Math.sin(now / 30.0)))
				.f32(0.01 * Math.sin(now / 45.0));
			soh.begin(62).u8(locationSet ? 4 : 3).u8(9).u8(8).u8(0).f32(4.95).f32(31.5 + Math.sin(now / 600.0));
			addSatellites(soh, now, 8);
		}
		return soh.toByteArray();
	}
}
