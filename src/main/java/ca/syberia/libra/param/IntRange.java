package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

/**
 * Closed range check, e.g. the range 1 to 5 accepts 1 and 5 and rejects 0 and 6.
 */
public class IntRange extends IntConstraint
{

	private int minval;
	private int maxval;

	public IntRange(int newmin, int newmax)
	{
		minval = newmin;
		maxval = newmax;
	}
	
	public int getMin()
	{
		return minval;
	}
	
	public int getMax()
	{
		return maxval;
	}
	
	public void setMin(int value)
	{
		minval = value;
	}
	
	public void setMax(int value)
	{
		maxval = value;
	}
	
	public String getDescription() 
	{
		return 
			new StringBuffer("Valid range is ")
							.append(minval)
							.append(" <= x <= ")
							.append(maxval)
							.toString();
	}

	public boolean isValid(int val)
	{
		if((val > maxval) ||
		   (val < minval))
		{
			return false;
		}
		return true;
	}

	protected void writeContent(SerialOutStream strm)
	{
		strm.serialiseInt(minval);
		strm.serialiseInt(maxval);
	}


	protected void readContent(SerialInStream strm)
	throws SerialiseException 
	{
		// Bounds are taken as read without reordering. Reversed bounds make isValid reject every
		// value.
		minval = strm.deSerialiseInt();
		maxval = strm.deSerialiseInt();
	}

	/**
	 * Checks if content is the same. If passed IntConstraint is
	 * not a IntRange it will return false, otherwise 
	 * return true if this constraints content is equal to 
	 * passed constraints content.
	 * @param ic the IntConstraint to check
	 * @return true if equal.
	 */
	public boolean equalContent(IntConstraint ic)
	{
		if (!(ic instanceof IntRange))
		{
			return false;
		}
		IntRange iRange = (IntRange) ic;
		// Both bounds must match exactly; there is no tolerance, unlike FloatRange.
		if (minval == iRange.minval &&
			maxval == iRange.maxval)
		{
			return true;
		}
		return false;
	}

}
