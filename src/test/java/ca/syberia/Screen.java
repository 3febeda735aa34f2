/*
 * Turns a Swing component tree into plain text and searches it, so tests can check what a window
 * shows and find widgets by their labels. text hands the tree to collect, which walks it depth
 * first and writes each component's own text before its children's, so text comes out in the order
 * the components sit in their containers. find walks the tree in that same order and returns the
 * first match. Both read live component state directly, without going through the event thread.
 */
package ca.syberia;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Test helper: what a window or pane shows, as text.
 */
public class Screen {

	/** The text of every label, field, button, tab title and table cell, one a line. */
	public static String text(Component c) {
		StringBuffer sb = new StringBuffer();
		collect(c, sb);
		return sb.toString();
	}

	private static void collect(Component c, StringBuffer sb) {
		// A dialog's title goes first, so a search of Screen.text can match a dialog by its title
		// as well as by its contents.
		if (c instanceof java.awt.Dialog)
			sb.append(((java.awt.Dialog) c).getTitle()).append('\n');
		// At most one of label, text component and button applies; a null text is appended as
		// "null".
		if (c instanceof JLabel)
			sb.append(((JLabel) c).getText()).append('\n');
		else if (c instanceof JTextComponent)
			sb.append(((JTextComponent) c).getText()).append('\n');
		else if (c instanceof AbstractButton)
			sb.append(((AbstractButton) c).getText()).append('\n');
		if (c instanceof JTabbedPane) {
			JTabbedPane tabs = (JTabbedPane) c;
			for (int ix = 0; ix < tabs.getTabCount(); ix++)
				sb.append(tabs.getTitleAt(ix)).append('\n');
		}
		// The column names come first, then each row, with a '|' after every cell, so a row of
		// Carina, 42 and Log reads "Carina|42|Log|".
		if (c instanceof JTable) {
			JTable table = (JTable) c;
			for (int col = 0; col < table.getColumnCount(); col++)
				sb.append(table.getColumnName(col)).append('|');
			sb.append('\n');
			for (int row = 0; row < table.getRowCount(); row++) {
				for (int col = 0; col < table.getColumnCount(); col++)
					sb.append(table.getValueAt(row, col)).append('|');
				sb.append('\n');
			}
		}
		// JTabbedPane keeps every tab's content as a child, so the contents of tabs that are not
		// selected are collected too.
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int ix = 0; ix < children.length; ix++)
				collect(children[ix], sb);
		}
	}

	/** Finds the first component of a class whose text (or name) is the given one. */
	public static Component find(Component c, Class type, String text) {
		if (type.isInstance(c)) {
			String shown = null;
			if (c instanceof AbstractButton)
				shown = ((AbstractButton) c).getText();
			else if (c instanceof JLabel)
				shown = ((JLabel) c).getText();
			// A null text matches any component of the type. Otherwise a button's or label's
			// trimmed text must match, so "Add " matches "Add"; any other component matches only
			// by its name.
			if (text == null || (shown != null && text.equals(shown.trim())) || text.equals(c.getName()))
				return c;
		}
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int ix = 0; ix < children.length; ix++) {
				Component found = find(children[ix], type, text);
				if (found != null)
					return found;
			}
		}
		// Null when nothing matches; Gui.button and Gui.nth assert against it.
		return null;
	}
}
