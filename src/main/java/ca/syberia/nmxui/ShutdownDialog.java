/*
 * Prompts for a username and password, and only reports what the user chose once the dialog is
 * hidden. Document listeners call checkFields on every edit, so "Log on" is enabled only while
 * both trimmed fields are non-empty. Log on sets the logon flag and hides the dialog, while Cancel
 * or Escape hides it with the flag left false. Each time the dialog is shown, resetAll clears both
 * fields and the flag, so callers read isLogon, getUsername and getPassword after it closes.
 */
package ca.syberia.nmxui;

import ca.syberia.uitools.AppDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

public class ShutdownDialog extends AppDialog
    {
    private JTextField usernameField;
    private JPasswordField passwordField;
    private JButton okButton;
    /**
     * Set only by LogonAction and cleared by resetAll on every show.
     */
    protected boolean logon = false;

    public ShutdownDialog(String title)
        {
        super(title,true);

        JPanel topPane = new JPanel(new BorderLayout());

        //  user entry

        JPanel promptPane = new JPanel(new GridLayout(0,1,5,5));
        // Raised bevel around the prompt rows.
        SoftBevelBorder promptBorder = new SoftBevelBorder(SoftBevelBorder.RAISED);
        promptPane.setBorder(promptBorder);

        JLabel usernameLabel = new JLabel("Username: ");
        PlainDocument usernameDoc = new PlainDocument();
        usernameField = new JTextField(usernameDoc,"",15);
        JPanel usernamePanel = new JPanel();
        usernamePanel.add(usernameLabel);
        usernamePanel.add(usernameField);
        promptPane.add(usernamePanel);

        JLabel passwordLabel = new JLabel("Password: ");
        PlainDocument passwordDoc = new PlainDocument();
        passwordField = new JPasswordField(passwordDoc,"",15);
        JPanel passwordPanel = new JPanel();
        passwordPanel.add(passwordLabel);
        passwordPanel.add(passwordField);
        promptPane.add(passwordPanel);

        // line up the entry fields

        Dimension labelSize = usernameLabel.getPreferredSize();

        // Both labels take the username label's size so the two fields start at the same x
        // position.
        usernameLabel.setPreferredSize(labelSize);
        passwordLabel.setPreferredSize(labelSize);

        Dimension fieldSize = usernameField.getPreferredSize();

        // The password field copies the username field's preferred size so both have equal widths.
        usernameField.setPreferredSize(fieldSize);
        passwordField.setPreferredSize(fieldSize);

        //  buttons

        JPanel buttonPane = new JPanel(new FlowLayout());

        okButton = new JButton(" Log on ");
        okButton.addActionListener(new LogonAction());
        okButton.setToolTipText("logon using the above settings");
        buttonPane.add(okButton);

        JButton cancelButton = new JButton(" Cancel ");
        cancelButton.addActionListener(new CancelAction());
        cancelButton.setToolTipText("close the dialog and cancel logon");
        buttonPane.add(cancelButton);

        //  layout

        topPane.add(promptPane,BorderLayout.CENTER);
        topPane.add(buttonPane,BorderLayout.SOUTH);

        setContentPane(topPane);

        EscapeMonitor escapeMonitor = new EscapeMonitor();
        // Key events go to the focused component, so the Escape listener is attached to the dialog
        // and to both fields.
        addKeyListener(escapeMonitor);
        usernameField.addKeyListener(escapeMonitor);
        passwordField.addKeyListener(escapeMonitor);

        //  fields

        FieldChecker f = new FieldChecker();
        usernameDoc.addDocumentListener(f);
        passwordDoc.addDocumentListener(f);
        // Disabled at first because both fields start empty.
        okButton.setEnabled(false);
        // Enter triggers Log on, but only while the button is enabled.
        getRootPane().setDefaultButton(okButton);
        pack();
        setResizable(false);
        }

    /**
     * Called on every show, so values left from a previous use never carry over.
     */
    protected void resetAll()
        {
        logon = false;
        usernameField.setText("");
        passwordField.setText("");
        usernameField.requestFocus();
        }

    /**
     * Overridden so that showing always resets first; hiding passes straight through.
     */
    public void setVisible(boolean show)
        {
        if ( show )
            resetAll();
        super.setVisible(show);
        }

    public boolean isLogon()
        {
        return logon;
        }

    /**
     * The getters trim their text, so whitespace-only entries keep the button disabled.
     */
    protected void checkFields()
        {
        okButton.setEnabled(
            getUsername().length() > 0
        &&  getPassword().length() > 0);
        }

    /**
     * Any insert, remove or attribute change in either document re-evaluates the button.
     */
    private class FieldChecker implements DocumentListener
        {
        FieldChecker()
            {}

        public void changedUpdate(DocumentEvent e)
            {
            checkFields();
            }

        public void insertUpdate(DocumentEvent e)
            {
            checkFields();
            }

        public void removeUpdate(DocumentEvent e)
            {
            checkFields();
            }
        }

    private class LogonAction implements ActionListener
        {
        LogonAction()
            {}

        public void actionPerformed(ActionEvent e)
            {
            // The flag is set before hiding so the caller sees it as soon as setVisible returns.
            logon = true;
            setVisible(false);
            }
        }

    private class CancelAction implements ActionListener
        {
        CancelAction()
            {}

        public void actionPerformed(ActionEvent e)
            {
            setVisible(false);
            }
        }

    private class EscapeMonitor implements KeyListener
        {
        EscapeMonitor()
            {}

        public void keyPressed(KeyEvent e)
            {
            // Only the key press is handled; release and typed events are ignored.
            if ( e.getKeyCode() == KeyEvent.VK_ESCAPE )
                setVisible(false);
            }

        public void keyReleased(KeyEvent e) {}
        public void keyTyped(KeyEvent e) {}
        }

    public String getUsername()
        {
        return usernameField.getText().trim();
        }

    public String getPassword()
        {
        // The char array is copied into a String and trimmed, so leading and trailing spaces in a
        // password are discarded.
        String entry = new String(passwordField.getPassword());
        return entry.trim();
        }
    }
