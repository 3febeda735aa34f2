package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

/**
 * Rejects a single float value using !=. A NaN prohibited value therefore rejects nothing, and
 * 0.0f also rejects -0.0f.
 */
public class FloatNotEqual extends FloatConstraint
{

	private float prohibited;

	public FloatNotEqual(float badval)
	{
		prohibited = badval;
	}

	public float getNotEqual()
	{
		return prohibited;
	}
	
	public void setNotEqual(float value)
	{
		prohibited = value;
	}
	
	public String getDescription() 
	{
		return new StringBuffer("Value may not be ").append(prohibited).toString();
	}

	public boolean isValid(float val)
	{
		if(val != prohibited)
		{
			return true;
		}
		return false;
	}

	protected void writeContent(SerialOutStream strm)
	{
		strm.serialiseFloat(prohibited);
	}


	protected void readContent(SerialInStream strm)
	throws SerialiseException 
	{
		prohibited = strm.deSerialiseFloat();
	}

	/**
	 * Checks if content is the same. If passed FloatConstraint is
	 * not a FloatNotEqual it will return false, otherwise 
	 * indicates if the prohibited values differ by less than limit.
	 * @param fc the FloatConstraint to check
	 * @param limit the tolerance used when comparing
	 * @return true if equal.
	 */
	public boolean equalContent(FloatConstraint fc, float limit)
	{
		if (!(fc instanceof FloatNotEqual))
		{
			return false;
		}
		FloatNotEqual fNot = (FloatNotEqual) fc;
		fNot.getNotEqual();
		getNotEqual();
		Math.abs(fNot.getNotEqual() - getNotEqual()); 
		boolean b = Math.abs(fNot.getNotEqual() - getNotEqual()) > limit;
		// Strict less-than: prohibited values differing by exactly limit do not match, and a limit
		// of zero never matches.
		if (Math.abs(fNot.getNotEqual() - getNotEqual()) < limit)
		{
			return true;
		}
		return false;
	}

}
