package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.util.NamedInt;

import java.util.ArrayList;
import java.util.List;

/**
 * Constraint over named integers, where valueNames[i] names values[i]. Every setter and
 * readContent keeps both arrays the same length.
 */
public class IntEnum extends IntConstraint implements IntChoice
{
	
	private int[] values;
	String[] valueNames;
	
	public IntEnum(
		int numvals, 
		int[] permitted,
		String[] names)
	{
		setNamesAndVals(numvals, permitted, names);
	}

	public IntEnum(NamedInt[] items)
	{
		setEnumVals(items);
	}
	
	public void setEnumVals(NamedInt[] items)
	{
		int numvals = items.length;
		values = new int[numvals];
		valueNames = new String[numvals];
		for (int ix = 0; ix < numvals; ix++)
		{
			values[ix] = items[ix].intValue();
			valueNames[ix] = items[ix].getName();
		}
	}
	
	public void setNamesAndVals(
		int numvals, 
		int[] permitted,
		String[] names
	)
	{
		// numvals is capped by both arrays so every kept value has a name. For example, numvals 5
		// with 4 values and 3 names keeps 3 pairs.
		if(numvals > permitted.length)
		{
			numvals = permitted.length;
		}
		if(numvals > names.length)
		{
			numvals = names.length;
		}
		
		values = new int[numvals];
		valueNames = new String[numvals];
		System.arraycopy(permitted, 0, values, 0, numvals);
		System.arraycopy(names, 0, valueNames, 0, numvals);
	}

	
	/**
	 * Returns the number of elements in the enum.
	 * @return number of elements in enum.
	 */
	public int getNumberOfElements()
	{
		return values.length;
	}
    
	/**
	 * Returns the array of enum values
	 * @return the int array values.
	 * @see IntChoice#getValues
	 */
	public int[] getValues()
	{
		return values;
	}
	
	/**
	 * Returns the array of enum value names.
	 * @see IntChoice#getChoices
	 */
	public String[] getChoices()
	{
		return valueNames;
	}

	/**
	 * Returns the integer value represented by the index.
	 * If the index is out of range,element 0 is returned.
	 * @see IntChoice#getValue
	 */
	public int getValue(int index)
	{
		if (index < 0 || index >= values.length)
		{
			index = 0;
		}
		
		return values[index];
	}
	
	/**
	 * Returns the value in String representation i.e. the
	 * enum name.
	 */
	public String getValueString(int value)
	{
		// A value outside the enum gives index -1, which getChoice turns into the text invalid.
		return getChoice(getIndex(value));
	}

	/**
	 * Returns  name  represented by the index.
	 * If the index is out of range,
	 * "invalid" is returned.
	 */
	public String getChoice(int index)
	{
		if (index < 0 || index >= values.length)
		{
			return "invalid";
		}
		
		return valueNames[index];
	}
	
	/**
	 * Returns the index in the value array of the given value.
	 * If value is not one of the permitted values, return -1.
	 * @param value
	 * @return index into value array
	 * @see IntChoice#getIndex
	 */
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
			sb.append(" = ");
			sb.append(valueNames[ix]);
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

	protected void writeContent(SerialOutStream strm)
	{
		int numberOfElements = values.length;
		
		strm.serialiseInt(numberOfElements);
		for (int ix = 0; ix < numberOfElements; ix++)
		{
			strm.serialiseInt(values[ix]);
			// Each value is written immediately followed by its name. readContent expects the same
			// interleaved order.
			strm.serialiseString(valueNames[ix]);
		}
	}

	protected void readContent(SerialInStream strm)
	throws SerialiseException 
	{
		int numberOfElements = strm.deSerialiseInt();
		if (numberOfElements < 0)
		{
			numberOfElements = 0;
		}
		List<Integer> readValues = new ArrayList<Integer>();
		List<String> readNames = new ArrayList<String>();
		// Reads interleaved value and name pairs. The arrays are replaced only after all pairs are
		// read, so a failure part way through keeps the old content.
		for(int ix=0;ix < numberOfElements; ix++)
		{
			readValues.add(Integer.valueOf(strm.deSerialiseInt()));
			readNames.add(strm.deSerialiseString());
		}
		values = new int[readValues.size()];
		valueNames = new String[readNames.size()];
		for(int ix=0;ix < values.length; ix++)
		{
			values[ix] = readValues.get(ix).intValue();
			valueNames[ix] = readNames.get(ix);
		}
	}

	public int getIntValueFromString(String str)
	{
		for(int i=0;i<valueNames.length;i++)
		{
			// The name match ignores case and returns the first hit. A null str never matches. An
			// unknown name returns 0, which selects the value 0 if the enum contains it.
			if(valueNames[i].equalsIgnoreCase(str)) return values[i];
		}
		return 0;
	}

	/**
	 * Checks if content is the same. If passed IntConstraint is
	 * not a IntEnum it will return false, otherwise 
	 * return true if this constraints content is equal to 
	 * passed constraints content.
	 * @param ic the IntConstraint to check
	 * @return true if equal.
	 */
	public boolean equalContent(IntConstraint ic)
	{
		if (!(ic instanceof IntEnum))
		{
			return false;
		}
		IntEnum iEnum = (IntEnum) ic;
		if (values == null && iEnum.values != null)
		{
			return false;
		}
		if (values != null && iEnum.values == null)
		{
			return false;
		}
		if (values.length != iEnum.values.length)
		{
			return false;
		}
		if (valueNames == null && iEnum.valueNames != null)
		{
			return false;
		}
		if (valueNames != null && iEnum.valueNames == null)
		{
			return false;
		}
		if (valueNames.length != iEnum.valueNames.length)
		{
			return false;
		}
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] != iEnum.values[i])
			{
				return false;
			}
			// Names match ignoring case and surrounding whitespace, so "Low" equals " low ".
			// Values must match exactly and in the same order.
			if (!valueNames[i].trim().equalsIgnoreCase(iEnum.valueNames[i].trim()))
			{
				return false;
			}
		}
		return true;
	}
}
