/*
 * Runs the device commands of LibraDevice, TridentDevice and TimeServerDevice against a
 * DeviceStandIn that each test starts afresh and stops afterwards, so a change made in one test,
 * such as a new password, does not carry into the next. Each test logs on through loggedOn, which
 * picks NDMP or the legacy commands before the logon. It then issues commands and checks their
 * effect by reading back config, partition headers, the log or SOH. The bus devices are built from
 * the Libra's logon settings and access, and soh collects the bundles a refresh delivers, keyed by
 * type.
 */
package ca.syberia.libraui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ca.syberia.bundle.GpsLocationBundle;
import ca.syberia.bundle.LibraOperationStateBundle;
import ca.syberia.bundle.NmxBusRxBundle;
import ca.syberia.bundle.SohBundle;
import ca.syberia.cfg.CfgObject;
import ca.syberia.cfg.Config;
import ca.syberia.cfg.FloatParam;
import ca.syberia.libra.config.EpochConfig;
import ca.syberia.libra.config.LibraConfig;
import ca.syberia.libraui.FileUploadInfo;
import ca.syberia.libraui.LogonSettings;
import ca.syberia.libraui.PartitionHeader;
import ca.syberia.libraui.SohListener;
import ca.syberia.util.IntSet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.DeviceStandIn;

/**
 * Every device command, through the project's own device classes, against the device stand-in.
 */
public class StandInCommandsTest {

	static final int TRIDENT = 0x4811;
	static final int TIMESERVER = 0x4003;
	static final String PASSWORD = "password-placeholder";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DeviceStandIn standIn;

	@Before
	public void startStandIn() throws Exception {
		standIn = new DeviceStandIn(0);
		standIn.start();
	}

	@After
	public void stopStandIn() throws Exception {
		standIn.stop();
	}

	private LogonSettings logon(String user, String password) {
		LogonSettings settings = new LogonSettings("test", user, password, "127.0.0.1", null);
		settings.setPort(standIn.getPort());
		return settings;
	}

	private LibraDevice loggedOn(boolean ndmp) throws IOException {
		LibraDevice libra = new LibraDevice(logon("tech", PASSWORD));
		// The command set is chosen before logon, since logon itself goes by NDMP or by the legacy
		// commands.
		libra.setDoUseNdmp(ndmp);
		libra.logon("Logon", null);
		return libra;
	}

	/** The last bundle of each type that a refresh delivers. */
	private static Hashtable soh(AbstractDevice device) {
		// Keyed by the Integer type, so a later bundle of the same type replaces the earlier one.
		final Hashtable bundles = new Hashtable();
		// A one-element array lets the anonymous listener set the flag that the method checks
		// afterwards.
		final boolean[] received = new boolean[1];
		device.addSohListener(new SohListener() {
			public void sohReceived(DeviceController dc, SohBundle bundle) {
				bundles.put(new Integer(bundle.getType()), bundle);
			}

			public void sohReceived(DeviceController dc, boolean ok) {
				received[0] = ok;
			}
		});
		// The assertion right after this call expects both callbacks to have run by the time
		// refreshSoh(true) returns.
		device.refreshSoh(true);
		assertTrue("SOH received", received[0]);
		return bundles;
	}

	private static SohBundle bundle(Hashtable bundles, int type) {
		return (SohBundle) bundles.get(new Integer(type));
	}

	@Test
	public void logonSetsAccessAndIdAndListsTheBus() throws Exception {
		LibraDevice libra = loggedOn(true);
		// The tech user gets access level 2; a refused logon below leaves level 0.
		assertEquals(2, libra.getAccessLevel());
		assertEquals(0x382A, libra.getDeviceID());
		assertEquals("CAR042", libra.getDeviceShortName());
		IntSet bus = libra.requestBusInfo();
		assertTrue(bus.contains(TRIDENT));
		assertTrue(bus.contains(TIMESERVER));
		// Exactly two devices are on the bus: the Trident and the time server.
		assertEquals(2, bus.size());

		LibraDevice intruder = new LibraDevice(logon("tech", "wrong"));
		try {
			intruder.logon("Logon", null);
			fail("wrong password accepted");
		} catch (IOException refused) {
			assertTrue(refused.getMessage(), refused.getMessage().contains(DeviceStandIn.REFUSED));
		}
		assertEquals(0, intruder.getAccessLevel());

		// a password submitted in the Access section is the one to log on with
		libra.getLibraConfig().getBossConfig().getPort80Config().getAccessControlConfig().refTechPassword()
			.putValue("changed");
		libra.submitConfig(0, "Submit", null);
		try {
			loggedOn(true);
			fail("old password accepted");
		} catch (IOException refused) {
		}
		LibraDevice again = new LibraDevice(logon("tech", "changed"));
		again.logon("Logon", null);
		assertEquals(2, again.getAccessLevel());
	}

	private static int naqsPort(LibraDevice libra) {
		return libra.getLibraConfig().getInternetConfig().refNaqs1Port().getValue();
	}

	@Test
	public void libraConfigurationCommands() throws Exception {
		LibraDevice libra = loggedOn(true);
		// Round trip on partition 0: submit 18000 and request it back, so the checked value comes
		// from the device and not just the local object.
		libra.getLibraConfig().getInternetConfig().refNaqs1Port().putValue(18000);
		libra.submitConfig(0, "Submit", null);
		libra.requestConfig(0, "Request", null);
		assertEquals(18000, naqsPort(libra));

		// The backup is taken while the device holds 18000, so the restore after the 19000 submit
		// brings back 18000.
		libra.backupConfig(0, "Backup", null);
		libra.commitConfig(0, "Commit", null);
		libra.getLibraConfig().getInternetConfig().refNaqs1Port().putValue(19000);
		libra.submitConfig(0, "Submit", null);
		libra.requestConfig(0, "Request", null);
		assertEquals(19000, naqsPort(libra));
		libra.restoreConfig(0, "Restore", null);
		libra.requestConfig(0, "Request", null);
		assertEquals(18000, naqsPort(libra));
		libra.requestDefaultConfig(0, "Default", null);
		// The default is compared with a freshly built LibraConfig rather than a fixed number.
		assertEquals(new LibraConfig().getInternetConfig().refNaqs1Port().getValue(), naqsPort(libra));

		// the TDMA partition: the next epoch
		libra.requestConfig(1, "Request", null);
		// Partition 1 holds the TDMA epochs: a copy of the current epoch with its first satellite
		// renamed becomes the next epoch.
		EpochConfig next = libra.getLibraConfig().getCurrEpochConfig().createCopy();
		next.getSatelliteConfig(0).refSatName().putValue("NextSat");
		libra.getLibraConfig().setNextEpoch(next);
		libra.submitConfig(1, "Submit", null);
		// Clearing the local next epoch means the NextSat read below can only have come from the
		// request.
		libra.getLibraConfig().setNextEpoch(null);
		libra.requestConfig(1, "Request", null);
		assertEquals("NextSat", libra.getLibraConfig().getNextEpochConfig().getSatelliteConfig(0).getSatName());
		libra.commitConfig(1, "Commit", null);
		libra.backupConfig(1, "Backup", null);
		libra.restoreConfig(1, "Restore", null);
		libra.requestDefaultConfig(1, "Default", null);
		// After Default, partition 1 is expected to have no next epoch.
		assertEquals(null, libra.getLibraConfig().getNextEpochConfig());
	}

	private static FloatParam gain(BusDevice device) {
		// Walks the Trident config to Digitiser, then Gain; the casts fail if the config has
		// another shape.
		return (FloatParam) ((Config) device.getConfig().getComponent("Digitiser")).getComponent("Gain");
	}

	@Test
	public void busDeviceConfigurationCommands() throws Exception {
		LibraDevice libra = loggedOn(true);
		// Built from the Libra's logon settings and access object, with the Trident's bus id.
		TridentDevice trident = new TridentDevice(libra.getLogonSettings(), libra.getAccess(), TRIDENT);
		trident.requestConfig(0, "Request", null);
		// The requested config's object id is expected to be 9.
		assertEquals(9, trident.getConfig().getObjectID());
		gain(trident).putValue(4.0);
		trident.submitConfig(0, "Submit", null);
		trident.requestConfig(0, "Request", null);
		assertEquals(4.0, gain(trident).getValue(), 1e-6);
		trident.commitConfig(0, "Commit", null);
		// requestDefaultConfig brings the gain back from 4.0 to 1.0.
		trident.requestDefaultConfig(0, "Default", null);
		assertEquals(1.0, gain(trident).getValue(), 1e-6);

		TimeServerDevice timeServer = new TimeServerDevice(libra.getLogonSettings(), libra.getAccess(), TIMESERVER);
		// The revision is expected without any config request first.
		assertEquals("1.0", timeServer.getHardwareRevision());
		CfgObject system = timeServer.getConfig().getComponent("System");
		assertTrue(system instanceof Config);
	}

	@Test
	public void sohOfEachDeviceReachesItsListeners() throws Exception {
		LibraDevice libra = loggedOn(true);
		Hashtable bundles = soh(libra);
		// State 0 has bit 0 clear, the bit that SohPanesTest reads as transmission shut down.
		assertEquals(0, new LibraOperationStateBundle(bundle(bundles, 56)).getState());
		assertTrue(bundles.containsKey(new Integer(48)));
		assertTrue(bundles.containsKey(new Integer(44)));
		long now = System.currentTimeMillis() / 1000;
		assertTrue(Math.abs(bundle(bundles, 48).getLongSeconds() - now) < 5);

		TridentDevice trident = new TridentDevice(libra.getLogonSettings(), libra.getAccess(), TRIDENT);
		bundles = soh(trident);
		assertTrue(bundles.containsKey(new Integer(32)));
		assertTrue(bundles.containsKey(new Integer(68)));
		// Read after the first refresh and compared after the second, so the two readings are
		// exactly one request apart.
		int packets = new NmxBusRxBundle(bundle(bundles, 65)).getRxPackets();
		bundles = soh(trident);
		// the bus counters count the requests the Trident was sent
		assertEquals(packets + 1, new NmxBusRxBundle(bundle(bundles, 65)).getRxPackets());

		TimeServerDevice timeServer = new TimeServerDevice(libra.getLogonSettings(), libra.getAccess(), TIMESERVER);
		bundles = soh(timeServer);
		assertTrue(bundles.containsKey(new Integer(60)));
		assertTrue(bundles.containsKey(new Integer(62)));
		// The time server also reports type 40, the bundle that fills the GPS satellite rows in
		// SohPanesTest.
		assertTrue(bundles.containsKey(new Integer(40)));
	}

	private PartitionHeader partition(AbstractDevice device, int id) {
		// Linear search of the headers last fetched; null when no header has the id.
		PartitionHeader[] headers = device.getPartitionHeaders();
		for (int ix = 0; ix < headers.length; ix++) {
			if (headers[ix].getPartitionID() == id)
				return headers[ix];
		}
		return null;
	}

	/** Log, partitions, an upload, set as default, test code and reboot, by NDMP or the legacy commands. */
	private void maintain(boolean ndmp, int firmwareB) throws Exception {
		// Runs the whole maintenance cycle with the chosen command set; firmwareB is the id of
		// Firmware B in that numbering.
		LibraDevice libra = loggedOn(ndmp);
		libra.requestLogInfo("Log", null);
		assertTrue(libra.getLogInfo(), libra.getLogInfo().contains("by tech"));

		libra.requestPartitionHeaders("Partitions", null);
		assertTrue(partition(libra, firmwareB) != null);
		File file = tmp.newFile("libra-6.0.bin");
		// 40000 bytes of a varying pattern, ix * 7 cut to a byte, so the stored CRC is checked
		// against content that is not uniform.
		byte[] content = new byte[40000];
		for (int ix = 0; ix < content.length; ix++)
			content[ix] = (byte) (ix * 7);
		Files.write(file.toPath(), content);
		FileUploadInfo upload = new FileUploadInfo(libra.getDeviceID(), firmwareB, "Firmware B", file);
		upload.setMemo("new release");
		String result = libra.sendFile(upload);
		assertTrue(result, result.contains("40000"));
		libra.requestPartitionHeaders("Partitions", null);
		PartitionHeader stored = partition(libra, firmwareB);
		assertEquals("libra-6.0.bin", stored.getFileName());
		assertEquals(40000, stored.getFileSize());
		// Only the low 16 bits of the two CRCs are compared.
		assertEquals(upload.getPartitionHeader().getCrc() & 0xFFFF, stored.getCrc() & 0xFFFF);
		assertEquals("new release", stored.getMemo());

		libra.setCodeAsDefault("Set as default", null);
		libra.testCode("Test code", null);
		// After Set as default and Test code, a fresh device logs on before the headers are read,
		// and Firmware B is then expected to be active.
		LibraDevice after = loggedOn(ndmp);
		after.requestPartitionHeaders("Partitions", null);
		assertTrue(partition(after, firmwareB).isActive());
		after.reboot("Reboot", null);
		after = loggedOn(ndmp);
		after.requestLogInfo("Log", null);
		// After the reboot, the log is expected to mention reboot or revertconfig.
		assertTrue(after.getLogInfo(), after.getLogInfo().contains("reboot") || after.getLogInfo().contains("revertconfig"));
	}

	@Test
	public void maintenanceCommands() throws Exception {
		// 0x11 is the Firmware B id used with NDMP; the legacy run passes 8.
		maintain(true, 0x11);
	}

	@Test
	public void gpsLocationAndTransmitShutdownShowInTheNextSoh() throws Exception {
		LibraDevice libra = loggedOn(true);
		TimeServerDevice timeServer = new TimeServerDevice(libra.getLogonSettings(), libra.getAccess(), TIMESERVER);
		// The time server's next SOH is expected to carry the reset location as bundle 13, within
		// 1e-4.
		timeServer.resetGps("Reset", 51.25, -114.5, 1100000000, null);
		GpsLocationBundle location = new GpsLocationBundle(bundle(soh(timeServer), 13));
		assertEquals(51.25, location.getLatitude(), 1e-4);
		assertEquals(-114.5, location.getLongitude(), 1e-4);

		try {
			// Only the Tx control user may shut transmission down; tech is refused with the same
			// password.
			libra.sendShutdown("Shutdown", true, "tech", PASSWORD, null);
			fail("shutdown without the Tx control password");
		} catch (IOException refused) {
		}
		libra.sendShutdown("Shutdown", true, "control", PASSWORD, null);
		// isVSatEnabled is read after a refresh, so each SOH refresh sits between a command and
		// its check.
		soh(libra);
		assertTrue(!libra.isVSatEnabled());
		libra.sendShutdown("Resume", false, "control", PASSWORD, null);
		soh(libra);
		assertTrue(libra.isVSatEnabled());
	}

	/** With NDMP off, a file for the Trident goes as the bus upload: a header, then blocks at their offsets. */
	@Test
	public void legacyBusUploadToTheTrident() throws Exception {
		LibraDevice libra = loggedOn(false);
		TridentDevice trident = new TridentDevice(libra.getLogonSettings(), libra.getAccess(), TRIDENT);
		// The Trident keeps its own NDMP flag, so it is switched off as well, not just on the
		// Libra.
		trident.setDoUseNdmp(false);
		File file = tmp.newFile("trident-2.2.bin");
		byte[] content = new byte[20000];
		for (int ix = 0; ix < content.length; ix++)
			content[ix] = (byte) (ix * 11);
		Files.write(file.toPath(), content);
		// Firmware B of the Trident is partition 8 in the legacy numbering
		FileUploadInfo upload = new FileUploadInfo(TRIDENT, 8, "Firmware B", file);
		upload.setMemo("bus release");
		String result = trident.sendFile(upload);
		assertEquals("stored 20000 bytes in Firmware B", result);
		trident.requestPartitionHeaders("Partitions", null);
		PartitionHeader stored = partition(trident, 8);
		assertEquals("trident-2.2.bin", stored.getFileName());
		assertEquals(20000, stored.getFileSize());
		// Here the CRC comes from the upload info itself; the NDMP cycle reads it through the
		// upload's partition header.
		assertEquals(upload.getCrc() & 0xFFFF, stored.getCrc() & 0xFFFF);
		assertEquals("bus release", stored.getMemo());
	}

	@Test
	public void legacyCommandsWithNdmpOff() throws Exception {
		LibraDevice libra = loggedOn(false);
		assertEquals(0x382A, libra.getDeviceID());
		IntSet bus = libra.requestBusInfo();
		assertTrue(bus.contains(TRIDENT));
		libra.getLibraConfig().getInternetConfig().refNaqs1Port().putValue(17000);
		libra.submitConfig(0, "Submit", null);
		libra.commitConfig(0, "Commit", null);
		libra.requestConfig(0, "Request", null);
		assertEquals(17000, naqsPort(libra));
		libra.requestConfig(1, "Request", null);
		assertTrue(libra.getLibraConfig().getCurrEpochConfig() != null);
		// The legacy SOH still includes bundle 56.
		assertTrue(soh(libra).containsKey(new Integer(56)));

		TridentDevice trident = new TridentDevice(libra.getLogonSettings(), libra.getAccess(), TRIDENT);
		trident.setDoUseNdmp(false);
		trident.requestConfig(0, "Request", null);
		gain(trident).putValue(2.0);
		trident.submitConfig(0, "Submit", null);
		trident.requestConfig(0, "Request", null);
		assertEquals(2.0, gain(trident).getValue(), 1e-6);
		assertTrue(soh(trident).containsKey(new Integer(68)));

		LibraDevice intruder = new LibraDevice(logon("tech", "wrong"));
		intruder.setDoUseNdmp(false);
		try {
			intruder.logon("Logon", null);
			fail("wrong password accepted");
		} catch (IOException refused) {
			assertTrue(refused.getMessage(), refused.getMessage().contains(DeviceStandIn.REFUSED));
		}

		// Firmware B of the Libra is partition 8 in the legacy numbering
		maintain(false, 8);
	}
}
