package ca.syberia.uitools;

import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

// * * * * *  CharEntryField.java * * * * *
/**
 * Implements an EntryField that accepts values which are permitted in
 * a character set.
 */
public class CharEntryField
  extends EntryField
{
  /**
   * The value is a character code. It becomes the baseline for isChanged and reset.
   */
  public CharEntryField(int value, String helpKey, String permittedChars)
  {
    super (new PlainDocument(), helpKey);
    // A null set falls back to ASCII letters and digits.
    if (permittedChars != null)
      permitted = permittedChars;
    else
      permitted = alphaSet;

    this.setHorizontalAlignment (JTextField.LEFT);
    setToolTipText (NmxHelp.getToolTip(helpKey));

    setValue (value, true);
  }

  public CharEntryField(int value, String helpKey)
  {
    this(value, helpKey, null);
  }

  public CharEntryField (int value)
  {
    this (value, null, null);
  }


  /**
   * No reformatting on focus loss.
   */
  protected void onFocusLost()
  {
  }

  /**
   * Returns true iff the value of this field, as typed in by the user, differs from its initial value.
   * @return boolean true iff the value of this field, as typed in by the user, differs from its initial value.
   */
  public boolean isChanged()
  {
    if (getValue() != initValue)
      return true;
    
    return false;
  }


  /**
   * Format subclass returns true iff this object accepts the currently entered value.
   * @return boolean
   */
  public boolean isValueValid()
  {
    // Exactly one character is valid: one from the permitted set, or "-", the placeholder setValue
    // shows for whitespace.
    String text = getText().trim();
    if (text.length() == 1 &&
        (permitted.indexOf (text) >= 0 || text.equals("-")) )
      return true;
    
    return false;
  } // isValid


   /**
    * Returns the character value of the field.
    * Returns the first permitted character if the field is empty.
    *
    * @return the character value of the field.
    */
   public char getChar()
   {
     // Only the first character counts. An empty field returns the first permitted character, so
     // the permitted set must not be empty.
     String text = getText().trim();
     if (text.length() > 0)
       return text.charAt(0);
     else
       return permitted.charAt(0);
   } // getChar

   /**
    * Returns the character value of the field as an int.
    * Returns the first permitted character if the field is empty.
    *
    * @return the numeric value of the field's character.
    */
   public int getValue() {
     return (int)getChar();
   } // getValue


  /**
   * Sets the value of this field to "val"
   * @param val the new value for this field.
   * @param init boolean set to true iff this call is/resets the baseline
   * for a GUI.
   */
  public void setValue(int val, boolean init)
  {
    if (init)
      initValue = (String.valueOf((char)val).trim().length() == 0) ? '-' : val;
    // The narrowing keeps the low 16 bits: 65 becomes 'A'.
    char entry = (char)val;

    // whitespace is shown as "-"
    String s = String.valueOf(entry);
    if (s.trim().length() == 0)
      setText("-");
    else
      setText(String.valueOf(entry));

    checkValue();
  } // setValue


  /**
   * Sets the value of this field to "val"
   * @param val the new value for this field.
   */
  public void setValue(int val)
  {
    setValue(val, false);
  } // setValue


  public void initValue(int val)
  {
    setValue(val, true);
  } // initValue


  public void reset()
  {
    // Restores the displayed value without changing the baseline.
    setValue(initValue);
  } // reset

  private int initValue;

  private String permitted;

  private static final String alphaSet =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
      "abcdefghijklmnopqrstuvwxyz" +
      "0123456789";
} // CharEntryField
