package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

/**
 * Accepts the closed interval, e.g. range 0 to 10 accepts both 0 and 10. NaN fails both
 * comparisons and is rejected.
 */
public class FloatRange extends FloatConstraint
{

	private float minval;
	private float maxval;

	/**
	 * The constructor and setters store bounds as given without reordering. A min above max makes
	 * isValid reject every value.
	 */
	public FloatRange(float newmin, float newmax)
	{
		minval = newmin;
		maxval = newmax;
	}
	
	public float getMin()
	{
		return minval;
	}
	
	public float getMax()
	{
		return maxval;
	}
	
	public void setMin(float value)
	{
		minval = value;
	}
	
	public void setMax(float value)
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

	public boolean isValid(float val)
	{
		if((val <= maxval) &&
		   (val >= minval))
		{
			return true;
		}
		return false;
	}

	protected void writeContent(SerialOutStream strm)
	{
		strm.serialiseFloat(minval);
		strm.serialiseFloat(maxval);
	}


	protected void readContent(SerialInStream strm)
	throws SerialiseException 
	{
		minval = strm.deSerialiseFloat();
		maxval = strm.deSerialiseFloat();
		// Bounds read from the stream are swapped if reversed, e.g. reading 10 then 0 gives the
		// range 0 to 10.
		if ( maxval < minval )
        {
            float swap = minval;
            minval = maxval;
            maxval = swap;
        }
	}

	/**
	 * Checks if content is the same. If passed FloatConstraint is
	 * not a FloatRange it will return false, otherwise 
	 * indicates if limit values match.
	 * @param fc the FloatConstraint to check
	 * @param limit the tolerance used when comparing
	 * @return true if equal.
	 */
	public boolean equalContent(FloatConstraint fc, float limit)
	{
		if (!(fc instanceof FloatRange))
		{
			return false;
		}
		FloatRange fRange = (FloatRange) fc;
		// Strict less-than: bounds differing by exactly limit do not match, and a limit of zero
		// never matches.
		if (Math.abs(minval - fRange.minval) < limit &&
			Math.abs(maxval - fRange.maxval) < limit)
		{
			return true;
		}
		return false;
	}

}
