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

/**********************************
 *  This dialog window prompts the user for a network address,
 *  username and password. The getAddress(), getUsername() and
 *  getPassword() methods return these user-supplied values.
 *
 * @see AppDialog
 */
public class LogonDialog extends AppDialog {

   private JTextField usernameField;
   private JPasswordField passwordField;
   private JTextField addressField;
   private String initialAddress;
   private JButton logonButton;
   protected boolean logon = false;

   /**
    * Constructor.
    *
    * @param address String containing the initial value of the address field
    */
   public LogonDialog (String address)
   {
       super("Log on", true);

       initialAddress = address;
       if (initialAddress==null || initialAddress.length()<1)
          initialAddress = "0.0.0.0";

       JPanel content = new JPanel(new BorderLayout());

       // Create and add the prompt fields
       JPanel promptPane = new JPanel(new GridLayout(0, 1, 5, 5));
       promptPane.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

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

       JLabel addressLabel = new JLabel("Address: ");
       PlainDocument addressDoc = new PlainDocument();
       // The placeholder text only sizes the field: the preferred size taken below is wide enough
       // for "000.000.000.000.000". The real address replaces it once sizes are fixed.
       addressField = new JTextField(addressDoc,"000.000.000.000.000", 15);
       JPanel addressPanel = new JPanel();
       addressPanel.add(addressLabel);
       addressPanel.add(addressField);
       promptPane.add(addressPanel);

       // All labels take the username label's size and all fields the address field's size, so the
       // three rows line up.
       Dimension labelSize = usernameLabel.getPreferredSize();
       usernameLabel.setPreferredSize(labelSize);
       passwordLabel.setPreferredSize(labelSize);
       addressLabel.setPreferredSize(labelSize);
       Dimension fieldSize = addressField.getPreferredSize();
       usernameField.setPreferredSize(fieldSize);
       passwordField.setPreferredSize(fieldSize);
       addressField.setPreferredSize(fieldSize);
       // Must come after the preferred sizes are set, or a short address would make the fields
       // narrower.
       addressField.setText(initialAddress);

       // Assemble the bottom panel
       JPanel buttonPane = new JPanel(new FlowLayout());
       logonButton = new JButton(" Log on ");
       logonButton.addActionListener(new LogonAction());
       logonButton.setToolTipText("logon using the above settings");
       buttonPane.add(logonButton);
       JButton resetButton = new JButton(" Reset ");
       resetButton.addActionListener(new ResetAction());
       resetButton.setToolTipText("clear the username and password fields");
       buttonPane.add(resetButton);
       JButton cancelButton = new JButton(" Cancel ");
       cancelButton.addActionListener(new CancelAction());
       cancelButton.setToolTipText("close the dialog and cancel logon");
       buttonPane.add(cancelButton);

       content.add(promptPane, BorderLayout.CENTER);
       content.add(buttonPane, BorderLayout.SOUTH);
       setContentPane(content);

       // Add keyListener to close on VK_ESCAPE
       EscapeMonitor escapeMonitor = new EscapeMonitor();
       addKeyListener(escapeMonitor);
       usernameField.addKeyListener(escapeMonitor);
       passwordField.addKeyListener(escapeMonitor);
       addressField.addKeyListener(escapeMonitor);

       // Add document listeners to get notification about changes to the fields
       FieldChecker fieldChecker = new FieldChecker();
       usernameDoc.addDocumentListener(fieldChecker);
       passwordDoc.addDocumentListener(fieldChecker);
       addressDoc.addDocumentListener(fieldChecker);

       // Disable the logon button until the fields have been entered.
       logonButton.setEnabled(false);
       // Enter presses the Logon button; its enabled state is re-checked on every edit of the
       // three fields.
       getRootPane().setDefaultButton(logonButton);

       pack();
       setResizable(false);
   }

   /**
    * Clears the logon flag, empties username and password and restores the initial address, not
    * the last one typed. Runs on every show and on Reset.
    */
   protected void resetAll()
   {
       logon = false;
       usernameField.setText("");
       passwordField.setText("");
       addressField.setText(initialAddress);
       usernameField.requestFocus();
   }

   public void setVisible(boolean visible)
   {
	   // Only showing resets the fields; hiding leaves them, so the getters and isLogon still
	   // report the last entry after the dialog closes.
	   if (visible)
		   resetAll();
	   super.setVisible(visible);
   }

   /**
    * Get the logon flag.
    *
    * @return true if the user hit the Logon button
    */
   public boolean isLogon()
   {
       return logon;
   }

    /**
      * Method checking the username, password and address fields for entered text. If any is blank,
      * disable the Logon button.
      */
   protected void checkFields()
   {
       // The getters trim, so a field holding only spaces counts as blank.
       logonButton.setEnabled(getUsername().length() > 0 && getPassword().length() > 0 && getAddress().length() > 0);
   }

   /**
    * Class to monitor when the prompt fields change, so we can enable/disable
    * the logon button.
    */
   private class FieldChecker implements DocumentListener
   {
       /**
        * All three document events lead to the same check, so any insert, delete or change
        * re-evaluates the button.
        */
       public void changedUpdate(DocumentEvent event)
       {
           checkFields();
       }

       public void insertUpdate(DocumentEvent event)
       {
           checkFields();
       }

       public void removeUpdate(DocumentEvent event)
       {
           checkFields();
       }
   }

   /**
    * Action class called when the logon button is pressed.
    */
   private class LogonAction implements ActionListener
   {
       public void actionPerformed(ActionEvent event)
       {
           // Set before hiding; hiding does not reset, so isLogon returns true afterwards.
           logon = true;
           setVisible(false);
       }
   }

   /**
    * Action class called when the reset button is pressed.
    */
   private class ResetAction implements ActionListener
   {
       public void actionPerformed(ActionEvent event)
       {
           resetAll();
       }
   }

   /**
    * Action class called when the cancel button is pressed.
    */
   private class CancelAction implements ActionListener
   {
       public void actionPerformed(ActionEvent event)
       {
           // logon stays false, since resetAll cleared it when the dialog was shown.
           setVisible(false);
       }
   }

   /**
     * Class implementing a KeyListener to close the dialog when VK_ESCAPE hit.
     */
   private class EscapeMonitor implements KeyListener
   {
       /**
        * AWT delivers key events to the focus owner, so this listens on the dialog window and on
        * each of its text fields.
        */
       public void keyPressed(KeyEvent e)
       {
           if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
               setVisible(false);
       }

       public void keyReleased(KeyEvent e)
       {
       }

       public void keyTyped(KeyEvent e)
       {
       }
   }

   /**
    * Get the value of the username field.
    *
    * @return value of username field
    */
   public String getUsername()
   {
       return usernameField.getText().trim();
   }

   /**
    * Get the value of the password field.
    *
    * @return value of password field
    */
   public String getPassword()
   {
       // getPassword returns a char array; it is copied into a String and trimmed, so leading and
       // trailing spaces are not part of the password.
       String entry = new String(passwordField.getPassword());
       return entry.trim();
   }

   /**
    * Get the value of the address field.
    *
    * @return value of address field
    */
   public String getAddress()
   {
       return addressField.getText().trim();
   }

}
