/*
 * Builds the Swing pane that shows and edits a LIBRA device's system settings: serial number,
 * model, timing mode, board revisions, SOH reporting, external SOH calibration, battery
 * calibration, hardware feature flags and an optional config timeout. createFields binds each
 * field to a parameter from the device's board, GPS, SOH and port-80 config and must run before
 * the panel builders, which place those same fields. The controller and modem revisions are stored
 * as packed ints but edited as text, so they are turned into text when fields are built or the
 * config changes, and parsed back to ints in setRevParams when the pane is submitted. The field
 * set is refreshed when the pane becomes active or the config changes, and saved when the pane is
 * left or submitted. The device access level governs the fields, and tech access governs the
 * backup and restore buttons.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.BoardConfig;
import ca.syberia.libra.config.GpsConfig;
import ca.syberia.libra.config.Port80Config;
import ca.syberia.libra.config.SohConfig;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.StringParam;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;
import ca.syberia.uitools.DayToSecEntryDocument;
import ca.syberia.uitools.IntEntryField;
import ca.syberia.uitools.NLabel;
import ca.syberia.uitools.TextEntryField;
import ca.syberia.uitools.TimeEntryField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/** Class to configure general system information on a LIBRA
  */

public class LibraSystemConfigPane extends UIPane
{
    //
    // private items
    //

    private LibraParamFieldSet m_fields;
    private LibraIntEntryField m_serialNumField;
    private LibraComboChoice m_instModelField;
    private LibraComboChoice m_gpsModelField;
    /**
     * Int field bound to the stored controller revision; it is never placed in a panel and only
     * receives the value parsed from m_ctrlRevFieldText in setRevParams.
     */
    private LibraIntEntryField m_ctrlRevField;
    /**
     * Text field the user actually edits for the controller revision, bound to m_ctrlRevText
     * rather than to the board config.
     */
    private LibraTextEntryField m_ctrlRevFieldText;
    /**
     * Int field for the modem revision; it is not in m_fields, so setRevParams is the only place
     * it is saved.
     */
    private LibraIntEntryField m_modemRevField;
    private LibraTextEntryField m_modemRevFieldText;
    /**
     * Text params built from the packed int revisions; configChanged updates them in place,
     * because the text fields were constructed around these same objects.
     */
    private StringParam m_ctrlRevText;
    private StringParam m_modemRevText;
    /**
     * EPLD revision fields are disabled in createFields and again in createEpldPanel, so they are
     * display only.
     */
    private LibraCharEntryField m_ctrlRevEpld;
    private LibraCharEntryField m_modemRevEpld;
    private LibraIntEntryField m_sohIntervalField;
    private LibraIntEntryField m_sohBundleField;
    /**
     * Three entries each, one per external SOH channel, indexed 0 to 2 and filled in createFields.
     */
    private LibraFloatEntryField m_sohCalibField[];
    private LibraFloatEntryField m_sohOffsetField[];
    private LibraTextEntryField  m_sohLabelField[];
    /**
     * Feature checkboxes reflect board config flags; they are disabled, and refreshFeatureSet
     * updates only their checked state.
     */
    private JCheckBoxMenuItem m_rfSupported;
    private JCheckBoxMenuItem m_authenSupported;
    private JCheckBoxMenuItem m_port1Support;
    private JCheckBoxMenuItem m_port2Support;
    private JCheckBoxMenuItem m_port3Support;
    private JCheckBoxMenuItem m_port4Support;
    private LibraFloatEntryField m_batCalibField;
    private LibraFloatEntryField m_batOffsetField;

    private JButton m_backupButton;
    private JButton m_restoreButton;

    /**
     * Text that stands for "no revision": an int revision of zero or less is shown as DASHES, and
     * any text containing it parses back to 0.
     */
    private static final String DASHES = "---";

    
    /**
     * Stays null when the port-80 config version is 0 or less; createButtonPanel checks for null
     * before placing it.
     */
    private LibraIntTimeEntryField m_timeField;

    /**
     * 62 characters; small controller revisions are shown as the character at their index, so 0
     * shows "A", 26 shows "a" and 52 shows "0".
     */
    private String m_alphaSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    
    //
    // constructor
    //

    public LibraSystemConfigPane(LibraDevice dc, String name)
    {
        super(dc, name);

        // Fields must exist before the panel builders below, since each builder places the labels
        // and controls of already created fields.
        createFields(dc);
        

        // Sections stack vertically, one per gridy row, each stretched to the full width with
        // 50-pixel side insets.
        JPanel content = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.insets = new Insets(2, 50, 2, 50);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        content.add(createSystemPanel(), gbc);
        gbc.gridy++;
        content.add(createSohReportPanel(), gbc);
        gbc.gridy++;
        content.add(createExternalSohPanel(), gbc);
        gbc.gridy++;
        // Only the empty filler row gets vertical weight, so extra height collects above the
        // button panel and pushes it to the bottom.
        gbc.weighty = 1.0;
        content.add(new JPanel(null), gbc);
        gbc.gridy++;
        content.add(createButtonPanel(), gbc);

        JScrollPane scrollPane = new JScrollPane(content);
        add(scrollPane, BorderLayout.CENTER);

        // Runs after createButtonPanel has created both buttons; calling it earlier would hit null
        // button fields.
        updateButtonEnables();
    }
    
    /**
     * Creates every field bound to its config parameter, sets preferred sizes, registers the
     * editable fields in m_fields and applies the device access level last, so the optional
     * timeout field is covered too.
     */
    protected void createFields(LibraDevice dc)
    {
        // get access to config sections
        SohConfig sohc = dc.getLibraConfig().getSohConfig();
        BoardConfig boardCfg = dc.getLibraConfig().getBoardConfig();
        GpsConfig gpsCfg = dc.getLibraConfig().getGpsConfig();

        // create all the fields, in order
        
        // SYSTEM
        m_serialNumField = new LibraIntEntryField("Serial number:", "serialNum",
                                            boardCfg.refSerialNumber());
        m_instModelField = new LibraComboChoice("Model:", "libraModel",
                                            boardCfg.refModelType());
        m_gpsModelField = new LibraComboChoice("Timing:", "gpsTiming",
                                            gpsCfg.refTimingMode());
        m_ctrlRevField = new LibraIntEntryField("Controller board rev.", "ctrlRev", 
                                                boardCfg.refCtrlRev());
        // The text param is derived once from the int value here, so the text field starts with
        // the converted revision, e.g. 0x41423031 shown as "AB-01".
        m_ctrlRevText = getCtrlRevParam(boardCfg.refCtrlRev());
        m_ctrlRevFieldText = new LibraTextEntryField("Controller board rev.", "ctrlRev", 
                                                     m_ctrlRevText );
        m_modemRevField = new LibraIntEntryField("Modem board rev.", "modemRev", 
                                                 boardCfg.refModemRev());
        m_modemRevText = getModemRevParam(boardCfg.refModemRev());
        m_modemRevFieldText = new LibraTextEntryField("Modem board rev.", "modemRev", 
                                                      m_modemRevText );
        m_ctrlRevEpld = new LibraCharEntryField("CtrlEpld", "ctrlEpld",    
                                                boardCfg.refEpldCtrlRev());
        // Disabled at the field level; the raw controls are disabled again when the EPLD panel is
        // built.
        m_ctrlRevEpld.setEnabled(false);

        m_modemRevEpld = new LibraCharEntryField("ModemEpld", "modemEpld",
                                                 boardCfg.refEpldModemRev());
        m_modemRevEpld.setEnabled(false);


        // SOH REPORTING
        m_sohIntervalField = new LibraIntEntryField("Report interval (s):", "sohInterval",
                                                    sohc.refSohReportInterval());
        m_sohBundleField = new LibraIntEntryField("Bundles / packet:", "sohBundles",
                                                  sohc.refSohBundlesPerPacket());

        // Arrays are sized here but filled in the loop below, after the other fields are sized.
        m_sohCalibField = new LibraFloatEntryField[ 3 ];
        m_sohOffsetField = new LibraFloatEntryField[ 3 ];
        m_sohLabelField = new LibraTextEntryField[ 3 ];
        
        // HARDWARE FEATURE SET
        m_rfSupported = new JCheckBoxMenuItem( " Satellite RF supported", boardCfg.isRFSupported() );
        m_authenSupported = new JCheckBoxMenuItem( " Authentication supported", boardCfg.isAuthenSupported() );
        m_port1Support = new JCheckBoxMenuItem( " Port 1 supported", boardCfg.isPort1Supported() );
        m_port2Support = new JCheckBoxMenuItem( " Port 2 supported", boardCfg.isPort2Supported() );
        m_port3Support = new JCheckBoxMenuItem( " Port 3 supported", boardCfg.isPort3Supported() );
        m_port4Support = new JCheckBoxMenuItem( " Port 4 supported", boardCfg.isPort4Supported() );

        //BATTERY CALIBRATION
        m_batCalibField = new LibraFloatEntryField("sensitivity:", "batCalib",
                                          boardCfg.refBatSensitivity());
        m_batOffsetField = new LibraFloatEntryField("offset:", "batOffset",
                                          boardCfg.refBatOffset());

        // set default sizes for labels and values
        m_serialNumField.setPreferredTextSize("12345");
        m_ctrlRevField.setPreferredTextSize("12345");
        m_ctrlRevFieldText.setPreferredTextSize("12345");
        m_modemRevFieldText.setPreferredTextSize("12345");
        m_sohIntervalField.setPreferredTextSize("12345");
        m_sohBundleField.setPreferredTextSize("12345");
        m_batCalibField.setPreferredTextSize("0.12345");
        m_batOffsetField.setPreferredTextSize("0.12345");

        // fix model and gps combo boxes to have the same size
        Dimension instSize = m_instModelField.getControl().getPreferredSize();
        Dimension gpsSize = m_gpsModelField.getControl().getPreferredSize();
        Dimension textSize = m_serialNumField.getControl().getPreferredSize();
        // Both combo boxes take the wider of their two preferred widths and the text field's
        // height, e.g. widths 120 and 90 give both boxes 120.
        int comboWidth = Math.max(instSize.width, gpsSize.width);
        Dimension comboSize = new Dimension(comboWidth, textSize.height);
        m_instModelField.getControl().setPreferredSize(comboSize);
        m_gpsModelField.getControl().setPreferredSize(comboSize);
    
        // initialize feature set        
        m_rfSupported.setEnabled(false);
        // Feature items are display only; their checked state comes from the board config, here
        // and in refreshFeatureSet.
        m_authenSupported.setEnabled(false);

        m_port1Support.setEnabled(false);
        m_port2Support.setEnabled(false);
        m_port3Support.setEnabled(false);
        m_port4Support.setEnabled(false);
        
        // init ext soh fields
        for (int ix = 0; ix < 3; ix++)
        {
            // All three channels share the same field names, so they are told apart only by array
            // index and by the channel title given in createSohCalPanel.
            m_sohCalibField[ix] = new LibraFloatEntryField("Calibration:", "sohScale",
                                                sohc.refExtSohCal(ix));
            m_sohOffsetField[ix] = new LibraFloatEntryField("Offset:", "sohOffset",
                                                  sohc.refExtSohOffset(ix));
            m_sohLabelField[ix] = new LibraTextEntryField("Label:", "sohLabel",
                                                sohc.refExtSohLabel(ix));
            m_sohCalibField[ix].setPreferredTextSize("0.12345");
            m_sohOffsetField[ix].setPreferredTextSize("0.12345");
            m_sohLabelField[ix].setPreferredTextSize("External Soh Label 1");
        }

        // add to field set
        m_fields = new LibraParamFieldSet();
        // The field set drives refresh, save and access level for the fields added here;
        // m_modemRevField is not among them.
        m_fields.add(m_serialNumField);
        m_fields.add(m_instModelField);
        m_fields.add(m_gpsModelField);
        m_fields.add(m_ctrlRevField);
        m_fields.add(m_ctrlRevFieldText);
        m_fields.add(m_ctrlRevEpld);
        m_fields.add(m_modemRevFieldText);
        m_fields.add(m_modemRevEpld);
        m_fields.add(m_sohIntervalField);
        m_fields.add(m_sohBundleField);
        m_fields.add(m_batCalibField);
        m_fields.add(m_batOffsetField);

        // add ext soh fields to field set
        for (int ix = 0; ix < 3; ix++)
        {
            m_fields.add(m_sohCalibField[ix]);
            m_fields.add(m_sohOffsetField[ix]);
            m_fields.add(m_sohLabelField[ix]);
        }

        Port80Config port80 = dc.getLibraConfig().getBossConfig().getPort80Config();
        // The timeout field exists only when the port-80 config version is positive; otherwise
        // m_timeField stays null.
        if ( port80.getVersion() > 0 )
        {
            // The time field edits the timeout as DDD:hh:mm:ss text and is seeded with the
            // parameter's current value; LibraIntTimeEntryField ties it to timeOutParam.
            DayToSecEntryDocument doc = new DayToSecEntryDocument();
            IntParam timeOutParam = port80.getTimeOutParam();
            TimeEntryField timeField = new 
                TimeEntryField( timeOutParam.getValue(),
                                "timeOut", doc, "(time as DDD:hh:mm:ss)" );
            timeField.setPreferredSize(new Dimension(90, 20));

            m_timeField = new LibraIntTimeEntryField("Config timeout: ", "timeOut",
                              timeOutParam, timeField );
            m_fields.add( m_timeField );
        }

        // Applied after all additions, including the optional timeout field, so every registered
        // field gets the current level.
        m_fields.setAccessLevel(dc.getAccessLevel());
    }

    /**
     * Lays out the optional timeout label and control, then the backup and restore buttons, in one
     * centred row with 15-pixel gaps.
     */
    protected JPanel createButtonPanel()
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 2));

        JPanel timeOutPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));

        // The timeout panel is skipped when the port-80 config had no version, leaving only the
        // two buttons.
        if ( m_timeField != null )
        {
            timeOutPanel.add( m_timeField.getLabel() );
            timeOutPanel.add( m_timeField.getControl() );
            panel.add(timeOutPanel);
        }
        
        m_backupButton = new JButton("Backup config");
        m_backupButton.setToolTipText("Create a backup of the configuration in flash memory");
        m_backupButton.addActionListener(new BackupAction());
        panel.add(m_backupButton);
        m_restoreButton = new JButton("Restore config");
        m_restoreButton.setToolTipText("Restore the configuration from the flash backup");
        m_restoreButton.addActionListener(new RestoreAction());
        panel.add(m_restoreButton);
        return panel;
    }

    /**
     * Backup and restore are enabled only with tech access. The state is set at construction
     * and again whenever the access level changes.
     */
    private void updateButtonEnables()
    {
        boolean isTech = getDevice().hasTechAccess();
        m_backupButton.setEnabled(isTech);
        m_restoreButton.setEnabled(isTech);
    }

    /**
     * Wraps a field as label at the left, stretchy filler in the middle and control at the right,
     * with a 10-pixel gap before the control, so controls line up at the right edge.
     */
    private JPanel makeLabelledField(LibraParamField field)
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(field.getLabel(), gbc);
        gbc.weightx = 1.0;
        panel.add(new JPanel(null), gbc);
        // The inset and anchor are changed after the filler is added, so they apply only to the
        // control.
        gbc.insets = new Insets(0, 10, 0, 0);
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel.add(field.getControl(), gbc);
        return panel;
    }

    /**
     * Places first, a filler and second in columns 0 to 2 of the current gridy row, and then
     * advances the caller's gbc.gridy, so repeated calls with the same constraints stack rows.
     */
    private void addRow(JPanel panel, JComponent first, JComponent second,
                        GridBagConstraints gbc)
    {
        gbc.gridx = 0;

        // first component (label) goes to the left
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(first, gbc);

        // stretchy filler
        gbc.gridx++;
        gbc.weightx = 1.0;
        panel.add(new JPanel(null), gbc);

        // the control goes to the far right
        gbc.gridx++;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel.add(second, gbc);

        gbc.gridy++;
    }

    /**
     * Each field is first wrapped by makeLabelledField, so each side of the row carries its own
     * label and control.
     */
    private void addRow(JPanel panel, LibraParamField first,
                        LibraParamField second, GridBagConstraints gbc)
    {
        addRow(panel, makeLabelledField(first), makeLabelledField(second), gbc);
    }

    /**
     * RF and authentication items are always added; port items are added only for a LIBRA device
     * whose internet config version is above 5.
     */
    private JMenu createFeatureMenu()
    {
        JMenu menu = new JMenu( "Hardware features" );
        menu.setBorder( new EtchedBorder() );

        menu.add( m_rfSupported );
        menu.add( m_authenSupported );

        // port entries are only shown for a LIBRA device
        DeviceController device = getDevice();
        if ( device instanceof LibraDevice )
        {
            LibraDevice dc = (LibraDevice) getDevice();

            // see if we support INET
            if ( dc.getLibraConfig().getInternetConfig().getVersion() > 5 )
            {
                // The port count picks how many port items appear, e.g. 3 adds ports 1 to 3; a
                // count outside 1 to 4 adds none.
                int numPorts = dc.getLibraConfig().getPortManagerConfig().getNumPorts();
                
                switch (numPorts)
                {
                case 1:
                    menu.add( m_port1Support );
                    break;
                        
                case 2:
                    menu.add( m_port1Support );
                    menu.add( m_port2Support );
                    break;
                        
                case 3:
                    menu.add( m_port1Support );
                    menu.add( m_port2Support );
                    menu.add( m_port3Support );
                    break;
                    
                case 4:
                    menu.add( m_port1Support );
                    menu.add( m_port2Support );
                    menu.add( m_port3Support );
                    menu.add( m_port4Support );
                    break;
                } 
                
            }
        }

        return menu;
    }

    /**
     * Places the battery sensitivity and offset fields inside a menu as panels, under a title
     * panel, each field on its own right-aligned row.
     */
    private JMenu createCalibrationMenu()
    {
        JMenu menu = new JMenu( "Calibration" );
        menu.setBorder( new EtchedBorder() );

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,2));
        panel.add(new NLabel("Battery Calibration:", "batteryCal"));
        menu.add(panel);

        panel = new JPanel(new FlowLayout(FlowLayout.RIGHT,5,2));
        panel.add(m_batCalibField.getLabel());
        panel.add(m_batCalibField.getControl());
        menu.add(panel);

        panel = new JPanel(new FlowLayout(FlowLayout.RIGHT,5,2));
        panel.add(m_batOffsetField.getLabel());
        panel.add(m_batOffsetField.getControl());
        menu.add(panel);


        return menu;
    }

    /**
     * Three columns: model details on the left, revisions and menus in the centre, EPLD values on
     * the right.
     */
    private JPanel createSystemPanel()
    {
        JPanel panel = new JPanel(new BorderLayout(10, 0));
        panel.add(createModelPanel(), BorderLayout.WEST);
        panel.add(createRevEtcPanel(), BorderLayout.CENTER);
        panel.add(createEpldPanel(), BorderLayout.EAST);
        panel.setBorder(BorderFactory.createTitledBorder("System"));
        return panel;
    }

    private JPanel createEpldPanel()
    {
        // Four grid rows to match the model and revision panels; the header sits level with their
        // blank first rows, the controller EPLD beside the controller revision, the modem EPLD
        // beside the modem revision, and the fourth row is left empty.
        JPanel panel = new JPanel(new GridLayout(4, 1, 0, 1));

        // label
        NLabel label = new NLabel("EPLD");
        Dimension dim = new Dimension(35, 8);
        label.setPreferredSize(dim);
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(label);

        // The same 35x8 size is given to the header and both controls so the narrow EPLD column
        // keeps a fixed width.
        m_ctrlRevEpld.getControl().setPreferredSize(dim);
        m_ctrlRevEpld.getControl().setEnabled(false);
        panel.add(m_ctrlRevEpld.getControl());
        m_modemRevEpld.getControl().setPreferredSize(dim);
        m_modemRevEpld.getControl().setEnabled(false);
        panel.add(m_modemRevEpld.getControl());

        panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 35));
        return panel;
    }

    private JPanel createRevEtcPanel()
    {
        // The empty first label keeps the rows aligned with the EPLD header row; the menu bar
        // fills the fourth row.
        JPanel panel = new JPanel(new GridLayout(4, 1));
        JLabel labelFill = new JLabel();
        panel.add(labelFill);
        panel.add(makeLabelledField(m_ctrlRevFieldText));
        panel.add(makeLabelledField(m_modemRevFieldText));

        JMenuBar menuBar = new JMenuBar();
        menuBar.setBorder(null);
        menuBar.add( createFeatureMenu() );
        menuBar.add( createCalibrationMenu() );
        panel.add(menuBar);

        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 0));
        return panel;
    }

    private JPanel createModelPanel()
    {
        // Blank first row, then serial number, model and timing, matching the four-row grids
        // beside it.
        JPanel panel = new JPanel(new GridLayout(4, 1));

        JLabel labelFill = new JLabel("");
        panel.add(labelFill);
        
        panel.add(makeLabelledField(m_serialNumField));
        panel.add(makeLabelledField(m_instModelField));
        panel.add(makeLabelledField(m_gpsModelField));

        panel.setBorder(BorderFactory.createEmptyBorder(0, 30, 5, 10));
        return panel;
    }

    //
    // NAQS SOH report panel
    //

    private JPanel createSohReportPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new InsetBorder( " SOH reports to NAQS ", 2, 20, 2, 20 ) );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(1, 10, 1, 10);
        // The report interval and bundles per packet share a single row, each with its own label.
        addRow(panel, m_sohIntervalField, m_sohBundleField, gbc);

        return panel;
    }

    //
    // SOH calibration for a specific external SOH channel
    //

    private JPanel createSohCalPanel( int ix )
    {
        // The title numbers channels from 1, so index 0 is titled " Channel 1".
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder( new InsetBorder(
                             new StringBuffer(" Channel ")
                             .append(ix+1).toString(), 2, 10, 2, 10 ) );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(1, 1, 1, 1);

        // gridx is left at its default, so the six label and control pairs fall left to right in a
        // single row.
        panel.add( m_sohCalibField[ix].getLabel(), gbc);
        panel.add( m_sohCalibField[ix].getControl(), gbc);
        panel.add( m_sohOffsetField[ix].getLabel(), gbc);
        panel.add( m_sohOffsetField[ix].getControl(), gbc);
        panel.add( m_sohLabelField[ix].getLabel(), gbc);
        panel.add( m_sohLabelField[ix].getControl(), gbc);

        return panel;
    }

    //
    // Panel for all the external SOH channel calibrations
    //

    private JPanel createExternalSohPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new InsetBorder(" External SOH Calibration (units/volt) ", 2, 10, 2, 10 ) );
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(1, 1, 1, 1);

        // One titled panel per channel, each on its own grid row.
        for (int ix=0; ix < 3; ix++)
        {
            panel.add( createSohCalPanel(ix), gbc );
            gbc.gridy++;
        }

        return panel;
    }


    //
    // UI Pane API
    //

    public void notifyActive(boolean active)
    {
        // On activation the fields are refreshed with false; on leaving they are saved, and a
        // failed save is not reported.
        if (active)
        {
            m_fields.refresh(false);
        }
        else
        {
            // notify moving away
            try {m_fields.save();}
            catch (IOException e)
            {
                // ignored
            }
        }
    }

    /** override from base class to be able to handle the rev params */

    public void prepareToSubmit(int partition) throws Exception 
    {
        // The field set is saved before setRevParams, so the int revisions parsed from the text
        // fields are written after any value the int controller field saved with the set.
        super.prepareToSubmit( partition );
        
        m_fields.save();

        // Can throw when the revision text does not parse; the exception then leaves
        // prepareToSubmit.
        setRevParams();
    }

    //
    // DeviceListener interface
    //

    public void deviceChanged(DeviceController dc) {}

    /**
     * Fields follow the new access level and the buttons follow tech access.
     */
    public void accessChanged(DeviceController device)
    {
        m_fields.setAccessLevel(getDevice().getAccessLevel());
        updateButtonEnables();
    }

    /**
     * Reloads the fields, the revision texts and port flags from the new config, then re-applies
     * the access level to the refreshed fields.
     */
    public void configChanged(DeviceController dc, int partition)
    {
        if (dc instanceof LibraDevice)
        {
            // The revision texts are copies, so they are made again from the new int values.
            BoardConfig boardCfg = ((LibraDevice) dc).getLibraConfig().getBoardConfig();
            try
            {
                // Each text is rebuilt from the new int with the same conversion used at
                // construction and put into the existing param.
                m_ctrlRevText.putValue( getCtrlRevParam( boardCfg.refCtrlRev() ).getValue() );
                m_modemRevText.putValue( getModemRevParam( boardCfg.refModemRev() ).getValue() );
            }
            catch (IOException e)
            {
                // ignored: the texts have no constraint
            }
        }
        // Runs after the revision texts are updated, and before refreshFeatureSet and the access
        // level update.
        m_fields.refresh(true);
        refreshFeatureSet( dc );
        
        m_fields.setAccessLevel(dc.getAccessLevel());
    }

    /**
     * Refreshes the feature checkboxes. A device that is not a LIBRA device gets a message dialog
     * and no update.
     */
    private void refreshFeatureSet( DeviceController dc )
    {
        BoardConfig cfg = null;

        if (dc instanceof LibraDevice)
        {
            LibraDevice libra = (LibraDevice) dc;
            cfg = libra.getLibraConfig().getBoardConfig();
        }
        
        if ( cfg == null )
        {
            JOptionPane.showMessageDialog(this, "Unable to update support ports in feature set" );
            return;
        }

        // Only checked states change; the ports shown in the menu were fixed by createFeatureMenu,
        // so a changed port count does not add or remove items.
        m_rfSupported.setSelected( cfg.isRFSupported() );
        m_authenSupported.setSelected( cfg.isAuthenSupported() );
        m_port1Support.setSelected( cfg.isPort1Supported() );
        m_port2Support.setSelected( cfg.isPort2Supported() );
        m_port3Support.setSelected( cfg.isPort3Supported() );
        m_port4Support.setSelected( cfg.isPort4Supported() );
    }
    
    // 
    // update the rev params to send the values specified
    //
    private void setRevParams() throws Exception
    {
        // The controller text is parsed with getCtrlRevValueFromString, set on the hidden int
        // control and saved, e.g. "AB-01" gives 0x41423031.
        TextEntryField textField = (TextEntryField)m_ctrlRevFieldText.getControl();
        String text = textField.getText();
        int val = getCtrlRevValueFromString( text );
        IntEntryField intField = (IntEntryField)m_ctrlRevField.getControl();
        intField.setValue( val );
        m_ctrlRevField.save();
        
        DeviceController device = getDevice();
        // The modem value is reset to 0 for each call, so a device that is not a LIBRA device
        // submits 0 for the modem revision.
        val = 0;
        if ( device instanceof LibraDevice )
        {
            textField = (TextEntryField)m_modemRevFieldText.getControl();
            text = textField.getText();
            val = getModemRevValueFromString( text );
        }
        
        // The modem int field is saved here on its own because it is not in m_fields.
        intField = (IntEntryField)m_modemRevField.getControl();
        intField.setValue( val );
        m_modemRevField.save();
    }
    

    /**
     * Builds the text param shown in place of the int modem revision. Unless the value is DASHES,
     * every '-' is removed for display, so 0x41423031 ("AB-01") is shown as "AB01".
     */
    private StringParam getModemRevParam( IntParam modemRev )
    {
        String valStr = "";

        // The int is first turned into text by getModemRevValueString and trimmed, then its dashes
        // are removed.
        int val = modemRev.getValue();
        
        valStr = getModemRevValueString( val ).trim();

        // Strip out all dashes
        // for the user   
        if ( valStr.indexOf( DASHES ) < 0 )
        {
            // Skipped for DASHES, so a zero revision still shows "---" rather than an empty
            // string.
            String stripDashes = "";
            
            for ( int i = 0; i < valStr.length(); i++ )
            {
                char c = valStr.charAt( i );
                if ( c != '-' )
                {
                    stripDashes += String.valueOf( c );
                }
            }

            valStr = stripDashes;
        }
        
        StringParam param = new StringParam( modemRev.getLabel(),
                                             valStr, modemRev.getAttrib(), null );
        return param;
        
    }

    /**
     * Reads the four bytes of the int as characters, most significant first, skipping zero bytes,
     * and adds a dash after the third byte when that byte is non-zero; zero or negative values
     * give DASHES.
     */
    private String getModemRevValueString( int val )
    {
        if ( val <= 0 ) return DASHES;
        
        // bytes[0] holds the low byte and bytes[3] the high byte; the loop below walks them from
        // high to low.
        char[] bytes = new char[4];
        bytes[0] = (char) ( val & 0xFF );
        bytes[1] = (char) ( (val >> 8) & 0xFF );
        bytes[2] = (char) ( (val >> 16) & 0xFF );
        bytes[3] = (char) ( (val >> 24) & 0xFF );

        String retStr = "";
        for ( int i = bytes.length-1; i >= 0; i-- )
        {
            if ( bytes[i] != 0x00 )
            {
                retStr += String.valueOf(bytes[i]);
                // The dash follows byte 2 only when that byte is non-zero: 0x00413031 gives
                // "A-01", while 0x00003031 gives "01" with no dash.
                if ( i == 2 )
                {
                    retStr += "-";
                }
            }
        }

        return retStr;
    }

    /**
     * Builds the controller revision text param with the int param's label and attributes and the
     * text from getCtrlRevValueString.
     */
    private StringParam getCtrlRevParam( IntParam ctrlRev )
    {
        String valStr = "";

        int val = ctrlRev.getValue(); 
        
        valStr = getCtrlRevValueString( val );
        
        StringParam param = new StringParam( ctrlRev.getLabel(),
                                             valStr, ctrlRev.getAttrib(), null );
        return param;
        
    }

    /**
     * Values below 255 are shown as one alpha-set character or, above index 60, in modem style;
     * larger values are shown as four bytes in the form X-XX.
     */
    private String getCtrlRevValueString( int val )
    {
        // small values index into the alpha num set
        if ( val < 255 )
        {
            // The limit is length - 1 = 61, so values 0 to 60 map to "A" through "8"; e.g. 61 to
            // 254 take the modem path, where 100 becomes "d".
            if ( val < m_alphaSet.length() - 1 )
            {
                return m_alphaSet.substring( val, val+1 );
            }

            // else, handle just like we do for modem rev
            return getModemRevValueString (val );
        }

        // Bytes are taken low to high, so byte_4 is the most significant byte and leads the text.
        char byte_1 = (char) ( val & 0xFF );
        char byte_2 = (char) ( (val >> 8) & 0xFF );
        char byte_3 = (char) ( (val >> 16) & 0xFF );
        char byte_4 = (char) ( (val >> 24) & 0xFF );

        String s = "";

        // A zero high byte becomes a space, so 0x00423031 shows " B-01"; the parser trims the
        // space and rebuilds the same int.
        if ( byte_4 == 0x00 )
        {
            s = " ";
        }
        else
        {
            s = String.valueOf( byte_4 );
        }

       
        // The dash always goes between byte_3 and byte_2, giving one or two characters, a dash,
        // then two characters.
        String retStr = new StringBuffer(s)
            .append(String.valueOf(byte_3)).append("-")
            .append(String.valueOf(byte_2))
            .append(String.valueOf(byte_1)).toString();

        return retStr;
    }

    /**
     * Reverses getCtrlRevValueString: blank or DASHES gives 0, one alpha-set character gives its
     * index, dash-free text goes to the modem parser, and X-XX or XX-XX is packed into four bytes.
     */
    private int getCtrlRevValueFromString(String str) throws Exception
    {
        // Checked first, so "---" never reaches the dash-format checks below.
        if ( str.indexOf(DASHES) >= 0 || str.trim().length() == 0)
        {
            return 0;
        }

        // A single character that getCtrlRevValueString shows for a small value gives back its
        // alpha-set index; any other string with no dash goes through the modem parser.
        if ( str.indexOf("-") < 0 || str.trim().length() == 1)
        {
            // return int value from alpha num set
            int index = m_alphaSet.indexOf( str.trim() );
            if ( str.trim().length() == 1 && index >= 0 && index < m_alphaSet.length() - 1 )
            {
                return index;
            }
            return getModemRevValueFromString( str );
        }

        // With a dash, at least four characters are needed, e.g. "B-01"; "B-1" throws.
        if ( str.length() < 4)
        {
            throw new Exception("Expect Controller Board Rev: " + str +
                                " must have format: XX-XX, "
                                + "X-XX or a single character.");
        }

        // StringTokenizer drops empty tokens, so the text must split into exactly two non-empty
        // parts around dashes.
        StringTokenizer st = new StringTokenizer(str, "-");
        
        if ( st.countTokens() != 2 )
        {
            throw new Exception("Expect Controller Board Rev: " + str +
                                " must have format: XX-XX, "
                                + "X-XX or a single character.");
        }

        // may or may not have full string at start, i.e.
        // could also be 'X-XX' where the leading X is unused. 

        String firstVal = st.nextToken();
        firstVal = firstVal.trim();
        String secondVal = firstVal;
        // A one-character first part becomes the second byte with a zero high byte; a longer first
        // part gives its first character as the high byte and its next character as the second
        // byte, since getChar reads only one character.
        if ( firstVal.length() == 1 )
        {
            firstVal = "";
        }
        else
        {
            secondVal = firstVal.substring(1);
            firstVal = firstVal.substring(0,1);
        }

        String thirdVal = st.nextToken();

        thirdVal = thirdVal.trim();
        // The part after the dash must be exactly two characters once trimmed; they become the low
        // two bytes.
        if ( thirdVal.length() != 2 )
        {
            throw new Exception("Expect Controller Board Rev: " + str +
                                " must have format: XX-XX, "
                                + "X-XX or a single character.");
            
        }

        String fourthVal = thirdVal.substring(1); 
        thirdVal = thirdVal.substring(0,1);

        int firstInt = 0;
        if ( firstVal.length() == 0 )
        {
            firstInt = 0; // just for readability
        }
        else
        {
            firstInt = getChar( firstVal );
        }
        int secondInt = getChar( secondVal );
        int thirdInt = getChar( thirdVal );
        int fourthInt = getChar( fourthVal );
        
        // E.g. "AB-01" packs to 0x41<<24 | 0x42<<16 | 0x30<<8 | 0x31 = 0x41423031, while "B-01"
        // gives 0x00423031.
        int retVal = (firstInt << 24) | (secondInt << 16) |
            (thirdInt << 8) | fourthInt;
        return retVal;
    }
    
    /**
     * Builds an int from a dash-free string of up to four characters, the last character in the
     * low byte ("A" gives 0x41, "AB" gives 0x4142). An empty string or one holding "---" gives 0.
     */
    private int getModemRevValueFromString( String str ) throws Exception
    {
        if ( str.indexOf(DASHES) >= 0 || str.trim().length() == 0)
        {
            return 0;
        }
        
        // Modem text is shown with its dashes removed, so any dash left in the text is rejected.
        if ( str.indexOf("-") >= 0 )
        {
            throw new Exception("Modem Board Rev: " + str +
                            " must not have a dash.");
        }
        
        if ( str.length() == 0 )
        {
            return 0;
        }

        String[] vals = new String[4];
        
        // Characters are right-aligned into four byte slots with empty slots becoming zero bytes;
        // the one- and two-character branches give the same layout as the padding loop below.
        if ( str.length() == 1 )
        {
            vals[0] = "";
            vals[1] = "";
            vals[2] = "";
            vals[3] = String.valueOf( str.charAt(0) );
        }
        else if ( str.length() == 2 )
        {
            vals[0] = "";
            vals[1] = "";
            vals[2] = String.valueOf( str.charAt(0) );
            vals[3] = String.valueOf( str.charAt(1) );
        }
        else
        {
            // Three or four characters are padded on the left, e.g. "B01" gives pad 1 and slots
            // "", "B", "0", "1".
            if ( str.length() > 4 )
            {
                throw new Exception("Modem Board Rev: " + str +
                                " must have at most four characters.");
            }
            int pad = 4 - str.length();
            for ( int i = 0; i < vals.length; i++ )
            {
                vals[i] = ( i < pad ) ? "" : String.valueOf( str.charAt( i - pad ) );
            }
        }
        
        int[] ints = new int[4];

        for ( int i = 0; i < ints.length; i++ )
        {
            if ( vals[i].length() == 0 )
            {
                ints[i] = 0; // just for readability
            }
            else
            {
                ints[i] = getChar( vals[i] );
            }
        }

        // "B01" packs to 0x00423031, and "AB01", the stripped display of 0x41423031, packs back to
        // 0x41423031.
        int retVal = (ints[0] << 24) | (ints[1] << 16) | (ints[2] << 8) | ints[3];
        return retVal;
    }

    /**
     * Returns the first character of s, or the first alpha-set character, 'A', when s is empty;
     * the packing code uses the result as an int byte value.
     */
    public char getChar( String s )
    {
        if ( s.length() > 0 )
        {
            return s.charAt(0);
        }

        return m_alphaSet.charAt(0);
    }

    //
    // Backup Action
    //

    protected class BackupAction extends DeviceAction
    {
        /**
         * Backs up the configuration on the current partition through the device, reports progress
         * in a command-sender dialog, and shows the returned result in a success dialog.
         */
        protected void actionToDo() throws Exception
        {
            int partition = LibraSystemConfigPane.this.getPartition();
            String title = new StringBuffer("Creating backup configuration on ")
                .append(LibraSystemConfigPane.this.getDeviceName()).toString();
            setActionName(title);
            CommandSenderDialog dlog = new CommandSenderDialog(title);
            CommandSenderListener listener = new CommandSenderListener(dlog);

            // Runs synchronously within actionToDo; the success dialog is reached only if
            // backupConfig returns without throwing.
            String result = LibraSystemConfigPane.this.getDevice().backupConfig(partition, title, listener);

            showSuccessDialog(title, result);
        }
    }

    //
    // Restore Action
    //

    protected class RestoreAction extends DeviceAction
    {
        /**
         * Restores the configuration from the flash backup, shows the result, and then sends a
         * config request for the same partition with a fresh dialog and listener.
         */
        protected void actionToDo() throws Exception
        {
            int partition = LibraSystemConfigPane.this.getPartition();
            String title = new StringBuffer("Restoring config from flash ")
                .append("backup on ").append(LibraSystemConfigPane.this.getDeviceName()).toString();
            setActionName(title);
            CommandSenderDialog dlog = new CommandSenderDialog(title);
            CommandSenderListener listener = new CommandSenderListener(dlog);

            String result = LibraSystemConfigPane.this.getDevice().restoreConfig(partition, title, listener);

            showSuccessDialog(title, result);

            // The config request uses its own title, dialog and listener so its progress is
            // reported apart from the restore.
            title = new StringBuffer("Requesting config from ")
                .append(LibraSystemConfigPane.this.getDeviceName()).toString(); 
            setActionName(title);
            dlog = new CommandSenderDialog(title);
            listener = new CommandSenderListener(dlog);

            LibraSystemConfigPane.this.getDevice().requestConfig(partition, title, listener);
        }
    }
}
