package ca.syberia.uitools;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

// * * * * *  ByteEntryField.java * * * * *

/**
 * A field whose Document accepts only byte values.
 * If the field is empty when the focus is lost, its value is set to 0.
 *
 */
public class ByteEntryField
  extends JTextField
{

  /**
   * Constructor for ByteEntryField.
   * This field will accept only values in the range 0 .. maxval (at most 255).
   */
  public ByteEntryField(int maxval)
  {
    // Starts at "0". The document enforces three digits and the range 0..maxval.
    super (new ByteEntryDocument(maxval), "0", 3);
    addFocusListener (new TextSelector(this));
    setHorizontalAlignment (JTextField.RIGHT);

    // force the layout manager to respect preferred sizes
    setColumns (0);
    // Fixes the preferred size at the width of three digits, whatever the current text.
    optimizeSize();
  }

  /**
   * Utility that sets field to "0" if left empty, and selects entire field on focus.
   */
  protected static class TextSelector
    extends FocusAdapter
  {
    final ByteEntryField field;

    protected TextSelector(ByteEntryField field)
    {
      this.field = field;
    }

    public void focusGained (FocusEvent ev)
    {
      field.selectAll();
    }

    /**
     * The document allows deleting to empty; this restores "0".
     */
    public void focusLost (FocusEvent ev)
    {
      // default to "0"
      if (field.getText().length() < 1)
        field.setText("0");
    }
  } // TextSelector

  /**
   * Returns the numeric value of the field, if possible.
   * Returns 0 instead of throwing a NumberFormatException.
   *
   * @return the numeric value of the field, or 0 if bad moon rising.
   */
  public int getValue()
  {
    try {
      // Empty text, possible before focus is lost, yields 0.
      return Integer.parseInt (getText());
    }
    catch (Exception any)
    {
      return 0;
    }
  } // getValue

  /**
   * Sets the value of this field to "val"
   * @param val the new value for this field.
   */
  public void setValue(int val)
  {
    // A value outside 0..maxval or longer than three digits is rejected by the document with a
    // beep.
    setText(String.valueOf(val));
  } // setValue

  /**
   * Forces recalculation of the size of a text field, based on its current contents.
   * Use if a minimal size is required.
   */
  public void optimizeSize()
  {
    String text = getText();
    setText ("123");
    setPreferredSize(null);
    setPreferredSize(getPreferredSize());
    setText(text);
  } // optimizeSize

} // ByteEntryField
