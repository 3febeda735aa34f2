package ca.syberia.uitools;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class DateTimeEntryField
  extends EntryField
{
  public DateTimeEntryField(DateTimeDocument document, double value, String helpKey)
  {
    super(document, helpKey);
    // Assigned after super; until then doc is null.
    doc = document;
    this.setHorizontalAlignment(JTextField.LEFT);

    setValue(value, true);
  }

  /**
   * Once a document is set, accepts only DateTimeDocument replacements.
   *
   * @param document Document the new Document
   */
  public void setDocument(Document document)
  {
    boolean isDateDoc=document instanceof DateTimeDocument;

    // While doc is still null during construction, the first document is accepted. Afterwards, a
    // non-date document throws.
    if (doc != null && isDateDoc == false)
      throw new IllegalArgumentException("requires DateTimeDocument");

    super.setDocument(document);

    // note the new one
    if (isDateDoc)
      doc = (DateTimeDocument)document;
  }

  /**
   * Returns true iff the value of this field, as typed in by the user, differs from its initial value.
   * @return boolean true iff the value of this field, as typed in by the user, differs from its initial value.
   */
  public boolean isChanged()
  {
    // Compares the parsed value exactly with the baseline.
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
    // Always true; the document restricts what can be typed.
    return true;
  }

  public double getInitValue()
  {
    return initValue;
  }

   /**
    * Returns the double value of the field, if possible.
    * String Document subclasses have difficulty returning valid values while they are
    * in the middle of an edit.
    *
    * @return the double value of the field.
    */
   public double getValue()
   {
     return doc.getTimeValue(getText());
   } // getValue

  /**
   * Sets the value of this field to "val"
   * @param val the new value for this field.
   * @param init boolean set to true iff this call is/resets the baseline
   * for a GUI.
   */
  public void setValue(double val, boolean init)
  {
    // The baseline is reparsed from the text, so it matches what getValue returns after
    // formatting.
    setText(doc.getTimeString(val));
    if (init)
      initValue=getValue();
    checkValue();
  } // setValue


  protected String getStringOf(double val)
  {
    return doc.getTimeString(val);
  }

  /**
   * Sets the value of this field to "val"
   * @param val the new value for this field.
   */
  public void setValue(double val)
  {
    setValue(val, false);
  } // setValue


  public void initValue(double val)
  {
    setValue(val, true);
  } // initValue


  public void reset()
  {
    setValue(initValue);
  } // reset


  /**
   * Normalizes the text: in a day-to-second field, "1:2" becomes "001:02:00:00".
   */
  protected void onFocusLost()
  {
    // recompute text
    setValue(getValue());
  }

  private DateTimeDocument doc;

  private double initValue;
}
