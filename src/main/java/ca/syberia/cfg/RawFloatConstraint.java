/*
 * Holds a float constraint whose tag is not recognized, keeping its content as raw bytes so that
 * it is written back unchanged.
 */
package ca.syberia.cfg;

import java.io.IOException;

public class RawFloatConstraint extends BaseFloatConstraint {

  private byte[] content;

  protected RawFloatConstraint(int tag, byte[] data) {
    super(tag);
    content = (byte[]) data.clone();
  }

  protected RawFloatConstraint(RawFloatConstraint rFC) {
    // Takes the other constraint's tag and bytes; the delegated constructor clones the array, so
    // the two never share it.
    this(rFC.getTag(), rFC.content);
  }

  public String getDescription() {
    return "unknown constraint type "+getTag();
  }

  public void read(CfgInput in) throws IOException {
    int length = in.readLength();
    content = in.readBytes(length);
  }

  public void writeContent(CfgOutput out) throws IOException {
    out.write(content);
  }

  public int getContentLength() {
    return content.length;
  }

}
