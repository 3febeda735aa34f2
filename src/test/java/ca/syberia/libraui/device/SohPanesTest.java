/*
 * Builds SOH payloads by hand, feeds them to a device's processSohBytes, fires notifySohReceived
 * and reads back the text that device's monitor window shows. Each test creates a device and its
 * monitor, then appends 17-byte bundles to the shared payload buffer with bundle and add. It then
 * calls deliver, which also empties the buffer for the next device. The expected strings trace the
 * raw values through the panes' scaling and code tables, and the last test checks that an unknown
 * type is passed over and that type 9 stops the reading.
 */
package ca.syberia.libraui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.syberia.Screen;
import ca.syberia.libraui.DeviceAccess;
import ca.syberia.libraui.LogonSettings;
import ca.syberia.nmxui.LibraMonitor;
import ca.syberia.nmxui.TimeServerMonitor;
import ca.syberia.nmxui.TridentMonitor;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import javax.swing.JButton;

import org.junit.Test;

/**
 * SOH payloads, laid out as the bundle contract says, passed through the device's own
 * processSohBytes to the Operation panes.
 */
public class SohPanesTest {

	/**
	 * Timestamp written into every bundle after the type byte; the satellite rows below are
	 * expected with this time, and bundle 53 carries a value 600 seconds later, which the Timing
	 * pane is expected to show ten minutes later.
	 */
	static final long TIME = 1100000000L;

	/**
	 * Bytes collected for the next deliver; it is reset after each delivery, so each device's
	 * payload begins again with the zero block.
	 */
	private ByteArrayOutputStream payload = new ByteArrayOutputStream();

	/** A bundle of the given type; the caller puts the 12 payload bytes. */
	private ByteBuffer bundle(int type) {
		// Whenever the buffer is empty, a zero-filled 17-byte block goes first, so every delivered
		// payload starts with it ahead of the first real bundle.
		if (payload.size() == 0)
			payload.write(new byte[17], 0, 17);
		// Each bundle is 17 bytes: 1 type byte, a 4-byte time, then 12 payload bytes; ByteBuffer
		// writes big-endian, and any payload bytes the caller leaves unwritten stay zero, as
		// bundle(9) relies on.
		ByteBuffer bb = ByteBuffer.allocate(17);
		bb.put((byte) type).putInt((int) TIME);
		return bb;
	}

	private void add(ByteBuffer bb) {
		// Copies the whole backing array, not just up to the buffer's position, so every bundle
		// adds exactly 17 bytes whatever the caller wrote.
		payload.write(bb.array(), 0, 17);
	}

	/** Passes the payload through the device to its listeners; returns what the monitor shows. */
	private String deliver(AbstractDevice device, java.awt.Component monitor) {
		// The bundles are fed in first and notifySohReceived(true) then tells the listeners that a
		// complete SOH arrived; the monitor's text is read only after both.
		device.processSohBytes(payload.toByteArray());
		device.notifySohReceived(true);
		// Emptying the buffer makes the next bundle call prepend the zero block again for the next
		// device.
		payload.reset();
		return Screen.text(monitor);
	}

	private LogonSettings logon() {
		// Only the device constructors need these settings; the payload goes straight to
		// processSohBytes.
		return new LogonSettings("v", "tech", "pw", "127.0.0.1", null);
	}

	@Test
	public void libraPayloadFillsTheLibraPanes() {
		LibraDevice libra = new LibraDevice(logon());
		// The slot bundles below carry this same id as their first int, and the Radio modem pane
		// is expected to show them in one column headed CAR042.
		libra.setDeviceID(0x382A);
		LibraMonitor monitor = new LibraMonitor(libra);

		// Bundle 48 is five shorts; the checks below expect 12500 as 12.5, 2550 as 25.5, -500 as
		// -5.0 and 15 as 1.5, while 3025 is not checked.
		add(bundle(48).putShort((short) 12500).putShort((short) 2550).putShort((short) 3025)
			.putShort((short) -500).putShort((short) 15));
		add(bundle(49).putFloat(1.25f).putFloat(2.5f).putFloat(3.75f));
		add(bundle(59).putInt(42).putInt(3).putInt(7));
		add(bundle(13).putFloat(45.5f).putFloat(-75.25f).putFloat(80.5f));
		add(bundle(54).putShort((short) 3).putShort((short) 8).putFloat(1.5f).putFloat(2.5f));
		add(bundle(55).putShort((short) 2).putShort((short) 4));
		add(bundle(53).putInt(1100000600));
		add(bundle(56).putInt(1));
		// Two 6-byte satellite rows fill the 12 bytes, each as byte, byte, byte, short, byte; they
		// are expected as 12, locked, 45.0, 270.0, 44 and 5, track, -3.0, 10.0, 30, so the second
		// byte 3 reads as locked and 2 as track.
		add(bundle(40).put((byte) 12).put((byte) 3).put((byte) 45).putShort((short) 270).put((byte) 44)
			.put((byte) 5).put((byte) 2).put((byte) -3).putShort((short) 10).put((byte) 30));
		add(bundle(41).putShort((short) 1).putShort((short) 0x4811));
		add(bundle(42).putShort((short) 1).putInt(1000).putShort((short) 2).putShort((short) 3).putShort((short) 4));
		add(bundle(43).putShort((short) 2).putShort((short) 0).putInt(5).putInt(6));
		add(bundle(57).putShort((short) 1).putShort((short) 0).putInt(12345).putInt(678));
		// Slot values checked below: 1500 is expected as 1.500 and -1234 as -12.340.
		add(bundle(44).putInt(0x382A).putShort((short) 1500).putShort((short) -250).putShort((short) -1234).putShort((short) 567));
		add(bundle(45).putInt(0x382A).putInt(321).putInt(1));
		add(bundle(47).putInt(0x382A).putInt(654).putInt(2));
		// 140000000 is expected as 14000.000; the padded forms in the checks pin the column width
		// as well as the scaling.
		add(bundle(50).putInt(0x382A).putInt(140000000).putFloat(512f));
		add(bundle(51).putInt(0x382A).putInt(121289560));
		add(bundle(52).putInt(0x382A).put((byte) 2).put((byte) 3).putInt(99).putShort((short) 1));
		String shown = deliver(libra, monitor);
		// Environment
		assertTrue(shown, shown.contains("Supply voltage (V):\n12.5\n"));
		assertTrue(shown, shown.contains("SSPB temperature (°C):\n25.5\n"));
		assertTrue(shown, shown.contains("Modem temperature (°C):\n-5.0\n"));
		assertTrue(shown, shown.contains("Tx freq. calibration (ppb):\n1.5\n"));
		assertTrue(shown, shown.contains("External SOH 1\n1.25\n"));
		assertTrue(shown, shown.contains("Subframes built:\n42\n"));
		assertTrue(shown, shown.contains("Bad signatures:\n7\n"));
		// Radio modem: one column for the slot
		assertTrue(shown, shown.contains("CAR042"));
		assertTrue(shown, shown.contains(" 14000.000 "));
		assertTrue(shown, shown.contains("     1.500 "));
		assertTrue(shown, shown.contains("   -12.340 "));
		assertTrue(shown, shown.contains("Track burst"));
		assertTrue(shown, shown.contains("Got data"));
		assertTrue(shown, shown.contains("       654 "));
		// Ports
		assertTrue(shown, shown.contains("TRI017"));
		assertTrue(shown, shown.contains("1000"));
		assertTrue(shown, shown.contains("12345"));
		// Timing
		assertTrue(shown, shown.contains("3D_FIX"));
		assertTrue(shown, shown.contains("locked"));
		assertTrue(shown, shown.contains("< 100 microseconds"));
		assertTrue(shown, shown.contains("45.5"));
		assertTrue(shown, shown.contains("-75.25"));
		assertTrue(shown, shown.contains("2004-11-09 11:43:20"));
		// GPS satellites
		assertTrue(shown, shown.contains("12|2004-11-09 11:33:20|locked|45.0|270.0|44|"));
		assertTrue(shown, shown.contains("5|2004-11-09 11:33:20|track|-3.0|10.0|30|"));
		// bundle 56 bit 0: transmission is shut down
		JButton shutdown = (JButton) Screen.find(monitor, JButton.class, "Resume Tx");
		assertTrue(shown, shutdown != null);
	}

	@Test
	public void tridentAndTimeServerPayloadsFillTheirPanes() {
		TridentDevice trident = new TridentDevice(logon(), new DeviceAccess(2), 0x4811);
		TridentMonitor tridentMonitor = new TridentMonitor(trident);
		add(bundle(32).putFloat(1.25f).putFloat(-2.5f).putFloat(0.75f));
		// The Trident pane is expected to read PLL state 3 as holdover and 2150 as 21.5, and to
		// show 32768, the -2.5 from bundle 32 and both bus counters 22222 and 66666.
		add(bundle(68).putShort((short) 3).putInt(32768).putShort((short) 2150).putFloat(0.5f));
		add(bundle(65).putInt(1111).putInt(22222).putShort((short) 3).putShort((short) 4));
		add(bundle(66).putInt(5555).putInt(66666).putShort((short) 7).putShort((short) 8));
		String shown = deliver(trident, tridentMonitor);
		assertTrue(shown, shown.contains("holdover"));
		assertTrue(shown, shown.contains("32768"));
		assertTrue(shown, shown.contains("21.5"));
		assertTrue(shown, shown.contains("-2.5"));
		assertTrue(shown, shown.contains("22222"));
		assertTrue(shown, shown.contains("66666"));

		// The payload buffer, emptied by the last deliver, is refilled for the time server.
		TimeServerDevice timeServer = new TimeServerDevice(logon(), new DeviceAccess(2), 0x4003);
		TimeServerMonitor tsMonitor = new TimeServerMonitor(timeServer);
		// 12000 and 3050 are expected as 12.0 and 30.5; the last short, 1501, is expected as 1 d 1
		// h 1 m, which is 1440 + 60 + 1 minutes.
		add(bundle(60).putShort((short) 12000).putShort((short) 11500).putShort((short) 3050)
			.putShort((short) 2500).put((byte) 1).put((byte) 0).putShort((short) 1501));
		add(bundle(61).putShort((short) 2).putShort((short) 4).putInt(-120).putFloat(0.25f));
		add(bundle(62).put((byte) 1).put((byte) 9).put((byte) 7).put((byte) 2).putFloat(4.75f).putFloat(31.5f));
		add(bundle(13).putFloat(51.25f).putFloat(-114.5f).putFloat(1045f));
		add(bundle(65).putInt(10).putInt(20).putShort((short) 0).putShort((short) 0));
		add(bundle(66).putInt(30).putInt(40).putShort((short) 0).putShort((short) 0));
		shown = deliver(timeServer, tsMonitor);
		assertTrue(shown, shown.contains("12.0"));
		assertTrue(shown, shown.contains("30.5"));
		assertTrue(shown, shown.contains("enabled"));
		assertTrue(shown, shown.contains("1 d 1 h 1 m"));
		assertTrue(shown, shown.contains("< 100 microseconds"));
		assertTrue(shown, shown.contains("-120"));
		assertTrue(shown, shown.contains("acquiring sats"));
		assertTrue(shown, shown.contains("not connected"));
		assertTrue(shown, shown.contains("51.25"));
		assertTrue(shown, shown.contains("-114.5"));
	}

	@Test
	public void typeNineEndsThePayloadAndABadBundleIsSkipped() {
		TridentDevice trident = new TridentDevice(logon(), new DeviceAccess(2), 0x4811);
		TridentMonitor monitor = new TridentMonitor(trident);
		// a PLL state outside the code table reads as unknown, the rest of the bundle still shows
		add(bundle(68).putShort((short) 77).putInt(4321).putShort((short) 0).putFloat(0f));
		// a bundle of no known type is passed over
		add(bundle(200).putInt(-1).putInt(-1).putInt(-1));
		add(bundle(65).putInt(1111).putInt(22222).putShort((short) 3).putShort((short) 4));
		// Type 9 with a zeroed payload ends the reading, so bundle 66 after it never reaches the
		// pane: 22222 shows and 66666 does not.
		add(bundle(9));
		add(bundle(66).putInt(5555).putInt(66666).putShort((short) 7).putShort((short) 8));
		String shown = deliver(trident, monitor);
		// The out-of-table PLL code is shown with its raw value, and the same bundle's 4321 still
		// appears.
		assertTrue(shown, shown.contains("unknown (77)"));
		assertTrue(shown, shown.contains("4321"));
		assertTrue(shown, shown.contains("22222"));
		assertFalse(shown, shown.contains("66666"));
	}
}
