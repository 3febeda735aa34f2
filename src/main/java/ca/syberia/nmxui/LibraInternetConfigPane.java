/*
 * A Swing pane for editing a device's internet settings: IP addresses and masks for the Ethernet,
 * VSat and serial-port links, plus a gateway, destination addresses and ports, a command source
 * and a multicast forwarding choice. The constructor builds one field per setting from the
 * device's InternetConfig and registers the fields in a shared LibraParamFieldSet. It then lays
 * the fields out in three bordered grid panels stacked inside a scroll pane. Becoming active
 * refreshes the set, while leaving the pane or submitting saves it. Access and config changes
 * reapply the access level first and then hideMissingFields, whose final updatePermissions call
 * can disable every field.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.BoardConfig;
import ca.syberia.libra.config.InternetConfig;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LibraInternetConfigPane extends UIPane
{
	/**
	 * Every field added in the constructor is in this set, so refresh, save, setAccessLevel and
	 * setEnabled reach them all at once. Serial-port fields beyond the device's port count are
	 * built but never added.
	 */
	private LibraParamFieldSet m_fields;

	// Fields for ip addresses+masks
	private LibraIPAddressField m_lanAddrField;
	private LibraIPMaskField m_lanMaskField;
	private LibraIPAddressField m_vsatAddrField;
	private LibraIPMaskField m_vsatMaskField;
	private LibraIPAddressField m_sp1AddrField;
	private LibraIPMaskField m_sp1MaskField;
	private LibraIPAddressField m_sp2AddrField;
	private LibraIPMaskField m_sp2MaskField;
	private LibraIPAddressField m_sp3AddrField;
	private LibraIPMaskField m_sp3MaskField;
	private LibraIPAddressField m_sp4AddrField;
	private LibraIPMaskField m_sp4MaskField;
	private LibraIPAddressField m_lanGateField;
	private LibraIPAddressField m_naqs1AddrField;
	private LibraIPAddressField m_naqs2AddrField;
	private LibraIPAddressField m_alertAddrField;
	private LibraIPAddressField m_cmdAddrField;
	private LibraIPMaskField m_cmdMaskField;

	// Fields for ports
	private LibraIntEntryField m_naqs1PortField;
	private LibraIntEntryField m_naqs2PortField;
	private LibraIntEntryField m_alertPortField;
	private LibraIntEntryField m_cmdPortField;

	// Field for data forwarding
	private LibraRadioChoice m_multicastChoice;

	// Keys to the parameters
	private String m_lanAddrKey = "lanAddress";
	private String m_lanMaskKey = "lanMask";
	private String m_vsatAddrKey = "vsatAddress";
	private String m_vsatMaskKey = "vsatMask";
	private String m_sp1AddrKey = "sp1Address";
	private String m_sp1MaskKey = "sp1Mask";
	private String m_sp2AddrKey = "sp2Address";
	private String m_sp2MaskKey = "sp2Mask";
	private String m_sp3AddrKey = "sp3Address";
	private String m_sp3MaskKey = "sp3Mask";
	private String m_sp4AddrKey = "sp4Address";
	private String m_sp4MaskKey = "sp4Mask";
	private String m_lanGateKey = "lanGateway";
	private String m_naqs1AddrKey = "naqsAddress";
	private String m_naqs2AddrKey = "naqs2Address";
	private String m_alertAddrKey = "alertAddress";
	private String m_cmdAddrKey = "commandAddress";
	private String m_cmdMaskKey = "commandMask";

	// Keys for ports
	private String m_naqs1PortKey = "naqsPort";
	private String m_naqs2PortKey = "naqs2Port";
	private String m_alertPortKey = "alertPort";
	private String m_cmdPortKey = "commandPort";

	// key for gui stuff
	private String m_multicastKey = "multicast";

	/**
	 * Construct the internet pane.
	 */
	public LibraInternetConfigPane(LibraDevice libra, String paneName)
	{
		super(libra, paneName);

		// Each field is built from a label, its key string from above, and the value returned by
		// the matching ref accessor of this config.
		InternetConfig ic = libra.getLibraConfig().getInternetConfig();

		// Create fields
		m_lanAddrField = new LibraIPAddressField("Ethernet:",
			m_lanAddrKey, ic.refLanIpAddress());
		m_lanMaskField = new LibraIPMaskField("/",
			m_lanMaskKey, ic.refLanSubnetMask());
		m_vsatAddrField = new LibraIPAddressField("Libra VSat:",
			m_vsatAddrKey, ic.refLibraIpAddress());
		m_vsatMaskField = new LibraIPMaskField("/",
			m_vsatMaskKey, ic.refLibraSubnetMask());
		m_sp1AddrField = new LibraIPAddressField("Serial Port 1:",
			m_sp1AddrKey, ic.refSp1IpAddress());
		m_sp1MaskField = new LibraIPMaskField("/",
			m_sp1MaskKey, ic.refSp1SubnetMask());
		m_sp2AddrField = new LibraIPAddressField("Serial Port 2:",
			m_sp2AddrKey, ic.refSp2IpAddress());
		m_sp2MaskField = new LibraIPMaskField("/",
			m_sp2MaskKey, ic.refSp2SubnetMask());
		m_sp3AddrField = new LibraIPAddressField("Serial Port 3:",
			m_sp3AddrKey, ic.refSp3IpAddress());
		m_sp3MaskField = new LibraIPMaskField("/",
			m_sp3MaskKey, ic.refSp3SubnetMask());
		m_sp4AddrField = new LibraIPAddressField("Serial Port 4:",
			m_sp4AddrKey, ic.refSp4IpAddress());
		m_sp4MaskField = new LibraIPMaskField("/",
			m_sp4MaskKey, ic.refSp4SubnetMask());
		m_lanGateField = new LibraIPAddressField("Default gateway:",
			m_lanGateKey, ic.refDefaultGateway());
		m_naqs1AddrField = new LibraIPAddressField("NaqsServer:",
			m_naqs1AddrKey, ic.refNaqs1Address(), true);
		m_naqs2AddrField = new LibraIPAddressField("NaqsServer 2:",
			m_naqs2AddrKey, ic.refNaqs2Address(), true);
		m_alertAddrField = new LibraIPAddressField("Alert Sender:",
			m_alertAddrKey, ic.refAlertIpAddress(), true);
		m_cmdAddrField = new LibraIPAddressField("Command source:",
			m_cmdAddrKey, ic.refCalSourceIpAddress(), false);
		m_cmdMaskField = new LibraIPMaskField("/",
			m_cmdMaskKey, ic.refCalSourceSubnetMask());

		m_naqs1PortField = new LibraIntEntryField("port:",
			m_naqs1PortKey, ic.refNaqs1Port());
		m_naqs2PortField = new LibraIntEntryField("port:",
			m_naqs2PortKey, ic.refNaqs2Port());
		m_alertPortField = new LibraIntEntryField("port:",
			m_alertPortKey, ic.refAlertPort());
		m_cmdPortField = new LibraIntEntryField("ReTx request port:",
			m_cmdPortKey, ic.refDataReTxReqIpPort());
		m_multicastChoice = new LibraRadioChoice("Multicast forwarding:",
			m_multicastKey, ic.refMulticastModel());

		// Add all the fields to the set
		m_fields = new LibraParamFieldSet();
		m_fields.add(m_lanAddrField);
		m_fields.add(m_lanMaskField);
		m_fields.add(m_vsatAddrField);
		m_fields.add(m_vsatMaskField);
		// Only the serial-port fields for ports 1 to numPorts join the set. Any other count, such
		// as 0 or 5, adds none of them, yet all eight are still measured in getLabelWidth and
		// toggled in hideMissingFields.
		int numPorts = libra.getLibraConfig().getPortManagerConfig().getNumPorts();

		switch (numPorts)
		{
		case 1:
			m_fields.add(m_sp1AddrField);
			m_fields.add(m_sp1MaskField);
			break;

		case 2:
			m_fields.add(m_sp1AddrField);
			m_fields.add(m_sp1MaskField);
			m_fields.add(m_sp2AddrField);
			m_fields.add(m_sp2MaskField);
			break;

		case 3:
			m_fields.add(m_sp1AddrField);
			m_fields.add(m_sp1MaskField);
			m_fields.add(m_sp2AddrField);
			m_fields.add(m_sp2MaskField);
			m_fields.add(m_sp3AddrField);
			m_fields.add(m_sp3MaskField);
			break;

		case 4:
			m_fields.add(m_sp1AddrField);
			m_fields.add(m_sp1MaskField);
			m_fields.add(m_sp2AddrField);
			m_fields.add(m_sp2MaskField);
			m_fields.add(m_sp3AddrField);
			m_fields.add(m_sp3MaskField);
			m_fields.add(m_sp4AddrField);
			m_fields.add(m_sp4MaskField);
			break;
		}

		m_fields.add(m_lanGateField);
		m_fields.add(m_naqs1AddrField);
		m_fields.add(m_naqs2AddrField);
		m_fields.add(m_alertAddrField);
		m_fields.add(m_cmdAddrField);
		m_fields.add(m_cmdMaskField);
		m_fields.add(m_naqs1PortField);
		m_fields.add(m_naqs2PortField);
		m_fields.add(m_alertPortField);
		m_fields.add(m_cmdPortField);
		m_fields.add(m_multicastChoice);
		// The access level is set before hideMissingFields, because that method ends in
		// updatePermissions, which must have the last word for users without tech access.
		m_fields.setAccessLevel(libra.getAccessLevel());

		hideMissingFields(libra);

		// Fixes the sizes. The 123456 is a bit hard coded...
		m_naqs1PortField.setPreferredTextSize("123456");
		m_naqs2PortField.setPreferredTextSize("123456");
		m_alertPortField.setPreferredTextSize("123456");
		m_cmdPortField.setPreferredTextSize("123456");

		// Get the max width of the labels
		int labelWidth = getLabelWidth();

		// Each section panel takes its own row and fills the width. The last, empty panel has
		// weighty 1 and takes all spare height, which keeps the sections packed at the top.
		JPanel content = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.insets = new Insets(2, 50, 1, 50);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		content.add(createLanSubnetPanel(labelWidth, libra), gbc);
		gbc.gridy++;
		content.add(createDestinationPanel(labelWidth), gbc);
		gbc.gridy++;
		content.add(createCommandPanel(labelWidth), gbc);
		gbc.gridy++;
		gbc.weighty = 1;
		content.add(new JPanel(null), gbc);

		JScrollPane scroll = new JScrollPane(content);

		add(scroll, BorderLayout.CENTER);
	}

	private int updateMaxWidth(int maxwidth, LibraParamField field)
	{
		Dimension dim = field.getLabel().getPreferredSize();
		return Math.max(dim.width, maxwidth);
	}

	/**
	 * Only the labels of fields that open a row are measured, since addRow shows the first field's
	 * label and just the control of the second.
	 */
	private int getLabelWidth()
	{
		int maxwidth = 0;
		maxwidth = updateMaxWidth(maxwidth, m_lanAddrField);
		maxwidth = updateMaxWidth(maxwidth, m_vsatAddrField);
		maxwidth = updateMaxWidth(maxwidth, m_sp1AddrField);
		maxwidth = updateMaxWidth(maxwidth, m_sp2AddrField);
		maxwidth = updateMaxWidth(maxwidth, m_sp3AddrField);
		maxwidth = updateMaxWidth(maxwidth, m_sp4AddrField);
		maxwidth = updateMaxWidth(maxwidth, m_lanGateField);
		maxwidth = updateMaxWidth(maxwidth, m_naqs1AddrField);
		maxwidth = updateMaxWidth(maxwidth, m_naqs2AddrField);
		maxwidth = updateMaxWidth(maxwidth, m_alertAddrField);
		maxwidth = updateMaxWidth(maxwidth, m_cmdAddrField);
		maxwidth = updateMaxWidth(maxwidth, m_cmdPortField);

		return maxwidth;
	}

	/**
	 * Example: a port control 60 wide and a mask control 40 wide give 20. Widening the destination
	 * header by this amount matches the extra width on the right, and the equal spacers on both
	 * sides keep its address column in line with the other panels.
	 */
	private int getDeltaWidth()
	{
		Dimension maskDim = m_lanMaskField.getControl().getPreferredSize();
		Dimension portDim = m_naqs1PortField.getControl().getPreferredSize();
		return portDim.width - maskDim.width;
	}

	/**
	 * gridx advances even for a null component, so a missing third item leaves an empty cell and
	 * later cells keep their columns.
	 */
	private void addItem(JPanel panel, JComponent comp, GridBagConstraints gbc)
	{
		if (comp != null)
			panel.add(comp, gbc);
		gbc.gridx++;
	}

	/**
	 * A row is five cells: a stretchy spacer, comp1 anchored east, comp2, comp3, and another
	 * stretchy spacer. Equal weights on the two spacers centre the content. The caller's anchor is
	 * restored for comp2 and comp3. The row ends with weightx back at 0 and gridy moved to the
	 * next row.
	 */
	private void addRow(JPanel panel, JComponent comp1, JComponent comp2,
		JComponent comp3, GridBagConstraints gbc)
	{
		gbc.gridx = 0;
		gbc.weightx = 1;
		addItem(panel, new JPanel(null), gbc);
		gbc.weightx = 0;
		int anchor = gbc.anchor;
		gbc.anchor = GridBagConstraints.EAST;
		addItem(panel, comp1, gbc);
		gbc.anchor = anchor;
		addItem(panel, comp2, gbc);
		addItem(panel, comp3, gbc);
		gbc.weightx = 1;
		addItem(panel, new JPanel(null), gbc);
		gbc.weightx = 0;
		gbc.gridy++;
	}

	/**
	 * A single-field row leaves the third column empty, as used for the gateway, multicast and
	 * command port rows.
	 */
	private void addRow(JPanel panel, LibraParamField fieldOne,
		GridBagConstraints gbc)
	{
		gbc.anchor = GridBagConstraints.WEST;
		addRow(panel, fieldOne.getLabel(), fieldOne.getControl(), null, gbc);
	}

	private void addRow(JPanel panel, LibraParamField fieldOne,
		LibraParamField fieldTwo, GridBagConstraints gbc)
	{
		gbc.anchor = GridBagConstraints.WEST;
		addRow(panel, fieldOne.getLabel(), fieldOne.getControl(),
			fieldTwo.getControl(), gbc);
	}

	/**
	 * A blank label forced to headerWidth fills the label column, so that column is at least that
	 * wide. The two titles sit centred over the second and third columns. The CENTER anchor stays
	 * in gbc until the next addRow sets WEST.
	 */
	private void addTitleRow(JPanel panel, int headerWidth,
		String titleOne, String titleTwo, GridBagConstraints gbc)
	{
		gbc.anchor = GridBagConstraints.CENTER;
		JLabel headerLabel = new JLabel("");
		Dimension dim = headerLabel.getPreferredSize();
		dim.width = headerWidth;
		headerLabel.setPreferredSize(dim);
		addRow(panel, headerLabel, new JLabel(titleOne),
			new JLabel(titleTwo), gbc);
	}

	/**
	 * The serial-port rows follow the same numPorts switch as the constructor, so the panel shows
	 * exactly the fields that are in the set.
	 */
	private JPanel createLanSubnetPanel(int labelWidth, LibraDevice libra)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new InsetBorder(" IP Settings ",
			1, 10, 2, 10));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 5, 1, 5);

		addTitleRow(panel, labelWidth, "Address", "Mask", gbc);

		gbc.insets = new Insets(0, 5, 1, 5);
		addRow(panel, m_lanAddrField, m_lanMaskField, gbc);
		addRow(panel, m_vsatAddrField, m_vsatMaskField, gbc);

		int numPorts = libra.getLibraConfig().getPortManagerConfig().getNumPorts();

		switch (numPorts)
		{
		case 1:
			addRow(panel, m_sp1AddrField, m_sp1MaskField, gbc);
			break;

		case 2:
			addRow(panel, m_sp1AddrField, m_sp1MaskField, gbc);
			addRow(panel, m_sp2AddrField, m_sp2MaskField, gbc);
			break;

		case 3:
			addRow(panel, m_sp1AddrField, m_sp1MaskField, gbc);
			addRow(panel, m_sp2AddrField, m_sp2MaskField, gbc);
			addRow(panel, m_sp3AddrField, m_sp3MaskField, gbc);
			break;

		case 4:
			addRow(panel, m_sp1AddrField, m_sp1MaskField, gbc);
			addRow(panel, m_sp2AddrField, m_sp2MaskField, gbc);
			addRow(panel, m_sp3AddrField, m_sp3MaskField, gbc);
			addRow(panel, m_sp4AddrField, m_sp4MaskField, gbc);
			break;
		}

		// The gateway has no mask, so only two cells of this row are filled.
		addRow(panel, m_lanGateField, gbc);

		return panel;
	}

	/**
	 * The multicast choice goes in its own grid below the address and port rows, so its cells do
	 * not share column widths with them.
	 */
	private JPanel createDestinationPanel(int labelWidth)
	{
		JPanel destPane = new JPanel(new BorderLayout());
		destPane.setBorder(new InsetBorder(" Destination ",
			1, 10, 2, 10));

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 5, 1, 5);
		// The header is widened by getDeltaWidth because port controls differ in width from the
		// mask controls used in the other two panels.
		addTitleRow(panel, labelWidth + getDeltaWidth(), "Address", "Port", gbc);

		addRow(panel, m_naqs1AddrField, m_naqs1PortField, gbc);
		addRow(panel, m_naqs2AddrField, m_naqs2PortField, gbc);
		addRow(panel, m_alertAddrField, m_alertPortField, gbc);

		destPane.add(panel, BorderLayout.CENTER);

		panel = new JPanel(new GridBagLayout());
		// gbc is reused for the new grid, so gridy is set back to 0. addRow resets gridx itself.
		gbc.gridy = 0;
		addRow(panel, m_multicastChoice, gbc);

		destPane.add(panel, BorderLayout.SOUTH);

		return destPane;
	}

	private JPanel createCommandPanel(int labelWidth)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new InsetBorder(" Command ",
			1, 10, 2, 10));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 5, 1, 5);
		addTitleRow(panel, labelWidth, "Address", "Mask", gbc);
		addRow(panel, m_cmdAddrField, m_cmdMaskField, gbc);
		addRow(panel, m_cmdPortField, gbc);

		return panel;
	}

	public void notifyActive(boolean active)
	{
		// Becoming active reloads the fields through refresh(false). Becoming inactive writes them
		// back, and any IOException is dropped, so leaving the pane goes ahead either way.
		if (active)
		{
			m_fields.refresh(false);
		}
		else
		{
			try
			{
				m_fields.save();
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * The partition is not used. Unlike notifyActive, save failures here propagate to the caller.
	 */
	public void prepareToSubmit(int partition) throws Exception
	{
		m_fields.save();
	}

	public void deviceChanged(DeviceController dc)
	{
	}

	/**
	 * Access changes reapply the level before hideMissingFields, matching the order used in the
	 * constructor and in configChanged.
	 */
	public void accessChanged(DeviceController device)
	{
		m_fields.setAccessLevel(getDevice().getAccessLevel());
		if (getDevice() instanceof LibraDevice)
			hideMissingFields((LibraDevice)getDevice());
	}

	protected void hideMissingFields(LibraDevice libra)
	{
		InternetConfig ic = libra.getLibraConfig().getInternetConfig();

		// NaqsServer2 only exists in newer config versions
		boolean hasNaqs2 = ((ic.getVersion() > 3) ? true : false);
		m_naqs2AddrField.setEnabled(hasNaqs2);
		m_naqs2PortField.setEnabled(hasNaqs2);

		// Enable serial ports according to config version and board support
		boolean hasSlip = ((ic.getVersion() > 4) ? true : false);
		int numPorts = libra.getLibraConfig().getPortManagerConfig().getNumPorts();
		BoardConfig boardCfg = libra.getLibraConfig().getBoardConfig();

		m_sp1AddrField.setEnabled(hasSlip && boardCfg.isPort1Supported());
		m_sp1MaskField.setEnabled(hasSlip && boardCfg.isPort1Supported());
		m_sp2AddrField.setEnabled(hasSlip && boardCfg.isPort2Supported());
		m_sp2MaskField.setEnabled(hasSlip && boardCfg.isPort2Supported());

		// With three or more ports, board support for port 3 disables the VSat address field and
		// enables the port 3 fields; the VSat mask field is left as it was. Example: version 5,
		// four ports, and port 3 supported but not port 4 gives: VSat address off, sp3 on, sp4
		// off.
		if (numPorts > 2)
		{
			if (boardCfg.isPort3Supported()) // Port 3 override Libra VSAT Port
			{
				m_vsatAddrField.setEnabled(false);
				m_sp3AddrField.setEnabled(true);
				m_sp3MaskField.setEnabled(true);
			}
			else
			{
				m_vsatAddrField.setEnabled(true);
				m_sp3AddrField.setEnabled(false);
				m_sp3MaskField.setEnabled(false);
			}

			if (numPorts == 4 && boardCfg.isPort4Supported())
			{
				m_sp4AddrField.setEnabled(true);
				m_sp4MaskField.setEnabled(true);
			}
			else
			{
				m_sp4AddrField.setEnabled(false);
				m_sp4MaskField.setEnabled(false);
			}
		}
		else
		{
			m_vsatAddrField.setEnabled(true);
			m_sp3AddrField.setEnabled(false);
			m_sp3MaskField.setEnabled(false);
			m_sp4AddrField.setEnabled(false);
			m_sp4MaskField.setEnabled(false);
		}

		// This runs last, so for users without tech access it overrides every enable made above.
		updatePermissions();
	}

	public void updatePermissions()
	{
		// Only users without tech access are affected. For tech users, the enabled states set by
		// hideMissingFields stay as they are.
		boolean isTech = getDevice().hasTechAccess();

		if (!isTech)
			m_fields.setEnabled(false);
	}

	public void configChanged(DeviceController dc, int partition)
	{
		// refresh(true) reloads the values from the changed config. The access level and field
		// visibility are then reapplied, because the config version and port count may have
		// changed.
		m_fields.refresh(true);
		m_fields.setAccessLevel(dc.getAccessLevel());
		if (dc instanceof LibraDevice)
			hideMissingFields((LibraDevice)dc);
	}
}
