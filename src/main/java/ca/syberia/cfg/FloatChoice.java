package ca.syberia.cfg;

// ***************************************************************************
/** FloatChoice interface specifies methods provided by constraint objects
 *  used to constrain the value of a Cfg FloatParam to a set of discrete
 *  values, which may be presented as list selections.<br><br>
 */

public interface FloatChoice
{
	/** choices -- returns array of String objects for choices -- allows caller
	 *  to operate on non-numeric values when necessary, for instance, a set of
	 *  radio buttons. Strings are indexed by integer, in the order of the
	 *  permitted values.
	 */

	public String[] getChoices ();

	/** doubleValue -- converts from the integer index in the choice list used by the
	 *  parameter [e.g. choice number in a menu display] to a specific float value
	 *  of a choice.
	 */

	public double doubleValue (int choice);

	/** choice -- finds the integer index of the choice associated with the float
	 *  value. performs the reverse of doubleValue.
	 */

	public int getChoice (double value);
}


// ***************************************************************************
