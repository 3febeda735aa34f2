/*
 * Standalone window for viewing a configuration file as nested form panels. Load reads "vc.cfg"
 * from the working directory with a CfgReader, wraps a top object that is not a Config inside a
 * new Config, builds the panels and enables Save. Save writes the object that was read, not the
 * wrapper, to "vco.cfg". Only float and int parameters get editors; every other leaf shows its
 * help path as a label. Exit and closing the window both end the process.
 */
package ca.syberia.nmxui;

import ca.syberia.cfg.CfgObject;
import ca.syberia.cfg.CfgOutputStream;
import ca.syberia.cfg.CfgReader;
import ca.syberia.cfg.Config;
import ca.syberia.cfg.FloatChoice;
import ca.syberia.cfg.FloatConstraint;
import ca.syberia.cfg.FloatParam;
import ca.syberia.cfg.IntChoice;
import ca.syberia.cfg.IntConstraint;
import ca.syberia.cfg.IntParam;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class CfgView extends JFrame{
	
	/**
	 * The object exactly as read from the file; saveConfig writes this one, so it must be set
	 * before Save is enabled.
	 */
	private CfgObject config;
	/**
	 * The Config shown on screen; it is config itself, or a wrapper that holds config, so both
	 * reach the same parameter objects.
	 */
	private Config root;
	private JButton saveButton;
	private JPanel rootPanel;
	
	public CfgView() {
		setTitle("CfgView");
		setSize(600, 450);
		setResizable(true);
		
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window; for example, a 1920x1080 screen places the 600x450 frame at (660,
        // 315).
        setLocation((screenSize.width - getWidth()) / 2,
                (screenSize.height - getHeight()) / 2);

		JPanel buttonPanel = new JPanel();
		JButton loadButton = new JButton(" Load ");
		loadButton.addActionListener(new LoadAction());
		buttonPanel.add(loadButton);
		saveButton = new JButton(" Save ");
		saveButton.addActionListener(new SaveAction());
		// Save stays disabled until a load succeeds, because saveConfig dereferences config.
		saveButton.setEnabled(false);
		buttonPanel.add(saveButton);
		JButton exitButton = new JButton(" Exit ");
		exitButton.addActionListener(new ExitAction());
		buttonPanel.add(exitButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		//Create pane
        rootPanel = new JPanel(new BorderLayout());

		getContentPane().add(rootPanel, BorderLayout.CENTER);

		// Closing the window goes through closeWindow, which exits the JVM.
		addWindowListener(new WindowListener(this));
	}
	
    private JComponent createFloatField(FloatParam param, String helpKey) {
        FloatConstraint c = param.getConstraint();
        if (c instanceof FloatChoice)
            return new FloatParamComboBox(param, (FloatChoice)c, helpKey);
        else
            return new FloatParamEntryField(param, helpKey);
    }
	
    private JComponent createIntField(IntParam param, String helpKey) {
        IntConstraint c = param.getConstraint();
        if (c instanceof IntChoice) 
            return new IntParamComboBox(param, (IntChoice)c, helpKey);
        else
            return new IntParamEntryField(param, helpKey);
    }

    
    /**
     * Narrower than the device pane's version: only FloatParam and IntParam get editors, and every
     * other leaf falls through to a label.
     */
    private JComponent createCfgField(CfgObject param, String hPath) {
        String helpKey = hPath + param.getName();
        if (param instanceof FloatParam)
            return createFloatField((FloatParam)param, helpKey);
        else if (param instanceof IntParam)
            return createIntField((IntParam)param, helpKey);
        else {
            return new JLabel(helpKey);
        }
    }
	
    /**
     * Same row layout as BusDeviceConfigPane.createConfigPane, with label, editor and stretching
     * filler per leaf and full-width nested panels for groups, but no access-level enabling.
     */
    private JPanel createConfigPane(Config cfg, String hPath) {
        JPanel panel = new JPanel(new GridBagLayout());
        String paneName = " " + cfg.getName() + " ";
        panel.setBorder(new InsetBorder(paneName, 10, 10, 10, 10));
        hPath = hPath + cfg.getName() + ".";
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.insets = new Insets(2, 10, 2, 10);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
	
        Iterator it = cfg.getComponents();
        while (it.hasNext()) {
            CfgObject cfgo = (CfgObject)it.next();
            if (cfgo instanceof Config) {
                gbc.gridx = 0;
                gbc.weightx = 1.0;
                gbc.gridwidth = 3;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                JPanel cpanel = createConfigPane((Config)cfgo, hPath);
                panel.add(cpanel, gbc);
            }
            else {
                gbc.gridx = 0;
                gbc.weightx = 0.0;
                gbc.gridwidth = 1;
                gbc.fill = GridBagConstraints.NONE;
                panel.add(new JLabel(cfgo.getName()), gbc);
                gbc.gridx ++;
				
                JComponent jcomp = createCfgField(cfgo, hPath);
                panel.add(jcomp, gbc);
                gbc.gridx ++;
                gbc.weightx = 1.0;
                panel.add(new JPanel(null), gbc);
            }
            gbc.gridy ++;
        }
        gbc.gridx = 0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 3;
        panel.add(new JPanel(null), gbc);
	
        return panel;
    }
	
    private void showRoot() {
        root.display();
        JPanel cfgPane = createConfigPane(root, "");
        JScrollPane sp = new JScrollPane(cfgPane);
        rootPanel.removeAll();
        rootPanel.add(sp, BorderLayout.CENTER);
        rootPanel.validate();
        rootPanel.repaint();
	}
	

	protected void loadConfig() {
		System.out.println("loading config");

		try {
			// Relative path, resolved against the process's working directory; the finally block
			// closes the stream even when reading throws.
			FileInputStream fis = new FileInputStream("vc.cfg");
			try {
				CfgReader reader = new CfgReader(fis);
				config = reader.readObject();
			}
			finally {
				fis.close();
			}
			if (config instanceof Config)
				root = (Config)config;
			else {
				// The wrapper takes the loaded object's name, so help paths start with it; a lone
				// IntParam named "gain" gives the path "gain.gain".
				root = new Config(0, config.getName(), 0);
				root.add(config);
			}
			// Save is enabled only after the panels are built, so a failure above leaves it in its
			// previous state.
			showRoot();
			saveButton.setEnabled(true);
		}
		catch (IOException ioe) {
			// A failed read leaves config and root as they were, so an earlier load's display
			// stays and Save keeps writing that data.
			ioe.printStackTrace();
		}

	}
	
	protected void saveConfig() {
		System.out.println("saving config");
		try {
			String outfile = "vco.cfg";
			FileOutputStream fos = new FileOutputStream(outfile);
			try {
				CfgOutputStream output = new CfgOutputStream(fos);
				// Writes config, not root, so a wrapper Config created at load time never reaches
				// the output file.
				this.config.write(output, 3, true);
			}
			finally {
				fos.close();
			}
			System.out.println("config saved to " + outfile);
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	protected void closeWindow() {
		setVisible(false);
		dispose();
		// Ends the whole JVM, not just this window.
		System.exit(0);	
	}
	
	private static class WindowListener extends WindowAdapter {
		
		final CfgView cfgView;
		
		WindowListener(CfgView view) {
			cfgView = view;
		}
		
		public void windowClosing(WindowEvent e) {
			cfgView.closeWindow();
		}
		
	}
	
	private class LoadAction implements ActionListener {
		
		LoadAction() { }

		public void actionPerformed(ActionEvent ev) {
			loadConfig();
		}

	}
	
	private class SaveAction implements ActionListener {
		
		SaveAction() { }

		public void actionPerformed(ActionEvent ev) {
			saveConfig();
		}

	}

	private class ExitAction implements ActionListener {
		
		ExitAction() { }

		public void actionPerformed(ActionEvent ev) {
			closeWindow();
		}

	}

	public static void main(String[] args) {
		// Set before any component is built, so every label created later picks up black text from
		// the UI defaults.
		UIManager.put("Label.foreground", Color.black);

		CfgView viewer = new CfgView();
		viewer.setVisible(true);
	}
}
