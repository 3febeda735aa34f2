/*
 * Shows a Libra device's system state-of-health readings in two groups and keeps them current from
 * SOH bundles the device pushes. The constructor registers as SOH listener, builds ten scaled
 * display fields from the system SOH display config, applies the configured external SOH labels,
 * lays the fields out and marks them all empty. sohReceived routes each bundle by its type code to
 * an updateSoh overload that writes values into its own fields. A button opens a colour threshold
 * dialog for the eight instrument and external fields, editable only with tech access.
 */
package ca.syberia.nmxui;

import ca.syberia.bundle.AuthenticationSohBundle;
import ca.syberia.bundle.LibraEnvironSohBundle;
import ca.syberia.bundle.LibraInstrSohBundle;
import ca.syberia.bundle.SohBundle;
import ca.syberia.libra.config.SohConfig;
import ca.syberia.libra.config.SohDisplaySetting;
import ca.syberia.libra.config.SystemSohDisplayConfig;
import ca.syberia.libraui.SohListener;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class LibraSystemMonitor extends UIPane
  implements SohListener
{
	/**
	 * Each display field pairs a label with a formatted value; its display setting is taken from
	 * the system SOH display config when it is created.
	 */
	private LibraScaledDisplayField m_batteryVoltage;

	private LibraScaledDisplayField m_sspbTemp;

	private LibraScaledDisplayField m_ctrlTemp;

	private LibraScaledDisplayField m_modemTemp;

	private LibraScaledDisplayField m_txFreqCal;

	/**
	 * The labels of the three external fields are replaced with configured text by
	 * updateFromConfig.
	 */
	private LibraScaledDisplayField m_externalSoh1;

	private LibraScaledDisplayField m_externalSoh2;

	private LibraScaledDisplayField m_externalSoh3;

	private LibraScaledDisplayField m_subframeCount;

	private LibraScaledDisplayField m_badSignatures;

	public LibraSystemMonitor(LibraDevice dc, String name)
	{
		super(dc, name);
		dc.addSohListener(this);
		// The fields must exist before updateFromConfig relabels them and before createMainPanel
		// places them.
		createFields(dc.getLibraConfig().getSystemSohDisplayConfig());
		updateFromConfig(dc);

		//set up the top level
		JPanel content = 
			new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.insets = new Insets(2,20,2,20);
		gbc.fill = gbc.HORIZONTAL;
		gbc.weightx = 1.0;
		
		//add the main panel with all the fields covered
		JPanel mainPane = createMainPanel();
		content.add(mainPane, gbc);

		//add the dummy component to consume vertical space
		gbc.gridy++;
		// The empty panel in the next row takes all spare height, which keeps the field panel
		// pinned to the top.
		gbc.weighty = 1.0;
		content.add(new JPanel(null), gbc);

		add(content, BorderLayout.CENTER);

		//finally reset them all
		resetAll();
	}

	private void createFields(SystemSohDisplayConfig ssdc)
	{
		m_batteryVoltage = new LibraScaledDisplayField("Supply voltage (V):",
			"0.0#", "libraBattery",ssdc.getBatterySetting());
		m_sspbTemp = new LibraScaledDisplayField("SSPB temperature (°C):",
			"0.0#", "sspbTemp",ssdc.getSspbTempSetting());
		m_ctrlTemp = new LibraScaledDisplayField("Controller temperature (°C):",
			"0.0#", "controllerTemp",ssdc.getCtrlTempSetting());
		m_modemTemp = new LibraScaledDisplayField("Modem temperature (°C):",
			"0.0#", "modemTemp",ssdc.getModemTempSetting());
		m_txFreqCal = new LibraScaledDisplayField("Tx freq. calibration (ppb):",
			"0.#", "txCalibration", ssdc.getTxFreqCalibSetting());

		m_externalSoh1 = new LibraScaledDisplayField("External SOH 1:",
			"0.00#", "libraExtSoh1", ssdc.getExternalSoh1Setting());
		m_externalSoh2 = new LibraScaledDisplayField("External SOH 2:",
			"0.00#", "libraExtSoh2", ssdc.getExternalSoh2Setting());
		m_externalSoh3 = new LibraScaledDisplayField("External SOH 3:",
			"0.00#", "libraExtSoh3", ssdc.getExternalSoh3Setting());

		m_subframeCount = new LibraScaledDisplayField("Subframes built:",
			"0.#", "subframeCount",ssdc.getNumSubframeSetting());
		m_badSignatures = new LibraScaledDisplayField("Bad signatures:",
			"0.#", "subframeErrors",ssdc.getBadSubframeSetting());

		// One shared sample string gives every value box the same preferred width, so the value
		// column lines up.
		String prefSize = " 99999.99 ";
		m_batteryVoltage.setPreferredTextSize(prefSize);
		m_sspbTemp.setPreferredTextSize(prefSize);
		m_ctrlTemp.setPreferredTextSize(prefSize);
		m_modemTemp.setPreferredTextSize(prefSize);
		m_txFreqCal.setPreferredTextSize(prefSize);

		m_externalSoh1.setPreferredTextSize(prefSize);
		m_externalSoh2.setPreferredTextSize(prefSize);
		m_externalSoh3.setPreferredTextSize(prefSize);

		m_subframeCount.setPreferredTextSize(prefSize);
		m_badSignatures.setPreferredTextSize(prefSize);
	}

	/**
	 * All eight rows share one constraints object whose gridy addRow advances, so rows stack in
	 * call order.
	 */
	private JPanel createInstPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new InsetBorder(" Instrument SOH ", 2, 10,2,10));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.anchor = gbc.WEST;
		gbc.insets = new Insets(1,10,1,10);

		//add all the rows
		addRow(panel, m_batteryVoltage, gbc);
		addRow(panel, m_sspbTemp, gbc);
		addRow(panel, m_ctrlTemp, gbc);
		addRow(panel, m_modemTemp, gbc);
		addRow(panel, m_txFreqCal, gbc);
		addRow(panel, m_externalSoh1, gbc);
		addRow(panel, m_externalSoh2, gbc);
		addRow(panel, m_externalSoh3, gbc);

		return panel;
	}

	private JPanel createAuthPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new InsetBorder(" Authentication SOH ", 2, 10,2,10));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.anchor = gbc.WEST;
		gbc.insets = new Insets(1,10,1,10);

		//add all the rows
		addRow(panel, m_subframeCount, gbc);
		addRow(panel, m_badSignatures, gbc);

		return panel;
	}

	/**
	 * Stacks the instrument group, the authentication group and the threshold button in rows 0 to
	 * 2, with a filler in row 3 that takes spare height.
	 */
	private JPanel createDisplayPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.fill = gbc.HORIZONTAL;
		gbc.weightx = 1.0;

		JPanel instPane = createInstPanel();
		JPanel authPane = createAuthPanel();

		//close together
		panel.add(instPane, gbc);
		gbc.gridy++;
		panel.add(authPane, gbc);
		
		gbc.gridy++;
		AdjustHandler ah = new AdjustHandler();
		JButton adjustButton = new JButton("Set Color Thresholds");
		adjustButton.addActionListener(ah);
		gbc.insets = new Insets(10,10,10,10);
		// The button keeps its own size and gets wider insets, while the group panels above
		// stretch across.
		gbc.fill = gbc.NONE;
		panel.add(adjustButton, gbc);
		
		gbc.gridy++;
		gbc.weighty = 1.0;
		panel.add(new JPanel(null), gbc);

		return panel;
	}

	private JPanel createMainPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(1,10,1,10);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weighty = 0.0;
		gbc.anchor = gbc.WEST;
		gbc.fill = gbc.BOTH;

		//add the display panel
		JPanel displayPane = createDisplayPanel();

		//add the display pane and a consuming component
		gbc.gridx = 0;
		gbc.weightx = 0.0;
		panel.add(displayPane, gbc);

		//add a horizontal consumer
		gbc.gridx++;
		// The filler in column 1 takes all extra width while the display pane has weight 0, so the
		// form stays at its preferred width on the left.
		gbc.weightx = 1.0;
		panel.add(new JPanel(null), gbc);
		
		return panel;
	}

	/**
	 * Puts the label in column 0, a stretching spacer in column 1 and the value in column 2, then
	 * advances gridy. The caller's constraints object carries the row position from one call to
	 * the next.
	 */
	private void addRow(JPanel panel, LibraScaledDisplayField field, GridBagConstraints gbc)
	{
		gbc.gridx = 0;
		gbc.weightx = 0.0;
		field.getLabel().getText();
		panel.add(field.getLabel(), gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		panel.add(new JPanel(null), gbc);
		gbc.gridx++;
		gbc.weightx = 0.0;
		panel.add(field, gbc);
		gbc.gridy++;
	}
	
	/**
	 * Puts every field in its empty state, so nothing is shown until the first bundle of each kind
	 * arrives.
	 */
	private void resetAll()
	{
		m_batteryVoltage.setEmpty(true);
		m_sspbTemp.setEmpty(true);
		m_ctrlTemp.setEmpty(true);
		m_modemTemp.setEmpty(true);
		m_txFreqCal.setEmpty(true);

		m_externalSoh1.setEmpty(true);
		m_externalSoh2.setEmpty(true);
		m_externalSoh3.setEmpty(true);

		m_subframeCount.setEmpty(true);
		m_badSignatures.setEmpty(true);
	}

	/**
	 * Fills the five instrument fields from an instrument bundle. The calibration field takes the
	 * ten-megahertz frequency error.
	 */
	protected void updateSoh(LibraInstrSohBundle sohB)
	{
		m_batteryVoltage.setValue(sohB.getBatVolt());
		m_sspbTemp.setValue(sohB.getSspbTemp());
		m_ctrlTemp.setValue(sohB.getControllerTemp());
		m_modemTemp.setValue(sohB.getModemTemp());
		m_txFreqCal.setValue(sohB.getTenMHzFreqError());
	}

	/**
	 * Only the first external value drives the pattern. Fields 2 and 3 keep the pattern set in
	 * createFields.
	 */
	protected void updateSoh(LibraEnvironSohBundle sohB)
	{
		//be smarter about the format
		updateFormat(m_externalSoh1, sohB.getExtSoh1());
		
		m_externalSoh1.setValue(sohB.getExtSoh1());
		m_externalSoh2.setValue(sohB.getExtSoh2());
		m_externalSoh3.setValue(sohB.getExtSoh3());
	}

	/**
	 * The check is on the raw value. For example, 1500.0 selects the scientific pattern 0.###E0
	 * and 999.0 keeps 0.00#. Large negative values also keep the fixed pattern.
	 */
	private void updateFormat(LibraScaledDisplayField field, float val)
	{
		if(val > 999.999)
			field.setPattern("0.###E0");
		else
			field.setPattern("0.00#");
	}

	protected void updateSoh(AuthenticationSohBundle sohB)
	{
		m_subframeCount.setValue(sohB.getNumSfh());

		//these are the bad ones
		float bads = Math.max(sohB.getNumInvSignature(),
			sohB.getNumMissSamples());
		m_badSignatures.setValue(bads);
	}

	/**
	 * Dispatches on the bundle type code: 48 goes to the instrument overload, 49 to the
	 * environmental one and 59 to the authentication one. Other types are ignored. An exception
	 * while wrapping or displaying a bundle ends that update and does not reach the caller.
	 */
	public void sohReceived(DeviceController device, SohBundle bundle)
	{
		try {
		  if(bundle.getType() == 48)
			  updateSoh(new LibraInstrSohBundle(bundle));
		  else if(bundle.getType() == 49)
			  updateSoh(new LibraEnvironSohBundle(bundle));
		  else if(bundle.getType() == 59)
			  updateSoh(new AuthenticationSohBundle(bundle));
		  } catch(Exception ex){};
	}

    public void sohReceived(DeviceController dc, boolean sohActive) 
    {
    	
	}

	public void notifyActive(boolean active)
	{
		//pass the active notifications to the device to turn on SOH
		if(active)
			getDevice().setSohActive(true);
	}

	public void prepareToSubmit(int partition)
	  throws Exception
	{
	}

	public void deviceChanged(DeviceController dc)
	{
	}

	public void accessChanged(DeviceController device)
	{
	}

	/**
	 * Reads the device's current SOH config on each call, so configChanged can call it again to
	 * pick up new external labels.
	 */
	private void updateFromConfig(LibraDevice libra)
	{
		SohConfig sohc = libra.getLibraConfig().getSohConfig();
		m_externalSoh1.getLabel().setText(sohc.getExternalSoh1Label());
		m_externalSoh2.getLabel().setText(sohc.getExternalSoh2Label());
		m_externalSoh3.getLabel().setText(sohc.getExternalSoh3Label());
	}

	public void configChanged(DeviceController dc, int partition) 
	{
		// Runs for every partition, since the partition argument is not checked.
		updateFromConfig((LibraDevice)getDevice());						
	}

	/**
	 * Builds parallel arrays in which index i pairs a field's current on-screen label with its
	 * display setting. The two authentication fields are not offered. Editing is allowed only when
	 * the device reports tech access.
	 */
	protected void showSettingsDialog()
	{
		String[] names = new String[8];
		names[0] = m_batteryVoltage.getLabel().getText();
		names[1] = m_sspbTemp.getLabel().getText();
		names[2] = m_ctrlTemp.getLabel().getText();
		names[3] = m_modemTemp.getLabel().getText();
		names[4] = m_txFreqCal.getLabel().getText();

		names[5] = m_externalSoh1.getLabel().getText();
		names[6] = m_externalSoh2.getLabel().getText();
		names[7] = m_externalSoh3.getLabel().getText();

		LibraDevice libra = (LibraDevice)getDevice();
		SystemSohDisplayConfig ssdc = 
			libra.getLibraConfig().getSystemSohDisplayConfig();
		SohDisplaySetting[] settings = new SohDisplaySetting[8];
		settings[0] = ssdc.getBatterySetting();		
		settings[1] = ssdc.getSspbTempSetting();		
		settings[2] = ssdc.getCtrlTempSetting();		
		settings[3] = ssdc.getModemTempSetting();
		settings[4] = ssdc.getTxFreqCalibSetting();

		settings[5] = ssdc.getExternalSoh1Setting();		
		settings[6] = ssdc.getExternalSoh2Setting();		
		settings[7] = ssdc.getExternalSoh3Setting();		

		boolean editable = getDevice().hasTechAccess();

		//create the dialog here
		SohDialog dialog = new SohDialog(libra.getDeviceFullName(),
			names, settings, editable);
		dialog.setVisible(true);
	}

	//------ handle button click to bring up the settings dialog ------
	private class AdjustHandler implements ActionListener
	{
		AdjustHandler()
		{
		}
		
		public void actionPerformed(ActionEvent event)
		{
			showSettingsDialog();
		}
	}
}
