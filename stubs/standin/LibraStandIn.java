/*
 * Part of the device stand-in (stubs/), not of the product: it plays the Libra
 * and the devices on its bus on this machine, so that the UI can be run and tested.
 */
package standin;

import ca.syberia.libra.config.AccessControlConfig;
import ca.syberia.libra.config.Config;
import ca.syberia.libra.config.EpochConfig;
import ca.syberia.libra.config.EpochsConfig;
import ca.syberia.libra.config.LibraConfig;
import ca.syberia.libra.config.PortManagerConfig;
import ca.syberia.libra.config.SatelliteConfig;
import ca.syberia.libra.config.TxSlotConfig;
import ca.syberia.libra.config.TypedPortConfig;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libraui.PartitionHeader;
import ca.syberia.packet.Instrument;

import java.io.IOException;

/**
 * The Libra: its configuration (partition 0) and TDMA epochs (partition 1), the
 * names and passwords of its access control section, and its transmit state.
 */
class LibraStandIn extends StandInDevice {

	static final int MODEL = Instrument.CARINA;
	static final int UNIT = 42;
	static final double LATITUDE = 45.4215;
	static final double LONGITUDE = -75.6972;
	static final double ALTITUDE = 70.0;
	static final int TDMA_VERSION = 1;

	private LibraConfig config;
	private EpochsConfig epochs;
	private int[] busIDs;
	/** bit 0 set while satellite transmission is shut down */
	private int operationState;

	LibraStandIn(int[] busIDs) throws Exception {
		super(Instrument.getIDOf(MODEL, UNIT));
		this.busIDs = busIDs;
		config = defaultConfig();
		epochs = defaultEpochs();
		addPartition(0x10, 7, "libra-5.14.bin", PartitionHeader.PVALID | PartitionHeader.PACTIVE
			| PartitionHeader.PDEFAULT);
		addPartition(0x11, 8, "libra-5.13.bin", PartitionHeader.PVALID);
		addPartition(0x30, 4, "config.txt", PartitionHeader.PVALID | PartitionHeader.PACTIVE);
		addPartition(0x40, 5, "tdma.txt", PartitionHeader.PVALID | PartitionHeader.PACTIVE);
	}

	/** The factory configuration: this unit's board, reached on this machine. */
	private LibraConfig defaultConfig() throws Exception {
		LibraConfig cfg = new LibraConfig();
		cfg.getBoardConfig().refModelType().putValue(MODEL);
		cfg.getBoardConfig().refSerialNumber().putValue(UNIT);
		cfg.getBoardConfig().refEpldCtrlRev().putValue('P');
		cfg.getBoardConfig().refModemRev().putValue(0x41423031);
		cfg.getInternetConfig().refLanIpAddress().putValue(0x7F000001);
		TypedPortConfig port1 = cfg.getPortManagerConfig().getAPortConfig(0);
		port1.refPortType().putValue(1);
		port1.getPortConfig().refPortName().putValue("Trident");
		return cfg;
	}

	/**
	 * The factory TDMA table, in the version that names each slot's instrument and role: frame
	 * counts inside the ranges the table allows, and this Libra transmitting in the first slot as
	 * the network's master hub.
	 */
	private EpochsConfig defaultEpochs() throws Exception {
		EpochsConfig table = new EpochsConfig(TDMA_VERSION);
		table.getCurrent().refEpochFrameCount().putValue(20);
		table.getCurrent().refLockFrameCount().putValue(10);
		SatelliteConfig sat = table.getCurrent().getSatelliteConfig(0);
		TxSlotConfig hub = sat.getTxSlotConfig(0);
		hub.setInstrumentId(id);
		hub.setEnableTx(true);
		hub.setNetworkRoleIndex(SatelliteConfig.MASTER_ROLE);
		sat.setHubPriorityTableAndHubSlots();
		return table;
	}

	int[] getBusIDs() {
		return busIDs;
	}

	/** Partitions other than the TDMA partition hold the configuration. */
	private static boolean isTdma(int page) {
		return page == 1;
	}

	private static String text(Config cfg) throws Exception {
		SerialOutStream out = new SerialOutStream(0);
		cfg.serialise(out);
		return new String(out.getBytes());
	}

	private static String from(byte[] bytes, String tag) throws IOException {
		String str = new String(bytes);
		int pos = str.indexOf(tag);
		if (pos < 0)
			throw new IOException("no " + tag + " in the data");
		return str.substring(pos);
	}

	byte[] getConfig(int page) throws Exception {
		return text(isTdma(page) ? (Config) epochs : config).getBytes();
	}

	byte[] getDefaultConfig(int page) throws Exception {
		if (isTdma(page))
			return text(defaultEpochs()).getBytes();
		return text(defaultConfig()).getBytes();
	}

	byte[] configReply(int page, byte[] cfg, int level) {
		if (isTdma(page))
			return cfg;
		byte[] reply = new byte[cfg.length + 1];
		reply[0] = (byte) ('0' + level);
		System.arraycopy(cfg, 0, reply, 1, cfg.length);
		return reply;
	}

	String submitConfig(int page, byte[] cfg, int level) throws Exception {
		if (isTdma(page)) {
			// the client sends only the next epoch
			EpochConfig next = new EpochConfig();
			next.deSerialise(new SerialInStream(from(cfg, "EpochConfig")));
			epochs.setNext(next);
			addLog("next TDMA epoch submitted");
			return "next TDMA epoch accepted";
		}
		setConfig(page, cfg);
		addLog("configuration submitted");
		return "configuration accepted";
	}

	void setConfig(int page, byte[] cfg) throws Exception {
		if (isTdma(page)) {
			EpochsConfig read = new EpochsConfig(TDMA_VERSION);
			read.deSerialise(new SerialInStream(from(cfg, "EpochsConfig")));
			epochs = read;
		} else {
			LibraConfig read = new LibraConfig();
			read.deSerialise(new SerialInStream(from(cfg, "LibraConfig")));
			config = read;
		}
	}

	// ------------------------------------------------------------
	//  access
	// ------------------------------------------------------------

	private AccessControlConfig access() {
		return config.getBossConfig().getPort80Config().getAccessControlConfig();
	}

	/** @return 3 factory, 2 technician, 1 user, 0 for names and passwords that do not match */
	int accessLevel(String name, String password) {
		AccessControlConfig acc = access();
		if (matches(acc.refFactoryName().getValue(), acc.refFactoryPassword().getValue(), name, password))
			return 3;
		if (matches(acc.refTechName().getValue(), acc.refTechPassword().getValue(), name, password))
			return 2;
		if (matches(acc.refUserName().getValue(), acc.refUserPassword().getValue(), name, password))
			return 1;
		return 0;
	}

	/** Shutting down and resuming transmission takes the Tx control name and password. */
	boolean isTxControl(String name, String password) {
		AccessControlConfig acc = access();
		return matches(acc.refControlName().getValue(), acc.refControlPassword().getValue(), name, password);
	}

	private static boolean matches(String name, String password, String givenName, String givenPassword) {
		return name.equals(givenName) && password.equals(givenPassword);
	}

	String setTransmission(boolean on) {
		operationState = on ? (operationState & ~1) : (operationState | 1);
		addLog(on ? "satellite transmission resumed" : "satellite transmission stopped");
		return on ? "transmission resumed" : "transmission stopped";
	}

	// ------------------------------------------------------------
	//  state of health
	// ------------------------------------------------------------

	byte[] getSoh(long now) {
		sohRequests++;
		long up = now - startTime;
		SohWriter soh = new SohWriter(now);
		soh.begin(48).u16(12500 + (int) (300 * Math.sin(now / 600.0)))
			.u16(2500 + (int) (300 * Math.sin(now / 900.0))).u16(3000 + (int) (200 * Math.sin(now / 700.0)))
			.u16(3500 + (int) (150 * Math.sin(now / 800.0))).u16((int) (10 * Math.sin(now / 300.0)));
		soh.begin(49).f32(1.0 + 0.1 * Math.sin(now / 60.0)).f32(2.5).f32(3.3 + 0.05 * Math.sin(now / 90.0));
		// one subframe built every ten seconds
		soh.begin(59).u32(up / 10).u32(0).u32(0);
		soh.begin(13).f32(LATITUDE).f32(LONGITUDE).f32(ALTITUDE);
		soh.begin(54).u16(3).u16(8).f32(1.2 + 0.3 * Math.sin(now / 120.0)).f32(1.0);
		soh.begin(55).u16(up < 60 ? 1 : 2).u16(up < 60 ? 6 : 2);
		soh.begin(53).u32(nextEpochTime(now));
		soh.begin(56).u32(operationState);
		addSatellites(soh, now, 8);
		addPorts(soh);
		if (Instrument.isVSat(id))
			addSlots(soh, now);
		return soh.toByteArray();
	}

	/** The start of the next epoch of the current TDMA table. */
	private long nextEpochTime(long now) {
		EpochConfig current = epochs.getCurrent();
		long epochSeconds = (long) current.refEpochFrameCount().getValue() * current.getFrameModuloMsec() / 1000;
		if (epochSeconds <= 0)
			return now;
		return (now / epochSeconds + 1) * epochSeconds;
	}

	private void addPorts(SohWriter soh) {
		PortManagerConfig ports = config.getPortManagerConfig();
		for (int port = 1; port <= ports.getNumPorts(); port++) {
			int type = ports.getAPortConfig(port - 1).refPortType().getValue();
			boolean used = type != 0;
			// data arrives from the first device on the bus on a port that receives
			soh.begin(41).u16(port).u16(type == 1 && busIDs.length > 0 ? busIDs[0] : 0);
			soh.begin(type == 5 ? 58 : 42).u16(port).u32(used ? requests : 0).u16(0).u16(0).u16(0);
			soh.begin(43).u16(port).u16(0).u32(0).u32(0);
			soh.begin(57).u16(port).u16(0).u32(used ? bytesIn : 0).u32(used ? bytesOut : 0);
		}
	}

	/** One column for each transmit slot of the current TDMA table. */
	private void addSlots(SohWriter soh, long now) {
		SatelliteConfig sat = epochs.getCurrent().getSatelliteConfig(0);
		int txFreq = sat.refTxHhz().getValue();
		for (int slot = 0; slot < sat.getNumTxSlots(); slot++) {
			int slotID = sat.getTxSlotID(slot);
			soh.begin(44).u32(slotID).u16((int) (200 * Math.sin(now / 50.0))).u16((int) (50 * Math.sin(now / 70.0)))
				.u16(-1200).u16(500);
			soh.begin(45).u32(slotID).u32(sohRequests).u32(0);
			soh.begin(47).u32(slotID).u32(requests).u32(0);
			soh.begin(50).u32(slotID).u32(txFreq).f32(512);
			soh.begin(51).u32(slotID).u32(txFreq - 19000000);
			// the test slot (ID 0) reports locked; other slots are tracking bursts
			soh.begin(52).u32(slotID).u8(slotID == 0 ? 1 : 2).u8(3).u32(sohRequests).u16(0);
		}
	}
}
