package ca.syberia.nmxui;

import ca.syberia.cfg.FloatArray;
import ca.syberia.cfg.FloatConstraint;
import ca.syberia.cfg.FloatRange;
import ca.syberia.uitools.FloatEntryField;

/**
 * FloatElementEntryField class is an entry field for setting one element of 
 * a FloatArray.
 */
public class FloatElementEntryField extends FloatEntryField
{
  private FloatArray array;
  private int element;

  /**
   * Create floating point entry field for a float element
   */
  public FloatElementEntryField( FloatArray farr, int index,
    String helpKey)
  {
    // The field starts with the array's current value at index.
    super(farr.getValue(index), helpKey);
    array = farr;
    element = index;

    // set field validator
    FloatConstraint constraint = array.getValueConstraint();
    if( constraint != null)
    {
      // A validator is set only when there is a constraint, but the width is always set. A null
      // constraint gets the width of the full float range.
      setValidator(new FloatParamValidator(constraint));
    }
    setFieldLength( constraint);
  }

  /**
   * Create floating point entry field for a float element
   */
  public FloatElementEntryField( FloatArray farr, int index,
                                 String helpKey, int width)
  {
    this( farr, index, helpKey);
    setFieldLength( width);
}

  /**
   * Sets the length of the field to the given width (plus an extra
   * one, for the sign)
   */
  public void setFieldLength(int width)
  {
    // One extra character leaves room for the sign.
    setPreferredTextSize( width + 1);    
  }

  /**
   * Sets the length of the field to be able to display the maximum range
   * of the given constraint (plus an extra one, for the sign)
   */  
  public void setFieldLength( FloatConstraint constraint)
  {
    // Without a FloatRange, the width fits the widest float of either sign.
    double rangeMin = -Float.MAX_VALUE;
    double rangeMax = Float.MAX_VALUE;

    if( constraint instanceof FloatRange)
    {
      FloatRange range = (FloatRange) constraint;
      rangeMin = range.getMin();
      rangeMax = range.getMax();
    }

    String strMin = getStringOf( rangeMin);
    String strMax = getStringOf( rangeMax);

    int digits = Math.max( strMin.length(), strMax.length());
    setPreferredTextSize( digits + 1);
  }

  public void setValue( double val, boolean init)
  {
    // The field is updated before the array, so it shows val even if the array rejects it, and the
    // failure is printed, not rethrown. array is null until this class's constructor body assigns
    // it, so any earlier call stores nothing.
    super.setValue(val, init);

    try
    {
      if( array != null)
      {
        array.putValue(element, val);
      }
    }
    catch(Exception any)
    {
      System.out.println(
        new StringBuffer().append("cannot set ")
        .append(array.getName())
        .append("[").append(element).append("]")
        .append(" to ")
        .append(val)
        .toString());
    }
  }
}
