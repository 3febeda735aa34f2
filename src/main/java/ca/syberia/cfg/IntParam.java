package ca.syberia.cfg;

import java.io.IOException;

/** A concrete instantiable class representing integer content.
 */
public class IntParam extends CfgParam {

  /** Integer constraint singleton. */
  protected static final IntConstraint nullConstraint
    = new NullIntConstraint();

  /** Enclosed integer value. */
  private int value;

  /** Protected constraint on the value. */
  private IntConstraint constraint;

  /** Constructor requiring paramID, name, initial value, attributes,
   * and constraint.
   */
  public IntParam(int id, String name, int initval,
                int attrib, IntConstraint constr) {
    super (2, id, attrib, name);
    value = initval;
    if (constr != null)
      constraint = constr;
    else
      constraint = nullConstraint;
  }

  /** Constructor requiring paramID, name, initial value, and attributes. */
  public IntParam(int id, String name, int initval, int attrib) {
    this(id, name, initval, attrib, null);
  }

  /** Constructor requiring paramID, name and initial value. */
  public IntParam(int id, String name, int initval) {
    this(id, name, initval, 0, null);
  }

  /* Base class methods. */

  /** Read content and possible constraint from protected stream. */
  public void read(CfgInput input, boolean complete) throws IOException {
    // Verify the length
    int minlength = 4;
    if (complete)
      minlength += 2;
    int length = input.readLength();
    if (length < minlength) 
      throw new IOException(getClassName() + ": length too short in read");
    // Read the value.
    value = input.readInt();
    // Read the constraint
    if (complete) {
      int ctag = input.readUnsignedByte();
      IntConstraint ic;
      if (ctag == 1)
        ic = nullConstraint;
      else if (ctag == 3)
        ic = new IntRange(0, 0);
      else if (ctag == 4)
        ic = new IntDiscrete(new int[0]);
      else if (ctag == 5)
        ic = new IntEnum(new int[0], new String[0]);
      else if (ctag == 2)
        ic = new IntNonZero();
      else
        ic = new RawIntConstraint(ctag, new byte[0]);
      ic.read(input);
      constraint = ic;
    }
  }

  /** Write a content. */
  public void writeContent(CfgOutput out, int permission, boolean complete) 
    throws IOException {
    // Write the value, constraint, etc.
    out.writeInt(value);
    if (complete)
      constraint.write(out);
  }

  /** Get the number of content octets. */
  public int getContentLength(int permission, boolean complete) {
    int length = 4;
    if (complete)
      length += constraint.getEncodedLength();
    return length;
  }

  /** Redefine to allow direct update from stream. */
  public void updateFrom(CfgObject obj, int permission) {
    if (hasWritePermission(permission)) {
      // If the object class does not match, the update is simply ignored.
      if (obj instanceof IntParam) {
        // Avoid explicit exception handling.
        try {
          IntParam peer = (IntParam) obj;
          // Attempt to set the value.
          // This may throw a bad constraint exception
          // that is caught and ignored
          putValue(peer.getValue());
        }
        catch (Exception e) {}
      }
    }
  }

  /* module methods. */

  public int getValue() {
    return value;
  }

  public String getValueString() {
    return constraint.getStringOf(value);
  }

  public IntConstraint getConstraint() {
    return constraint;
  }

  protected void validate(int newValue) throws IOException {
    // Check value against the constraint.
    if (! constraint.isValid(newValue)) {
      throw new IOException("bad value: " + newValue + " "
                            + constraint.getDescription());
    }
  }

  public void putValue(int newValue) throws IOException {
    // It is valid to 'put' the same value again; so avoid the permitted check.
    if (value != newValue) {
      validate(newValue);
      value = newValue;
    }
  }

  public int valueOf(String str) throws IOException {
    try {
      return constraint.intValue(str);
    } catch (IllegalArgumentException iae) {
      throw new IOException("format error in " + str);
    }
  }

  public void putValue(String str) throws IOException {
    int newValue = valueOf(str);
    putValue(newValue);
  } 

  public void display(int level) {
    indent(level);
    System.out.println(getDescriptor() + " = " + getValue() 
      + " (integer " + getAttrString() + ", " 
      + constraint.getDescription() + ")");
  }

  public String displayString(int level) { 
    String str = "";
    str += indentStr(level);
    str += getDescriptor() + " = " + getValue() + " (integer " 
      + getAttrString() + ", " + constraint.getDescription() + ")";
    return str;
  }

  public String getConstraintDescription() {
    return "(integer)" + constraint.getDescription();
  }

    //return true if this object is equivalent to obj in value, false otherwise
    public boolean equals(Object obj) {
        if (obj instanceof IntParam) {
            IntParam iP = (IntParam)obj;
            if (iP.getValue() == this.getValue()) {
                return true;
            }
            return false;
        }
        return false;
    }

}
