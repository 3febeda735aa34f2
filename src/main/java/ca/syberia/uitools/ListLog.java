/*
 * Log sink that keeps recent messages in a list model for display and builds a Log menu for
 * choosing verbosity and clearing the list. Each reported message is appended, and the oldest is
 * dropped once the cap is exceeded. The radio items and the inherited verbosity level are kept in
 * step both ways: selecting an item calls changeVerbosity, and updateVerbosityMenu selects the
 * item for the current level.
 */
package ca.syberia.uitools;

import ca.syberia.util.PrintLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.ListModel;

public class ListLog extends PrintLog {

    static final int DEFAULT_LENGTH = 100;

	private VectorListModel logList;
	private int maxlen;
	private JMenu logMenu;
	private JRadioButtonMenuItem debugItem;
	private JRadioButtonMenuItem verboseItem;
	private JRadioButtonMenuItem normalItem;


    public ListLog(int maxLogLength) {
		logList = new VectorListModel();
		// A cap of zero or less falls back to DEFAULT_LENGTH.
		maxlen = DEFAULT_LENGTH;
		if(maxLogLength > 0) {
	    	maxlen = maxLogLength;
	    }
		logMenu = createMenu();
    }

	public ListLog() {
		this(0);
	}

	protected JMenu createMenu() {

		JMenu menu = new JMenu("Log");
		menu.setMnemonic('L');

		// Add Verbosity Items to menu
		debugItem = new JRadioButtonMenuItem("Debug");
		verboseItem = new JRadioButtonMenuItem("Verbose");
		normalItem = new JRadioButtonMenuItem("Info");

		ItemListener verbosityChanger = new VerbosityAction();
		debugItem.addItemListener(verbosityChanger);
		verboseItem.addItemListener(verbosityChanger);
		normalItem.addItemListener(verbosityChanger);

		JMenuItem mi = menu.add(debugItem);
		mi.setMnemonic('D');
		mi = menu.add(verboseItem);
		mi.setMnemonic('V');
		mi = menu.add(normalItem);
		mi.setMnemonic('N');

		ButtonGroup verbosityGroup = new ButtonGroup();
		verbosityGroup.add(debugItem);
		verbosityGroup.add(verboseItem);
		verbosityGroup.add(normalItem);

		// Create a clear log menu item
		menu.addSeparator();
		mi = menu.add("Clear Log");
		mi.setMnemonic('C');
		mi.addActionListener(new ClearAction());

		return menu;
	}

	public ListModel getLogList() {
		return logList;
	}

	public JMenu getMenu() { return logMenu; }

	protected void report(String formattedMessage) {
				logList.append(formattedMessage);
    	// Truncate list to keep it bounded by the maximum length
    	if(logList.getSize() > maxlen) {
       		logList.remove(0);
   		}
	}

	public void removeAll() {
		logList.clear();
	}

	// 0 = debug, 1 = verbose, 2 = info
	protected void changeVerbosity() {
		if(debugItem.isSelected())
			setVerbosity(0);
		else if(verboseItem.isSelected())
			setVerbosity(1);
		else
			setVerbosity(2);
	}

	/**
	 * Any level other than 0 or 1 selects Info; the selection fires VerbosityAction, which writes
	 * the level back through changeVerbosity.
	 */
	protected void updateVerbosityMenu() {
		int verbosity = getVerbosity();
		if(verbosity == 0)
			debugItem.setSelected(true);
		else if(verbosity == 1)
			verboseItem.setSelected(true);
		else
			normalItem.setSelected(true);
	}

	class ClearAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			removeAll();
		}
	}

	class VerbosityAction implements ItemListener {

		public void itemStateChanged(ItemEvent e) {
			// The group also fires DESELECTED on the previously chosen item; ignoring it makes
			// changeVerbosity run once per choice.
			if(e.getStateChange() == ItemEvent.SELECTED) {
				changeVerbosity();
			}
		}
	}

    public void setVerbosity(int val) {
        super.setVerbosity(val);
    }

    public int getVerbosity() {
        return super.getVerbosity();
    }

} // end-of-file ListLog.java
