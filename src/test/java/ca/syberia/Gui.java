package ca.syberia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: drives a program's windows as a user would, on the event thread, and waits for
 * what it shows. Modal dialogs are answered from the test thread.
 */
public class Gui {

	static final long WAIT = 60000;

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + WAIT;
		while (System.currentTimeMillis() < end) {
			if (condition.holds())
				return;
			Thread.sleep(50);
		}
		StringBuffer shown = new StringBuffer();
		Window[] windows = Window.getWindows();
		for (int ix = 0; ix < windows.length; ix++) {
			if (windows[ix].isShowing() && windows[ix] instanceof java.awt.Dialog)
				shown.append("\n-- dialog showing:\n").append(Screen.text(windows[ix]));
		}
		fail("waited for " + what + shown);
	}

	/** The showing window, other than the one given, that shows the text. */
	public static Window window(final String text, final Window not) throws Exception {
		return window(text, not, Window.class);
	}

	/** The showing dialog that shows the text. */
	public static Window dialog(String text) throws Exception {
		return window(text, null, java.awt.Dialog.class);
	}

	private static Window window(final String text, final Window not, final Class type) throws Exception {
		final Window[] found = new Window[1];
		waitFor("a window showing \"" + text + "\"", new Condition() {
			public boolean holds() {
				Window[] windows = Window.getWindows();
				for (int ix = 0; ix < windows.length; ix++) {
					if (windows[ix].isShowing() && windows[ix] != not && type.isInstance(windows[ix])
						&& Screen.text(windows[ix]).contains(text)) {
						found[0] = windows[ix];
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	public static Window window(String text) throws Exception {
		return window(text, null);
	}

	/** Waits until no showing window shows the text. */
	public static void gone(final String text) throws Exception {
		waitFor("no window showing \"" + text + "\"", new Condition() {
			public boolean holds() {
				Window[] windows = Window.getWindows();
				for (int ix = 0; ix < windows.length; ix++) {
					if (windows[ix].isShowing() && Screen.text(windows[ix]).contains(text))
						return false;
				}
				return true;
			}
		});
	}

	public static AbstractButton button(Container c, String label) {
		AbstractButton button = (AbstractButton) Screen.find(c, AbstractButton.class, label);
		assertNotNull("button " + label, button);
		return button;
	}

	/** Waits until no dialog has been showing for a moment, as when a user can click again. */
	public static void settle() throws Exception {
		final long[] quietSince = { System.currentTimeMillis() };
		waitFor("no dialog", new Condition() {
			public boolean holds() {
				Window[] windows = Window.getWindows();
				for (int ix = 0; ix < windows.length; ix++) {
					if (windows[ix].isShowing() && windows[ix] instanceof java.awt.Dialog)
						quietSince[0] = System.currentTimeMillis();
				}
				return System.currentTimeMillis() - quietSince[0] > 300;
			}
		});
	}

	/**
	 * Clicks a button; a modal dialog it opens does not hold up the test. A button of a main
	 * window is clicked only when no dialog is showing.
	 */
	public static void click(Container c, String label) throws Exception {
		final AbstractButton button = button(c, label);
		if (!(SwingUtilities.getWindowAncestor(button) instanceof java.awt.Dialog))
			settle();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Answers the dialog that shows the text with one of its buttons. */
	public static void answer(String text, String label) throws Exception {
		click(dialog(text), label);
	}

	/** Picks a file in the file chooser that is showing. */
	public static void choose(final java.io.File file) throws Exception {
		final javax.swing.JFileChooser[] chooser = new javax.swing.JFileChooser[1];
		waitFor("a file chooser", new Condition() {
			public boolean holds() {
				Window[] windows = Window.getWindows();
				for (int ix = 0; ix < windows.length; ix++) {
					if (windows[ix].isShowing())
						chooser[0] = (javax.swing.JFileChooser) Screen.find(windows[ix], javax.swing.JFileChooser.class, null);
					if (chooser[0] != null)
						return true;
				}
				return false;
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				chooser[0].setSelectedFile(file);
				chooser[0].approveSelection();
			}
		});
	}

	/** Types into the n-th text field of the container. */
	public static void type(Container c, int index, final String text) throws Exception {
		final JTextComponent field = (JTextComponent) nth(c, JTextComponent.class, index);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	/** The first component of a type after the n-th label with the given text. */
	public static Component after(Container c, String label, int labelIndex, Class type) {
		int labels = labelIndex;
		boolean after = false;
		for (int ix = 0; ; ix++) {
			Component found = nth(c, Component.class, ix);
			if (found instanceof javax.swing.JLabel && label.equals(((javax.swing.JLabel) found).getText())
				&& labels-- == 0)
				after = true;
			if (after && type.isInstance(found))
				return found;
		}
	}

	/** Types into the first text field after the n-th label with the given text. */
	public static void typeAfter(Container c, String label, int labelIndex, final String text) throws Exception {
		final JTextComponent field = (JTextComponent) after(c, label, labelIndex, JTextComponent.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	/** Shows the tab with the given title in the first tabbed pane that has it. */
	public static void tab(Container c, final String title) throws Exception {
		final JTabbedPane tabs = tabbedPaneWith(c, title);
		assertNotNull("tab " + title, tabs);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tabs.setSelectedIndex(tabs.indexOfTab(title));
			}
		});
	}

	/** The first tabbed pane in the component that has a tab with the title. */
	public static JTabbedPane tabbedPaneWith(Component c, String title) {
		if (c instanceof JTabbedPane && ((JTabbedPane) c).indexOfTab(title) >= 0)
			return (JTabbedPane) c;
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int ix = 0; ix < children.length; ix++) {
				JTabbedPane found = tabbedPaneWith(children[ix], title);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static int count(Container c, Class type) {
		int count = 0;
		while (nth(c, type, new int[] { count }) != null)
			count++;
		return count;
	}

	public static Component nth(Container c, Class type, int index) {
		int[] count = { index };
		Component found = nth(c, type, count);
		assertNotNull(type.getName() + " " + index, found);
		return found;
	}

	private static Component nth(Component c, Class type, int[] count) {
		if (type.isInstance(c) && count[0]-- == 0)
			return c;
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int ix = 0; ix < children.length; ix++) {
				Component found = nth(children[ix], type, count);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
