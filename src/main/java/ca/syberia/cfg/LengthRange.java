/*
 * Accepts lengths within an inclusive range whose bounds are kept as unsigned bytes, encoded as
 * two single bytes for two content bytes.
 */
package ca.syberia.cfg;

import java.io.IOException;

/** A value constraint specifying a <b>permitted</b> value range.
 *
 * Applies to byte length specifiers.
 */
public class LengthRange extends BaseIntConstraint {

  private int rangemin;

  private int rangemax;

  public LengthRange(int minval, int maxval) {
    super(3);
    // Masking makes larger bounds wrap: maxval 300 becomes 44, and -1 becomes 255.
    rangemin = minval & 0x0ff; // Keep the low byte, unsigned
    rangemax = maxval & 0x0ff; // Keep the low byte, unsigned
  }

  public String getDescription() {
    StringBuffer sb = new StringBuffer("permitted range: ");
    sb.append(rangemin);
    sb.append(" <= X <= ");
    sb.append(rangemax);
    return sb.toString();
  }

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
    // Each bound fits in one byte because both the constructor and read keep it within 0..255.
    out.write(rangemin);
    out.write(rangemax);
  }

  public void read(CfgInput in) throws IOException {
    int length = in.readLength();
    // Exactly two bytes must follow, one for each bound.
    if (length != 2)
      throw new IOException("invalid length reading "+getClassName());
    rangemin = in.readUnsignedByte();
    rangemax = in.readUnsignedByte();
  }

  public int getContentLength() {
    return 2;
  }

}
