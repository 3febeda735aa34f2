/*
 * Restricts an integer to an explicit list of permitted values, checked by linear scan. Choices
 * are list positions: intValue maps a position to its value and getChoice maps a value back to its
 * position, both falling back to position 0 when out of range or unmatched. The encoded content is
 * just the sequence of four-byte values, with no count.
 */
package ca.syberia.cfg;

import java.io.IOException;

/** A value constraint enumerating <b>permitted</b> values.
 *
 * Implements the IntChoice interface.
 */
public class IntDiscrete extends BaseIntConstraint implements IntChoice {

  private int[] permitted;

  public IntDiscrete(int[] values) {
    super(4);
    permitted = (int[]) values.clone();
  }

  public String getDescription() {
    StringBuffer sb = new StringBuffer("permitted values: ");
    for (int ix = 0; ix < permitted.length; ix++) {
      if (ix > 0)
        sb.append(", ");
      sb.append(permitted[ix]);
    }
    return sb.toString();
  }

  public boolean isValid(int val) {
    for (int ix = 0; ix < permitted.length; ix++) {
      if (val == permitted[ix])
        return true;
    }
    return false;
  }

  public String[] getChoices() {
    String[] choices = new String[permitted.length];
    for (int ix = 0; ix < permitted.length; ix++) {
      choices[ix] = String.valueOf(permitted[ix]);
    }
    return choices;
  }

  public int intValue(int choice) {
    // An out-of-range choice falls back to the first entry; with an empty list the index 0 access
    // throws ArrayIndexOutOfBoundsException.
    if (choice < 0 || choice >= permitted.length)
      choice = 0;
    return permitted[choice];
  }

  public int getChoice(int value) {
    for (int ix = 0; ix < permitted.length; ix++) {
      if (value == permitted[ix])
        return ix;
    }
    return 0;
  }

  public void writeContent(CfgOutput out) throws IOException {
    for (int ix = 0; ix < permitted.length; ix++)
      out.writeInt(permitted[ix]);
  }

  public void read(CfgInput in) throws IOException {
    int length = in.readLength();
    // The count is derived from the byte length rather than encoded, so length 12 gives three
    // values, and a length that is not a multiple of four is rejected.
    if (length % 4 != 0)
      throw new IOException("invalid length reading "+getClassName());
    int numvals = length / 4;
    int[] vals = new int[numvals];
    for (int ix = 0; ix < numvals; ix++)
      vals[ix] = in.readInt();
    permitted = vals;
  }

  public int getContentLength() {
    return permitted.length * 4;
  }

}
