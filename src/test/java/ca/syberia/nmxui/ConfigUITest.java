package ca.syberia.nmxui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import ca.syberia.Gui;
import ca.syberia.Screen;

import java.awt.Component;
import java.io.File;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.DeviceStandIn;

/**
 * The program's window, driven as a user would against the device stand-in. The UI always
 * talks to port 80, so the stand-in takes that port here.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfigUITest {

	static final String PASSWORD = "password-placeholder";

	static DeviceStandIn standIn;
	static ConfigUI ui;
	/**
	 * Set by ensureLoggedOn and never cleared, so every later job shares one logon.
	 */
	static boolean loggedOn;

	@BeforeClass
	public static void start() throws Exception {
		// A failed assumption in BeforeClass skips every test of the class on a headless machine.
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		standIn = new DeviceStandIn(80);
		standIn.start();
		// The window is built and shown on the event thread, and invokeAndWait holds setup until
		// that is done.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Set before the window is built, since Swing components take their UIManager
				// defaults when they are created.
				UIManager.put("Label.foreground", java.awt.Color.black);
				ui = new ConfigUI("127.0.0.1");
				ui.setVisible(true);
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		// The null checks cover the headless case, where start returned before creating either
		// object.
		if (ui != null)
			ui.dispose();
		if (standIn != null)
			standIn.stop();
	}

	static AbstractButton logonButton() {
		// The logon button is found by its tool tip.
		return (AbstractButton) find(ui, "Click here to log on");
	}

	/** The component whose tool tip is the text. */
	static Component find(Component c, String tip) {
		// Depth-first over the component tree: the first component in child order whose tool tip
		// equals the text is returned, or null if there is none.
		if (c instanceof javax.swing.JComponent && tip.equals(((javax.swing.JComponent) c).getToolTipText()))
			return c;
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int ix = 0; ix < children.length; ix++) {
				Component found = find(children[ix], tip);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static Window openLogon() throws Exception {
		final AbstractButton button = logonButton();
		// invokeLater rather than invokeAndWait: if the logon dialog is modal, the click does not
		// return until the dialog closes, which would hold the test thread; Gui.window then waits
		// for the dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		return Gui.window("Username:", ui);
	}

	static void logOn(String user, String password) throws Exception {
		Window dialog = openLogon();
		// Field 0 takes the user name and field 1 the password.
		Gui.type(dialog, 0, user);
		Gui.type(dialog, 1, password);
		Gui.click(dialog, "Log on");
	}

	static void ensureLoggedOn() throws Exception {
		if (loggedOn)
			return;
		logOn("tech", PASSWORD);
		// Logon counts as done once the Trident's tab label 017 shows in the window text.
		Gui.waitFor("the device tabs", new Gui.Condition() {
			public boolean holds() {
				return Screen.text(ui).contains("\n017\n");
			}
		});
		loggedOn = true;
	}

	static JTabbedPane modes() {
		// The first tabbed pane in component order holds the three modes; the second holds the
		// device tabs.
		return (JTabbedPane) Gui.nth(ui, JTabbedPane.class, 0);
	}

	static JTabbedPane devices() {
		return (JTabbedPane) Gui.nth(ui, JTabbedPane.class, 1);
	}

	/** Shows a mode (0 Operation, 1 Configuration, 2 Maintenance) of a device tab. */
	static void show(final int mode, final String device) throws Exception {
		// Both selections happen on the event thread, the mode first and then the device tab found
		// by its label.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				modes().setSelectedIndex(mode);
				devices().setSelectedIndex(devices().indexOfTab(device));
			}
		});
	}

	static Container current() {
		// The selected device tab's component, which every text check below reads.
		return (Container) devices().getSelectedComponent();
	}

	static void waitShown(final String text) throws Exception {
		// Turns a timeout into an error that prints the pane's text, so a failed wait shows what
		// was there instead.
		try {
			Gui.waitFor(text, new Gui.Condition() {
				public boolean holds() {
					return Screen.text(current()).contains(text);
				}
			});
		} catch (AssertionError shown) {
			throw new AssertionError("waited for " + text + " in\n" + Screen.text(current()));
		}
	}

	@Test
	public void job1Window() throws Exception {
		// Before logon the title is the bare version; after logon it gains the device name and
		// host.
		assertEquals(UIVersion.getVersion(), ui.getTitle());
		assertEquals(3, modes().getTabCount());
		// A width above 0 shows that the button has been laid out.
		assertTrue("the logon button can be clicked", logonButton().getWidth() > 0);

		Window dialog = openLogon();
		AbstractButton logon = Gui.button(dialog, "Log on");
		// Log on stays disabled until both fields hold text, and typing a blank into field 2
		// disables it again.
		assertFalse(logon.isEnabled());
		Gui.type(dialog, 0, "tech");
		Gui.type(dialog, 1, PASSWORD);
		assertTrue(logon.isEnabled());
		Gui.type(dialog, 2, " ");
		assertFalse(logon.isEnabled());
		Gui.click(dialog, "Cancel");
		Gui.gone("Username:");

		logOn("tech", "wrong");
		Gui.answer(DeviceStandIn.REFUSED, "OK");
		assertEquals(0, devices().getTabCount());

		// with "use NDMP" unticked the logon and the bus devices take the legacy commands
		Gui.click(ui, "use NDMP");
		ensureLoggedOn();
		// One tab each for the Libra, the Trident and the time server.
		assertEquals(3, devices().getTabCount());
		assertTrue(ui.getTitle(), ui.getTitle().endsWith(" - Carina 42 on 127.0.0.1"));
		// With the box unticked, every device in the set runs with NDMP off; ticking it again
		// switches each one back once the UI has settled.
		for (java.util.Iterator iter = ui.m_deviceSet.iterator(); iter.hasNext(); )
			assertFalse(((ca.syberia.libraui.device.AbstractDevice) iter.next()).useNdmp());
		Gui.click(ui, "use NDMP");
		Gui.settle();
		for (java.util.Iterator iter = ui.m_deviceSet.iterator(); iter.hasNext(); )
			assertTrue(((ca.syberia.libraui.device.AbstractDevice) iter.next()).useNdmp());

		// Ticked and then unticked again, so the later jobs run with SOH not frozen.
		JCheckBox freeze = (JCheckBox) Screen.find(ui, JCheckBox.class, "freeze soh");
		assertTrue(Screen.text(ui).contains("soh interval:"));
		Gui.click(ui, "freeze soh");
		Gui.waitFor("freeze", new Gui.Condition() {
			public boolean holds() {
				return freeze.isSelected();
			}
		});
		Gui.click(ui, "freeze soh");
		// Iconify, then deiconify, dispatched on the event thread so the window's listeners run as
		// they would for a user.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ui.dispatchEvent(new WindowEvent(ui, WindowEvent.WINDOW_ICONIFIED));
				ui.dispatchEvent(new WindowEvent(ui, WindowEvent.WINDOW_DEICONIFIED));
			}
		});
	}

	@Test
	public void job2LibraOperation() throws Exception {
		ensureLoggedOn();
		show(0, "042");
		Gui.tab(current(), "Environment");
		// waitShown polls, which gives the first SOH time to fill the pane.
		waitShown("Last update time: \n20");
		Gui.click(current(), "Set Color Thresholds");
		Window thresholds = Gui.window("Apply", ui);
		Gui.click(thresholds, "Apply");
		Gui.click(thresholds, "Close");
		Gui.gone("Apply");

		Gui.tab(current(), "Radio modem");
		waitShown("Track burst");
		// Skips tables until the first whose class name ends with SohTable.
		int ix = 0;
		while (!Gui.nth(current(), JTable.class, ix).getClass().getName().endsWith("SohTable"))
			ix++;
		final JTable table = (JTable) Gui.nth(current(), JTable.class, ix);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A release at (5, 5) whose last argument, popupTrigger, is true opens the table's
				// help; invokeLater leaves the test thread free to answer the dialog.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true));
			}
		});
		Gui.answer("Help for Modem Table", "OK");

		Gui.tab(current(), "Ports");
		waitShown("TRI017");
		Gui.tab(current(), "Timing");
		waitShown("3D_FIX");
		Gui.tab(current(), "GPS Satellites");
		waitShown("locked");
		Gui.click(current(), "About this table...");
		Gui.answer("Message time", "OK");

		Gui.tab(current(), "Log");
		waitShown("request log by tech");
		Gui.click(current(), "Refresh Log");
		waitShown("request log by tech");

		// the log pane stops the SOH polling that the button follows; the environment starts it
		Gui.tab(current(), "Environment");
		// Each button asks for the Tx control logon, and the button then turns to the other
		// action.
		transmission("Shutdown Tx", "transmission stopped");
		waitShown("Resume Tx");
		transmission("Resume Tx", "transmission resumed");
		waitShown("Shutdown Tx");
	}

	/** Opens a table dialog, adds a row, removes one, and accepts. */
	static void editRows(String button, String dialogText) throws Exception {
		// dialogText picks the dialog out by text it contains; for the receivers dialog that text
		// is the Default Layout button, which is also clicked.
		Gui.click(current(), button);
		Window table = Gui.dialog(dialogText);
		Gui.click(table, "Add Row");
		Gui.click(table, "Remove Row");
		if (dialogText.equals("Default Layout"))
			Gui.click(table, "Default Layout");
		Gui.click(table, "Accept");
		Gui.gone(dialogText);
	}

	/** Shuts down or resumes transmission with the Tx control name and password. */
	static void transmission(String button, String result) throws Exception {
		Gui.click(current(), button);
		Window dialog = Gui.window("Username:", ui);
		Gui.type(dialog, 0, "control");
		Gui.type(dialog, 1, PASSWORD);
		Gui.click(dialog, "Log on");
		Gui.answer(result, "OK");
	}

	static void succeeded(String message) throws Exception {
		// Waits for the message and answers it with OK.
		Gui.answer(message, "OK");
	}

	@Test
	public void job3LibraConfiguration() throws Exception {
		ensureLoggedOn();
		show(1, "042");
		Gui.tab(current(), "System");
		// The device starts at 60.
		waitShown("Report interval (s):\n60\n");
		Gui.typeAfter(current(), "Report interval (s):", 0, "30");
		Gui.click(current(), "Submit");
		succeeded("configuration accepted");
		Gui.click(current(), "Commit");
		succeeded("config committed");
		// The backup is taken while the device holds the committed 30, so the restore after
		// submitting 45 brings back 30.
		Gui.click(current(), "Backup config");
		succeeded("config backed up");
		Gui.typeAfter(current(), "Report interval (s):", 0, "45");
		Gui.click(current(), "Submit");
		succeeded("configuration accepted");
		waitShown("Report interval (s):\n45\n");
		Gui.click(current(), "Restore config");
		succeeded("config restored");
		waitShown("Report interval (s):\n30\n");
		// Default shows 60 without sending it; Request then reads back 30, which the device still
		// holds.
		Gui.click(current(), "Default");
		waitShown("Report interval (s):\n60\n");
		Gui.click(current(), "Request");
		waitShown("Report interval (s):\n30\n");
		waitShown("Modem board rev.\nAB01\n");

		Gui.tab(current(), "Modem");
		// The four decimals must survive the submit and the request unchanged.
		Gui.typeAfter(current(), "LNB LO freq. (MHz):", 0, "9750.0009");
		Gui.click(current(), "Submit");
		succeeded("configuration accepted");
		Gui.click(current(), "Request");
		waitShown("LNB LO freq. (MHz):\n9750.0009\n");
		Gui.click(current(), "Test");
		// After Test, DAC counts brings a dialog with Add Row that is edited and accepted; SSPB
		// gain brings one that is cancelled.
		editRows("DAC counts", "Add Row");
		Gui.click(current(), "SSPB gain");
		Gui.answer("Add Row", "Cancel");
		Gui.gone("Add Row");

		Gui.tab(current(), "Ports");
		Gui.tab(current(), "Port 2");
		// The component at index 1 of the tabbed pane that holds the Port 2 tab is taken as the
		// Port 2 page.
		final Container port2 = (Container) Gui.tabbedPaneWith(current(), "Port 2").getComponentAt(1);
		Gui.click(port2, "Serial Receive");
		// Packet length is looked up now but is expected to show only once Serial Receive takes
		// effect.
		final Component packetLength = Gui.after(port2, "Packet length (bytes)", 0, JTextComponent.class);
		Gui.waitFor("the buffered serial fields", new Gui.Condition() {
			public boolean holds() {
				return packetLength.isShowing();
			}
		});

		Gui.tab(current(), "Internet");
		waitShown("Ethernet:\n127.0.0.1\n");

		Gui.tab(current(), "Ringbuffers");
		// Counts the rows, adds one and removes the new last row; Autoconfig and Restore must then
		// bring the count back to the start.
		final JTable rbf = (JTable) Gui.nth(current(), JTable.class, 0);
		final int rows = rbf.getRowCount();
		Gui.click(current(), "Add");
		Gui.waitFor("a row added", new Gui.Condition() {
			public boolean holds() {
				return rbf.getRowCount() == rows + 1;
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Selects the new row, at index rows, so that Remove takes it out.
				rbf.setRowSelectionInterval(rows, rows);
			}
		});
		Gui.click(current(), "Remove");
		Gui.click(current(), "Autoconfig");
		Gui.click(current(), "Restore");
		Gui.waitFor("the rows restored", new Gui.Condition() {
			public boolean holds() {
				return rbf.getRowCount() == rows;
			}
		});

		Gui.tab(current(), "Authentication");
		Gui.tab(current(), "Channel 3");
		waitShown("Site name:");

		Gui.tab(current(), "Access");
		// Submitting a new password from the UI is expected to end in Command failed; Request then
		// reloads the section.
		Gui.typeAfter(current(), "Password:", 0, "secret");
		Gui.click(current(), "Submit");
		Gui.answer("Command failed", "OK");
		Gui.click(current(), "Request");

		Gui.tab(current(), "TDMA");
		Gui.tab(current(), "Current");
		waitShown("Create Next TDMA");
		// Create Next TDMA makes a next epoch, whose tab is then edited and submitted.
		Gui.click(current(), "Create Next TDMA");
		Gui.tab(current(), "Next");
		editRows("Configure TDMA Slots", "Add Row");
		editRows("Configure Receivers", "Default Layout");
		Gui.click(current(), "Submit");
		succeeded("next TDMA epoch accepted");
	}

	static void choose(final javax.swing.JComboBox combo, final String item) throws Exception {
		// Matches the items ignoring case; with no match the selection stays as it was, and with
		// several matches the last one ends up selected.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int ix = 0; ix < combo.getItemCount(); ix++) {
					if (String.valueOf(combo.getItemAt(ix)).equalsIgnoreCase(item))
						combo.setSelectedIndex(ix);
				}
			}
		});
	}

	/** RTS/CTS is offered on port 2 of a Europa timed from the NMXbus; ticked, port 1 goes. */
	@Test
	public void job3PortsFlowControlOnEuropa() throws Exception {
		ensureLoggedOn();
		// A second logon, as factory, on top of the shared session; loggedOn stays true, so later
		// jobs keep the session this leaves.
		logOn("factory", PASSWORD);
		Gui.settle();
		show(1, "042");
		Gui.tab(current(), "System");
		Gui.settle();
		choose((javax.swing.JComboBox) Gui.after(current(), "Model:", 0, javax.swing.JComboBox.class), "Europa");
		choose((javax.swing.JComboBox) Gui.after(current(), "Timing:", 0, javax.swing.JComboBox.class), "NMXBus");
		Gui.typeAfter(current(), "Controller board rev.", 0, "1");
		Gui.typeAfter(current(), "Modem board rev.", 0, "AB02");
		Gui.click(current(), "Submit");
		succeeded("configuration accepted");
		Gui.settle();
		// The title follows the submitted model.
		assertTrue(ui.getTitle(), ui.getTitle().endsWith(" - Europa 42 on 127.0.0.1"));
		Gui.click(current(), "Default");
		// Default shows board revisions A and AB01 locally; Request brings back the submitted 1
		// and AB02.
		waitShown("Controller board rev.\nA\nModem board rev.\nAB01\n");
		Gui.click(current(), "Request");
		waitShown("Controller board rev.\n1\nModem board rev.\nAB02\n");
		Gui.settle();

		Gui.tab(current(), "Ports");
		Gui.tab(current(), "Port 2");
		Container port2 = (Container) Gui.tabbedPaneWith(current(), "Port 2").getComponentAt(1);
		Gui.click(port2, "Serial Receive");
		Gui.settle();
		final AbstractButton rtsCts = (AbstractButton) Gui.after(port2, "RTS/CTS flow control", 0, AbstractButton.class);
		assertTrue(rtsCts.isShowing());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Ticking RTS/CTS on port 2 is expected to disable the Port 1 tab.
				rtsCts.doClick();
			}
		});
		JTabbedPane ports = Gui.tabbedPaneWith(current(), "Port 1");
		assertFalse(ports.isEnabledAt(ports.indexOfTab("Port 1")));

		// back to the Carina the stand-in is
		Gui.click(current(), "Default");
		Gui.click(current(), "Submit");
		succeeded("configuration accepted");
		Gui.settle();
		assertTrue(ui.getTitle(), ui.getTitle().endsWith(" - Carina 42 on 127.0.0.1"));
	}

	static void select(final JTable table, final int row) throws Exception {
		// Lets pending events run first, then selects the row on the event thread.
		Gui.settle();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(row, row);
			}
		});
	}

	@Test
	public void job4Maintenance() throws Exception {
		ensureLoggedOn();
		show(2, "042");
		// Maintenance lists the partitions; row 1 is expected to be Firmware B, as the refresh
		// below checks.
		waitShown("libra-5.13.bin");
		JTable partitions = (JTable) Gui.nth(current(), JTable.class, 0);
		select(partitions, 1);
		waitShown("Size in bytes:");
		Gui.click(current(), "Refresh");
		waitShown("Firmware B");

		// 50000 bytes are written in the working directory and then picked through the file
		// dialog.
		File file = new File("libra-6.0.bin");
		byte[] content = new byte[50000];
		for (int ix = 0; ix < content.length; ix++)
			content[ix] = (byte) ix;
		java.nio.file.Files.write(file.toPath(), content);
		select(partitions, 1);
		Gui.click(current(), "Send file");
		Gui.choose(file.getAbsoluteFile());
		Window confirm = Gui.dialog("Continue");
		// The memo goes into the dialog's last text field.
		Gui.type(confirm, Gui.count(confirm, JTextComponent.class) - 1, "release 6.0");
		Gui.click(confirm, "Continue");
		Gui.answer("stored 50000 bytes in Firmware B", "OK");
		waitShown("libra-6.0.bin");
		select(partitions, 1);
		waitShown("release 6.0");

		Gui.click(current(), "Set as default");
		Gui.answer("Firmware A is the default", "OK");
		Gui.click(current(), "Test code");
		Gui.answer("running code in Firmware B", "OK");
		Gui.click(current(), "Reboot");
		Gui.answer("rebooting Carina 42", "OK");

		// The Trident's and the time server's maintenance panes list their own partitions.
		show(2, "017");
		waitShown("trident-2.1.bin");
		show(2, "003");
		waitShown("timeserver-2.1.bin");
	}

	/** A device that takes requests and never answers, so that an upload stays in progress. */
	@Test
	public void job4UploadCancel() throws Exception {
		// A loopback socket on a free port with a backlog of 5 that accepts a connection and never
		// replies.
		final java.net.ServerSocket silent = new java.net.ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
		ca.syberia.libraui.LogonSettings settings = new ca.syberia.libraui.LogonSettings("test", "tech", PASSWORD,
			"127.0.0.1", null);
		settings.setPort(silent.getLocalPort());
		final ca.syberia.libraui.device.LibraDevice libra = new ca.syberia.libraui.device.LibraDevice(settings);
		File file = new File("cancel.bin");
		java.nio.file.Files.write(file.toPath(), new byte[1000]);
		final ca.syberia.libraui.FileUploadInfo upload = new ca.syberia.libraui.FileUploadInfo(0, 0x11, "Firmware B", file);
		// The dialog and listener are built here, outside the main window, and the listener goes
		// to sendFile, so the dialog's Cancel reaches the upload.
		final FileSenderDialog dialog = new FileSenderDialog(upload);
		final FileSenderListener listener = new FileSenderListener(dialog);
		final Exception[] result = new Exception[1];
		// sendFile blocks while waiting for a reply, so it runs on its own thread and keeps any
		// exception for the checks.
		Thread sender = new Thread() {
			public void run() {
				try {
					libra.sendFile(upload, listener);
				} catch (Exception e) {
					result[0] = e;
				}
			}
		};
		sender.start();
		// Once the request has arrived the upload is in progress, and Cancel is clicked while it
		// waits.
		java.net.Socket request = silent.accept();
		Gui.click(Gui.dialog("Sending file:  cancel.bin"), "Cancel");
		// At most 20 seconds for the thread to end after Cancel.
		sender.join(20000);
		assertFalse("the upload ended", sender.isAlive());
		assertTrue(String.valueOf(result[0]), result[0].getMessage().contains("cancelled"));
		request.close();
		silent.close();

		// Cancel between two blocks, after the stand-in has stored the first ones
		ca.syberia.libraui.device.LibraDevice device = new ca.syberia.libraui.device.LibraDevice(
			new ca.syberia.libraui.LogonSettings("test", "tech", PASSWORD, "127.0.0.1", null));
		device.requestPartitionHeaders("Partitions", null);
		String before = device.getPartitionHeaders()[1].getFileName();
		File many = new File("cancel-many.bin");
		// 40 blocks, so cancelling after 2 leaves most of the upload unsent.
		java.nio.file.Files.write(many.toPath(), new byte[40 * ca.syberia.libraui.comm.FileSender.BLOCK_SIZE]);
		ca.syberia.libraui.FileUploadInfo manyUpload = new ca.syberia.libraui.FileUploadInfo(0, 0x11, "Firmware B", many);
		final FileSenderDialog manyDialog = new FileSenderDialog(manyUpload);
		FileSenderListener between = new FileSenderListener(manyDialog) {
			public void updateProgress(int bytesSent) {
				super.updateProgress(bytesSent);
				// Clicks Cancel from the progress callback once exactly 2 blocks have gone; any
				// exception from invokeAndWait is ignored.
				if (bytesSent == 2 * ca.syberia.libraui.comm.FileSender.BLOCK_SIZE) {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								Gui.button(manyDialog, "Cancel").doClick();
							}
						});
					} catch (Exception interruptedByTheCancel) {
					}
				}
			}
		};
		try {
			device.sendFile(manyUpload, between);
			fail("the upload went on after Cancel");
		} catch (java.io.IOException cancelled) {
			assertTrue(cancelled.getMessage(), cancelled.getMessage().contains("Action cancelled by user"));
		}
		device.requestPartitionHeaders("Partitions", null);
		// The cancelled upload must leave partition 1's file name as it was.
		assertEquals(before, device.getPartitionHeaders()[1].getFileName());
	}

	/** Commits an entry field's text, as moving the focus away does. */
	static void commit(final Component field) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Calls each focus listener's focusLost directly on the event thread, so fields
				// that commit their text on losing focus do so without the focus moving.
				java.awt.event.FocusListener[] listeners = field.getFocusListeners();
				for (int ix = 0; ix < listeners.length; ix++)
					listeners[ix].focusLost(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST));
			}
		});
	}

	@Test
	public void job5Trident() throws Exception {
		ensureLoggedOn();
		show(0, "017");
		Gui.tab(current(), "Instrument");
		waitShown("Last update time: \n20");
		waitShown("Packets received:");
		Gui.tab(current(), "Channel");
		waitShown("Mass Position");

		show(1, "017");
		waitShown("Station name");
		Gui.settle();
		final javax.swing.JComboBox rate = (javax.swing.JComboBox) Gui.after(current(), "Sample rate", 0,
			javax.swing.JComboBox.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Index 4 of the sample rate list is expected to read back as 200 after the submit
				// and request.
				rate.setSelectedIndex(4);
			}
		});
		// Typing alone is not enough: commit fires focusLost so that each edit is taken before
		// Submit.
		Gui.typeAfter(current(), "Gain", 0, "4.0");
		commit(Gui.after(current(), "Gain", 0, JTextComponent.class));
		Gui.typeAfter(current(), "Station name", 0, "ABC02");
		commit(Gui.after(current(), "Station name", 0, JTextComponent.class));
		Gui.click(current(), "Submit");
		succeeded("configuration accepted");
		Gui.click(current(), "Request");
		waitShown("Gain\n4.0\n");
		waitShown("Station name\nABC02\n");
		assertEquals("200", String.valueOf(rate.getSelectedItem()));

		// An absolute path in the working directory, handed to the file chooser for both Save and
		// Load.
		File saved = new File("trident.cfg").getAbsoluteFile();
		Gui.click(current(), "Save");
		Gui.choose(saved);
		succeeded("Config written to file");
		// Default brings the gain back to 1.0; Load from the saved file restores 4.0 and ABC02
		// before they are committed.
		Gui.click(current(), "Default");
		waitShown("Gain\n1.0\n");
		Gui.click(current(), "Load");
		Gui.choose(saved);
		waitShown("Gain\n4.0\n");
		waitShown("Station name\nABC02\n");
		Gui.click(current(), "Commit");
		succeeded("config committed");
	}

	@Test
	public void job6TimeServer() throws Exception {
		ensureLoggedOn();
		show(0, "003");
		Gui.tab(current(), "Instrument");
		waitShown("Bus termination:");
		waitShown("enabled");
		Gui.tab(current(), "Timing");
		// Fields 0 and 1 take latitude and longitude; the Timing pane is expected to show them
		// with three decimals, 51.25 as 51.250.
		Gui.click(current(), "Reset GPS Location");
		Window location = Gui.dialog("Reset the GPS Location");
		Gui.type(location, 0, "51.25");
		Gui.type(location, 1, "-114.5");
		Gui.click(location, "OK");
		succeeded("GPS location set");
		waitShown("51.250");
		waitShown("-114.500");
		Gui.tab(current(), "GPS Satellites");
		// The time server's satellite rows are expected to show a locked satellite.
		waitShown("|locked|");

		show(1, "003");
		waitShown("Hardware Revision");
		waitShown("1.0");
	}

	@Test
	public void job7CfgView() throws Exception {
		// A two-parameter config, Gain with id 1 and Rate with id 2, written to vc.cfg; CfgView's
		// Load is then expected to show it.
		ca.syberia.cfg.Config root = new ca.syberia.cfg.Config(9, "Trident", 0);
		root.add(new ca.syberia.cfg.IntParam(1, "Gain", 2, 0, new ca.syberia.cfg.IntRange(1, 8)));
		root.add(new ca.syberia.cfg.FloatParam(2, "Rate", 100.0));
		java.io.FileOutputStream out = new java.io.FileOutputStream("vc.cfg");
		root.write(new ca.syberia.cfg.CfgOutputStream(out), 7, true);
		out.close();
		// Deleting vco.cfg first means the wait below passes only once Save has written it anew.
		new File("vco.cfg").delete();

		final CfgView[] view = new CfgView[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				view[0] = new CfgView();
				view[0].setVisible(true);
			}
		});
		Gui.click(view[0], "Load");
		Gui.waitFor("the editors", new Gui.Condition() {
			public boolean holds() {
				return Screen.text(view[0]).contains("Rate");
			}
		});
		Gui.typeAfter(view[0], "Gain", 0, "5");
		commit(Gui.after(view[0], "Gain", 0, JTextComponent.class));
		Gui.click(view[0], "Save");
		Gui.waitFor("vco.cfg", new Gui.Condition() {
			public boolean holds() {
				return new File("vco.cfg").length() > 0;
			}
		});
		view[0].dispose();
		// ViewCfg.main runs with its printed output captured; checked exceptions are wrapped
		// because Runnable.run cannot throw them.
		String printed = ca.syberia.ProgramRun.captured(new Runnable() {
			public void run() {
				try {
					ViewCfg.main(new String[] { "vco.cfg" });
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// The saved file is expected to hold the edited Gain of 5 and the unchanged Rate of 100.0.
		assertTrue(printed, printed.contains("1 Gain = 5 (integer"));
		assertTrue(printed, printed.contains("2 Rate = 100.0"));
	}
}
