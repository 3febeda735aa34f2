/*
 * Adapts a FloatConstraint to DoubleValidator: each value is narrowed to float before the
 * constraint checks it, and the description comes from the constraint.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.param.FloatConstraint;
import ca.syberia.uitools.DoubleValidator;

/**
  * Validate floating-point values against a parameter's float constraint.
  */
public class LibraFloatValidator
	implements DoubleValidator
{
	protected FloatConstraint constraint;

	public LibraFloatValidator(FloatConstraint ic)
	{ constraint=ic; }

	public boolean isValid(double value)
	{ return constraint.isValid((float)value); }

	public String getDescription()
	{ return constraint.getDescription(); }
}
