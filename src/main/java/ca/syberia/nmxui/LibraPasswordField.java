package ca.syberia.nmxui;

import ca.syberia.libra.param.StringParam;
import ca.syberia.uitools.NLabel;

import java.awt.Color;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

/**
 * Utility class to link a GUI control with a StringParam.
 * The control field starts out empty; the current parameter value
 * is kept as the initial value.
 * 
 * When saving, an empty control writes back the initial value.
 * 
 * Currently no test for changes are done
 */
public class LibraPasswordField implements LibraParamField {

  private NLabel label;

  private StringParam param;
  /**
   * The parameter value from the last initializing refresh. It is written back when the control is
   * left empty.
   */
  private String initialValue;

  private JPasswordField control; // the input control
  // optional confirm field
  private JPasswordField confirm = null;

  /**
   * A UI control for editing a StringParam.
   * @param paramLabel the UI label to use
   * @param key the help key
   * @param strParam the parameter to edit
   * @param confirmPassword whether to add a confirmation field
   */
  public LibraPasswordField(String paramLabel, String key, StringParam strParam, boolean confirmPassword) {

    label = new NLabel(paramLabel, key);
    param = strParam;

    control = new JPasswordField();
    control.setForeground(Color.blue);

    if (confirmPassword) {
      confirm = new JPasswordField();
      confirm.setForeground(Color.blue);
    }

    this.initialValue = param.getValue();
    
    // Starts with blank controls so the existing value is never displayed.
    refresh(true);
  }

  /**
   * A UI control for editing a StringParam.
   * @param paramLabel the UI label to use
   * @param key the help key
   * @param strParam the parameter to edit
   */
  public LibraPasswordField(String paramLabel, String key, StringParam strParam) {
    this(paramLabel, key, strParam, false);
  }
  
  /** Get the text out of a JPasswordField as a string
   * @param field the JPasswordField control
   * @return the text of the control
   */
  private String getText(JPasswordField field) {
    char[] pwchars = field.getPassword();
    String text = "";
    if (pwchars != null) {
      text = new String(pwchars);
    }
    // Trimming means whitespace-only input counts as empty, and leading or trailing spaces are
    // never saved.
    return text.trim(); // clean up white space
  }
  
  /** Set the preferred size of this control.
   * This value is only used by layout manager if the control 
   * size is queried.
   * @param field widget to set the size
   * @param text temp text to use for preferred sizing
   */
  private void setPreferredTextSize(JPasswordField field, String text) {

    // save off and replace the current value
    String oldText = getText(field);
    // The temporary text only drives the size calculation; the previous text is put back
    // afterwards.
    field.setText(text);
    
    // update the size based on current text mask
    field.setPreferredSize(null);
    field.setPreferredSize(control.getPreferredSize());

    // restore the old value
    field.setText(oldText);
  }
 
  /** Set the preferred size of this control.  This value is only used by layout
   * manager if the control size is queried.
   * @param text temp text to use for preferred sizing
   */
  public void setPreferredTextSize(String text) {
    setPreferredTextSize(control, text);
    if (confirm != null) {
      setPreferredTextSize(confirm, text);
    }
  }

  /**
   * Clear the controls and take the initial value from the param.
   * 
   * @param init flag to denote that we want to reset to the initial value
   */
  public void refresh(boolean init) {

    // With init false nothing changes, so text already typed survives the refresh.
    if (init) {
      initialValue = param.getValue();
      control.setText("");
      if ( confirm != null) {
        confirm.setText("");
      }
    }
  }

  /**
   * Push the contents of control into the param.
   * An empty control writes back the initial value.
   * @throws IOException if the password and confirmation do not match
   */
  public void save() throws IOException {

    String password = getText(control);
    // Compares the trimmed texts and throws before the parameter is touched. Two empty fields
    // pass.
    if (confirm != null && !password.equals(getText(confirm))) {
      throw new IOException("password and confirmation do not agree");
    }
    
    // For example, if the value was "abc" at the last initializing refresh, a blank control saves
    // "abc" even if the parameter has changed since.
    if (password.length() > 0) {
      param.putValue(password);
    } else {
      param.putValue(initialValue);
    }
  }

  /**
   * Set the enable state of this parameter based on the access level.
   * @param level the access level
   */
  public void setAccessLevel(int level) {

    // get boolean enable state based on level
    setEnabled(param.hasWriteAccess(level));
  }

  /**
   * Set the enable state of the parameter.
   * @param b enable flag
   */
  public void setEnabled(boolean b) {
    control.setEnabled(b);
    if (confirm != null) {
      confirm.setEnabled(b);
    }
  }

  /**
   * Get the component controlling this parameter (if any).
   * @return the component controlling this parameter
   */
  public JComponent getControl() {
    return control;
  }

  /**
   * Get the confirmation field of this parameter (if any).
   * @return the confirmation field, or null if there is none
   */
  public JComponent getConfirmField() {
    // Null when the field was built without confirmation.
    return confirm;
  }
  
  /**
   * Get the label naming this parameter (if any).
   * @return the label naming this parameter
   */
  public JComponent getLabel() {
    return label;
  }
}
