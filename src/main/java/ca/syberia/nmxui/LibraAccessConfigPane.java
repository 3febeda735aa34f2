/*
 * Edits the logon names and passwords of four accounts (user, technician, factory and Tx control)
 * held in the device's access control config, which is reached through the boss config's port 80
 * settings. The constructor binds one text field and one password field per account to that
 * config's parameters and gathers all eight in a LibraParamFieldSet. It lays each pair out in its
 * own bordered panel, stacked down the pane. updatePermissions applies the device's access level
 * to the fields and hides account panels the current access cannot reach. Activation, submit and
 * device events drive the set's refresh and save.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.AccessControlConfig;
import ca.syberia.libra.config.LibraConfig;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;
import ca.syberia.uitools.NLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JPanel;

//------------------------------------------------------------------------------

/**
 * The LibraAccessConfigPane is used to edit the passwords for the
 * Libra data collector.
 *
 */
public class LibraAccessConfigPane extends UIPane {

    //--------------------------------------------------------------------------
    // Data Members
    //--------------------------------------------------------------------------

    private LibraParamFieldSet fields;
    /**
     * Each account has one logon field, one password field and one panel; the panel holds the
     * matching pair and is shown or hidden by updatePermissions.
     */
    private LibraTextEntryField userLogon, techLogon, factLogon, contLogon;
    private LibraPasswordField userPass, techPass, factPass, contPass;
    private JPanel userPanel, techPanel, factPanel, contPanel;

    //--------------------------------------------------------------------------
    // Construction
    //--------------------------------------------------------------------------

    /**
     * Constructs a LibraAccessConfigPane for a Libra device.
     *
     * @param dc the Libra device instance.
     * @param name the name of this configuration pane.
     */
    public LibraAccessConfigPane(LibraDevice dc, String name) {

        super(dc, name);

        // Get the access config for the libra being configured.
        //
        LibraConfig libraConfig = dc.getLibraConfig();
        // The ref parameters of this config back every field below; the field set's refresh and
        // save move values between them and the widgets.
        AccessControlConfig acc =
          libraConfig.getBossConfig().getPort80Config().getAccessControlConfig();

        // Create the logon and password entry fields.
        //
        userLogon = new LibraTextEntryField("Username:", "userLogon",
          acc.refUserName());
        techLogon = new LibraTextEntryField("Username:", "techLogon",
          acc.refTechName());
        factLogon = new LibraTextEntryField("Username:", "factoryLogon",
          acc.refFactoryName());
        contLogon = new LibraTextEntryField("Username:", "controlLogon",
          acc.refControlName());
        userPass = new LibraPasswordField("Password:", "userPassword",
          acc.refUserPassword(), true);
        techPass = new LibraPasswordField("Password:", "techPassword",
          acc.refTechPassword(), true);
        factPass = new LibraPasswordField("Password:", "factoryPassword",
          acc.refFactoryPassword(), true);
        contPass = new LibraPasswordField("Password:", "controlPassword",
          acc.refControlPassword(), true);

        // put all these into the field set for handling
        //
        fields = new LibraParamFieldSet();
        // Grouping all eight lets notifyActive, prepareToSubmit, configChanged and
        // updatePermissions refresh, save and set the access level for them as one unit.
        fields.add(userLogon);
        fields.add(techLogon);
        fields.add(factLogon);
        fields.add(contLogon);
        fields.add(userPass);
        fields.add(techPass);
        fields.add(factPass);
        fields.add(contPass);
        // Every field gets the same sample string as its preferred text size, so all eight
        // controls take the same width.
        String prefText = "12345678";
        userLogon.setPreferredTextSize(prefText);
        techLogon.setPreferredTextSize(prefText);
        factLogon.setPreferredTextSize(prefText);
        contLogon.setPreferredTextSize(prefText);
        userPass.setPreferredTextSize(prefText);
        techPass.setPreferredTextSize(prefText);
        factPass.setPreferredTextSize(prefText);
        contPass.setPreferredTextSize(prefText);

        // Define the main content pane and main panel constraints.
        JPanel content = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        // The 80-pixel left and right insets, with HORIZONTAL fill and weightx 1.0, stretch each
        // account panel across the pane's width inside a fixed margin.
        gbc.insets = new Insets(1, 80, 1, 80);
        gbc.fill = gbc.HORIZONTAL;
        gbc.weightx = 1.0;

        // Create the various password panels.
        userPanel = createPasswordPanel(" User ", userLogon, userPass);
        techPanel = createPasswordPanel(" Technician ", techLogon, techPass);
        factPanel = createPasswordPanel(" Factory ", factLogon, factPass);
        contPanel = createPasswordPanel(" Tx Control ", contLogon, contPass);

        // Now insert the new panels into the interface
        content.add(userPanel, gbc);
        gbc.gridy++;
        content.add(techPanel, gbc);
        gbc.gridy++;
        content.add(factPanel, gbc);
        gbc.gridy++;
        content.add(contPanel, gbc);
        gbc.gridy++;
        // The last cell is an empty filler with weighty 1.0 that takes all spare height, so the
        // four account panels stay packed at the top instead of spreading out.
        gbc.weighty = 1.0;
        content.add(new JPanel(null), gbc);
        add(content, BorderLayout.CENTER);
        // This call must follow panel creation because it sets the panels' visibility; it also
        // applies the starting access level before the pane is first shown.
        updatePermissions();
    }

    //--------------------------------------------------------------------------
    // Implementation
    //--------------------------------------------------------------------------

    private void addRow(JPanel panel, JComponent field1, 
      JComponent field2, GridBagConstraints gbc) {

        // Each row has five cells: spring, field1, spring, field2, spring. The three springs with
        // weightx 1.0 share the spare width, while the label and control keep their preferred
        // widths.
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        panel.add(new JPanel(null), gbc);

        gbc.gridx++;
        gbc.weightx = 0.0;
        panel.add(field1, gbc);

        gbc.gridx++;
        gbc.weightx = 1.0;
        panel.add(new JPanel(null), gbc);

        gbc.gridx++;
        gbc.weightx = 0.0;
        // Only the control fills its cell horizontally; fill is reset to NONE just after, so the
        // next row's spring and label are not stretched.
        gbc.fill = gbc.HORIZONTAL;
        panel.add(field2, gbc);

        gbc.gridx++;
        gbc.weightx = 1.0;
        gbc.fill = gbc.NONE;
        panel.add(new JPanel(null), gbc);

        // incr the gridy and fix the weightx for future rows.
        gbc.weightx = 0.0;
        // gridy is advanced here, so each call fills a new row; the three calls in
        // createPasswordPanel give rows 0 to 2.
        gbc.gridy++;
    }

    private JPanel createPasswordPanel(String panelName, 
      LibraTextEntryField logonField, LibraPasswordField passField) {

        // create the new account type panel
        //
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new InsetBorder(panelName, 1, 20, 1, 20));

        // populate the account panel
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.anchor = gbc.WEST;
        gbc.insets = new java.awt.Insets(1, 10, 1, 10);

        // The confirm row pairs this label with the password field's own confirmation control, so
        // both password inputs belong to one LibraPasswordField.
        NLabel confirmLabel = new NLabel("Confirm password: ");

        // add the rows for logon, password and password confirmation
        addRow(panel, logonField.getLabel(), logonField.getControl(),
          gbc);
        addRow(panel, passField.getLabel(), passField.getControl(), gbc);
        addRow(panel, confirmLabel, passField.getConfirmField(), gbc);

        return panel;
    }

    private void updatePermissions() {
        fields.setAccessLevel(getDevice().getAccessLevel());

        // existence of account should track access level down
        userPanel.setVisible(true);
        // Visibility tracks access down the levels: the user panel is always shown, the technician
        // and Tx control panels need technician access, and the factory panel needs factory
        // access.
        techPanel.setVisible(getDevice().hasTechAccess());
        factPanel.setVisible(getDevice().hasFactoryAccess());
        contPanel.setVisible(getDevice().hasTechAccess());
    }

    //--------------------------------------------------------------------------
    // UIPane Implementation
    //--------------------------------------------------------------------------

    public void notifyActive(boolean active){
        if(active){
            // Reloads the widgets from the config when the pane becomes active; this call passes
            // false, while configChanged passes true after new configuration arrives.
            fields.refresh(false);
        }
        else{
            try{
                // Leaving the pane writes edits back to the config; an IOException is caught with
                // no action, so deactivation completes even when the write fails.
                fields.save();
            }
            catch(IOException ioe){
            }
        }
    }

    public void prepareToSubmit(int partition) throws Exception {
        // Unlike deactivation, any exception from save reaches the caller here, so a failed write
        // stops the submit.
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
        // The refresh with true runs first so the widgets show the new config; then access level
        // and panel visibility are reapplied.
        fields.refresh(true);
        updatePermissions();
    }

}
