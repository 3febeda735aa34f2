/*
 * Restricts an integer to a list of permitted values, each paired with a display name at the same
 * index. Validation and choice lookup work as in a plain permitted list. The encoding carries a
 * length-prefixed count followed by value-name pairs, and the content length adds up the size of
 * each pair.
 */
package ca.syberia.cfg;

import java.io.IOException;

/** A value constraint enumerating <b>permitted</b> values.
 *
 * Includes persistent names for the values; implements the IntChoice interface.
 */
public class IntEnum extends BaseIntConstraint implements IntChoice {

  private int[] permitted;
  private String[] choices;

  public IntEnum(int[] values, String[] names) {
    super(5);
    // Values or names beyond the shorter array are dropped, so with 3 values and 2 names only the
    // first two pairs are kept.
    int numvals = Math.min(values.length, names.length);
    permitted = new int[numvals];
    choices = new String[numvals];
    System.arraycopy(values, 0, permitted, 0, numvals);
    System.arraycopy(names, 0, choices, 0, numvals);
  }

  public String getDescription() {
    StringBuffer sb = new StringBuffer("permitted values: ");
    for (int ix = 0; ix < permitted.length; ix++) {
      if (ix > 0)
        sb.append(", ");
      sb.append(choices[ix]).append(" (").append(permitted[ix]).append(")");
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
    return (String[]) choices.clone();
  }

  public int intValue(int choice) {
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
    // Length-prefix the array of name-value pairs
    int numvals = permitted.length;
    out.writeLength(numvals);
    // Write the name-value pairs
    for (int ix = 0; ix < numvals; ix++) {
      out.writeInt(permitted[ix]);
      out.writeString(choices[ix]);
    }
  }

  /** Read from input stream. */
  public void read(CfgInput in) throws IOException {
    // Encoded content length
    int length = in.readLength();
    // Length-prefixed array of name-value pairs
    int numvals = in.readLength();
    // Each pair takes at least four bytes for its integer, so a count above length/4 cannot fit;
    // for length 20 at most 5 pairs are accepted.
    if (numvals < 0 || numvals > length / 4)
      throw new IOException("invalid length reading "+getClassName());
    int[] vals = new int[numvals];
    String[] names = new String[numvals];
    for (int ix = 0; ix < numvals; ix++) {
      vals[ix] = in.readInt();
      names[ix] = in.readString();
    }
    permitted = vals;
    choices = names;
  }

  public int getContentLength() {
    int numvals = permitted.length;
    int length = CfgUtil.getLengthSize(numvals);
    for (int ix = 0; ix < numvals; ix++) {
      int namelen = choices[ix].length();
      // Each pair costs four bytes for the value, plus the name's character count, plus the size
      // of the length prefix for that count.
      length += 4 + namelen + CfgUtil.getLengthSize(namelen);
    }
    return length;
  }

}
