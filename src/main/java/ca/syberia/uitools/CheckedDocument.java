package ca.syberia.uitools;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// * * * * *  CheckedDocument.java * * * *
/**
 * Base class for Document classes that verrify input.
 * Subclasses implement "validateText".
 */
public abstract class CheckedDocument
  extends PlainDocument
{
  public CheckedDocument()
  {
  }

  /**
   * Receives the whole resulting text, not just the inserted piece.
   */
  protected abstract boolean validateText(String text);

  public void insertString (int offset, String input, AttributeSet attr)
     throws BadLocationException
  {
    // Only inserts are checked; removals bypass validation.
    String newText = buildText(input, offset);

    // * * * * * * * * * * * * * * * always permit an empty result
    if (newText.length() < 1 || validateText (newText))
      super.insertString (offset, input, attr);
    else {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  /**
   * Creates the string that would be displayed in a Field with data "input" inserted at "offset".
   *
   * @param input String the dataText to insert.
   * @param offset the offset in 'this' at which to insert the data text.
   * @throws BadLocationException
   * @return String the entire contents of the document if "input" were inserted.
   */
  private String buildText(String input, int offset)
    throws BadLocationException
  {
    String oldText = getText (0, getLength());

    int txtLength = oldText.length();
    StringBuffer sb = new StringBuffer();

    // Offset 0 adds no prefix. Inserting "3" at 1 into "12" gives "132".
    if ( offset > 0 && offset <= txtLength )
      sb.append(oldText.substring(0, offset));

    sb.append(input);

    if ( offset < txtLength)
      sb.append(oldText.substring(offset));

    return sb.toString();
  }
}
