package ca.syberia.nmxui;

import ca.syberia.uitools.AppDialog;
import ca.syberia.uitools.DateEntryField;
import ca.syberia.uitools.DoubleEntryField;
import ca.syberia.uitools.DoubleRangeValidator;
import ca.syberia.uitools.NLabel;
import ca.syberia.uitools.TimeEntryField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The dialog for resetting the GPS location and, optionally, the GPS time.
 * The caller is responsible for testing whether 'proceed' is 
 * set after showing the dialog.
 */
public class GpsSetLocationDialog extends AppDialog {
	
	/**
	 * Cleared each time the dialog is shown, and set only by OK, so Cancel or ESC after an earlier
	 * OK reads as false.
	 */
	protected boolean proceed = false;
	
	private DoubleEntryField latitude;
	private DoubleEntryField longitude;
	private JCheckBox setTime;
	private DateEntryField dateField;
	private TimeEntryField timeField;

	public GpsSetLocationDialog() {
	    super("Reset GPS", true);
		
		JPanel content = new JPanel(new BorderLayout());
		
		// create entry fields
		DoubleRangeValidator latRange = new DoubleRangeValidator(-90., 90.);
		DoubleRangeValidator lonRange = new DoubleRangeValidator(-180., 180.);
		// Current time in seconds, with fraction, used as the initial date and time.
		double now = 1.e-3 * System.currentTimeMillis();
		
		latitude  = new DoubleEntryField(0., latRange, "setGpsLatitude");
		longitude = new DoubleEntryField(0., lonRange, "setGpsLongitude");
		dateField = new DateEntryField(now, "setGpsDate");
		timeField = new TimeEntryField(now, "setGpsTime");
		
		latitude.setPreferredTextSize(12);
		longitude.setPreferredTextSize(12);
		dateField.setPreferredTextSize(12);
		timeField.setPreferredTextSize(12);

		setTime = new JCheckBox("Reset the GPS time ");
		setTime.setHorizontalTextPosition(SwingConstants.LEFT);		// checkbox on the right side of the text
		setTime.addActionListener(new ToggleAction());

		JPanel entryPane = createEntryPane();		// create main panel
		JPanel buttonPane = createButtonPane();		// create button panel at bottom

		content.add(entryPane,  BorderLayout.CENTER);
		content.add(buttonPane, BorderLayout.SOUTH);

	    setContentPane(content);
		addKeyListener(new EscapeMonitor());	// monitor ESC to close dialog
		pack();									// size the contents
		setResizable(false);

		// The checkbox starts unchecked, so the date and time fields start disabled.
		updateEnables();
	}
		
	/**
	 * Label in column 0, a stretchable spacer in column 1, the control in column 2. Advances
	 * gbc.gridy so the next call lands on the next row.
	 */
	private void addRow(JPanel panel, String label, JComponent control, GridBagConstraints gbc) {
		NLabel nlabel = new NLabel(label);
		nlabel.setHorizontalAlignment(SwingConstants.RIGHT);
		
		gbc.gridwidth = 1;
		gbc.insets = new Insets(2, 15, 2, 5);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.weightx = 0.0;
		panel.add(nlabel, gbc);
		
		gbc.insets = new Insets(2, 5, 2, 5);
		gbc.gridx++;
		gbc.weightx = 1.0;
		panel.add(new JPanel(null), gbc);			// space between, which widens if dialog is wide
		
		gbc.gridx++;
		gbc.weightx = 0.0;
		panel.add(control, gbc);
		
		gbc.gridy++;
	}
	
	/**
	 * Spans all three columns, with a larger top inset to set it apart from the rows above.
	 */
	private void addRow(JPanel panel, JComponent control, GridBagConstraints gbc) {
		gbc.gridx = 0;
		gbc.gridwidth = 3;
		gbc.insets = new Insets(12, 5, 3, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		panel.add(control, gbc);
		gbc.gridy++;
	}

	private JPanel createEntryPane() {

		JPanel entryPane = new JPanel(new GridBagLayout());
		entryPane.setBorder(new EmptyBorder(10, 30, 30, 30));
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;											// position in the grid of the current row
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		addRow(entryPane, new NLabel("Reset the GPS Location"), gbc);
		{
		    addRow(entryPane, "Latitude:", latitude, gbc);					// add row
		}
		{
		    addRow(entryPane, "Longitude:", longitude, gbc);				// add row
		}
		{
			addRow(entryPane, setTime, gbc);								// add row
		}
		{
			addRow(entryPane, "Date:", dateField, gbc);						// add row
			addRow(entryPane, "Time:", timeField, gbc);						// add row
		}
		
		return entryPane;
	}
	
	private JPanel createButtonPane() {
		JPanel buttonPane = new JPanel(new FlowLayout());

	    JButton okButton = new JButton(" OK ");
	    okButton.addActionListener(new ProceedAction());
	    buttonPane.add(okButton);

	    JButton cancelButton = new JButton(" Cancel ");
	    cancelButton.addActionListener(new CancelAction());
	    buttonPane.add(cancelButton);

	    okButton.setPreferredSize(cancelButton.getPreferredSize());			// give the two buttons equal sizes
	    
	    getRootPane().setDefaultButton(okButton);							// permit default behaviour of enter as OK

		return buttonPane;
	}

	public void setVisible(boolean visible) {
		if (visible) proceed = false;
		super.setVisible(visible);
	}
	
	public boolean isProceed() {
		return proceed;
	}
	
	/**
	 * Java % keeps the dividend's sign. Examples: 100 gives 80; -250 becomes 110, then 70; 450
	 * becomes 90.
	 */
	public double getLatitude() {
		// Ensure that the displayed latitude corresponds to what we pass back:
		// wrap into -180..180, then fold values beyond the poles back into -90..90.
		double latval = latitude.getValue() % 360.;
		if (latval > 180.) latval -= 360.;
		if (latval < -180.) latval += 360.;
		if (latval >  90.) latval = 180 - latval;
		if (latval < -90.) latval = -180 - latval;
		return latval;
	}
	
	/**
	 * Examples: 190 gives -170; -200 gives 160; 540 gives 180, which is left as is.
	 */
	public double getLongitude() {
		double lonval = longitude.getValue() % 360.;
		if (lonval >  180.) lonval -= 360.;
		if (lonval <  -180.) lonval += 360.;
		return lonval;
	}
	
	/**
	 * Returns 0 when the checkbox is unchecked. Otherwise it returns the date field's value plus
	 * the time field's value.
	 */
	public double getTime() {
		if (setTime.isSelected()) {
			return dateField.getValue() + timeField.getValue(); 
		} else {
			return 0.;
		}
	}
	
	protected void updateEnables() {
		boolean useTime = setTime.isSelected();
		dateField.setEnabled(useTime);
		timeField.setEnabled(useTime);
	}

	/**
	 * Listener for the time checkbox.
	 */
	private class ToggleAction implements ActionListener  {
		ToggleAction() { }
		public void actionPerformed(ActionEvent e) { 
			updateEnables();
		}
	}
	
	/**
	 * Listener for the OK button.
	 */
	private class ProceedAction implements ActionListener  {
		ProceedAction() { }
		public void actionPerformed(ActionEvent e) { 
			// Set before hiding, so it is already true when the modal dialog returns control to
			// the caller.
			proceed = true;
			setVisible(false);
		}
	}

	/**
	 * Listener for the Cancel button.
	 */
	private class CancelAction implements ActionListener  {
		CancelAction() { }
		public void actionPerformed(ActionEvent e) { 
			// proceed stays false, so the caller sees a cancel.
			setVisible(false);
		}
	}
	
	/**
	 * Monitor the key pressed event, looking specifically for ESC.
	 */
	private class EscapeMonitor implements KeyListener {

		EscapeMonitor() {}
		
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				setVisible(false);
			}
		}

		public void keyReleased(KeyEvent e) {}
		public void keyTyped(KeyEvent e) {}
	}

}
