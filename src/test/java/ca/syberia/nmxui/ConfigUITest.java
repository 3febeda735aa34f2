package ca.syberia.nmxui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import ca.syberia.Gui;
import ca.syberia.Screen;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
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
	static boolean loggedOn;

	@BeforeClass
	public static void start() throws Exception {
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		standIn = new DeviceStandIn(80);
		standIn.start();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				UIManager.put("Label.foreground", java.awt.Color.black);
				ui = new ConfigUI("127.0.0.1");
				ui.setVisible(true);
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		if (ui != null)
			ui.dispose();
		if (standIn != null)
			standIn.stop();
	}

	static AbstractButton logonButton() {
		return (AbstractButton) find(ui, "Click here to log on");
	}

	/** The component whose tool tip is the text. */
	static Component find(Component c, String tip) {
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
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		return Gui.window("Username:", ui);
	}

	static void logOn(String user, String password) throws Exception {
		Window dialog = openLogon();
		Gui.type(dialog, 0, user);
		Gui.type(dialog, 1, password);
		Gui.click(dialog, "Log on");
	}

	static void ensureLoggedOn() throws Exception {
		if (loggedOn)
			return;
		logOn("tech", PASSWORD);
		Gui.waitFor("the device tabs", new Gui.Condition() {
			public boolean holds() {
				return Screen.text(ui).contains("\n017\n");
			}
		});
		loggedOn = true;
	}

	static JTabbedPane modes() {
		return (JTabbedPane) Gui.nth(ui, JTabbedPane.class, 0);
	}

	static JTabbedPane devices() {
		return (JTabbedPane) Gui.nth(ui, JTabbedPane.class, 1);
	}

	/** Shows a mode (0 Operation, 1 Configuration, 2 Maintenance) of a device tab. */
	static void show(final int mode, final String device) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				modes().setSelectedIndex(mode);
				devices().setSelectedIndex(devices().indexOfTab(device));
			}
		});
	}

	static Container current() {
		return (Container) devices().getSelectedComponent();
	}

	static void waitShown(final String text) throws Exception {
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
		assertEquals(UIVersion.getVersion(), ui.getTitle());
		assertEquals(3, modes().getTabCount());
		assertTrue("the logon button can be clicked", logonButton().getWidth() > 0);

		Window dialog = openLogon();
		AbstractButton logon = Gui.button(dialog, "Log on");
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

		ensureLoggedOn();
		assertEquals(3, devices().getTabCount());
		assertTrue(ui.getTitle(), ui.getTitle().endsWith(" - Carina 42 on 127.0.0.1"));

		JCheckBox freeze = (JCheckBox) Screen.find(ui, JCheckBox.class, "freeze soh");
		assertTrue(Screen.text(ui).contains("soh interval:"));
		Gui.click(ui, "freeze soh");
		Gui.waitFor("freeze", new Gui.Condition() {
			public boolean holds() {
				return freeze.isSelected();
			}
		});
		Gui.click(ui, "freeze soh");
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
		waitShown("Last update time: \n20");
		Gui.click(current(), "Set Color Thresholds");
		Window thresholds = Gui.window("Apply", ui);
		Gui.click(thresholds, "Apply");
		Gui.click(thresholds, "Close");
		Gui.gone("Apply");

		Gui.tab(current(), "Radio modem");
		waitShown("Track burst");
		int ix = 0;
		while (!Gui.nth(current(), JTable.class, ix).getClass().getName().endsWith("SohTable"))
			ix++;
		final JTable table = (JTable) Gui.nth(current(), JTable.class, ix);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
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
		Gui.click(current(), "Shutdown Tx");
		Window shutdown = Gui.window("Username:", ui);
		Gui.type(shutdown, 0, "control");
		Gui.type(shutdown, 1, PASSWORD);
		Gui.click(shutdown, "Log on");
		Gui.answer("transmission stopped", "OK");
		waitShown("Resume Tx");
		Gui.click(current(), "Resume Tx");
		shutdown = Gui.window("Username:", ui);
		Gui.type(shutdown, 0, "control");
		Gui.type(shutdown, 1, PASSWORD);
		Gui.click(shutdown, "Log on");
		Gui.answer("transmission resumed", "OK");
		waitShown("Shutdown Tx");
	}

	static void succeeded(String message) throws Exception {
		Gui.answer(message, "OK");
	}

	@Test
	public void job3LibraConfiguration() throws Exception {
		ensureLoggedOn();
		show(1, "042");
		Gui.tab(current(), "System");
		waitShown("Report interval (s):\n60\n");
		Gui.typeAfter(current(), "Report interval (s):", 0, "30");
		Gui.click(current(), "Submit");
		succeeded("configuration accepted");
		Gui.click(current(), "Commit");
		succeeded("config committed");
		Gui.click(current(), "Backup config");
		succeeded("config backed up");
		Gui.typeAfter(current(), "Report interval (s):", 0, "45");
		Gui.click(current(), "Submit");
		succeeded("configuration accepted");
		waitShown("Report interval (s):\n45\n");
		Gui.click(current(), "Restore config");
		succeeded("config restored");
		waitShown("Report interval (s):\n30\n");
		Gui.click(current(), "Default");
		waitShown("Report interval (s):\n60\n");
		Gui.click(current(), "Request");
		waitShown("Report interval (s):\n30\n");

		Gui.tab(current(), "Modem");
		Gui.click(current(), "Test");
		Gui.click(current(), "DAC counts");
		Window table = Gui.dialog("Add Row");
		Gui.click(table, "Add Row");
		Gui.click(table, "Remove Row");
		Gui.click(table, "Accept");
		Gui.gone("Add Row");
		Gui.click(current(), "SSPB gain");
		Gui.answer("Add Row", "Cancel");
		Gui.gone("Add Row");

		Gui.tab(current(), "Ports");
		Gui.tab(current(), "Port 2");
		final Container port2 = (Container) tabsWith("Port 2").getComponentAt(1);
		Gui.click(port2, "Serial Receive");
		final Component packetLength = Gui.after(port2, "Packet length (bytes)", 0, JTextComponent.class);
		Gui.waitFor("the buffered serial fields", new Gui.Condition() {
			public boolean holds() {
				return packetLength.isShowing();
			}
		});

		Gui.tab(current(), "Internet");
		waitShown("Ethernet:\n127.0.0.1\n");

		Gui.tab(current(), "Ringbuffers");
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
		Gui.typeAfter(current(), "Password:", 0, "secret");
		Gui.click(current(), "Submit");
		Gui.dialog("Command failed");
		Gui.answer("Command failed", "OK");
		Gui.click(current(), "Request");

		Gui.tab(current(), "TDMA");
		Gui.tab(current(), "Current");
		waitShown("Create Next TDMA");
		Gui.click(current(), "Create Next TDMA");
		Gui.tab(current(), "Next");
		Gui.click(current(), "Configure TDMA Slots");
		Window slots = Gui.dialog("Add Row");
		Gui.click(slots, "Add Row");
		Gui.click(slots, "Remove Row");
		Gui.click(slots, "Accept");
		Gui.gone("Add Row");
		Gui.click(current(), "Configure Receivers");
		Window receivers = Gui.dialog("Default Layout");
		Gui.click(receivers, "Add Row");
		Gui.click(receivers, "Remove Row");
		Gui.click(receivers, "Default Layout");
		Gui.click(receivers, "Accept");
		Gui.gone("Default Layout");
		Gui.click(current(), "Submit");
		succeeded("next TDMA epoch accepted");
	}

	static JTabbedPane tabsWith(String title) {
		for (int ix = 0; ; ix++) {
			JTabbedPane tabs = (JTabbedPane) Gui.nth(current(), JTabbedPane.class, ix);
			if (tabs.indexOfTab(title) >= 0)
				return tabs;
		}
	}
}
