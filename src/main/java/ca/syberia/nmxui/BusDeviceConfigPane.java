/*
 * Swing tab that shows a bus device's configuration tree as nested, bordered form panels. Each
 * time configChanged runs, it reads the device's Config and builds a new panel tree. Each subgroup
 * becomes a nested panel, and each leaf parameter becomes a label plus an editor picked by its
 * type and constraint. The new tree then replaces the scroll pane's content. An editor is enabled
 * only if its parameter grants write permission at the device's access level at build time. The
 * other callbacks are empty, so the tab stays blank until the first configChanged, and access
 * changes show only after the next rebuild.
 */
package ca.syberia.nmxui;

import ca.syberia.cfg.BoolParam;
import ca.syberia.cfg.CfgObject;
import ca.syberia.cfg.Config;
import ca.syberia.cfg.FloatArray;
import ca.syberia.cfg.FloatChoice;
import ca.syberia.cfg.FloatConstraint;
import ca.syberia.cfg.FloatParam;
import ca.syberia.cfg.IntChoice;
import ca.syberia.cfg.IntConstraint;
import ca.syberia.cfg.IntParam;
import ca.syberia.cfg.StringParam;
import ca.syberia.libraui.device.BusDevice;
import ca.syberia.libraui.device.DeviceController;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BusDeviceConfigPane extends UIPane {
	
    /**
     * Holder whose centre slot is swapped by showConfig; it is added once, so rebuilt content
     * keeps the same place in this pane.
     */
    private JPanel rootPanel;

    public BusDeviceConfigPane(BusDevice dc, String tabKey) {
        super(dc, tabKey);
        rootPanel = new JPanel(new BorderLayout());
        this.add(rootPanel, BorderLayout.CENTER);
    }

    public void notifyActive(boolean isActive) { }

    public void prepareToSubmit(int requestType) throws Exception { }
	
    public void deviceChanged(DeviceController dc) { }
	
    public void accessChanged(DeviceController device) { }

    /**
     * A FloatChoice constraint gets a combo box of its allowed values; any other or absent
     * constraint gets a free entry field.
     */
    private JComponent createFloatField(FloatParam param, String helpKey) {
        FloatConstraint c = param.getConstraint();
        if (c instanceof FloatChoice)
            return new FloatParamComboBox(param, (FloatChoice)c, helpKey);
        else
            return new FloatParamEntryField(param, helpKey);
    }

    private JComponent createFloatArrayField(FloatArray param, String helpKey) {
        return new FloatArrayEntryField(param, helpKey, 13);
    }
	
    /**
     * Same choice as createFloatField: an IntChoice constraint gives a combo box, anything else a
     * free entry field.
     */
    private JComponent createIntField(IntParam param, String helpKey) {
        IntConstraint c = param.getConstraint();
        if (c instanceof IntChoice) 
            return new IntParamComboBox(param, (IntChoice)c, helpKey);
        else
            return new IntParamEntryField(param, helpKey);
    }

    private JComponent createStringField(StringParam param, String helpKey) {
        return new StringParamEntryField(param, helpKey);
    }
	

    private JComponent createBoolField(BoolParam param, String helpKey) {
        return new BoolParamCheckBox(param, helpKey);
    }
	
    /**
     * The help key is the dotted group path plus the parameter name; for example, parameter "rate"
     * inside group "dev" under root "top" gives "top.dev.rate".
     */
    private JComponent createCfgField(CfgObject param, String hPath) {
        String helpKey = hPath + param.getName();
        if (param instanceof IntParam)
            return createIntField((IntParam)param, helpKey);
        else if (param instanceof BoolParam)
            return createBoolField((BoolParam)param, helpKey);
        else if (param instanceof FloatParam)
            return createFloatField((FloatParam)param, helpKey);
        else if (param instanceof FloatArray)
            return createFloatArrayField((FloatArray)param, helpKey);
        else if (param instanceof StringParam)
            return createStringField((StringParam)param, helpKey);
        else {
            // Parameter types without an editor show their help key as a plain label, so the row
            // still appears.
            return new JLabel(helpKey);
        }
    }
	
    private JPanel createConfigPane(Config cfg, String hPath) {
        // Read once per build, so editors keep this enabled state until the tree is rebuilt.
        int accessLevel = this.getDevice().getAccessLevel();
        JPanel panel = new JPanel(new GridBagLayout());
        String paneName = " " + cfg.getName() + " ";
        panel.setBorder(new InsetBorder(paneName, 10, 10, 10, 10));
        // Appends this group's name and a dot, so every child, including nested groups, gets the
        // full path as its prefix.
        hPath = hPath + cfg.getName() + ".";
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.insets = new Insets(2, 10, 2, 10);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
	
        Iterator it = cfg.getComponents();
        while (it.hasNext()) {
            CfgObject cfgo = (CfgObject)it.next();
            // A subgroup spans all three columns and stretches across the row, so nested panels
            // line up with the full width of the parent.
            if (cfgo instanceof Config) {
                gbc.gridx = 0;
                gbc.weightx = 1.0;
                gbc.gridwidth = 3;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                JPanel cpanel = createConfigPane((Config)cfgo, hPath);
                panel.add(cpanel, gbc);
            }
            else {
                // A leaf row has three cells: label in column 0 and editor in column 1, both at
                // natural width, then an empty panel in column 2 whose weightx of 1 absorbs spare
                // width and keeps the first two at the left.
                gbc.gridx = 0;
                gbc.weightx = 0.0;
                gbc.gridwidth = 1;
                gbc.fill = GridBagConstraints.NONE;
                panel.add(new JLabel(cfgo.getName()), gbc);
                gbc.gridx ++;
				
                JComponent jcomp = createCfgField(cfgo, hPath);
                // Uses the access level read at the start of this build.
                jcomp.setEnabled(cfgo.hasWritePermission(accessLevel));
                panel.add(jcomp, gbc);
                gbc.gridx ++;
                gbc.weightx = 1.0;
                panel.add(new JPanel(null), gbc);
            }
            // One row per child, so children appear in the order the iterator yields them.
            gbc.gridy ++;
        }
        // A last full-width filler with weighty 1 takes the spare height, so the rows stay packed
        // at the top instead of spreading out.
        gbc.gridx = 0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 3;
        panel.add(new JPanel(null), gbc);
	
        return panel;
    }
	
    /**
     * The whole tree is built again on each call; the old content is removed first, and validate
     * plus repaint are needed because the container was already on screen.
     */
    private void showConfig(Config root) {
        JPanel cfgPane = createConfigPane(root, "");
        JScrollPane sp = new JScrollPane(cfgPane);
        rootPanel.removeAll();
        rootPanel.add(sp, BorderLayout.CENTER);
        rootPanel.validate();
        rootPanel.repaint();
    }
	
    /**
     * The change type is ignored; every notification rebuilds the full tree from the device's
     * current Config.
     */
    public void configChanged(DeviceController dc, int type) {
        BusDevice bd = (BusDevice)this.getDevice();
        Config config = bd.getConfig();
        showConfig(config);
    }

    public void dispose() {
        super.dispose();
    }
	
}
