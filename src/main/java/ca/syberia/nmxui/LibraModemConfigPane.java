/*
 * Builds an editing pane for the modem section of the device configuration: each control is bound
 * to a reference taken from ModemConfig or its ModemTestConfig, and the controls are grouped into
 * two LibraParamFieldSet objects so they can be refreshed from and saved to the config together.
 * The constructor creates the fields, lays them out in four bordered panels, and ends with
 * updatePermissions, which needs the table-entry buttons to exist already. Showing the pane
 * refreshes both sets, hiding it or submitting saves them, and a config change refreshes them and
 * re-applies permissions. The test-mode set follows the access level only while the saved mode
 * equals TEST_MODE, and ModeListener re-runs that check whenever the mode selection changes.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.ModemConfig;
import ca.syberia.libra.config.ModemTestConfig;
import ca.syberia.libra.param.IntEnum;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;
import ca.syberia.uitools.FloatEntryField;
import ca.syberia.uitools.NLabel;
import ca.syberia.util.NamedInt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JPanel;

public class LibraModemConfigPane extends UIPane {

	/**
	 * Value of the "Test" entry in M_modeItems; updatePermissions compares the saved mode against
	 * it to decide whether the test fields may be edited.
	 */
	private static final int TEST_MODE = 2;							// operating mode
	
	/**
	 * Item list handed to the level-type combo in the test panel.
	 */
	private static final NamedInt [] m_levelItems = {
		new NamedInt (0, "EIRP (dBW)"),
		new NamedInt (1, "SSPB (dBm)"),
		new NamedInt (2, "L-band (dBm)"),
		new NamedInt (3, "Raw (counts)")
	};
	
	private static final NamedInt [] M_modeItems = {
		new NamedInt (0, "Normal"),
		new NamedInt (1, "Loopback"),
		new NamedInt (2, "Test")
	};
	
	/**
	 * As a field initializer this is ready before the constructor body builds m_vsatMode from it.
	 */
	private IntEnum  m_modeEnum = new IntEnum (M_modeItems);
	
	private LibraParamFieldSet m_fields;								// standard parameter fields
	private LibraParamFieldSet m_testFields;							// test-mode fields
	
	// standard fields
	//
	private LibraScaledEntryField m_sspbLoFreq;
	private LibraScaledEntryField m_lnbLoFreq;
	private LibraScaledEntryField m_txAttenuation;
	private LibraScaledEntryField m_lnbMaxOffset;
	private LibraFloatEntryField m_txAntennaGain;
	private LibraRadioChoice m_vsatMode;
	private LibraBoolCheckBox m_enableTenMHz;
	private LibraBoolCheckBox m_enableSspbPower;
	private LibraBoolCheckBox m_enableOption3;
	
	// test-mode fields
	//
	private LibraScaledEntryField m_testTxFreq;
	private LibraScaledEntryField m_testRxFreq;
	private LibraScaledEntryField m_testSweepRange;
	private LibraFloatEntryField m_testLevel;
	private LibraComboChoice m_testModulation;
	private LibraComboChoice m_testLevelType;
	private LibraBoolCheckBox m_testSweepOn;
	private LibraBoolCheckBox m_testTransmitOn;
	
	// table entry buttons
	//
	private JButton m_dacButton;
	private JButton m_lbandButton;
	private JButton m_txiflButton;
	private JButton m_sspbButton;

	public LibraModemConfigPane(LibraDevice dc, String name) {
		super(dc, name);
		
		ModemConfig mcfg = dc.getLibraConfig().getModemConfig();
		ModemTestConfig tcfg = mcfg.getModemTestConfig();
		
		FloatEntryField entryField;
		int fieldWidth;
		
		// The 10000.0 factor pairs with the 0.0001 MHz precision note and the four-decimal pattern
		// set just below; every MHz field on this pane uses the same combination.
		m_sspbLoFreq = new LibraScaledEntryField("SSPB LO freq. (MHz):", "sspbLoFreq", 
				mcfg.refSspbLocalOscHhz(), 10000.0,
				"Precision limited to 0.0001 MHz; entered value rounded."
		);
		// The control is cast to FloatEntryField so its display pattern can be set; "0.0###" shows
		// one to four decimals, e.g. 1234.5 or 1234.5678.
		entryField = (FloatEntryField) m_sspbLoFreq.getControl();
		entryField.setFormatPattern("0.0###");
		m_lnbLoFreq = new LibraScaledEntryField("LNB LO freq. (MHz):", "lnbLoFreq", 
				mcfg.refLnbLocalOscHhz(), 10000.0,
				"Precision limited to 0.0001 MHz; entered value rounded."
		);
		entryField = (FloatEntryField) m_lnbLoFreq.getControl();
		entryField.setFormatPattern("0.0###");
		m_txAttenuation = new LibraScaledEntryField("Tx Attenuation (dB):", "txAttenuation",
				mcfg.refTxAttenuator(), 10.0, null
		);
		// Here the factor is 10.0 and the pattern "0.#" keeps one decimal, matching the 0.1 kHz
		// precision note.
		m_lnbMaxOffset = new LibraScaledEntryField("LNB max offset (kHz):", "lnbMaxOffset", 
				mcfg.refMaxLnbOffset(), 10.0, 
				"Precision limited to 0.1 kHz; entered value rounded."
		);
		entryField = (FloatEntryField) m_lnbMaxOffset.getControl();
		entryField.setFormatPattern("0.#");
		m_txAntennaGain = new LibraFloatEntryField("Tx antenna gain (dBi):", "txAntennaGain", 
				mcfg.refTxAntGain()
		);
		
		// Bound to the config's test-mode value; the listener re-evaluates permissions on each
		// selection change, so the test panel enables or disables at once.
		m_vsatMode = new LibraRadioChoice("VSat Mode:", "vsatMode", mcfg.refTestMode(), m_modeEnum, false);
		m_vsatMode.addActionListener(new ModeListener());
		
		// These three flags are read from the test config, yet they join the standard set below,
		// so they are refreshed, saved and permission-controlled with the normal fields.
		m_enableTenMHz = new LibraBoolCheckBox ("10MHz output", "enableTenMHz", tcfg.refOption1(), true);
		m_enableSspbPower = new LibraBoolCheckBox ("SSPB power", "enableSspbPower", tcfg.refOption2(), true);
		m_enableOption3 = new LibraBoolCheckBox ("Option 3", "enableOption3", tcfg.refOption3(), true);
		
		// A control left out of this set would be skipped by refresh, save and setAccessLevel.
		m_fields = new LibraParamFieldSet();
		m_fields.add(m_sspbLoFreq);
		m_fields.add(m_lnbLoFreq);
		m_fields.add(m_txAttenuation);
		m_fields.add(m_lnbMaxOffset);
		m_fields.add(m_txAntennaGain);
		m_fields.add(m_vsatMode);
		m_fields.add(m_enableTenMHz);
		m_fields.add(m_enableSspbPower);
		m_fields.add(m_enableOption3);
		
		// Width 10 is applied only to the text-entry fields; radio and check-box controls keep
		// their natural size.
		fieldWidth = 10;
		m_sspbLoFreq.setPreferredTextSize(fieldWidth);
		m_lnbLoFreq.setPreferredTextSize(fieldWidth);
		m_txAttenuation.setPreferredTextSize(fieldWidth);
		m_lnbMaxOffset.setPreferredTextSize(fieldWidth);
		m_txAntennaGain.setPreferredTextSize(fieldWidth);
		
		// and now the test fields
		//
		m_testTxFreq = new LibraScaledEntryField("Tx frequency (MHz):", "testTxFreq", 
				tcfg.refTxFreqHhz(), 10000.0,
				"Precision limited to 0.0001 MHz; entered value rounded."
		);
		entryField = (FloatEntryField) m_testTxFreq.getControl();
		entryField.setFormatPattern("0.0###");
		m_testRxFreq = new LibraScaledEntryField("Rx frequency (MHz):", "testRxFreq", 
				tcfg.refRxFreqHhz(), 10000.0,
				"Precision limited to 0.0001 MHz; entered value rounded."
		);
		entryField = (FloatEntryField) m_testRxFreq.getControl();
		entryField.setFormatPattern("0.0###");
		// Unlike the frequency fields, sweep range keeps the default format pattern and carries no
		// precision note.
		m_testSweepRange = new LibraScaledEntryField("Sweep range (kHz):", "testSweepRange",
				tcfg.refSweepRangeHz(), 1000.0, null
		);
		m_testLevel = new LibraFloatEntryField("Signal Level:", "testLevel", 
				tcfg.refLevelValue()
		);
		m_testModulation = new LibraComboChoice("Modulation:", "testModulation",
				tcfg.refModulation()
		);
		m_testLevelType = new LibraComboChoice("Level type:", "testLevelType", 
				tcfg.refLevelType(), m_levelItems
		);
		m_testSweepOn = new LibraBoolCheckBox ("Sweep enabled", "testSweepOn", tcfg.refSweepOn());
		m_testTransmitOn = new LibraBoolCheckBox ("Transmit enabled", "testTransmitOn", tcfg.refTxOn());
		
		m_testFields = new LibraParamFieldSet();
		m_testFields.add(m_testTxFreq);
		m_testFields.add(m_testRxFreq);
		m_testFields.add(m_testSweepRange);
		m_testFields.add(m_testLevel);
		m_testFields.add(m_testModulation);
		m_testFields.add(m_testLevelType);
		m_testFields.add(m_testSweepOn);
		m_testFields.add(m_testTransmitOn);
		
		fieldWidth = 10;
		m_testTxFreq.setPreferredTextSize(fieldWidth);
		m_testRxFreq.setPreferredTextSize(fieldWidth);
		m_testSweepRange.setPreferredTextSize(fieldWidth);
		m_testLevel.setPreferredTextSize(fieldWidth);
		
		// The combos take the text field's preferred height so both columns of each test row line
		// up; the width stays at the modulation combo's own preferred width, and that one
		// Dimension is applied to both combos.
		Dimension comboSize = m_testModulation.getControl().getPreferredSize();
		Dimension textSize = m_testTxFreq.getControl().getPreferredSize();
		comboSize.height = textSize.height;
		m_testModulation.getControl().setPreferredSize(comboSize);
		m_testLevelType.getControl().setPreferredSize(comboSize);
		
		// Panels stack in a single column, each stretched horizontally; the final empty panel with
		// weighty 1.0 absorbs spare height so the sections stay at the top.
		JPanel content = new JPanel (new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.insets = new Insets(2, 20, 2, 20);
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		
		content.add (createSettingsPanel(), gbc);
		gbc.gridy++;
		
		// Must run before updatePermissions, which enables or disables the buttons created here.
		content.add (createButtonPanel(mcfg), gbc);
		gbc.gridy++;
		
		content.add (createOperatingPanel(), gbc);
		gbc.gridy++;
		
		content.add (createTestPanel(), gbc);
		gbc.gridy++;
		
		gbc.weighty = 1.0;
		content.add (new JPanel(null), gbc);
		
		add (content, BorderLayout.CENTER);
		
		updatePermissions();
	}
	
	// postconditions: field pair added on current line, separated by a filler panel;
	// 					panel y incremented
	//
	private void addRow (JPanel panel, LibraParamField fieldOne, LibraParamField fieldTwo, 
			GridBagConstraints gbc) {
		// Columns 0 and 1 hold the first label and control, column 2 a filler whose weight 1.0
		// takes the spare width and pushes the optional second pair in columns 3 and 4 to the
		// right.
		gbc.gridx = 0;
		gbc.weightx = 0;
		panel.add (fieldOne.getLabel(), gbc);
		gbc.gridx++;
		panel.add (fieldOne.getControl(), gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		panel.add (new JPanel(null), gbc);
		// Weight is reset so the second pair gets no extra width.
		gbc.weightx = 0;
		
		if (fieldTwo != null) {
			gbc.gridx++;
			panel.add (fieldTwo.getLabel(), gbc);
			gbc.gridx++;
			panel.add (fieldTwo.getControl(), gbc);
		}
		
		gbc.gridy++;
	}
	
	private JPanel createSettingsPanel() {
		
		JPanel panel = new JPanel (new GridBagLayout());
		panel.setBorder (new InsetBorder (" Settings ", 2, 20, 2, 20));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		
		gbc.insets = new Insets (1,5,1,5);
		
		// The third row has no partner, so its right side stays empty.
		addRow (panel, m_sspbLoFreq, m_txAntennaGain, gbc);
		addRow (panel, m_lnbLoFreq, m_txAttenuation, gbc);
		addRow (panel, m_lnbMaxOffset, null, gbc);
		
		return panel;
	}
	
	private JPanel createButtonPanel (ModemConfig mcfg) {
		JPanel panel = new JPanel (new GridBagLayout());
		panel.setBorder (new InsetBorder (" Table Entry ", 2, 20, 2, 20));
		GridBagConstraints gbc = new GridBagConstraints();
		// gridx stays at its default RELATIVE, so the four buttons are placed left to right on one
		// row, sharing spare width through weightx 1.0.
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets (1,5,1,5);
		gbc.weightx = 1.0;
		
		m_dacButton = new JButton ("DAC counts");
		m_dacButton.setToolTipText ("Configure L-band Tx calibration variation with exciter power");
		// Each button opens a VSatConfigAction given a title, two axis labels and one of the modem
		// config's lookup tables.
		VSatConfigAction vca = new VSatConfigAction (
				"L-band Tx DAC counts vs. exciter power", "Power (dBm)", "Calibration (counts)",
				mcfg.getLBandDacCountVsPowerTable()
		);
		m_dacButton.addActionListener (vca);
		
		m_lbandButton = new JButton ("L-band stability");
		m_lbandButton.setToolTipText ("Configure L-band transmitter gain variation with temperature");
		vca = new VSatConfigAction (
				"L-band Tx relative gain vs. temperature", "Temperature (C)", "Gain (dB)",
				mcfg.getLBandTxDbVsTempTable()
		);
		m_lbandButton.addActionListener (vca);
		
		m_txiflButton = new JButton ("Tx IFL loss");
		m_txiflButton.setToolTipText ("Configure Tx IFL loss variation with temperature");
		vca = new VSatConfigAction (
				"Tx IFL loss vs. temperature", "Temperature (C)", "Loss (dB)",
				mcfg.getTxIflTable()
		);
		m_txiflButton.addActionListener (vca);
		
		m_sspbButton = new JButton ("SSPB gain");
		m_sspbButton.setToolTipText ("Configure SSPB gain variation with temperature");
		vca = new VSatConfigAction (
				"SSPB gain vs. temperature", "Temperature (C)", "Gain (dB)",
				mcfg.getSspbTable()
		);
		m_sspbButton.addActionListener (vca);
		
		panel.add (m_dacButton, gbc);
		panel.add (m_lbandButton, gbc);
		panel.add (m_txiflButton, gbc);
		panel.add (m_sspbButton, gbc);
		
		return panel;
	}
	
	private JPanel createOperatingPanel() {
		JPanel panel = new JPanel (new GridBagLayout());
		panel.setBorder (new InsetBorder (" Operating ", 2, 20, 2, 20));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets (1,5,1,5);
		
		gbc.gridx = 0;
		gbc.weightx = 0;
		panel.add (m_vsatMode.getLabel(), gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		// The radio control spans the three columns used by the check boxes on the next row, so
		// both rows share one grid.
		gbc.gridwidth = 3;
		panel.add (m_vsatMode.getControl(), gbc);
		
		gbc.gridwidth = 1;
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.weightx = 0;
		// Only the check box controls are placed; the three share this single label.
		panel.add (new NLabel ("Enable: "), gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		panel.add (m_enableTenMHz.getControl(), gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		panel.add (m_enableSspbPower.getControl(), gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		panel.add (m_enableOption3.getControl(), gbc);
		
		return panel;
	}
	
	private JPanel createTestPanel() {
		JPanel panel = new JPanel (new GridBagLayout());
		panel.setBorder (new InsetBorder (" Test Mode ", 2, 20, 2, 20));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		// Test rows fill horizontally, unlike the settings rows, so controls stretch to their
		// column width.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (1,5,1,5);
		
		addRow (panel, m_testLevel, m_testLevelType, gbc);
		addRow (panel, m_testTxFreq, m_testModulation, gbc);
		addRow (panel, m_testRxFreq, m_testTransmitOn, gbc);
		addRow (panel, m_testSweepRange, m_testSweepOn, gbc);
		
		return panel;
	}
	
	/*
	 * UIPane overrides
	 */
	
	public void notifyActive(boolean active) {
		// Becoming visible reloads both sets with refresh(false); hiding saves them, and an
		// IOException is dropped so a failed save does not interrupt the pane switch.
		if (active) { 
			m_fields.refresh(false);
			m_testFields.refresh(false);
		} else {
			try {
				m_fields.save();
				m_testFields.save();
			} catch (IOException exc) {
			}
		}
	}
	
	public void prepareToSubmit(int partition) throws Exception {
		// Unlike notifyActive, save failures here propagate to the caller; the partition argument
		// is not used.
		m_fields.save();
		m_testFields.save();
	}
	
	public void deviceChanged (DeviceController dc) {
	}
	
	/*
	 * Saves the mode radio control, then returns the current test mode
	 * setting from the modem config; 0 on any error.
	 */
	private int getTestMode () {
		try {
			// Saving first pushes the radio selection into the config, so a mode just clicked is
			// what gets read back.
			m_vsatMode.save();
			LibraDevice dc = (LibraDevice) getDevice();
			return dc.getLibraConfig().getModemConfig().getTestMode();
		} catch (Exception any) {
			// 0 is the Normal mode, so on error the test fields end up disabled.
			return 0;
		}
	}
	
	/**
	 * Reconfigure controls based on user permission level.
	 */
	protected void updatePermissions() {
		int accessLevel = getDevice().getAccessLevel();
		boolean isTech = getDevice().hasTechAccess();
		// Standard fields follow the access level in every mode.
		m_fields.setAccessLevel(accessLevel);
		
		// In any mode other than Test the test fields are disabled whatever the access level.
		if (getTestMode() == TEST_MODE) {
			m_testFields.setAccessLevel(accessLevel);
		} else {
			m_testFields.setEnabled(false);
		}
		
		// Table-entry buttons depend on tech access rather than on the numeric level.
		m_dacButton.setEnabled(isTech);
		m_lbandButton.setEnabled(isTech);
		m_txiflButton.setEnabled(isTech);
		m_sspbButton.setEnabled(isTech);
	}
   
	public void accessChanged (DeviceController device) {
		updatePermissions();
	}
   
   public void configChanged(DeviceController dc, int partition) {
		// Uses refresh(true) rather than the false used on activation; both sets reload from the
		// new config before permissions are re-applied, since the stored mode may have changed
		// too.
		m_fields.refresh(true);
		m_testFields.refresh(true);
		updatePermissions();
	}
	
	/*
	 * Re-evaluates permissions (and so the test fields' enabled state)
	 * when the mode selection changes.
	 */
	private class ModeListener  implements ActionListener {
		ModeListener () {
		}
		
		public void actionPerformed(ActionEvent ev) {		
			updatePermissions();
		}
	}
}
