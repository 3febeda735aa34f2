package ca.syberia.cfg;

// ***************************************************************************
/** constrains a float value to be non-zero.<br><br>
 */

public class FloatNonZero
extends BaseFloatConstraint
{
	// ***************************************************************************
	// - - - public interface

	public FloatNonZero ()
	{
		super (CfgTag.CTAG_NONZERO);
	}

	/** @return description of valid value constraints in terms of
	 *  class-specific values
	 */
	public String getDescription ()
	{
		return "value must be non-zero";
	}

	/** @return validity of a presently-proposed value with respect to
	 *  the constraint.
	 */
	public boolean isValid (double val)
	{
		if (val != (double)0.0) return true;
		else return false;
	}

	// ---------------------------------------------------------------------------
	// - - - abstract Constraint methods implemented: no content, so none implemented!
}


// ***************************************************************************
