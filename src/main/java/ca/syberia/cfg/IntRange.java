/*
 * Accepts integers within an inclusive minimum and maximum, encoded as two four-byte values for
 * eight content bytes.
 */
package ca.syberia.cfg;

import java.io.IOException;

/** A value constraint specifying a <b>permitted</b> value range.
 */
public class IntRange extends BaseIntConstraint {

  private int rangemin;

  private int rangemax;

  public IntRange(int minval, int maxval) {
    super(3);
    rangemin = minval;
    rangemax = maxval;
  }

  public String getDescription() {
    StringBuffer sb = new StringBuffer("permitted range: ");
    sb.append(rangemin);
    sb.append(" <= X <= ");
    sb.append(rangemax);
    return sb.toString();
  }

  /**
   * Both ends are inclusive, so the range 1..10 accepts 1 and 10 and rejects 0 and 11; if the
   * minimum exceeds the maximum, nothing is accepted.
   */
  public boolean isValid(int val) {
    if (val >= rangemin && val <= rangemax)
      return true;
    return false;
  }

  public int getMin() {
    return rangemin;
  }

  public int getMax() {
    return rangemax;
  }

  public void writeContent(CfgOutput out) throws IOException {
    out.writeInt(rangemin);
    out.writeInt(rangemax);
  }

  public void read(CfgInput in) throws IOException {
    int length = in.readLength();
    // The length must be exactly eight, matching the two integers that follow.
    if (length != 8)
      throw new IOException("invalid length reading "+getClassName());
    rangemin = in.readInt();
    rangemax = in.readInt();
  }

  public int getContentLength() {
    return 8;
  }

}
