package ca.syberia.cfg;

import java.io.IOException;

// ***************************************************************************
/** FloatDiscrete defines a lookup-table of permitted float [or double] values,
 *  one of which must be matched by the value assigned to a constrained
 *  parameter. The order of these values in the lookup table is maintained.
 *  N.B. float-value lookups use exact equality, so must be used only where
 *  exact equality of all values is guaranteed.<br><br>
 */

public class FloatDiscrete
extends BaseFloatConstraint
implements FloatChoice
{
	// ***************************************************************************
	// - - - local variables

	/** saved list of valid double-precision values */
	private double[] permitted;

	// ***************************************************************************
	// - - - public interface

	/** constructs constraint object from the permitted values.
	 */

	public FloatDiscrete (
		double[] values)
	{
		super (CfgTag.CTAG_DISCRETE);
		permitted = (double[])values.clone ();
	}

	/** specific description of the permitted values. this String may be
	 *  directly displayed by users.
	 */

	public String getDescription ()
	{
		StringBuffer sb = new StringBuffer (
			"permitted values: ");
		for (int ix = 0; ix < permitted.length; ix++) {
			if (ix > 0) sb.append (", ");
			sb.append (permitted[ix]);
		}
		return sb.toString ();
	}

	/** @return true if the value exactly equals one of the permitted values.
	 */

	public boolean isValid (
		double val)
	{
		for (int ix = 0; ix < permitted.length; ix++)
			if (val == permitted[ix]) return true;
		return false;
	}

	/** choices -- returns array of String objects for choices -- allows caller
	 *  to operate on non-numeric values when necessary, for instance, a set of
	 *  radio buttons. Strings are indexed by integer, in the order of the
	 *  permitted values supplied to the constructor.
	 */

	public String[] getChoices ()
	{
		String[] choices = new String[permitted.length];
		for (int ix = 0; ix < permitted.length; ix++)
			choices[ix] = String.valueOf (permitted[ix]);
		return choices;
	}

	/** doubleValue -- converts from the integer index in the choice list used by the
	 *  parameter [e.g. choice number in a menu display] to a specific float value
	 *  of a choice.
	 */

	public double doubleValue (
		int choice)
	{
		if (choice < 0 || choice >= permitted.length) choice = 0; // out-of-range falls back to the first value
		return permitted[choice];
	}

	/** choice -- finds the integer index of the choice associated with the float
	 *  value. performs the reverse of doubleValue; unknown values map to 0.
	 */

	public int getChoice (
		double value)
	{
		for (int ix = 0; ix < permitted.length; ix++)
			if (value == permitted[ix]) return ix;
		return 0;
	}

	// ---------------------------------------------------------------------------
	// - - - abstract Constraint methods implemented

	/** write content of FloatConstraint object to an output stream
	 *  @param out	stream of bytes to write value to
	 */

	public void writeContent (
		CfgOutput out)
	throws IOException
	{
		for (int ix = 0; ix < permitted.length; ix++)
			out.writeFloat ((float)permitted[ix]);
	}

	/** read FloatDiscrete content from an input stream
	 *  @param in	stream of bytes to read value from
	 */

	public void read (
		CfgInput in)
	throws IOException
	{
		int length = in.readLength ();
		if ((length % 4) != 0) throw
			new IOException ("invalid length reading "+getClassName ());
		int numvals = (length / 4);
		double[] vals = new double[numvals];
		for (int ix = 0; ix < numvals; ix++)
			vals[ix] = in.readFloat ();
		permitted = vals;
	}

	/** @return byte-level length of encoding when writing to stream in encoded format
	 *  [does not produce byte count for equivalent text stream!!!]
	 */

	public int getContentLength ()
	{
		return (4 * permitted.length);
	}
}


// ***************************************************************************
