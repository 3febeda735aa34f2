/*
 * Builds and drives a Swing pane that edits one port's settings on a device, binding each field to
 * a parameter of that port's TypedPortConfig. All fields share one LibraParamFieldSet, so refresh,
 * save and access level apply to them together. The selected port type decides which setting rows
 * are shown. On port 0, the board model and GPS timing mode can force the type to NMXP Receive.
 * Observers of the port-type radio are told of type changes and of flow-control changes, in both
 * cases with the flow-control checkbox as the argument.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.BoardConfig;
import ca.syberia.libra.config.GpsConfig;
import ca.syberia.libra.config.PortManagerConfig;
import ca.syberia.libra.config.TypedPortConfig;
import ca.syberia.libra.param.BoolParam;
import ca.syberia.libra.param.IntEnum;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;
import ca.syberia.uitools.CharEntryField;
import ca.syberia.uitools.RadioChoice;
import ca.syberia.util.NamedInt;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class LibraPortConfigPane extends UIPane
{

	/**
	 * Set by notifyActive: true means fields were refreshed from config, and false means they were
	 * saved back.
	 */
	private boolean m_active;
	private FlowControlCheckAction m_flowControlAction;
            
	/**
	 * Entries are in display order, so a radio index is not the stored value. Index 2 holds value
	 * 5 (NMXP Transmit), while index and value agree only for 0, 1 and 6.
	 */
	public static final NamedInt []m_typeItems = new NamedInt [] {
		new NamedInt(0, "Unused"),
		new NamedInt(1, "NMXP Receive"),
		new NamedInt(5, "NMXP Transmit"),
		new NamedInt(2, "Serial Receive"),
		new NamedInt(3, "Interactive"),
		new NamedInt(4, "Console"),
		new NamedInt(6, "SLIP")
	};

	private IntEnum m_typeEnum = new IntEnum(m_typeItems);

	private LibraParamFieldSet m_fields;

	private LibraRadioChoice m_portType;
	private LibraTextEntryField m_portName;
	private LibraComboChoice m_baudRate;
	private LibraIntEntryField m_portTimeout;

	private LibraIntEntryField m_bundlesPerPacket;
	private LibraComboChoice m_retxPort;
	private LibraBoolCheckBox m_readScramble;

	private LibraIntEntryField m_tprFrameDuration;
	private LibraIntEntryField m_tprSlotDuration;
	private LibraIntEntryField m_tprSlotStart;
	private LibraBoolCheckBox m_tprBroadcast;

	private LibraBoolCheckBox m_sendScramble;
	private LibraBoolCheckBox m_flowControl;

	private LibraIntEntryField m_tpsFrameDuration;
	private LibraIntEntryField m_tpsSlotDuration;
	private LibraIntEntryField m_tpsSlotStart;

	private LibraIntEntryField m_bufpktLength;
	private LibraIntEntryField m_sendTimeout;

	private LibraIntEntryField m_telnetPort;
	private LibraPasswordField m_telnetPassword;
	private TypedPortConfig m_tpc;

	/**
	 * Port index passed to the constructor. Port 0 gets the forced-type checks in fixRadioChoice,
	 * and port 1 is the only one that can show flow control.
	 */
	private int m_portNum;
	private String m_hardwareRevision = null;


	public LibraPortConfigPane(LibraDevice dc, String name, int portnum) 
	{
		super(dc, name);
		
		PortManagerConfig pmc = dc.getLibraConfig().getPortManagerConfig();
		m_tpc = pmc.getAPortConfig(portnum);
		m_portNum = portnum;
		
		m_portType = new LibraRadioChoice(
			"", "portType",
			m_tpc.refPortType(), m_typeEnum, true
		);
		m_portName = new LibraTextEntryField(
			"Port name:", "portName", 
			m_tpc.getPortConfig().refPortName()
		);
		m_baudRate = new LibraComboChoice(
			"Baud rate:", "baudRate", 
			m_tpc.getPortConfig().refBaudRate()
		);
		m_portTimeout = new LibraIntEntryField(
			"Port timeout (sec):", "portTimeout", 
			m_tpc.getPortConfig().refPortTimeout()
		);
		m_bundlesPerPacket = new LibraIntEntryField(
			"Bundles per packet:", "bundlesPerPacket", 
			m_tpc.getTeleConfig().refBundlesPerPacket()
		);
		m_retxPort = new LibraComboChoice(
			"Command port", "retxPort", 
			m_tpc.getTeleConfig().refReTxPort()
		);
		m_readScramble = new LibraBoolCheckBox(
			"Scrambled", "readScramble",
			m_tpc.getTeleConfig().refIsScrambled()
		);
		m_tprFrameDuration = new LibraIntEntryField(
			"TDMA frame (ms):", "tprFrameDuration",
			m_tpc.getTeleConfig().refFrameDuration()
		);
		m_tprSlotDuration = new LibraIntEntryField(
			"TDMA slot duration (%):", "tprSlotDuration",
			m_tpc.getTeleConfig().refSlotDuration()
		);
		m_tprSlotStart = new LibraIntEntryField(
			"TDMA slot start (%):", "tprSlotStart",
			m_tpc.getTeleConfig().refSlotStart()
		);
		m_tprBroadcast = new LibraBoolCheckBox(
			"Broadcast", "tprBroadcast",
			m_tpc.getTeleConfig().refBroadcastFlag()
		);
		m_sendScramble = new LibraBoolCheckBox(
			"Scrambled", "sendScramble",
			m_tpc.getSendConfig().refIsScrambled()
		);
		BoolParam bParam = m_tpc.getSendConfig().getPortConfig().refRtsCtsEnabled();
		m_flowControl = new LibraBoolCheckBox(
			"RTS/CTS flow control", "flowControl",
			bParam
		);
		// Seeds the listener with the parameter's current value so that later action events which
		// don't change the selection are ignored.
		m_flowControlAction = new FlowControlCheckAction(bParam.getValue());
		m_flowControl.addActionListener(m_flowControlAction);
		m_tpsFrameDuration = new LibraIntEntryField(
			"TDMA frame (ms):", "tprFrameDuration",
			m_tpc.getSendConfig().refFrameDuration()
		);
		m_tpsSlotDuration = new LibraIntEntryField(
			"TDMA slot duration (%):", "tprSlotDuration",
			m_tpc.getSendConfig().refSlotDuration()
		);
		m_tpsSlotStart = new LibraIntEntryField(
			"TDMA slot start (%):", "tprSlotStart",
			m_tpc.getSendConfig().refSlotStart()
		);
		m_bufpktLength = new LibraIntEntryField(
			"Packet length (bytes)", "bufpktLength",
			m_tpc.getBufConfig().refPktLength()
		);
		m_sendTimeout = new LibraIntEntryField(
			"Send timeout (msec):", "sendTimeout",
			m_tpc.getBufConfig().refSendTimeout()
		);
		m_telnetPort = new LibraIntEntryField(
			"Telnet port:", "telnetPort",
			m_tpc.getIntConfig().refTcpPort()
		);
		m_telnetPassword = new LibraPasswordField(
			"Telnet password:", "telnetPassword",
			m_tpc.getIntConfig().refTcpPassword()
		);

	 	// Every field goes into one set, so refresh, save and setAccessLevel reach all of them in
	 	// a single call.
	 	m_fields = new LibraParamFieldSet();
		m_fields.add(m_portType);
		m_fields.add(m_portName);
		m_fields.add(m_baudRate);
		m_fields.add(m_portTimeout);
		m_fields.add(m_bundlesPerPacket);
		m_fields.add(m_retxPort);
		m_fields.add(m_readScramble);
		m_fields.add(m_tprFrameDuration);
		m_fields.add(m_tprSlotDuration);
		m_fields.add(m_tprSlotStart);
		m_fields.add(m_tprBroadcast);
		m_fields.add(m_sendScramble);
		m_fields.add(m_flowControl);
		m_fields.add(m_tpsFrameDuration);
		m_fields.add(m_tpsSlotDuration);
		m_fields.add(m_tpsSlotStart);
		m_fields.add(m_bufpktLength);
		m_fields.add(m_sendTimeout);
		m_fields.add(m_telnetPort);
		m_fields.add(m_telnetPassword);

		//
		// uniformize sizes of controls
		//
		m_portName.setPreferredTextSize("1234567890");
		// The other controls copy the preferred size that the port-name field gets for a
		// 10-character string, so all value columns line up.
		Dimension fieldSize = m_portName.getControl().getPreferredSize();
		m_baudRate.getControl().setPreferredSize(fieldSize);
		m_portTimeout.getControl().setPreferredSize(fieldSize);
		m_bundlesPerPacket.getControl().setPreferredSize(fieldSize);
		m_retxPort.getControl().setPreferredSize(fieldSize);
		m_tprFrameDuration.getControl().setPreferredSize(fieldSize);
		m_tprSlotDuration.getControl().setPreferredSize(fieldSize);
		m_tprSlotStart.getControl().setPreferredSize(fieldSize);
		m_tpsFrameDuration.getControl().setPreferredSize(fieldSize);
		m_tpsSlotDuration.getControl().setPreferredSize(fieldSize);
		m_tpsSlotStart.getControl().setPreferredSize(fieldSize);
		m_bufpktLength.getControl().setPreferredSize(fieldSize);
		m_sendTimeout.getControl().setPreferredSize(fieldSize);
		m_telnetPort.getControl().setPreferredSize(fieldSize);
		m_telnetPassword.getControl().setPreferredSize(fieldSize);

		//
		// layout
		//
		JPanel content = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;

		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1.0;

		gbc.gridx = 0;
		gbc.weightx = 0;
		content.add(createPortTypePanel(), gbc);

		// The settings panel has weightx 1.0 and so takes the extra width, while the port-type
		// panel keeps its preferred width.
		gbc.gridx++;
		gbc.weightx = 1.0;
		content.add(createPortSettingsPanel(), gbc);

		setBorder(new EmptyBorder(20, 30, 20, 30));
		add(content, "Center");

		//
		// listeners
		//
		m_portType.addActionListener(new SelectionHandler());

		//
		// update controls
		//
		accessChanged(getDevice());
		// Runs once at build time, after access is applied, so the SLIP entry's enablement and the
		// visible rows match the loaded config. It also saves the port type and notifies
		// observers.
		updateTypeSelection(true);

	}
	
	/**
	 * Only port 0 is checked, and any port number above 0 returns at once. On model type 6 with
	 * "Local" or "Central" timing, or model type 4 with "Local" timing, NMXP Receive is selected
	 * and every other type is disabled. Any other model or timing leaves the radio untouched.
	 */
	private void fixRadioChoice() {
		if (m_portNum > 0)
			return;

		RadioChoice radio = (RadioChoice) m_portType.getControl();
		LibraDevice libra = (LibraDevice) getDevice();
		int modelType = libra.getLibraConfig().getBoardConfig().getModelType();
		GpsConfig gpsCfg = libra.getLibraConfig().getGpsConfig();
		IntParam param = gpsCfg.refTimingMode();
		String timingString = param.getValueString();
		
		// force NMXP on this port when timing is either local or central on model type 6
		if (modelType == 6) {
			if (timingString.equalsIgnoreCase("Local") || timingString.equalsIgnoreCase("Central")) 
				disablePortTypesExcept(radio, 1);
			
		} else if (modelType == 4) {
			// on model type 4 only local timing forces NMXP
			if (timingString.equalsIgnoreCase("Local")) 
				disablePortTypesExcept(radio, 1);
		}

	}

	/**
	 * portType is an index into m_typeItems, not a stored value. Passing 1 selects index 1, "NMXP
	 * Receive", whose value is also 1. The loop enables only that label and disables the rest by
	 * name.
	 */
	private void disablePortTypesExcept(RadioChoice radio, int portType) {

		radio.setSelectedIndex(portType, true);
		for (int i = 0; i < m_typeItems.length; i++) {
			if (i == portType)
				radio.setEnabled(m_typeItems[i].getName(), true);
			else
				radio.setEnabled(m_typeItems[i].getName(), false);
		}
	}

	private class SelectionHandler implements ActionListener 
	{
		SelectionHandler(){}

		public void actionPerformed(ActionEvent ev) 
		{
			LibraPortConfigPane.this.updateTypeSelection(true);
		}
	}

	/**
	 * Remembers the last checkbox state it saw and forwards an event only when the selection
	 * really differs. configChanged resets that state after a refresh, so the next comparison uses
	 * the refreshed value.
	 */
	private class FlowControlCheckAction implements ActionListener {
		
		private boolean checked;
		
		public FlowControlCheckAction(boolean _checked) {
			checked = _checked;
		}

		public void actionPerformed(ActionEvent ev) {
			JCheckBox check = (JCheckBox) ev.getSource();
			if (check.isSelected() == checked)
				return;
			flowControlChecked(check);
			// Updated after forwarding, so a repeated event with the same state is ignored.
			checked = check.isSelected();
		}

	}

	private JPanel createPortTypePanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new InsetBorder(" Port Type ", 10, 30, 10, 30));
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridy = 0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		// The empty panel below, with weighty 1.0, takes the spare height and keeps the radio
		// group at the top.
		panel.add(m_portType.getControl(), gbc);

		gbc.gridy++;
		gbc.weighty = 1.0;
		panel.add(new JPanel(null), gbc);

		return panel;
	}

	/**
	 * Lays out one row as label, then a spacer with weightx 1.0, then the control, which pushes
	 * controls to the right edge. It advances gridy on the shared constraints, so rows stack in
	 * call order.
	 */
	private void addRow(JPanel panel, LibraParamField field, GridBagConstraints gbc)
	{
		gbc.gridx = 0;
		gbc.weightx = 0;
		panel.add(field.getLabel(), gbc);

		gbc.gridx ++;
		gbc.weightx = 1.0;
		panel.add(new JPanel(null), gbc);

		gbc.weightx = 0;
		gbc.gridx ++;
		panel.add(field.getControl(), gbc);

		gbc.weightx = 0;
		gbc.gridy ++;
	}
	

	private JPanel createPortSettingsPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new InsetBorder(" Port Settings ", 10, 30, 10, 30));
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridy = 0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(1, 2, 1, 2);

		// Every row is added here whatever the type, and updateTypeSelection later hides the rows
		// that don't apply.
		addRow(panel, m_portName, gbc);
		addRow(panel, m_baudRate, gbc);
		addRow(panel, m_portTimeout, gbc);
		addRow(panel, m_readScramble, gbc);

		addRow(panel, m_sendScramble, gbc);
		addRow(panel, m_flowControl, gbc);
		addRow(panel, m_bufpktLength, gbc);
		addRow(panel, m_sendTimeout, gbc);

		addRow(panel, m_bundlesPerPacket, gbc);
		addRow(panel, m_retxPort, gbc);
		addRow(panel, m_tprBroadcast, gbc);

		addRow(panel, m_telnetPort, gbc);
		addRow(panel, m_telnetPassword, gbc);

		addRow(panel, m_tprFrameDuration, gbc);
		addRow(panel, m_tprSlotDuration, gbc);
		addRow(panel, m_tprSlotStart, gbc);
		addRow(panel, m_tpsFrameDuration, gbc);
		addRow(panel, m_tpsSlotDuration, gbc);
		addRow(panel, m_tpsSlotStart, gbc);

	 	// A last spacer with weighty 1.0 takes the leftover height so visible rows stay at the
	 	// top.
	 	gbc.gridx = 0;
		gbc.weightx =  0.0;
		gbc.weighty = 1.0;
		panel.add(new JPanel(null), gbc);

		return panel;
	}

	/**
	 * Both label and control must be hidden, or the row keeps its label.
	 */
	private void setVisible(LibraParamField field, boolean visible)
	{
		field.getLabel().setVisible(visible);
		field.getControl().setVisible(visible);
	}

	/**
	 * fixRadioChoice runs first, so a forced port-0 choice is applied even for technicians. For
	 * other users the whole radio is then disabled.
	 */
	public void updatePermissions()
	{
		boolean isTech = getDevice().hasTechAccess();

		fixRadioChoice();

		if (!isTech) {
			m_portType.setEnabled(false);
		}
	}

	/**
	 * fixRadioChoice runs before save, so a forced NMXP Receive is what gets stored. If save
	 * throws IOException, the radio is refreshed from the parameter. The type read back afterwards
	 * is the stored value, so Console (4) shows only name, baud rate and timeout, and Unused (0)
	 * shows nothing. TDMA rows also need config version 1 or higher.
	 */
	protected void updateTypeSelection(boolean notifyListeners)
	{
		try {
			fixRadioChoice();
			m_portType.save();
		} catch (IOException ioe) {
			System.out.println ("cannot set port type: " + ioe.getMessage());
			m_portType.refresh(false);
		}

		int type = m_tpc.getPortType();
		boolean tdmaEnabled = m_tpc.getVersion() >= 1;
		
		setVisible(m_portName, type != 0);
		setVisible(m_baudRate, type != 0);
		setVisible(m_portTimeout, type != 0);

		setVisible(m_bundlesPerPacket, type == 1);
		setVisible(m_retxPort, type == 1);
		setVisible(m_readScramble, type == 1);
		setVisible(m_tprFrameDuration, type == 1 && tdmaEnabled);
		setVisible(m_tprSlotDuration, type == 1 && tdmaEnabled);
		setVisible(m_tprSlotStart, type == 1 && tdmaEnabled);
		setVisible(m_tprBroadcast, type == 1 && tdmaEnabled);
		
		// Values 5 and 6 both count here, so NMXP Transmit and SLIP share the send rows.
		boolean isTps = type == 5 || type == 6;
				
		setVisible(m_sendScramble, isTps);
		String deviceName = getDeviceName();
		
		// flow control tick box only for Europa port 1 on NMXbus timing with a newer control EPLD and a used port
		if (deviceName.toLowerCase().indexOf("europa") >= 0 && m_portNum == 1 && 
				getElpdGreaterThanN() && isNmxBus() && isNotUnused())
			setVisible(m_flowControl, true);
		else
			setVisible(m_flowControl, false);
		
		setVisible(m_tpsFrameDuration, isTps && tdmaEnabled);
		setVisible(m_tpsSlotDuration, isTps && tdmaEnabled);
		setVisible(m_tpsSlotStart, isTps && tdmaEnabled);

		setVisible(m_bufpktLength, type == 2);
		setVisible(m_sendTimeout, type == 2);

		setVisible(m_telnetPort, type == 3);
		setVisible(m_telnetPassword, type == 3);
		// Observers get the flow-control checkbox as the argument, the same as from
		// flowControlChecked.
		if (notifyListeners)
			m_portType.setChangedAndNotify(m_flowControl.getControl());

	}
	
	private boolean isNotUnused() {
		
		// Reads the radio's current label rather than the stored parameter, so it reflects a
		// selection that has not been saved yet.
		String s = m_portType.getSelectedString(); // e.g. "Unused" or "NMXP Transmit"
		boolean b = s.equalsIgnoreCase("unused");
		return(!b);
	}
	
	private boolean isNmxBus() {
		LibraDevice dev = (LibraDevice) getDevice();
		GpsConfig gpsCfg = dev.getLibraConfig().getGpsConfig();
		return (gpsCfg.refTimingMode().getValueString().equalsIgnoreCase("NMXbus"));
	}
	
	// true when the control EPLD revision is above 'N' or is '-'
	private boolean getElpdGreaterThanN() {
		LibraDevice dev = (LibraDevice) getDevice();
		BoardConfig boardCfg = dev.getLibraConfig().getBoardConfig();
		
		// A new field is built on each call just to read the revision as a character. For example,
		// 'P' (80) is above 'N' (78) and gives true, 'N' gives false, and '-' (45) gives true
		// because it is listed as an exception.
		LibraCharEntryField ctrlRevEpld = new LibraCharEntryField(
				"CtrlEpld", "ctrlEpld", 
				boardCfg.refEpldCtrlRev()
		);
		
		CharEntryField entryField = (CharEntryField) ctrlRevEpld.getControl();
		int val = entryField.getChar();
		int testVal = (int) 'N';
		if (val <= testVal && val != (int) '-' )
			return (false);
		
		return(true);
	}
	
	public String getHardwareRevision() {
		return m_hardwareRevision;
	}

	/**
	 * Storing a revision re-runs the type update with observer notification.
	 */
	public void setHardwareRevision(String rev) {
		m_hardwareRevision = rev;
		updateTypeSelection(true);
	}
	
	/**
	 * Activation refreshes fields from config without notifying. Deactivation saves them, and an
	 * IOException from that save is caught here.
	 */
	public void notifyActive (boolean _active)
	{
		m_active = _active;
		
		if (m_active)
			m_fields.refresh(false);
		else {
			try {
				m_fields.save();
			}catch (IOException ioe) {}
		}

	}
	
	public boolean isActive ()
	{
		return m_active;
	}
	
	/**
	 * The radio is set to index 0 without notifying, then updated without observer notification.
	 * On port 0 with forced timing, fixRadioChoice selects NMXP Receive again before the save.
	 */
	public void setPortTypeToUnused() {
		RadioChoice choice = (RadioChoice) m_portType.getControl();
		choice.setSelectedIndex(0, false);
		updateTypeSelection(false);
	}

	public void prepareToSubmit(int partition) throws Exception
	{
		m_fields.save();
	}

	public void deviceChanged(DeviceController dc)
	{
	}

	/**
	 * Applies the device access level to all fields, then enables the radio entry that m_typeEnum
	 * labels for 6 only when the port config supports IP.
	 */
	public void accessChanged(DeviceController device)
	{
		m_fields.setAccessLevel(getDevice().getAccessLevel());
		boolean hasIP = m_tpc.supportsIP();
		String ipLabel = m_typeEnum.getValueString(6);
		m_portType.setEnabled(ipLabel, hasIP);
	}

	/**
	 * The order matters. Fields are refreshed first, then the flow-control listener is resynced to
	 * the refreshed checkbox, then access is reapplied. Visibility is recomputed last, so it uses
	 * the new values.
	 */
	public void configChanged(DeviceController dc, int partition)
	{
		m_fields.refresh(true);
		m_flowControlAction.checked = isRtsCtsChecked();
		accessChanged(dc);
		updateTypeSelection(true);
	}

	protected void flowControlChecked(JCheckBox cBox) {
		m_portType.setChangedAndNotify(cBox);
	}
	
	public boolean isRtsCtsChecked() {
		return(((JCheckBox)m_flowControl.getControl()).isSelected());
	}
	
	public void removeObserverFromRadioChoice(Observer observer) {
		m_portType.deleteObserver(observer);
	}

	public void addObserverToRadioChoice(Observer observer) {
		m_portType.addObserver(observer);
	}
	
	/**
	 * updatePermissions runs after enabling, so non-technicians get the port-type radio disabled
	 * again, and port 0's forced type is reapplied.
	 */
	public void setEnabled (boolean enabled) {
		
		m_portType.setEnabled(enabled);
		super.setEnabled(enabled);
		updatePermissions(); // don't allow tech only params to be editable
	}
		
}
