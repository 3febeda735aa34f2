package ca.syberia.nmxui;

import ca.syberia.libraui.BusInfoListener;
import ca.syberia.libraui.LogonSettings;
import ca.syberia.libraui.SohScheduler;
import ca.syberia.libraui.device.AbstractDevice;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.DeviceSet;
import ca.syberia.libraui.device.LibraDevice;
import ca.syberia.libraui.device.TimeServerDevice;
import ca.syberia.libraui.device.TridentDevice;
import ca.syberia.packet.Instrument;
import ca.syberia.uitools.AppDialog;
import ca.syberia.uitools.NmxHelp;
import ca.syberia.util.IntSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
*  An application to log on to a device and display its operation,
*  configuration and maintenance panes, together with the devices on its bus.
*/


public class ConfigUI extends JFrame {

	
	/** properties file */
	public static final String 
		m_propFile = "configui.properties";

	/** operation tab color */
	static final Color
		m_opColor = Color.green.darker().darker().darker(),

	/** configuration tab color */
		m_cfgColor = Color.red.darker(),

	/** maintenance tab color */
		m_mntColor = Color.blue.darker();

	
	/********************************************************************/

	private JTabbedPane m_modeSelector, m_deviceSelector;

	/** logon button */
	private JButton m_logonButton;

	/** set of devices */
	protected DeviceSet m_deviceSet = new DeviceSet();

	/** set of pane */
	private HashSet m_paneSet = new HashSet();

	/** master device */
	private LibraDevice m_masterDevice;

	/** currently selected device */
	private DevicePane m_currentDevice;

	/** scheduler */
	private SohScheduler m_sohScheduler;

	/** status bar at bottom of display */
	private StatusBar m_statusBar;

	
	/** the last address logged on to */
        private String m_lastAddress;

	/********************************************************************/

	/** Creates a configuration GUI.  */
	public
	ConfigUI(String logonAddress) {

		// m_lastAddress starts as the startup address and pre-fills the logon dialog until a
		// master device exists.
		super();
                m_lastAddress = logonAddress;

		// set the window title, size, and position

		setTitle(UIVersion.getVersion());
		setSize(825, 625);
		setResizable(true);

		// set the dialog owner

		AppDialog.setOwner(this);

		// initialize the help files

		NmxHelp.initialize(this,m_propFile);

		// center the window

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Integer division centers the window. For example, a 1280x1024 screen gives (1280-825)/2
		// = 227 and (1024-625)/2 = 199. A screen smaller than the window gives negative
		// coordinates.
		setLocation(
			(screenSize.width-getWidth())/2,
			(screenSize.height-getHeight())/2
		);

		// show nmx image on the title bar

		ImageIcon icon = loadIcon("/images/nmx16.jpg");
		if(icon!=null)
			  setIconImage(icon.getImage());

		// Add the panels

		JPanel mainPane = createInitialPanes();
		getContentPane().add(mainPane, BorderLayout.CENTER);

		// add a handler for window events

		addWindowListener(new WindowListener(this));

		// create the SOH scheduler

		m_sohScheduler = new SohScheduler();
		// The scheduler is started before the status bar is built, because the status bar is
		// constructed with it.
		m_sohScheduler.start();

		// create the status bar below the tabs

		m_statusBar = new StatusBar(m_sohScheduler,4);
		// The NDMP listener applies only to the devices in m_deviceSet at the moment the box is
		// clicked.
		m_statusBar.addNdmpListener(new NdmpListener());
		getContentPane().add(m_statusBar, BorderLayout.SOUTH);

	} // ConfigUI constructor

	/***********************************************************************/

	/**
	*  creates the main operations, configuration and maintenance tab panes.
	*  @return the pane containing the selectors
	*/

	public JPanel
	createInitialPanes() {

		JPanel topPane = new JPanel(new BorderLayout());

		// add the nmx button

		JPanel lhsPane = new JPanel(new BorderLayout());
		m_logonButton = new JButton(loadIcon("/images/nmx64.jpg"));
		m_logonButton.setRolloverIcon(
			loadIcon("/images/nmx64r.jpg")
		);
		m_logonButton.setMargin(new Insets(0,0,0,0));
		m_logonButton.setBorder(new EmptyBorder(0,0,0,0));
		m_logonButton.setRolloverEnabled(true);
		m_logonButton.setToolTipText("Click here to log on");
		m_logonButton.addActionListener(new LogonAction());
		lhsPane.add(m_logonButton, BorderLayout.NORTH);

		// create the operations, conifguration, maintenance tab pane

		m_modeSelector = createModeSelector();
		lhsPane.add(m_modeSelector, BorderLayout.CENTER);
		topPane.add(lhsPane, BorderLayout.WEST);

		// create the blank device selector

		m_deviceSelector = new JTabbedPane(JTabbedPane.TOP);
		topPane.add(m_deviceSelector, BorderLayout.CENTER);

		// handle switching between the operations, configuration and
		// maintenance panes

		m_modeSelector.addChangeListener(new SelectionListener());
		// Both selectors share updateSelection, so changing either the mode or the device keeps
		// the active pane and the scheduler in step.
		m_deviceSelector.addChangeListener(new SelectionListener());
		return topPane;

	} // createInitialPanes

	/***********************************************************************/

	/** add a mode pane */

	public void
	addModePane(
		JTabbedPane selector,	/* the selector to add to */
		String title,			/* the title */
		String icon,			/* the icon resource */
		Color color				/* the text color */ ) {

		JComponent pane = new JLabel(loadIcon(icon));
		pane.setName(title);

		// The tab has no text title. Its label is the vertical text icon, and the title is kept
		// only as the tooltip.
		selector.addTab(
			null, 	// tab name
			new VTextIcon(title,selector,150), // vertical tab text
			pane, 	// component
			title	// tooltip
		);
		// The color goes to the tab just added, which is always the last one.
		selector.setForegroundAt(selector.getTabCount()-1, color);

	} // addModePane

	/***********************************************************************/

	/** Creates the Operation, Configuration and Maintenance tabs */

	public JTabbedPane
	createModeSelector() {

		// Tab order is relied on elsewhere. Index 0 must be Operation, because removeAllDevices
		// and addMasterDevice select 0 and updateSelection treats mode 0 as operations.
		JTabbedPane modeSelector = new JTabbedPane(JTabbedPane.LEFT);
		addModePane(modeSelector,"Operation","/images/opnart.jpg",m_opColor);
		addModePane(modeSelector,"Configuration","/images/cfgart.jpg",m_cfgColor);
		addModePane(modeSelector,"Maintenance","/images/mntart.jpg",m_mntColor);
		return modeSelector;

	} // createModeSelector

	/***********************************************************************/

	/**
	*  load the specified icon resource.
	*
	*  @return the specified icon.
	*/

	public ImageIcon
	loadIcon(String path) {

		// The exact path is tried first, then the lower-cased path, for example "/images/Foo.jpg"
		// becomes "/images/foo.jpg". If neither resource exists, the path is used as a file name,
		// so this never returns null.
		URL url = getClass().getResource(path);
		if(url==null)
			url = getClass().getResource(path.toLowerCase());
		if(url!=null)
			return new ImageIcon(url);
		return new ImageIcon(path);

	} // loadIcon [String]

	/***********************************************************************/

	/**
	*  Returns the image for a particular instrument.
	*
	*  @param deviceID the device id of the instrument
	*
	*  @return the instrument image
	*/

	protected Icon
	loadIcon(int deviceID) {

		// convert the model code to name.

		int model = Instrument.getModelOf(deviceID);
		String modelName = Instrument.getModelNameOf(model);
		// The model name becomes the file name, giving "/images/<modelName>.jpg".
		return loadIcon("/images/"+modelName+".jpg");

	} // loadIcon (by deviceID)

	/***********************************************************************/

	/** dispose of all the panes */

	protected void
	disposePanes() {

		for(Iterator i = m_paneSet.iterator(); i.hasNext(); ) {
			DevicePane devicePane = (DevicePane)i.next();
			devicePane.dispose();
		}
		// The set is cleared only after every pane has been disposed, so a later logon starts with
		// no stale panes.
		m_paneSet.clear();

	} // disposePanes

	/***********************************************************************/

	/** remove all the current devices */

	protected void
	removeAllDevices() {

		//  reset the mode to operation, ie the default

		m_deviceSelector.removeAll();
		// Removing the tabs first leaves no selected component, so the change event from this
		// reset does nothing in updateSelection.
		m_modeSelector.setSelectedIndex(0);

		// The scheduler drops its devices before the set is cleared and before the master's comms
		// are closed.
		m_sohScheduler.clearDevices();
		m_deviceSet.clear();

		// close the master device

		if(m_masterDevice!=null)
			 m_masterDevice.closeComms();
		// A null master makes updateTitleBar and getLogonAddress fall back to their no-logon
		// values.
		m_masterDevice = null;
		disposePanes();

	} // removeAllDevices

	/***********************************************************************/

	/**
	*  Add the specified DevicePane.
	*/

	protected void
	addDevicePane(
		DevicePane pane		/* the device pane */ ) {

		pane.setIconViewer(m_deviceSelector);
		pane.setChangeListener(new DeviceUpdater());
		DeviceController device = pane.getDevice();
		String serialNumber = device.getSerialNumber();
		// When the first tab is added it becomes selected and fires updateSelection, before the
		// device is in m_deviceSet or the scheduler.
		m_deviceSelector.addTab(
			serialNumber,
			pane.getIcon(),
			pane,
			pane.getName()
		);
		((AbstractDevice) device).setDoUseNdmp(StatusBar.useNdmp());
		m_deviceSet.add(device);
		m_paneSet.add(pane);
		m_sohScheduler.addDevice(device);

	} // addDevicePane

	/***********************************************************************/

	/**
	*  Add the device as the indicated deviceID
	*/

	protected void
	addDevice(
		int deviceID,
		LibraDevice master ) {

		// Without a master the device is reported and skipped. Nothing is added.
		if(master==null) {
			System.out.println("No master! cannot add device");
			return;
		}
		int model = Instrument.getModelOf(deviceID);
		// Only Tridents and TimeServers get panes. Any other model is printed and ignored.
		if(model==Instrument.TRIDENT) {
			TridentDevice device = new TridentDevice(
				master.getLogonSettings(),
				master.getAccess(),
				deviceID
			);
			addDevicePane(
				new TridentPane(device,loadIcon(device.getDeviceID()))
			);
		} else if(model==Instrument.TIMESERVER) {
			TimeServerDevice device = new TimeServerDevice(
				master.getLogonSettings(),
				master.getAccess(),
				deviceID
			);
			addDevicePane(
				new TimeServerPane(device,loadIcon(device.getDeviceID()))
			);

		} else {
			System.out.println(
				"unrecognized model "+model
			);
		}

	} // addDevice

	/***********************************************************************/

	/**
	*  Add any new devices in the set.
	*/

	protected void
	updateDeviceList(
		IntSet newSet	/* set of devices */ ) {

		// This only adds devices. IDs already present are skipped, and devices missing from newSet
		// are never removed here.
		for(Iterator iter = newSet.iterator(); iter.hasNext(); ) {
			Integer id = (Integer) iter.next();
			int deviceID = id.intValue();
			
			// skip this device if it's already in the device set

			if(m_deviceSet.contains(deviceID))
				continue;
			// If no master is set, addDevice prints a message and adds nothing.
			addDevice(deviceID,m_masterDevice);
		}

	} // updateDeviceList

	/***********************************************************************/

	/** update the title bar using the current device */

	protected void
	updateTitleBar() {

		if(m_masterDevice==null) {
			setTitle(UIVersion.getVersion());
		} else {
			setTitle(
				UIVersion.getVersion()+" - "+
				m_masterDevice.getDeviceFullName()+
				" on "+
				m_masterDevice.getLogonSettings().getAddress()
			);
		}

	} // updateTitleBar

	/***********************************************************************/

	/** 
	*  Add the specified master device pane.
	*
	*  @param device the master device
	*/

	protected void
	addMasterDevice(
		LibraDevice device	/* device */ ) {

		// Operation mode is selected first, so the new panes open in operations.
		m_modeSelector.setSelectedIndex(0);
		// The master must be set before updateDeviceList, because addDevice builds every bus
		// device from it.
		m_masterDevice = device;
		IntSet busList = device.requestBusInfo();

		// The master pane is added before the bus devices, so its tab comes first.
		addDevicePane(new LibraPane(device,loadIcon(device.getDeviceID())));
		updateTitleBar();
		updateDeviceList(busList);
		// This must run after the bus devices are added, so the time server can be found in
		// m_deviceSet.
		updateLibraPortsPane();
		// The listener is installed last, so bus updates arrive only after the initial list is in
		// place.
		device.setBusInfoListener(new DeviceSetMonitor());

	} // addMasterDevice

	/***********************************************************************/

	private void
	updateLibraPortsPane() {

		// find the time server

		TimeServerDevice timeServerDevice = null;
		// Only the first TimeServerDevice found is used.
		for(Iterator iter = m_deviceSet.iterator(); iter.hasNext(); ) {
			Object obj = iter.next();
			if(obj instanceof TimeServerDevice) {
				 timeServerDevice = (TimeServerDevice) obj;
				 break;
			}
		}
		// With no time server, the ports pane is left unchanged.
		if(timeServerDevice==null)
			return;

		// set the hardware revision level of the TS on the LibraPort tab

		for(Iterator iter = m_paneSet.iterator(); iter.hasNext(); ) {
			Object obj = iter.next();
			if(obj instanceof LibraPane) {
				LibraPane pane = (LibraPane) obj;
				LibraConfigPane cfgPane = pane.getLibraConfigPane();
				LibraPortsConfigPane portsPane = cfgPane.getLibraPortsPane();
				// A read failure is printed and the loop continues. updateSelection still runs for
				// that pane.
				try {
					portsPane.setHardwareRevision(
						timeServerDevice.getHardwareRevision()
					);
				} catch (IOException e) {
					e.printStackTrace();
				}
				updateSelection();
			}
		}

	} // updateLibraPortsPane

	/***********************************************************************/

	/** return the last logon address */

	protected String
	getLogonAddress() {

		// Before any logon, this is the startup address or the last address typed into the dialog.
		if(m_masterDevice==null)
			return m_lastAddress;
		return m_masterDevice.getLogonSettings().getAddress();

	} // getLogonAddress

	/***********************************************************************/

	/** 
	* log on to a specified device.
	*/

	protected void
	performLogon()
	
		throws Exception {

		// prompt for the address and username/password

		LogonDialog dialog = new LogonDialog(getLogonAddress());
		dialog.setVisible(true);
		// Cancelling leaves the current devices and the master untouched.
		if(!dialog.isLogon())
			return;
                // The address is remembered before the logon is tried, so a failed attempt still
                // pre-fills it next time.
                m_lastAddress = dialog.getAddress();

		// attempt logon

		LogonSettings logonSettings = new LogonSettings(
			UIVersion.getVersion(),
			dialog.getUsername(),
			dialog.getPassword(),
			dialog.getAddress(),
			new LogonUpdater()
		);
		LibraDevice libraDevice = new LibraDevice(logonSettings);
		libraDevice.setDoUseNdmp(StatusBar.useNdmp());

		// create a dialog and sender for the logon
	
		CommandSenderDialog dlog = new CommandSenderDialog(
			"Logon to "+dialog.getAddress()
		);
		CommandSenderListener listener = new CommandSenderListener(dlog);
		// The logon happens before the old devices are removed. If it throws, the existing session
		// stays and LogonAction shows the error.
		libraDevice.logon(
			"Logon to "+dialog.getAddress(),
			listener
		);

		// clear the devices, and add the logged on station

		removeAllDevices();
		addMasterDevice(libraDevice);

	} // performLogon

	/***********************************************************************/

	/**
	*  Called if the tab selection changes, so keep track of the active
	*  device.
	*/

	protected void
	updateSelection() {

		int modeID = m_modeSelector.getSelectedIndex();
		Component tab = m_deviceSelector.getSelectedComponent();
		// When there are no device tabs the selection is null, and nothing changes.
		if(tab instanceof DevicePane) {
			DevicePane devicePane = (DevicePane) tab;

			// notify the active pane

			if(devicePane!=m_currentDevice) {

				// Only the previously active pane is told it is inactive, and only when the
				// selection actually moves.
				if(m_currentDevice!=null)
					m_currentDevice.notifyActive(false);
				m_currentDevice = devicePane;
				if(m_currentDevice!=null)
					m_currentDevice.notifyActive(true);
			}
			// The mode is pushed on every call, even when the same pane stays selected.
			devicePane.setMode(modeID);

			// set the active status device if viewing the operations tab

			if(modeID==0)
				m_sohScheduler.setActiveDevice(devicePane.getDevice());
			else
				m_sohScheduler.setActiveDevice(null);				
		}

	} // updateSelection

	/***********************************************************************/

	/** 
	* update the device pane when the serial number changes.
	*/

	protected void
	updateDevicePane(
		DevicePane pane			/* the device pane */ ) {

		int index = m_deviceSelector.indexOfComponent(pane);
		// The pane may no longer have a tab. In that case only the title bar is refreshed.
		if(index>=0) {
			m_deviceSelector.setToolTipTextAt(index,pane.getName());
			m_deviceSelector.setTitleAt(index,pane.getDevice().getSerialNumber());
			m_deviceSelector.setIconAt(index,pane.getIcon());
		}
		updateTitleBar();

	} // updateDevicePane

	/***********************************************************************/

	/** close the window */

	protected void
	closeWindow() {

		// dispose of the panes

		this.removeAllDevices();

		// stop the SOH scheduler

		m_sohScheduler.stop();

                // run pending finalizers before exiting

                System.runFinalization();

		// close the window and exit

		setVisible(false);
		dispose();
		System.exit(0);

	} // closeWindow

	/***********************************************************************/

	/** iconify the window */

	protected void
	iconifyWindow() {

		// Clearing the active device stops polling while the window is minimized. deiconifyWindow
		// restores it through updateSelection.
		m_sohScheduler.setActiveDevice(null);

	} // iconifyWindow

	/***********************************************************************/

	/** deiconify the window */

	protected void
	deiconifyWindow() {

		updateSelection();

	} // deiconifyWindow

	/***********************************************************************/

	/** log on action */

	private class LogonAction extends DeviceAction {

		LogonAction() {
		}

		public void
		actionToDo() 
			throws Exception {

			// The name is set before logging on, so any failure dialog carries this title.
			setActionName("Log on to device");
			performLogon();

		} // actionToDo

	}

	/***********************************************************************/

	/**
	*  Handle device change callbacks.
	*/

	private class DeviceUpdater implements ChangeListener {

		DeviceUpdater() {
		}

		public void stateChanged(ChangeEvent event) {

			// Any failure while refreshing the tab is ignored.
			try { updateDevicePane((DevicePane)event.getSource()); }
			catch(Exception any) {/* no effect */ }

		}

	} // DeviceUpdater

	/***********************************************************************/

	/**
	*  Handle logon callbacks.
	*/

	private class LogonUpdater implements ChangeListener {

		LogonUpdater() {
		}

		public void stateChanged(ChangeEvent event) {

			updateTitleBar();

		}

	} // LogonUpdater

	/***********************************************************************/

	/**
	*  Handle bus info changes.
	*/

	private class DeviceSetMonitor implements BusInfoListener {

		DeviceSetMonitor() {
		}

		public void busInfoReceived(DeviceController src, IntSet diskList) {
			// Each bus report from the master can only add devices, through updateDeviceList.
			updateDeviceList(diskList);

		}

	} // DeviceSetMonitor

	/***********************************************************************/

	/** WindowListener for closing and iconifying the window */

	private static class WindowListener extends WindowAdapter {

		final ConfigUI configUI;

		WindowListener(ConfigUI c) {
			configUI = c;
		}

		public void 
		windowClosing(WindowEvent event) {

			configUI.closeWindow();
		}

		public void 
		windowIconified(WindowEvent event) {

			configUI.iconifyWindow();
		}

		public void 
		windowDeiconified(WindowEvent event) {

			configUI.deiconifyWindow();
		}

	} // class WindowListener

	/***********************************************************************/

	/** ChangeListener to handle Operation, Configuration and Maintenance
	  * tab selection and device tab selection
	  */

	private class SelectionListener implements ChangeListener {

		SelectionListener() {
		}

		public void 
		stateChanged(ChangeEvent event) {

			updateSelection();

		} // stateChanged

	} // class SelectionListener

	/***********************************************************************/

	/**
	*  Handler for enabling and disabling NDMP use on all devices
	*/

	public class NdmpListener implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			for(Iterator iter = m_deviceSet.iterator(); iter.hasNext(); ) {
				AbstractDevice device = (AbstractDevice) iter.next();
				// The event source is assumed to be a check box. With an empty device set, nothing
				// is changed.
				JCheckBox ndmp = (JCheckBox)event.getSource();
				device.setDoUseNdmp(ndmp.isSelected());
			}

		}

	}

	/***********************************************************************/

	/**
	*  Main program starts here.
	*/

	public static void
	main(String[] args) {

                // This address is used when no argument is given, to pre-fill the first logon
                // dialog.
                String address = "0.0.0.0";
                if (args.length > 0)
                    address = args[0];

		// set the default foreground color

		UIManager.put("Label.foreground",Color.black);

		// create the device editor


		ConfigUI viewer = new ConfigUI(address);
		viewer.setVisible(true);

	} // main

	/***********************************************************************/

} /* end class ConfigUI */
