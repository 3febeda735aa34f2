package ca.syberia.cfg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/** A concrete instantiable class representing integer array content.
 */
public class IntArray extends CfgParam {

  /** Integer constraint singleton. */
  protected static final IntConstraint nullConstraint
    = new NullIntConstraint();

  /** Enclosed integer values. */
  private int[] values;

  /** Protected constraint on the array length. */
  private IntConstraint lengthConstraint;

  /** Protected constraint on the array elements. */
  private IntConstraint valueConstraint;

  /** Constructor requiring paramID, name, initial array, and attributes. */
  public IntArray(int id, String name, int[] initval,
                  int attrib) {
    super (18, id, attrib, name);
    // Copy the initial values
    if (initval == null)
      values = new int[0];
    else
      values = (int[]) initval.clone();
    // Initialize the default null constraint
    lengthConstraint = nullConstraint;
    valueConstraint = nullConstraint;
  }

  /** Constructor requiring paramID, name and array. */
  public IntArray(int id, String name, int[] initval) {
    this(id, name, initval, 0);
  }

  /* Public methods. */

  /** Get the number of elements. */
  public int getNumElements() {
    return values.length;
  }

  /** Set the length constraint. */
  public void setLengthConstraint(int minval, int maxval) {
    lengthConstraint = new LengthRange(minval, maxval);
  }

  /** Set the value constraint. */
  public void setValueConstraint(IntConstraint ic) {
    if (ic != null)
      valueConstraint = ic;
    else
      valueConstraint = nullConstraint;
  }

  /* Base class methods. */

  /** Read content and possible constraint from protected stream. */
  public void read(CfgInput input, boolean complete) throws IOException {
    // Verify the length
    int minlength = 1;
    if (complete)
      minlength += 4;
    int length = input.readLength();
    if (length < minlength) 
      throw new IOException(getClassName() + ": length too short in read");
    // Read the array length.
    int numElements = input.readLength();
    if (numElements < 0 || numElements > length / 4)
      throw new IOException(getClassName() + ": invalid array length in read");
    // Read the length constraint
    if (complete) {
      int ctag = input.readUnsignedByte();
      IntConstraint ic;
      if (ctag == 1)
        ic = nullConstraint;
      else if (ctag == 3)
        ic = new LengthRange(0, 0);
      else
        ic = new RawIntConstraint(ctag, new byte[0]);
      ic.read(input);
      lengthConstraint = ic;
    }
    // Read the array values.
    values = new int[numElements];
    for (int ix = 0; ix < numElements; ix++) {
      values[ix] = input.readInt();
    }
    // Read the value constraint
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
      valueConstraint = ic;
    }
  }

  /** Write a content. */
  public void writeContent(CfgOutput out, int permission, boolean complete) 
    throws IOException {
    // Write the array
    int numElements = values.length;
    out.writeLength(numElements);
    if (complete)
      lengthConstraint.write(out);
    for (int ix = 0; ix < numElements; ix++) {
      out.writeInt(values[ix]);
    }
    if (complete) 
      valueConstraint.write(out);
  }

  /** Get the number of content octets. */
  public int getContentLength(int permission, boolean complete) {
    int numElements = values.length;
    int length = CfgUtil.getLengthSize(numElements) + 4 * numElements;
    if (complete) {
      length += lengthConstraint.getEncodedLength();
      length += valueConstraint.getEncodedLength();
    }
    return length;
  }

  /** Redefine to defer update of permitted values from stream. */
  public void updateFrom(CfgObject obj, int permission) {
    if (hasWritePermission(permission)) {
      // If the object class does not match, the update is simply ignored.
      if (obj instanceof IntArray) {
        // Avoid explicit exception handling.
        try {
          IntArray peer = (IntArray) obj;
          // Attempt to set the values.
          // This may throw a bad constraint exception
          // that is caught and ignored
          putValues(peer.getValues());
        }
        catch (Exception e) {}
      }
    }
  }

  /* module methods. */

  public int[] getValues() {
    return (int[]) values.clone();
  }

  public int getValue(int ix) {
    return values[ix]; // may throw IndexOutOfBounds
  }

  public String getValueString(int ix) {
    return valueConstraint.getStringOf(values[ix]);
  }

  public IntConstraint getValueConstraint() {
    return valueConstraint;
  }

  protected void validate(int newValue) throws IOException {
    // Check each new element against the value constraint.
    if (! valueConstraint.isValid(newValue)) {
      throw new IOException("bad value: " + newValue + " "
                            + valueConstraint.getDescription());
    }
  }	

  public void putValues(int[] newValues) throws IOException {
    if (newValues == null) {
      newValues = new int[0];
    }
    // Check the new length against the length constraint.
    if (! lengthConstraint.isValid(newValues.length)) {
      throw new IOException("bad length: " + newValues.length + " "
                            + lengthConstraint.getDescription());
    }
    // Check each new value against the value constraint.
    for (int ix = 0, numValues = newValues.length;
         ix < numValues; ix++) {
      validate(newValues[ix]);
    }
    // If we got this far, all is okay.
    values = (int[]) newValues.clone();
  }

  public void putValue(int index, int newValue) throws IOException {
    // Check the index
    if (index < 0 || index >= values.length)
      throw new IOException("index out of range: " + index);
    // Set the value
    validate(newValue);
    values[index] = newValue;
  }

  public int valueOf(String str) throws IOException {
    try {
      return valueConstraint.intValue(str);
    } catch (IllegalArgumentException iae) {
      throw new IOException("format error in " + str);
    }
  }

  public void putValue(int index, String str) throws IOException {
    int newValue = valueOf(str);
    putValue(index, newValue);
  } 

  public void putValue(String s) throws IOException {
    ArrayList list = new ArrayList();
    String currString = s;
    while (currString.length() > 0) {
      String anIntString = "";
      if (currString.indexOf(",") >= 0) {
        anIntString = currString.substring(0, currString.indexOf(",")).trim();
      } else {
        anIntString = currString.trim();
        currString = "";
      }
      if (anIntString.length() > 0) {
        list.add(anIntString);
      }
      if (currString.length() > 0) {
        currString = currString.substring(currString.indexOf(",") + 1);
      } else {
        break;
      }
    }
    int[] array = new int[list.size()];
    int i = 0;
    for (Iterator iter = list.iterator(); iter.hasNext(); ) {
      String string = "";
      try {
        string = (String)iter.next();
        int ival = Integer.parseInt(string.trim());
        array[i++] = ival;
      } catch (NumberFormatException nfe) {
        throw new IOException("Failed to convert string: " + string + " in to int in IntArray.  NumberFormatException Error: " + nfe.getMessage());
      }
    }
    putValues(array);
  }

  public String getValueString() {
    StringBuffer sb = new StringBuffer();
    for (int ix = 0; ix < values.length; ix++) {
      if (ix > 0)
        sb.append(", ");
      sb.append(values[ix]);
    }
    return sb.toString();
  }

  public void display(int level) {
    indent(level);
    System.out.println(getDescriptor()
      + " = " + getValueString()
      + " (intArray " + getAttrString() 
      + ", length " + lengthConstraint.getDescription() 
      + ", values " + valueConstraint.getDescription() + ")");
  }

  public String displayString(int level) {
    String str = "";
    str += indentStr(level);
    str += getDescriptor() + " = " + getValueString() + " (intArray " 
      + getAttrString() + ", length " + lengthConstraint.getDescription() 
      + ", values " + valueConstraint.getDescription() + ")";
    return str;
  }

  public String getConstraintDescription() {
    String output = "(integer array, comma delimited)\nLength " +
                      lengthConstraint.getDescription()+ "\nValues " +
                        valueConstraint.getDescription();
    return(output);
  }

  //return true if this object is equivalent to obj in value, false otherwise
    public boolean equals(Object obj) {
        if (obj instanceof IntArray) {
            IntArray iA = (IntArray)obj;
            int[] vThis = this.getValues();
            int[] vOther = iA.getValues();
            if (vThis.length != vOther.length) {
                return false;
            } else {
                for (int i = 0; i < vThis.length; i++) {
                    if (vThis[i] != vOther[i]) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    //hash code consistent with equals, based on the enclosed values
    public int hashCode() {
        int h = 1;
        for (int i = 0; i < values.length; i++) {
            h = 31 * h + values[i];
        }
        return h;
    }


}
