package ca.syberia.cfg;

import java.io.IOException;

// ***************************************************************************
/** constrains a float-value to exist within 
 *  the inclusive range &lt;= X &lt;= specified numeric values. the
 *  range-check limits must be set at construction.<br><br>
 */

public class FloatRange
extends BaseFloatConstraint
{
	// ***************************************************************************
	// - - - local variables

	/** saved lower limit of valid values */
	private double rangemin;
	/** saved upper limit of valid values */
	private double rangemax;

	// ***************************************************************************
	// - - - public interface

	/** constructs constraint object from initial range limits. limits
	 *  are compared at float precision.
	 */

	public FloatRange (
		double minval,
		double maxval)
	{
		super (CfgTag.CTAG_RANGE);
		rangemin = minval;
		rangemax = maxval;
	}

	/** specific description of a valid value, e.g. "permitted range: 1.0 <= X <= 5.0".
	 *  this string may be directly displayed to users
	 */

	public String getDescription ()
	{
		StringBuffer sb = new StringBuffer (
			"permitted range: ");
		sb.append ((float)rangemin);
		sb.append (" <= X <= ");
		sb.append ((float)rangemax);
		return sb.toString ();
	}

	/** @return true if presently-passed-in value satisfies the constraint.
	 */

	public boolean isValid (
		double val)
	{
		if ((float)val >= (float)rangemin &&
			(float)val <= (float)rangemax)
			return true;
		else
			return false;
	}

	/** minimum value permitted by the range constraint.
	 */

	public double getMin ()
	{
		return rangemin;
	}

	/** maximum value permitted by the range constraint.
	 */

	public double getMax ()
	{
		return rangemax;
	}

	// ---------------------------------------------------------------------------
	// - - - abstract Constraint methods implemented

	/** write content of FloatRange object to an output stream
	 *  @param out	stream of bytes to write value to
	 */

	public void writeContent (
		CfgOutput out)
	throws IOException
	{
		out.writeFloat ((float)rangemin);
		out.writeFloat ((float)rangemax);
	}

	/** read FloatRange content from an input stream
	 *  @param in	stream of bytes to read value from
	 */

	public void read (
		CfgInput in)
	throws IOException
	{
		int length = in.readLength ();
		if (length != 8) throw
			new IOException ("invalid length reading "+getClassName ());
		rangemin = in.readFloat ();
		rangemax = in.readFloat ();
	}

	/** @return byte-level length of encoding when writing to stream in encoded format
	 *  [does not produce byte count for equivalent text stream!!!]
	 */

	public int getContentLength ()
	{
		return 8;
	}
}


// ***************************************************************************
