/*
 * Lets the user pick one of several SOH threshold sets from a combo box, shown as the matching
 * SohSettingPanel. Switching sets or applying first checks the panel on screen, and an invalid
 * entry shows a warning and restores the previous choice. Apply saves every panel and marks the
 * dialog applied; Close then reminds the user that the instrument config must still be submitted.
 * Change listeners, installed only when editable, enable Apply while any panel reports a change.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.SohDisplaySetting;
import ca.syberia.uitools.AppDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SohDialog extends AppDialog
    {
    private String instrument;
    private SohSettingPanel[] settingPanel;
    private JComboBox selector;
    private JPanel selectionPanel;
    /**
     * Index of the panel currently shown; used to check the visible panel and to restore the
     * selector after a failed check.
     */
    private int lastSelection = 0;
    private JButton applyButton;
    /**
     * Once set by doApply it stays true for the dialog's lifetime, and doClose shows the reminder
     * while it is true.
     */
    private boolean applied = false;

    public SohDialog(String inst,String[] names,SohDisplaySetting[] settings,boolean editable)
        {
        super("Set SOH display thresholds",true);

        instrument = inst;

        // Selector index i shows settingPanel[i], so names and settings are paired by position.
        settingPanel = new SohSettingPanel[settings.length];
        for ( int ix = 0; ix < settingPanel.length; ix++ )
            settingPanel[ix] = new SohSettingPanel(settings[ix],editable);

        JPanel content = new JPanel(new BorderLayout());
        setContentPane(content);

        // selector chooses which threshold settings panel is shown
        selector = new JComboBox(names);
        selectionPanel = new JPanel(new BorderLayout());
        // Runs before the selector's listener is added, so showing the first panel does not
        // trigger validation.
        setSelection(0);

        selector.addActionListener(new SelectionHandler());

        // setup main panel and lay it out

        JPanel mainPanel = createMainPanel();
        content.add(mainPanel,BorderLayout.CENTER);

        JPanel buttonPane = createButtonPane();
        content.add(buttonPane,BorderLayout.SOUTH);

        // Without a listener the Apply button stays disabled, because nothing calls checkFields.
        if ( editable ) {
            ChangeListener listener = new FieldChecker();

            for ( int ix = 0; ix < settingPanel.length; ix++ )
                settingPanel[ix].setChangeListener(listener);
            }

        pack();
        setResizable(false);
        }

    protected void checkFields()
        {
        // this is called whenever the user makes a change
        // to the settings; enables Apply if any panel
        // has changed settings
        boolean hasChanged = false;
        // The loop stops at the first panel that reports a change.
        for ( int ix = 0; ix < settingPanel.length
                && ! hasChanged; ix++ )
            hasChanged |= settingPanel[ix].hasChanged();
        applyButton.setEnabled(hasChanged);
        }

    private class FieldChecker implements ChangeListener
        {
        FieldChecker()
            {}

        public void stateChanged(ChangeEvent e)
            {
            checkFields();
            }
        }

    private JPanel createMainPanel()
        {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(10,20,10,20));

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0; gbc.gridy = 0; gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2,2,2,2);

        panel.add(new JLabel("Set display thresholds for:"),gbc);

        gbc.gridy++;
        panel.add(selector,gbc);
        gbc.gridy++;
        panel.add(selectionPanel,gbc);

        return panel;
        }

    private JPanel    createButtonPane()
        {
        JPanel buttonPane = new JPanel(new FlowLayout());

        applyButton = new JButton("Apply");
        applyButton.addActionListener(new ApplyAction());
        applyButton.setEnabled(false);
        buttonPane.add(applyButton);

        JButton closeButton = new JButton(" Close ");
        closeButton.addActionListener(new CloseAction());
        buttonPane.add(closeButton);

        // Apply takes Close's size so both buttons match.
        applyButton.setPreferredSize(closeButton.getPreferredSize());

        return buttonPane;
        }

    /**
     * The panel is swapped after layout, so revalidate and repaint are needed to show the new
     * contents.
     */
    private void setSelection(int newSelection)
        {
        lastSelection = newSelection;
        selectionPanel.removeAll();
        selectionPanel.add(settingPanel[newSelection]);
        selectionPanel.revalidate();
        selectionPanel.repaint();
        }

    /**
     * Shows a warning and returns false when the visible panel's thresholds are not in descending
     * order.
     */
    private boolean isCurrentEntryValid()
        {
        SohSettingPanel    currentPanel = settingPanel[lastSelection];

        if ( currentPanel.isEntryValid() )
            return true;

        JOptionPane.showMessageDialog(AppDialog.getFrame(),
            "Thresholds must be in descending numerical order",
             "Invalid settings",JOptionPane.WARNING_MESSAGE);

        return false;
        }

    /**
     * An invalid current panel blocks the switch and puts the selector back on lastSelection.
     */
    protected void doSelection()
        {
        if ( isCurrentEntryValid() )
            setSelection(selector.getSelectedIndex());
        else
            selector.setSelectedIndex(lastSelection);
        }

    /**
     * Only the visible panel is validated, but every panel is saved; Apply is disabled afterwards
     * whether or not the save happened.
     */
    protected void doApply()
        {
        if ( isCurrentEntryValid() )
            {
            applied = true;
            for ( int ix = 0; ix < settingPanel.length; ix++ )
                settingPanel[ix].saveSettings();
            }
        applyButton.setEnabled(false);
        }

    protected void doClose()
        {
        // The reminder appears only if Apply succeeded at least once.
        if ( applied )
            {
            String[] message = 
                {   "To make your changes permanent,",
                    new StringBuffer("you must submit the ")
                    .append(instrument).append(" config.").toString()    };
            JOptionPane.showMessageDialog(AppDialog.getFrame(),
                message,"Changes accepted",JOptionPane.INFORMATION_MESSAGE);
            }
        setVisible(false);
        }

    private class SelectionHandler implements ActionListener
        {
        SelectionHandler()
            {}

        public void actionPerformed(ActionEvent e)
            {
            doSelection();
            }
        }

    private class ApplyAction implements ActionListener
        {
        ApplyAction()
            {}

        public void actionPerformed(ActionEvent e)
            {
            doApply();
            }
        }

    private class CloseAction implements ActionListener
        {
        CloseAction()
            {}

        public void actionPerformed(ActionEvent e)
            {
            doClose();
            }
        }
    }
