package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

/**
 * Rejects exactly one integer value; every other int is valid.
 */
public class IntNotEqual extends IntConstraint
{

	private int prohibited;

	public IntNotEqual(int badval)
	{
		prohibited = badval;
	}

	public int getNotEqual()
	{
		return prohibited;
	}
	
	public void setNotEqual(int value)
	{
		prohibited = value;
	}
	
	public String getDescription() 
	{
		return new StringBuffer("Value may not be ").append(prohibited).toString();
	}

	public boolean isValid(int val)
	{
		if(val != prohibited)
		{
			return true;
		}
		return false;
	}

	protected void writeContent(SerialOutStream strm)
	{
		strm.serialiseInt(prohibited);
	}


	protected void readContent(SerialInStream strm)
	throws SerialiseException 
	{
		prohibited = strm.deSerialiseInt();
	}

	/**
	 * Checks if content is the same. If passed IntConstraint is
	 * not a IntNotEqual it will return false, otherwise 
	 * return true if its prohibited value matches this one.
	 * @param ic the IntConstraint to check
	 * @return true if equal.
	 */
	public boolean equalContent(IntConstraint ic)
	{
		if (!(ic instanceof IntNotEqual))
		{
			return false;
		}
		IntNotEqual iNot = (IntNotEqual) ic;
		// Compares only the prohibited value, exactly, with no tolerance as used in FloatNotEqual.
		if (iNot.getNotEqual() == getNotEqual())
		{
			return true;
		}
		return false;
	}

}
