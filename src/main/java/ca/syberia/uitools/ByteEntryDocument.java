/*
 * Limits a text document to decimal digits whose value stays within a ceiling of at most 255;
 * insertString checks each insert against the text it would produce and beeps instead of inserting
 * when that text fails.
 */
package ca.syberia.uitools;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// * * * * *  ByteEntryDocument.java * * * * *
/**
 * Internal support for an entry field that accepts only byte values.
 * A byte value is any numeric char with a value in the range 0 to 255.
 *
 */
public class ByteEntryDocument
  extends PlainDocument
{
  public ByteEntryDocument()
  {
    this(255);
  }

  public ByteEntryDocument(int maxval)  
  {
    // A ceiling below 0 or above 255, such as 300, becomes 255.
    if (maxval < 0 || maxval > 255)
      maxval = 255;
    maxValue = maxval;
  }
  
  public void insertString (int offset, String input, AttributeSet attr)
    throws BadLocationException
  {
    if (validateInput (input, offset))
      super.insertString (offset, input, attr);
    else {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  protected boolean validateInput (String input, int offset)
    throws BadLocationException
  {
    // do not accept > maxLength digits
    if (getLength() + input.length() > maxLength)
      return false;

    for (int ix = 0; ix < input.length(); ix++)
    {
      char cix = input.charAt(ix);
      if (cix < '0' || cix > '9')
        return false;
    }

    // Rebuilds the text as it would read after insertion: inserting "5" at offset 1 of "25" gives
    // "255".
    String oldText = getText (0, getLength());
    int txtLength = oldText.length();
    StringBuffer sb = new StringBuffer();

    if ( offset > 0 && offset <= txtLength )
      sb.append(oldText.substring(0, offset));

    sb.append(input);

    if ( offset < txtLength)
      sb.append(oldText.substring(offset));

    String newText = sb.toString();
    try
    {
      // An empty result throws here and is rejected.
      int val = Integer.parseInt(newText);
      return val >= 0 && val <= maxValue;
    }
    catch (Exception any)
    {
      return false;
    }
  } // validateInput

  /**
   * Three digits suffice for 255.
   */
  private int maxLength = 3;
  private int maxValue = 255;
} // ByteEntryDocument
