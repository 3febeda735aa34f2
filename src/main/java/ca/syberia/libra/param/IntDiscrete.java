package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.util.ArrayList;
import java.util.List;

/**
 * IntDiscrete is one possible constraint for use with 
 * an IntParam. It is useful when allowed parameter values
 * are known ahead of time.
 * 
 *
 */
public class IntDiscrete extends IntConstraint implements IntChoice
{
	
	private int[] values;

	/**
	 * The caller's array is copied, so later changes to it do not affect the constraint. A null
	 * array throws.
	 */
	public IntDiscrete(int[] permitted)
	{
		setValue(permitted);
	}
	
	public void setValue(int[] permitted)
	{
		int numvals = permitted.length;
		values = new int[numvals];
		System.arraycopy(permitted, 0, values, 0, numvals);
	}

	/**
	 * Returns the internal array itself, so changes made through it alter what isValid accepts.
	 */
	public int[] getValues()
	{
		return values;
	}

	public String[] getChoices()
	{
		int numChoices = values.length;
		String[] choices = new String[numChoices];
		for (int ix = 0; ix < numChoices; ix++)
		{
			choices[ix] = String.valueOf(values[ix]);
		}
		return choices;
	}

	public int getValue(int index)
	{
		// An out-of-range index falls back to the first value, as IntChoice specifies. With an
		// empty value list this still throws ArrayIndexOutOfBoundsException.
		if (index < 0 || index >= values.length)
		{
			index = 0;
		}
		return values[index];
	}

	public int getIndex(int value)
	{
		// Returns the first match, so later duplicates of a value are never returned as its index.
		for (int ix = 0; ix < values.length; ix++)
		{
			if (values[ix] == value)
			{
				return ix;
			}
		}
		
		return -1;
	}
	
	public String getDescription()
	{
		final StringBuffer sb = new StringBuffer("Permitted values: ");
		for (int ix = 0; ix < values.length; ix++)
		{
			sb.append(values[ix]);
			sb.append(", ");
		}
		
		return sb.toString();
	}
	
	public boolean isValid(int val)
	{
		for(int ix=0;ix < values.length; ix++)
		{
			if(val == values[ix])
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Serialises the IntDiscrete to supplied output stream.
	 */
	protected void writeContent(SerialOutStream strm)
	{
		int numberOfElements = values.length;
		strm.serialiseInt(numberOfElements);
		for (int ix = 0; ix < numberOfElements; ix++)
		{
			strm.serialiseInt(values[ix]);
		}
	}

	/**
	 * Reads the IntDiscrete values from the given stream.
	 * @param strm
	 * @throws SerialiseException
	 */
	protected void readContent(SerialInStream strm)
	throws SerialiseException 
	{
		int numberOfElements = strm.deSerialiseInt();
		// A negative count from the stream is read as an empty list rather than failing.
		if (numberOfElements < 0)
		{
			numberOfElements = 0;
		}
		// Values are collected before the field is replaced, so a SerialiseException part way
		// through keeps the previous values.
		List<Integer> read = new ArrayList<Integer>();
		for(int ix=0;ix < numberOfElements; ix++)
		{
			read.add(Integer.valueOf(strm.deSerialiseInt()));
		}
		values = new int[read.size()];
		for(int ix=0;ix < values.length; ix++)
		{
			values[ix] = read.get(ix).intValue();
		}
	}

	/**
	 * Checks if content is the same. If passed IntConstraint is
	 * not a IntDiscrete it will return false, otherwise 
	 * return true if this constraints content is equal to 
	 * passed constraints content.
	 * @param ic the IntConstraint to check
	 * @return true if equal.
	 */
	public boolean equalContent(IntConstraint ic)
	{
		if (!(ic instanceof IntDiscrete))
		{
			return false;
		}
		IntDiscrete iDiscrete = (IntDiscrete) ic;
		if (values == null && iDiscrete.values != null)
		{
			return false;
		}
		if (values != null && iDiscrete.values == null)
		{
			return false;
		}
		if (values.length != iDiscrete.values.length)
		{
			return false;
		}
		// Order matters: the same values in a different order do not match.
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] != iDiscrete.values[i])
			{
				return false;
			}
		}
		return true;
	}

}
