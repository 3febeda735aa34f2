/*
 * Entry field bound to a FloatParam that starts with the parameter's value and checks typed values
 * against the parameter's constraint when there is one. Every value set through setValue is
 * written back into the parameter. The field width comes from the constraint's range.
 */
package ca.syberia.nmxui;

import ca.syberia.cfg.FloatConstraint;
import ca.syberia.cfg.FloatParam;
import ca.syberia.cfg.FloatRange;
import ca.syberia.cfg.NullFloatConstraint;
import ca.syberia.uitools.FloatEntryField;

/**
 * Updates a float parameter whenever the value of the field changes,
 * and is acceptable to the parameter constraint, if any.
 */
public class FloatParamEntryField extends FloatEntryField
{
  private FloatParam m_param;

  /**
   * Create floating point entry field for a float parameter
   */
  public FloatParamEntryField( FloatParam fp, String helpKey)
  {
    super(fp.getValue(), helpKey);
    m_param = fp;

    // set field validator
    FloatConstraint constraint = m_param.getConstraint();
    if( constraint != null)
    {
      setValidator(new FloatParamValidator(constraint));
    }
    // Also called with a null constraint, which is not a FloatRange and so gets the full float
    // range.
    setFieldLength( constraint);
  }

  public void setFieldLength( FloatConstraint constraint)
  {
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

    // Width is the longer formatted bound plus one for a sign; if getStringOf gave "-10.5" and
    // "100.25", that is 6 + 1 = 7. A NullFloatConstraint forces 14 + 1 = 15 instead.
    int digits = Math.max( strMin.length(), strMax.length());
    if( constraint instanceof NullFloatConstraint)
    {
      digits = 14;
    }
    setPreferredTextSize( digits + 1);
  }


  public void setValue( double val, boolean init)
  {
    super.setValue(val, init);

    try
    {
      if( m_param != null)
      {
        m_param.putValue(val);
      }
    }
    catch(Exception any)
    {
      // A value the parameter rejects is only printed, and the field keeps showing it.
      System.out.println(
        new StringBuffer().append("cannot set ")
        .append(m_param.getName())
        .append(" to ")
        .append(val)
        .toString());
    }
  }
}
