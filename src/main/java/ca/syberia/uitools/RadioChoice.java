package ca.syberia.uitools;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Radio buttons attached to a button group. The initValue is saved so 
 * the foreground text color will indicate a value has changed. 
 */
public class RadioChoice extends JPanel {

// PRIVATE INSTANCE VARIABLES
	protected Color changedForeground = Color.blue;
	protected Color normalForeground = Color.black;
	private ButtonGroup group;
	/**
	 * Index of the baseline selection. A button selected at any other index is drawn in
	 * changedForeground.
	 */
	private int initValue;
	private JRadioButton[] buttons;
	/**
	 * Listeners are called in the order they were added. addActionListener refuses duplicates.
	 */
	private LinkedList listeners = new LinkedList();
	private RelayHandler handler = new RelayHandler();

// PUBLIC MEMBERS
	
	/**
	 * Constructs radio buttons with values from array and selects the
	 * given button as the initial value.
	 * 
	 * @param choices The list of choices to display.
	 * @param selection The initial button to select.
	 * @param helpKey The helpKey to obtain tool tip text.
	 * @param vertical Set true to use vertical layout.
	 */
	public RadioChoice(String[] choices, int selection, String helpKey, boolean vertical)  {

		// create the button group
		group = new ButtonGroup();
		
		// add radio buttons for each choice using same tooltip
		int numChoices = choices.length;
		buttons = new JRadioButton[numChoices];
		// All buttons share one tooltip. It is null when the help map has no tip entry.
		String toolTip = NmxHelp.getToolTip(helpKey);
		for(int ix = 0; ix < numChoices; ix++) {
			JRadioButton rb = new JRadioButton(choices[ix]);
			// Every button reports to the one handler, so outside listeners receive this panel as
			// the event source, not the button.
			rb.addActionListener(handler);
			rb.setToolTipText(toolTip);
			buttons[ix] = rb;
			group.add(rb);
		}
		
		// layout the buttons
		if(vertical) {
			doVerticalLayout();
		}
		
		else {
			doHorizontalLayout();
		}
		
		// set the intial button
		setSelectedIndex(selection, true);
	}
	

	/**
	 * Constructs radio buttons with values from array and selects the
	 * given button as the initial value. Uses a horizontal layout.
	 * 
	 * @param choices The list of choices to display.
	 * @param selection The initial button to select.
	 * @param helpKey The helpKey to obtain tool tip text.
	 */
	public RadioChoice(String[] choices, int selection, String helpKey) {
		this(choices, selection, helpKey, false);
	}
	
	private void doHorizontalLayout() {
		
		// use a flow layout
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
		
		for(int ix = 0; ix < buttons.length; ix++) {
			this.add(buttons[ix]);
		}
	}
	
	private void doVerticalLayout() {

		// use a grid bag to stack components in a column
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		c.anchor = GridBagConstraints.WEST; 
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(2, 2, 2, 2);
		for(int ix = 0; ix < buttons.length; ix++) {
			this.add(buttons[ix], c);
			// Each button takes the next row in column 0. One constraints object is reused because
			// GridBagLayout copies it on add.
			c.gridy++;
		}	
	}
	
	protected void updateColors() {
		for(int ix = 0; ix < buttons.length; ix++) {
			JRadioButton button = buttons[ix];
			// Only the selected button can show as changed; every other button returns to the
			// normal color.
			if(button.isSelected() && ix != initValue) {
				button.setForeground(changedForeground);
			}
			else {
				button.setForeground(normalForeground);
			}
		}
	}
	
	/**
	 * Changes the RadioChoice to the specified index and optionally
	 * saves the value as the initValue.
	 */
	public void setSelectedIndex(int newIndex, boolean init) {
		// An out-of-range index such as -1 changes nothing and keeps initValue, but colors are
		// still refreshed.
		if(newIndex >= 0 && newIndex < buttons.length) {
			buttons[newIndex].setSelected(true);
			if(init) {
				initValue = newIndex;
			}
		}
		updateColors();
	}
	
	/**
	 * Gets the RadioChoice's index.
	 * 
	 * @return The index or -1 if no value if is selected.
	 */
	public int getSelectedIndex() {
	
		// search through button values for a match
		for(int ix = 0; ix < buttons.length; ix++) {
			if(buttons[ix].isSelected()) {
				return ix;
			}
		}
		return -1;
	}
	
	/**
	 * Enables or disables all the values in the RadioChoice.
	 */
	public void setEnabled(boolean enabled) {
		// Only the buttons change; the panel's own enabled state is left as it is.
		for(int ix = 0; ix < buttons.length; ix++) {
			buttons[ix].setEnabled(enabled);
		}
	}
	
	/**
	 * Enables or disables the specified value in the RadioChoice.
	 */
	public void setEnabled(String choice, boolean enabled) {
		for(int ix = 0; ix < buttons.length; ix++) {
			// Matches the exact button text. Every button with that text is affected, and no match
			// does nothing.
			if(buttons[ix].getText().equals(choice)) {
				buttons[ix].setEnabled(enabled);
			}
		}
	}
	
	/**
	 * Add a listener to listen to events from this RadioChoice.
	 * 
	 * @param a The listener 
	 */
	public void addActionListener(ActionListener a) {
		if(!listeners.contains(a)) {
			listeners.add(a);
		}
	}

	/**
	 * Remove the listener from receiving events from this RadioChoice.
	 * 
	 * @param a The listener 
	 */
	public void removeActionListener(ActionListener a) {
		listeners.remove(a);
	}
	
	protected void notifyListeners(String act) {
		// The source is this RadioChoice. The command is the clicked button's action command,
		// which is its text by default.
		ActionEvent ev = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, act);
		Iterator iter = listeners.iterator();
		while(iter.hasNext()) {
			ActionListener listener = (ActionListener)iter.next();
			listener.actionPerformed(ev);
		}
	}

	private class RelayHandler implements ActionListener {

		RelayHandler() {}

		public void actionPerformed(ActionEvent ev) {
			// Colors are updated first, so listeners already see the refreshed state.
			updateColors();
			notifyListeners(ev.getActionCommand());
		}
	}
}
