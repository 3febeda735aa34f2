/*
 * Tests how LibraDevice handles configuration text: partition 0 carries an access digit followed
 * by a serialised LibraConfig, and partition 1 carries the serialised epochs. The helpers build
 * both texts from config objects with SerialOutStream. The tests feed them through setConfigBytes,
 * then check the access level and device ID, what LibraConfigPane shows through Screen.text, that
 * submitted bytes give the same config on a second device, and the saved printout. The last test
 * clicks the buttons of a TestRbf frame and is skipped when there is no display.
 */
package ca.syberia.libraui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import ca.syberia.Screen;
import ca.syberia.libra.config.EpochConfig;
import ca.syberia.libra.config.EpochsConfig;
import ca.syberia.libra.config.LibraConfig;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libraui.LogonSettings;
import ca.syberia.nmxui.LibraConfigPane;
import ca.syberia.nmxui.TestRbf;

import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.Test;

/**
 * A Libra configuration as the device sends it, read and written by LibraDevice.
 */
public class LibraConfigTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty device.
	 */
	private LibraDevice libra = new LibraDevice(new LogonSettings("v", "tech", "pw", "127.0.0.1", null));

	/** The text a device sends for partition 0: access digit, then the serialised config. */
	static String deviceConfig(int access) throws Exception {
		LibraConfig cfg = new LibraConfig();
		// 42 shows up again in the pane's serial number, in the table row "Carina|42|" and in the
		// printout's title.
		cfg.getBoardConfig().refSerialNumber().putValue(42);
		cfg.getInternetConfig().refLanIpAddress().putValue(0x7F000001);
		cfg.getBossConfig().getPort80Config().getAccessControlConfig().refUserName().putValue("alice");
		cfg.getPortManagerConfig().getAPortConfig(0).refPortType().putValue(2);
		SerialOutStream out = new SerialOutStream(0);
		cfg.serialise(out);
		// The digit is joined as text, so access 2 gives text that starts with "2" and is followed
		// directly by the serialised config.
		return access + new String(out.getBytes());
	}

	static String deviceEpochs() throws Exception {
		EpochsConfig epochs = new EpochsConfig(1);
		// Only the current epoch's first satellite name is set; the pane and the printout are
		// checked for "TestSat".
		epochs.getCurrent().getSatelliteConfig(0).refSatName().putValue("TestSat");
		SerialOutStream out = new SerialOutStream(0);
		epochs.serialise(out);
		return new String(out.getBytes());
	}

	/**
	 * Comparing serialised text checks every field of two configs at once.
	 */
	private static String serialised(LibraConfig cfg) throws Exception {
		SerialOutStream out = new SerialOutStream(0);
		cfg.serialise(out);
		return new String(out.getBytes());
	}

	@Test
	public void deviceConfigSetsAccessAndIdAndFillsThePanes() throws Exception {
		LibraConfigPane pane = new LibraConfigPane(libra);
		// The pane is built before any config arrives, so the checks below show that it takes up
		// data set on the device afterwards.
		libra.setConfigBytes(0, deviceConfig(2).getBytes());
		libra.setConfigBytes(1, deviceEpochs().getBytes());

		assertEquals(2, libra.getAccessLevel());
		assertEquals(0x382A, libra.getDeviceID());
		String shown = Screen.text(pane);
		assertTrue(shown, shown.contains("Serial number:\n42\n"));
		// Packet length 1000, "site1" and the table row's Log, 0 and 256 are not set by
		// deviceConfig, so they come from the defaults that the config or the pane fill in.
		assertTrue(shown, shown.contains("Packet length (bytes)\n1000\n"));
		assertTrue(shown, shown.contains("Ethernet:\n127.0.0.1\n"));
		assertTrue(shown, shown.contains("Carina|42|Log|0|256|"));
		assertTrue(shown, shown.contains("Site name:\nsite1\n"));
		assertTrue(shown, shown.contains("Username:\nalice\n"));
		assertTrue(shown, shown.contains("Satellite name: \nTestSat\n"));
	}

	@Test
	public void submittedConfigReadsBackToTheSameValues() throws Exception {
		libra.setConfigBytes(0, deviceConfig(3).getBytes());
		libra.setConfigBytes(1, deviceEpochs().getBytes());
		LibraConfig cfg = libra.getLibraConfig();
		cfg.getBoardConfig().refBatOffset().putValue(0.5f);
		// The next epoch is a copy of the current one with a new satellite name, so the epoch
		// submission can be told apart from the current "TestSat".
		EpochConfig next = cfg.getCurrEpochConfig().createCopy();
		next.getSatelliteConfig(0).refSatName().putValue("NextSat");
		cfg.setNextEpoch(next);

		// The submitted text carries no access digit: the test puts "1" in front of it before
		// giving it to the second device, which then reports level 1.
		byte[] submitted = libra.getConfigBytes(0, 3, false);
		LibraDevice other = new LibraDevice(new LogonSettings("v", "tech", "pw", "127.0.0.1", null));
		other.setConfigBytes(0, ("1" + new String(submitted)).getBytes());
		assertEquals(1, other.getAccessLevel());
		// The edited battery offset must survive the round trip, both within the whole serialised
		// config and read on its own.
		assertEquals(serialised(cfg), serialised(other.getLibraConfig()));
		assertEquals(0.5f, other.getLibraConfig().getBoardConfig().refBatOffset().getValue(), 0f);

		String epoch = new String(libra.getConfigBytes(1, 3, false));
		// Partition 1 is submitted as a single EpochConfig, the next epoch, rather than the whole
		// EpochsConfig.
		assertTrue(epoch, epoch.startsWith("EpochConfig[0]{"));
		EpochConfig read = new EpochConfig();
		read.deSerialise(new SerialInStream(epoch));
		assertEquals("NextSat", read.getSatelliteConfig(0).getSatName());
	}

	@Test
	public void saveWritesTheReadablePrintout() throws Exception {
		libra.setConfigBytes(0, deviceConfig(2).getBytes());
		String saved = new String(libra.getSaveConfig(0, 7, true));
		assertTrue(saved, saved.startsWith("Carina 42 configuration, "));
		assertTrue(saved, saved.contains("BoardConfig"));
		assertTrue(saved, saved.contains("Serial number = 42"));
		// Before partition 1 has been set, the printout says that the TDMA table was not
		// requested; after it is set, the table and its satellite name appear.
		assertTrue(saved, saved.contains("Current TDMA Table has not been requested from device"));

		libra.setConfigBytes(1, deviceEpochs().getBytes());
		saved = new String(libra.getSaveConfig(0, 7, true));
		assertTrue(saved, saved.contains("Current TDMA Table"));
		assertTrue(saved, saved.contains("TestSat"));
	}

	private static void click(TestRbf frame, String label) {
		((JButton) Screen.find(frame, JButton.class, label)).doClick();
	}

	@Test
	public void testRbfEditsItsTable() {
		// A failed assumption marks the test as skipped, not failed, on a headless JVM.
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		TestRbf frame = new TestRbf(new ca.syberia.libra.config.DataManagerConfig());
		JTable table = (JTable) Screen.find(frame, JTable.class, null);
		// Takes the first line after the total-size label, which is followed by two spaces and a
		// newline; the value is trimmed before it is parsed.
		String total = Screen.text(frame).split("Total size of all ringbuffers \\(kB\\):  \n")[1].split("\n")[0];
		assertEquals(2, table.getRowCount());

		click(frame, "Add");
		assertEquals(3, table.getRowCount());
		String bigger = Screen.text(frame).split("Total size of all ringbuffers \\(kB\\):  \n")[1].split("\n")[0];
		assertTrue(total + " then " + bigger, Integer.parseInt(bigger.trim()) > Integer.parseInt(total.trim()));

		// Removing the selected third row brings the table back to two rows; removing row 0 must
		// leave it at two.
		table.setRowSelectionInterval(2, 2);
		click(frame, "Remove");
		assertEquals(2, table.getRowCount());
		table.setRowSelectionInterval(0, 0);
		click(frame, "Remove");
		assertEquals(2, table.getRowCount());

		// 12321 is Europa unit 33
		assertTrue(Screen.text(frame), Screen.text(frame).contains("Europa|33|Log|"));
		// Change ID moves the row from unit 33 to unit 34, and no row may keep unit 33.
		click(frame, "Change ID");
		assertTrue(Screen.text(frame), Screen.text(frame).contains("Europa|34|Log|"));
		assertTrue(Screen.text(frame), !Screen.text(frame).contains("Europa|33|"));
		// After Submit and Refresh the table still has two rows, and unit 34's row shows SOH where
		// it showed Log before.
		click(frame, "Submit");
		click(frame, "Refresh");
		assertEquals(Screen.text(frame), 2, table.getRowCount());
		assertTrue(Screen.text(frame), Screen.text(frame).contains("Europa|34|SOH|"));
		// Disposing of the frame keeps its window from showing up in later searches of
		// Window.getWindows.
		frame.dispose();
	}
}
