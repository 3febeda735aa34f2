/*
 * Builds an edit panel for one signed channel's settings: three names, sensor type, compression
 * and two calibration values. Each entry control is bound to a reference obtained from the
 * SignedChannelConfig and collected into a LibraParamFieldSet. refresh, save, setAccessLevel and
 * setEnabled are forwarded to that set, so all seven controls act together. createPanel arranges
 * them in a grid, grouped by larger top gaps, and getLabel returns null because the panel carries
 * its own labels.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.SignedChannelConfig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SignedChannelField implements LibraParamField
    {
    private SignedChannelConfig config;
    private JPanel control;
    /**
     * Every LibraParamField call on this object is delegated to this set.
     */
    private LibraParamFieldSet fields;

    private LibraTextEntryField siteName;
    private LibraTextEntryField channelName;
    private LibraTextEntryField locationName;
    private LibraComboChoice sensorType;
    private LibraComboChoice compression;
    private LibraFloatEntryField calFactor;
    private LibraFloatEntryField calPeriod;

    public SignedChannelField(SignedChannelConfig cfg)
        {
        this.config = cfg;

        siteName = new LibraTextEntryField("Site name:",
            "cd1SiteName", config.refSiteName());

        channelName = new LibraTextEntryField("Channel name:",
            "cd1ChannelName", config.refChannelName());

        locationName = new LibraTextEntryField("Location name:",
            "cd1LocationName", config.refLocationName());

        sensorType = new LibraComboChoice("Sensor type:","cd1SensorType",
            config.refSensorType());

        compression
            = new LibraComboChoice("Compression:","cd1Compression",
            config.refCompression());

        calFactor
            = new LibraFloatEntryField("Cal. factor (nm/count):",
            "cd1CalFactor",config.refCalFactor());

        calPeriod
            = new LibraFloatEntryField("Cal. period (seconds):",
            "cd1CalPeriod",config.refCalPeriod());

        // group together all parameter entry fields

        fields = new LibraParamFieldSet();
        fields.add(siteName);
        fields.add(channelName);
        fields.add(locationName);
        fields.add(sensorType);
        fields.add(compression);
        fields.add(calFactor);
        fields.add(calPeriod);

        // size the text entry fields for 9 characters

        String prefText = "123456789";
        // Sizes the five text and float fields to the width of this nine-character sample.
        siteName.setPreferredTextSize(prefText);
        channelName.setPreferredTextSize(prefText);
        locationName.setPreferredTextSize(prefText);
        calFactor.setPreferredTextSize(prefText);
        calPeriod.setPreferredTextSize(prefText);

        // line up all the entry fields

        Dimension n = siteName.getControl().getPreferredSize();
        // The combo boxes copy the site-name field's size so all controls share one column width.
        sensorType.getControl().setPreferredSize(n);
        compression.getControl().setPreferredSize(n);

        // arrange the fields in a panel

        control = createPanel();
        }

    /**
     * Adds one grid row: a label, an empty panel with weightx 1 that takes up the spare width,
     * then the control. It advances gridy so the next call starts a new row, and leaves the
     * caller's insets as they are.
     */
    private void addRow(JPanel panel,LibraParamField inst,
                GridBagConstraints gbc)
        {
        gbc.gridx = 0;
        gbc.weightx = 0.0; gbc.fill = GridBagConstraints.NONE;
        panel.add(inst.getLabel(),gbc);
        gbc.gridx++;
        gbc.weightx = 1.0;
        // Filler cell whose weight pushes the controls to the right edge.
        panel.add(new JPanel(null),gbc);
        gbc.gridx++;
        // The control fills its cell horizontally, so controls of different preferred widths
        // align.
        gbc.weightx = 0.0; gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(inst.getControl(),gbc);
        gbc.weightx = 0.0;
        gbc.gridy++;
        }

    private JPanel createPanel()
        {
        JPanel panel = new JPanel(new GridBagLayout());

        // 5-pixel top and bottom and 10-pixel side margins.
        panel.setBorder(new EmptyBorder(5,10,5,10));

        // populate the fields panel

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2,0,2,0);

        addRow(panel,siteName,gbc);
        addRow(panel,channelName,gbc);
        addRow(panel,locationName,gbc);

        // A 20-pixel top gap starts each new group (names, then sensor and compression, then
        // calibration), and the next line restores 2 pixels.
        gbc.insets = new Insets(20,0,2,0);
        addRow(panel,sensorType,gbc);
        gbc.insets = new Insets(2,0,2,0);

        addRow(panel,compression,gbc);

        gbc.insets = new Insets(20,0,2,0);
        addRow(panel,calFactor,gbc);
        gbc.insets = new Insets(2,0,2,0);

        addRow(panel,calPeriod,gbc);

        // pad at the bottom

        gbc.weightx = 1.0;
        // A filler cell with weighty 1 on the row after the last field takes up extra height,
        // keeping the rows at the top.
        gbc.weighty = 1.0;
        panel.add(new JPanel(null),gbc);

        return panel;
        }

    //  LibraParamField interface

    public void refresh(boolean forced)
        {
        fields.refresh(forced);
        }

    public void save() throws IOException
        {
        fields.save();
        }

    public void setAccessLevel(int level)
        {
        fields.setAccessLevel(level);
        }

    public void setEnabled(boolean e)
        {
        fields.setEnabled(e);
        }

    public JComponent getControl()
        {
        return control;
        }

    /**
     * Returns null because the labels are already inside the control panel.
     */
    public JComponent getLabel()
        {
        return null;
        }
    }
