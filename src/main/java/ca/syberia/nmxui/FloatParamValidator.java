package ca.syberia.nmxui;

import ca.syberia.cfg.FloatConstraint;
import ca.syberia.uitools.DoubleValidator;

/**
 * An implementation of <tt>DoubleValidator</tt> that
 * uses a <tt>FloatConstraint</tt> object to validate
 * the entry.
 */
public class FloatParamValidator implements DoubleValidator
{
  protected FloatConstraint constraint;

  /**
   * Create validator based on a FloatConstraint.
   */
  protected FloatParamValidator( FloatConstraint ic)
  {
    // The constraint must be non-null, because isValid and getDescription call it without a check.
    // Callers here create a validator only for a non-null constraint.
    constraint = ic;
  }

  /**
   * Validate the entry.
   */
  public boolean isValid( double value)
  {
    return constraint.isValid( value);
  }

  /**
   * Return a string describing the rules for entry.
   */
  public String getDescription()
  {
    return constraint.getDescription();
  }
}
