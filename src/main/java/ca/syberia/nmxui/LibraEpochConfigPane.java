/*
 * Shows an epoch configuration and its first satellite entry as labelled edit controls in three
 * bordered sections, or a prompt label when no epoch is set. setEpoch rebuilds the whole display,
 * and each control is bound to a parameter object taken from the epoch or satellite. The shared
 * field set moves values between controls and parameters on refresh and save. Editing is allowed
 * only when an epoch is loaded, no consumer was given and the device reports tech access. Values
 * are saved back when the pane goes inactive, before submit, and before the slot or receiver
 * dialogs open.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.EpochConfig;
import ca.syberia.libra.config.SatelliteConfig;
import ca.syberia.libraui.EpochConsumer;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
  * Edit the contents of a TDMA epoch, excluding the slot definition details,
  * which belong to the TxSlotConfigDialog and RxSlotConfigDialog classes. 
  */
public class LibraEpochConfigPane extends UIPane
{
	/**
	 * The epoch on display; null until setEpoch receives one, and it decides both what is shown
	 * and whether isEditable can be true.
	 */
	protected EpochConfig        epoch = null;
	/**
	 * Receives the epoch from the Create Next button; while it is non-null the pane is read-only,
	 * because isEditable requires it to be null.
	 */
	protected EpochConsumer      target = null;
	
	/**
	 * Groups all fifteen controls so that refresh, save and enabling act on them together. It is
	 * replaced with an empty set whenever the epoch is cleared, so calls through it never meet
	 * null.
	 */
	private LibraParamFieldSet   fields;
	private LibraTextEntryField  satelliteName;
	private LibraTextEntryField  satTransponder;
	private LibraTextEntryField  satAuthorization;
	private LibraFloatEntryField satLongitude;
	private LibraScaledEntryField   satLoFreq;
	private LibraScaledEntryField   satLoOffset;
	private LibraScaledEntryField   satTxFreq;
	private LibraComboChoice     satPolarization;
	private LibraFloatEntryField  nominalEirp;
	private LibraFloatEntryField  maximumEirp;
	private LibraHiddenIntField  networkKey;
	private LibraIntEntryField   epochFrameCount;
	private LibraIntEntryField   lockFrameCount;
	private LibraIntEntryField   tdmaFrameDuration;
	private LibraIntEntryField   slotGuardTime;

	public LibraEpochConfigPane(LibraDevice dc, String name, 
															EpochConsumer consumer)
	{
		super(dc, name);
		target=consumer;
		// Starts with the prompt and an empty field set, so notifyActive and accessChanged work
		// before any epoch arrives.
		setEpoch(null);
	}

	public void setEpoch(EpochConfig config)
	{
		epoch=config;
		// Removing every child first makes each call replace the previous layout rather than add a
		// second one beside it.
		removeAll();
		if (epoch!=null)
			createDisplay();
		else
		{
			// Drops the old controls so the field set no longer refers to parameters of the
			// previous epoch.
			clearFields();
			JLabel filler = new JLabel("Please request TDMA", JLabel.CENTER);
			add(filler, BorderLayout.CENTER);
		}
		// validate and repaint are needed because the component tree changed, possibly while the
		// pane is already showing.
		validate();
		repaint();
	}

	private void clearFields()
	{
		fields = new LibraParamFieldSet();
		satelliteName = null;
		satTransponder = null;
		satAuthorization = null;
		satLongitude = null;
		satLoFreq = null;
		satLoOffset = null;
		satTxFreq = null;
		satPolarization = null;
		nominalEirp = null;
		maximumEirp = null;
		networkKey = null;
		epochFrameCount = null;
		lockFrameCount = null;
		tdmaFrameDuration = null;
		slotGuardTime = null;
	}

	/**
	   Create and lay out the user interface.
	 */
	private void createDisplay()
	{
		// Only satellite index 0 is shown; every satellite control below binds to this one entry.
		SatelliteConfig satellite = epoch.getSatelliteConfig(0);

		// Each control keeps the parameter object returned by its ref call, so a later save writes
		// into that object.
		satelliteName   = new LibraTextEntryField(
			"Satellite name: ", "satelliteName", satellite.refSatName());
		satTransponder  = new LibraTextEntryField(
			"Transponder: ", "satTransponder", satellite.refSatTransponder());
		satAuthorization = new LibraTextEntryField(
			"Authorization: ", "satAuthorization", satellite.refAuthorisation());
		satLongitude    = new LibraFloatEntryField(
			"Longitude (degrees):", "satLongitude", satellite.refSatLongitude());
		satLoFreq       = new LibraScaledEntryField(
			"Local oscillator (GHz):", "satLoFreq", 
			satellite.refSatLocalOscHhz(), 1.0E7, null);
		satLoOffset     = new LibraScaledEntryField(
			"Local osc. offset (kHz):", "satLoOffset",
			satellite.refSatLocalOscOffset(), 10.0, null);
		satTxFreq       = new LibraScaledEntryField(
			"Tx frequency (GHz):", "satTxFreq", satellite.refTxHhz(), 1.0E7, null);
		satPolarization = new LibraComboChoice(
			"Uplink polarity:", "satPolarization", 
			satellite.refSatPolarisation());
		nominalEirp     = new LibraFloatEntryField(
			"Nominal EIRP (dBW):", "nominalEirp", satellite.refNominalEirp());
		maximumEirp     = new LibraFloatEntryField(
			"Maximum EIRP (dBW):", "maximumEirp", satellite.refMaximumEirp());
		networkKey = new LibraHiddenIntField(
			"TDMA key", "networkKey",
			epoch.refNetworkKey());
		epochFrameCount  = new LibraIntEntryField(
			"Epoch duration (frames):", "epochFrameCount", 
			epoch.refEpochFrameCount());
		lockFrameCount    = new LibraIntEntryField(
			"Lock duration (frames):", "lockFrameCount", 
			epoch.refLockFrameCount());
		tdmaFrameDuration= new LibraIntEntryField("Frame duration (ms):", 
																							"tdmaFrameDuration",
																							epoch.refFrameModuloMsec());
		slotGuardTime    = new LibraIntEntryField("Slot guard time (ms):", 
																							"slotGuardTime", 
																							satellite.refSlotGuardTime());

		// A new set is built on each rebuild, so controls from an earlier epoch are not saved or
		// refreshed again.
		fields=new LibraParamFieldSet();
		fields.add(satelliteName);
		fields.add(satTransponder);
		fields.add(satAuthorization);
		fields.add(satLongitude);
		fields.add(satLoFreq);
		fields.add(satLoOffset);
		fields.add(satTxFreq);
		fields.add(satPolarization);
		fields.add(nominalEirp);
		fields.add(maximumEirp);
		fields.add(networkKey);
		fields.add(epochFrameCount);
		fields.add(lockFrameCount);
		fields.add(tdmaFrameDuration);
		fields.add(slotGuardTime);
		
		// Sets the starting enabled state; accessChanged recomputes it when access changes.
		fields.setEnabled(isEditable());
		// Widths are given as a digit count, the unit the entry fields accept.
		final int fieldWidth=9;
		satelliteName.setPreferredTextSize(fieldWidth);
		satTransponder.setPreferredTextSize(fieldWidth);
		satAuthorization.setPreferredTextSize(fieldWidth);
		satLongitude.setPreferredTextSize(fieldWidth);
		satLoFreq.setPreferredTextSize(fieldWidth);
		satLoOffset.setPreferredTextSize(fieldWidth);
		satTxFreq.setPreferredTextSize(fieldWidth);
		nominalEirp.setPreferredTextSize(fieldWidth);
		maximumEirp.setPreferredTextSize(fieldWidth);
		// Must follow the maximumEirp sizing just above, because it copies that control's
		// preferred size rather than taking a digit count.
		networkKey.getControl().setPreferredSize(
			maximumEirp.getControl().getPreferredSize());
		epochFrameCount.setPreferredTextSize(fieldWidth);
		lockFrameCount.setPreferredTextSize(fieldWidth);
		tdmaFrameDuration.setPreferredTextSize(fieldWidth);
		slotGuardTime.setPreferredTextSize(fieldWidth);

		// The combo box keeps its own width but takes the text field's height, so all rows share
		// one height.
		Dimension comboSize = satPolarization.getControl().getPreferredSize();
		Dimension textSize = satelliteName.getControl().getPreferredSize();
		comboSize.height = textSize.height;
		satPolarization.getControl().setPreferredSize(comboSize);

// The three sections stack in one column, each stretched to the full width by weightx 1.0 and
// horizontal fill.
JPanel content = new JPanel(new GridBagLayout());
GridBagConstraints gbc = new GridBagConstraints();
gbc.gridy = 0;
gbc.insets = new Insets(2,30,2,30);
gbc.fill = GridBagConstraints.HORIZONTAL;
gbc.weightx = 1.0;
content.add(createSatellitePanel(), gbc);
gbc.gridy++;
content.add(createTransmissionPanel(), gbc);
gbc.gridy++;
content.add(createTdmaPanel(), gbc);
gbc.gridy++;
// The trailing empty panel takes all the vertical weight, which keeps the sections packed at the
// top.
gbc.weighty= 1.0;
content.add(new JPanel(null), gbc);

add(content, BorderLayout.CENTER);

	}

	/**
	 * Puts the label at the left, a stretching empty gap in the middle and the control at the
	 * right. gridx is left unset, so each part goes into the next column of the same row.
	 */
	private JPanel makeLabelledField(LibraParamField field)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(field.getLabel(), gbc);

		gbc.insets = new Insets(0,5,0,5);
		gbc.weightx = 1.0;
		panel.add(new JPanel(null), gbc);

		gbc.insets = new Insets(0,0,0,0);
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		panel.add(field.getControl(), gbc);
		return panel;
	}


	/**
	 * Lays out one row as first at the left, a stretching gap, and second at the right. It changes
	 * the caller's constraints and increments gridy, so successive calls stack rows. It leaves
	 * weightx at 0 and anchor at EAST for the caller's next use.
	 */
	private void addRow(JPanel panel, JComponent first, JComponent second, 
											GridBagConstraints gbc)
	{
		gbc.gridx = 0;
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(first, gbc);

		gbc.gridx++;
		gbc.weightx = 1.0;
		panel.add(new JPanel(null), gbc);

		gbc.gridx++;
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		panel.add(second, gbc);

		gbc.gridy++;
	}


	private void addRow(JPanel panel, LibraParamField first, 
											LibraParamField second,	GridBagConstraints gbc)
	{
		// Each parameter field becomes its own label-and-control panel, so the two fields occupy
		// the outer columns of the row.
		addRow(panel, makeLabelledField(first), makeLabelledField(second), gbc);
	}


	private JPanel createSatellitePanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new InsetBorder(" Satellite ", 2, 20, 2, 20));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2,10,2,10);
		gbc.fill = GridBagConstraints.HORIZONTAL;
	
		addRow(panel, satelliteName, satLongitude, gbc);
		addRow(panel, satTransponder, satLoFreq, gbc);
		addRow(panel, satAuthorization, satLoOffset, gbc);

		return panel;
	}



	private JPanel createTransmissionPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new InsetBorder(" Authorized Transmission ", 2, 20, 2, 20));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2,2,2,2);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		addRow(panel, satTxFreq, nominalEirp, gbc);
		addRow(panel, satPolarization,   maximumEirp, gbc);

		return panel;
	}



	private JPanel createTdmaPanel()
	{
		JButton nextButton = new JButton(" Create Next TDMA ");
		nextButton.addActionListener(new CreateNextAction());
		// Shown only when there is a consumer and tech access. isEditable needs no consumer, so
		// this button and editing never appear together.
		nextButton.setVisible(target!=null && getDevice().hasTechAccess());

		String actionName = " View";
		// With no edit rights the same dialogs open read-only, so the buttons say View.
		if (isEditable())
			actionName = " Configure";

		JButton slotButton = new JButton(actionName+" TDMA Slots ");
		slotButton.addActionListener(new ConfigSlotsAction());
		
		JButton rxButton   = new JButton(actionName+" Receivers ");
		rxButton.addActionListener(new ConfigRxAction());

		Dimension sbsz = slotButton.getPreferredSize();
		Dimension rbsz = rxButton.getPreferredSize();
		Dimension nbsz = nextButton.getPreferredSize();
		// All three buttons take the widest preferred width; for example, widths 120, 140 and 150
		// all become 150, while the slot button's height is kept.
		sbsz.width = Math.max(sbsz.width, Math.max(rbsz.width, nbsz.width));
		slotButton.setPreferredSize(sbsz);
		nextButton.setPreferredSize(sbsz);
		rxButton.setPreferredSize(sbsz);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new InsetBorder(" TDMA ", 2, 20, 2, 20));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2,2,2,2);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		addRow(panel, epochFrameCount, tdmaFrameDuration, gbc);
		addRow(panel, lockFrameCount, slotGuardTime, gbc);
		// The key sits alone on its row, with an empty filler in the right column.
		addRow(panel, makeLabelledField(networkKey), new JPanel(null), gbc);

		// With no fill, the buttons keep the common size set above instead of stretching to the
		// cell.
		gbc.fill = GridBagConstraints.NONE;
		// The empty left cell leaves the slot button alone on the right.
		addRow(panel, new JPanel(null), slotButton, gbc);
		addRow(panel, nextButton, rxButton, gbc);

		return panel;
	}





	/**
		Determine if the fields can be edited. This is true if an epoch is loaded,
		we have not been given a "next" destination, and we are authorized
		*/
	protected boolean isEditable()
	{
		// For example, with a loaded epoch, no consumer and tech access the result is true; a
		// consumer alone makes it false.
		if (epoch!=null && target==null && 
			getDevice().hasTechAccess())
			return true;
		else
			return false;
	}

	/**
		Save the field values into the epoch and validate its transmit slots. 
	 */
	protected void saveFields()
	{
		// Save failures are only printed and never reach the caller.
		try
		{
			// Read-only panes skip saving, so viewing never writes to the epoch.
			if (isEditable())
			{
				fields.save();
				// Runs after the save so it checks the values just written.
				epoch.validateTxSlots();
			}
		}
		catch (Exception any)
		{
			System.out.println("save exception " + any);
		}
	}

	public void notifyActive(boolean active)
	{
		// Activation reloads the controls from the parameters, passing false for init;
		// deactivation saves them.
		if (active)
			fields.refresh(false);
		else
			saveFields();
	}

	public void prepareToSubmit(int partition) throws Exception
	{
		// Does the same work as saveFields, but exceptions reach the caller here; partition is not
		// used.
		if (isEditable())
		{
			fields.save();
			epoch.validateTxSlots();
		}
	}



	public void deviceChanged(DeviceController dc)
	{
	}

	public void accessChanged(DeviceController device)
	{
		// Safe with no epoch loaded, because the field set is then empty.
		fields.setEnabled(isEditable());
	}

	public void configChanged(DeviceController dc, int partition)
	{
	}


	public void dispose()
	{
		super.dispose();
	}


	/**
	 * Action to create a new TDMA based on this one.
	 */
	private class CreateNextAction implements ActionListener
	{
		CreateNextAction()
		{
		}

		public void actionPerformed(ActionEvent ev)
		{
			// Guards the null case; the button is also hidden unless a consumer exists.
			if (target!=null)
			{
				// Hands this pane's current epoch to the consumer.
				target.putEpoch(epoch);
			}
		}
	}



	private class ConfigSlotsAction implements ActionListener
	{
		ConfigSlotsAction()
		{
		}

		public void actionPerformed(ActionEvent ev)
		{
			// Saves first so the dialog sees any edits still held in the controls.
			saveFields();
			// The dialog receives the same edit rights as this pane.
			TxSlotConfigDialog dialog=new TxSlotConfigDialog(epoch,isEditable());
			dialog.setVisible(true);
		}
	}



	private class ConfigRxAction implements ActionListener
	{
		ConfigRxAction()
		{
		}

		public void actionPerformed(ActionEvent ev)
		{
			saveFields();
			RxSlotConfigDialog dialog=new RxSlotConfigDialog(epoch,isEditable());
			dialog.setVisible(true);
		}
	}

}
