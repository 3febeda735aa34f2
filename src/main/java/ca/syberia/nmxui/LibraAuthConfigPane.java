package ca.syberia.nmxui;

import ca.syberia.libra.config.BoardConfig;
import ca.syberia.libra.config.SignatureManagerConfig;
import ca.syberia.libra.config.StateMonitorConfig;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;
import ca.syberia.util.NamedInt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

//------------------------------------------------------------------------------
/**
 * The LibraAuthConfigPane is used to edit the SignatureManagerConfig
 * of the Libra data collector.
 */
public class LibraAuthConfigPane extends UIPane {

    //--------------------------------------------------------------------------
    // Constants
    //--------------------------------------------------------------------------

    static private final NamedInt[] scChoices = {
      new NamedInt( 0, "None"  ),
      new NamedInt( 1, "Soh 1" ),
      new NamedInt( 2, "Soh 2" ),
      new NamedInt( 3, "Soh 3" ),
    };

    /**
     * CD1.0 is the only choice unless the version parameter accepts 1.
     */
    static private final NamedInt[] cd10Choices = {
      new NamedInt( 0, "CD1.0" ),
    };

    /**
     * Index 1 is offered only when refCdVersion().isValid(1) holds; see the constructor.
     */
    static private final NamedInt[] cd11Choices = {
      new NamedInt( 0, "CD1.0" ),
      new NamedInt( 1, "CD1.1" ),
    };

    //--------------------------------------------------------------------------
    // Data Members
    //--------------------------------------------------------------------------

    private LibraParamFieldSet fields;

    // Signing Panel fields.
    protected LibraComboChoice numChannels;
    private LibraIntEntryField frameDuration;
    private LibraPasswordField tokenPin;
    protected LibraComboChoice cd1Version;

    // Status Monitor Panel fields.
    private LibraIntEntryField batteryMin, batteryMax;
    private LibraIntEntryField tempturMin, tempturMax;
    private LibraIntEntryField clockDiff;
    private LibraComboChoice calChannel, vaultChannel, authChannel;

    // Channel Panel fields.
    private SignedChannelField[] channelFields;

    //--------------------------------------------------------------------------
    // Construction
    //--------------------------------------------------------------------------

    /**
     * Constructs a LibraAuthConfigPane for a Libra device.
     *
     * @param dc the Libra device instance.
     * @param name the name of this configuration pane.
     */
    public LibraAuthConfigPane(LibraDevice dc, String name) {

        super(dc, name);

        // Save a reference to the SignatureManagerConfig
        //
        SignatureManagerConfig signConfig = dc.getLibraConfig().getSignConfig();
        StateMonitorConfig stateConfig = signConfig.getStateMonitorConfig();

        // Next, create the signing parameter fields.
        //
        NamedInt[] cd1Choices = cd10Choices;
        // If version 1 is valid for this config, CD1.1 is offered as well.
        if( signConfig.refCdVersion().isValid( 1 ) ) 
            cd1Choices = cd11Choices;
        numChannels = new LibraComboChoice("Number of channels:", "authNumChan",
          signConfig.refNumberChannels());
        frameDuration = new LibraIntEntryField("Frame duration (sec):",
          "authFrameDur", signConfig.refDurationSec() );
        tokenPin = new LibraPasswordField("Token password:", "authTokenPin",
          signConfig.refTokenPin());
        cd1Version = new LibraComboChoice("CD1 version:", "authVersion",
          signConfig.refCdVersion(), cd1Choices);

        // Now, create the fields for the StateMonitorConfig
        //
        batteryMin = new LibraIntEntryField("Min power (volts):",
          "authBattMin", stateConfig.refPowerMin());
        batteryMax = new LibraIntEntryField("Max power (volts):",
          "authBattMax", stateConfig.refPowerMax());
        tempturMin = new LibraIntEntryField("Min temperature (C):",
          "authTempMin", stateConfig.refTemperatureMin());
        tempturMax = new LibraIntEntryField("Max temperature (C):",
          "authTempMax", stateConfig.refTemperatureMax());
        clockDiff = new LibraIntEntryField("Max clock differential (us):",
          "authClockDiff", stateConfig.refClockDiffThreshold());
        calChannel = new LibraComboChoice("Calibration signal:",
          "authCalChannel", stateConfig.refCalibChannel(), scChoices);
        vaultChannel = new LibraComboChoice("Vault door open:",
          "authVaultChannel", stateConfig.refDoorOpenChannel(), scChoices);
        authChannel = new LibraComboChoice("Authentication box open:",
          "authBoxChannel", stateConfig.refBoxOpenChannel(), scChoices);

        // put all these into the field set for handling
        fields = new LibraParamFieldSet();
        fields.add(numChannels);
        fields.add(frameDuration);
        fields.add(tokenPin);
        fields.add(cd1Version);
        fields.add(batteryMin);
        fields.add(batteryMax);
        fields.add(tempturMin);
        fields.add(tempturMax);
        fields.add(clockDiff);
        fields.add(calChannel);
        fields.add(vaultChannel);
        fields.add(authChannel);

        // Normalize the preferred text size for all text entry fields.
        int textLength = 9;
        frameDuration.setPreferredTextSize(textLength);
        batteryMin.setPreferredTextSize(textLength);
        batteryMax.setPreferredTextSize(textLength);
        tempturMin.setPreferredTextSize(textLength);
        tempturMax.setPreferredTextSize(textLength);
        clockDiff.setPreferredTextSize(textLength);
        // The size is read after clockDiff has been sized, so the five combo boxes get the same
        // width as the text entry fields.
        Dimension prefSize = clockDiff.getControl().getPreferredSize();
        numChannels.getControl().setPreferredSize(prefSize);
        cd1Version.getControl().setPreferredSize(prefSize);
        calChannel.getControl().setPreferredSize(prefSize);
        vaultChannel.getControl().setPreferredSize(prefSize);
        authChannel.getControl().setPreferredSize(prefSize);

        // Create and add all the SignedChannelFields.
        channelFields = new SignedChannelField[3];
        for(int ix = 0; ix < 3; ix++) {
            channelFields[ix] = 
              new SignedChannelField(signConfig.getSignedChannel(ix));
            fields.add(channelFields[ix]);
        }

        // Define the main content pane.
        JPanel gridpane = new JPanel(new GridLayout(1, 2, 0, 0));
        gridpane.add(createLeftPane());
        // createChannelPane reads channelFields, so the array must be filled before this call.
        gridpane.add(createRightPane());
        JPanel content = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.fill = gbc.HORIZONTAL;
        gbc.weightx = 1.0; gbc.weighty = 0.0;
        content.add(gridpane, gbc);
        add(content, BorderLayout.CENTER);
        // The signing and status fields get their enabled state before the listeners exist.
        updatePermissions();

        // Add listeners when the number of channels or CD1 version is changed.
        numChannels.addActionListener(new ChannelListener());
        cd1Version.addActionListener(new VersionListener());
    }

    //--------------------------------------------------------------------------
    // Implementation
    //--------------------------------------------------------------------------

    private JPanel createLeftPane() {

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.insets = new Insets(2, 10, 2, 10);
        gbc.fill = gbc.HORIZONTAL;
        gbc.weightx = 1.0;
        panel.add(createSigningPanel(), gbc);
        gbc.gridy++;
        panel.add(createStatusMonitorPanel(), gbc);
        return panel;
    }

    private JPanel createRightPane() {

        JPanel panel= new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.insets = new java.awt.Insets(2, 10, 2, 10);
        gbc.fill = gbc.BOTH;
        gbc.weightx = gbc.weighty = 1.0;
        panel.add(createChannelPane(), gbc);
        return panel;
    }

    private JPanel createChannelPane() {

        // create the channel description panel
        //
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new InsetBorder(" Channel Description ", 2, 5, 2, 5));

        // add one tab per signed channel
        JTabbedPane jtp = new JTabbedPane(JTabbedPane.TOP);
        for(int ix = 0; ix < channelFields.length; ix++) {
            // Tab titles are 1-based: index 0 becomes "Channel 1".
            String title = new StringBuffer("Channel ").append(ix+1).toString();
            jtp.add(title, channelFields[ix].getControl());
        }
        panel.add(jtp, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Each row has three columns: label, spring, control. Only the spring has horizontal weight,
     * so the label stays on the left and the control on the right.
     */
    private void addRow(JPanel panel, LibraParamField field,
      GridBagConstraints gbc) {

        // Prepare for row entries.
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        gbc.fill = gbc.NONE;

        // Add the label for this field.
        panel.add(field.getLabel(), gbc);

        // Add a spring to separate label from control.
        gbc.gridx++;
        gbc.weightx = 1.0;
        panel.add(new JPanel(null), gbc);

        // Add the control for this field.
        gbc.gridx++;
        gbc.weightx = 0.0;
        gbc.fill = gbc.HORIZONTAL;
        panel.add(field.getControl(), gbc);
        gbc.weightx = 0.0;

        // Update the grid row for the next entry.
        gbc.gridy++;
    }

    private JPanel createSigningPanel() {

        // create the signing panel
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new InsetBorder(" Signing ", 2, 20, 2, 20));

        // populate the signing panel
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.anchor = gbc.WEST;
        gbc.insets = new Insets(2, 0, 2, 0);

        // add all the fields in this panel.
        addRow(panel, numChannels, gbc);
        addRow(panel, frameDuration, gbc);
        addRow(panel, tokenPin, gbc);
        addRow(panel, cd1Version, gbc);
        return panel;
    }

    private JPanel createStatusMonitorPanel() {

        // Create the monitor panel.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new InsetBorder(" Status Monitor ", 2, 20, 2, 20));

        // Add all the fields for the StateMonitorConfig.
        //
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.anchor = gbc.WEST;
        gbc.insets = new Insets(2, 0, 2, 0);
        addRow(panel, batteryMin, gbc);
        addRow(panel, batteryMax, gbc);
        addRow(panel, tempturMin, gbc);
        addRow(panel, tempturMax, gbc);
        addRow(panel, clockDiff, gbc);
        addRow(panel, calChannel, gbc);
        addRow(panel, vaultChannel, gbc);
        addRow(panel, authChannel, gbc);

        // add a spring at the bottom to align things
        gbc.gridx = 0;
        gbc.weighty = 1.0;
        panel.add(new JPanel(null), gbc);
        return panel;
    }

    /**
     * Update the permissions and refresh the display.
     */
    protected void updatePermissions() {

        // Get a reference to the device configuration.
        LibraDevice libraDevice = (LibraDevice)getDevice();
        BoardConfig boardConfig = libraDevice.getLibraConfig().getBoardConfig();
        SignatureManagerConfig signConfig = 
          libraDevice.getLibraConfig().getSignConfig();

        // Get the data collector's current access level.
        int accessLevel = getDevice().getAccessLevel();

        // If authen is not supported, gray everything out.
        boolean authSupported = boardConfig.isAuthenSupported();
        // Without authentication support, the channel count is forced to 0 in the config. An
        // exception from setNumberChannels is discarded, and then every field is disabled.
        if( !authSupported ) {

            // Set the number of signing channels to be zero.
            try{ signConfig.setNumberChannels(0); }
            catch(Exception e) { }
            // Refreshing with init true makes the combo show the forced value as its starting
            // value.
            numChannels.refresh(true);

            //gray everything out
            fields.setEnabled(false);
        }

        // Otherwise, authentication is supported, so enable everything that
        // should change based on the configurator's access.
        else {

            // If the boss is signing something, enable fields by access level.
            if( signConfig.getNumberChannels() != 0 ) {
                // When channels are being signed, each field is enabled according to its own write
                // access at this level.
                fields.setAccessLevel(accessLevel);

                // Gray out the unused signed channels.
                int firstGrayed = 0;
                // With CD version 0, all channel tabs are grayed. Otherwise only tabs at or beyond
                // the channel count are grayed. For example, version 1 with 2 channels grays index
                // 2 ("Channel 3").
                if( signConfig.getCdVersion() > 0 )
                    firstGrayed = signConfig.getNumberChannels();

                // Gray out the unused channel fields.
                for( int ix = firstGrayed;  ix < channelFields.length;  ix++ )
                    channelFields[ix].setEnabled(false);
                // Returning here skips the fallback below, which would disable everything again.
                return;
            }

            // Otherwise, the boss is not signing anything:
            // enable only the numberChannels control.
            fields.setEnabled(false);
            // Disable everything, then re-enable only the channel count. Choosing a nonzero count
            // then runs this method again through ChannelListener.
            numChannels.setAccessLevel(accessLevel);
        }
    }

    //--------------------------------------------------------------------------
    // UIPane Implementation
    //--------------------------------------------------------------------------

    public void notifyActive(boolean active){
        if(active){
            fields.refresh(false);
        }
        else{
            try{
                fields.save();
            }
            catch(IOException ioe){
                System.out.println(ioe.toString());
            }
        }
    }

    public void prepareToSubmit(int partition) throws Exception {
        fields.save();
    }

    //--------------------------------------------------------------------------
    // DeviceListener Implementation
    //--------------------------------------------------------------------------
    public void deviceChanged(DeviceController dc) { }

    public void accessChanged(DeviceController device) {
        updatePermissions();
    }

    public void configChanged(DeviceController dc, int partition) {
        // The channel count or CD version may have changed, so the enabled states are recomputed
        // after the reload.
        fields.refresh(true);

        // additionally update the signature panel's ability
        // to change channels.
        updatePermissions();
    }

    //--------------------------------------------------------------------------
    // Interactive LibraParamField Listeners
    //--------------------------------------------------------------------------

    protected void saveField(LibraParamField field) {
        try {
            // Saving immediately puts the selection into signConfig, so updatePermissions reads
            // the new value. On failure the trace is printed and the permissions are still
            // updated.
            field.save();
        } catch(Exception any) {
            any.printStackTrace();
        }
        updatePermissions();
    }

    private class ChannelListener implements ActionListener {

        public void actionPerformed(ActionEvent ev) {
            // The channel count decides which fields and channel tabs are enabled, so it is
            // committed as soon as it is chosen.
            saveField(numChannels);
            updatePermissions();
        }
    }

    private class VersionListener implements ActionListener {

        public void actionPerformed(ActionEvent ev) {
            // The CD version decides whether unused channel tabs are grayed, so it is committed
            // immediately.
            saveField(cd1Version);
            updatePermissions();
        }
    }
}
