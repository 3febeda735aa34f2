package ca.syberia.cfg;

// ***************************************************************************
/** cfgFloatConstraint interface specifies methods provided by constraint objects
 *  used to validate and range-check values of Cfg FloatParam objects.<br><br>
 */

public interface FloatConstraint
extends Constraint
{
	/** @return true if presently-passed-in value satisfies the constraint.
	 */
	public boolean isValid (double val);

	/** parse a (double) value from the String passed in. this allows a String-based
	 *  client to implement constraint-specific numeric input formatting (if desired.)
	 */
	public double doubleValue (String str);

	/** render the float passed in as a (String) value. this allows a String-based
	 *  client to implement constraint-specific numeric output formatting (if desired.)
	 */

	public String getStringOf (double val);
}


// ***************************************************************************
