/*
 * FloatDiscrete limits a float parameter to a fixed list of permitted values. setVals fills the
 * list, isValid checks a candidate against it by exact match, and writeContent and readContent
 * store it as a count followed by that many floats. equalContent compares two lists position by
 * position within a tolerance.
 */
package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.util.ArrayList;
import java.util.List;

public class FloatDiscrete extends FloatConstraint
{
	
	private float[] values;

	public FloatDiscrete(int numvals, float[] permitted)
	{
		setVals(numvals, permitted);
	}
	
	public void setVals(int numvals, float[] permitted)
	{
		// Clamping keeps arraycopy in bounds; numvals 5 with 3 permitted values keeps 3.
		if(numvals > permitted.length)
		{
			numvals = permitted.length;
		}
		
		values = new float[numvals];
		System.arraycopy(permitted, 0, values, 0, numvals);
	}

	public float[] getVals()
	{
		// Returns the internal array itself, so changes made by the caller alter the constraint.
		return values;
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
	
	public boolean isValid(float val)
	{
		for(int ix=0;ix < values.length; ix++)
		{
			// Exact equality, unlike the tolerance in equalContent; a NaN value never matches.
			if(val == values[ix])
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Serialises the FloatDiscrete to supplied output stream.
	 */
	protected void writeContent(SerialOutStream strm)
	{
		int numberOfElements = values.length;
		strm.serialiseInt(numberOfElements);
		for (int ix = 0; ix < numberOfElements; ix++)
		{
			strm.serialiseFloat(values[ix]);
		}
	}

	/**
	 * Reads the FloatDiscrete values from the given stream.
	 * @param strm
	 * @throws SerialiseException
	 */
	protected void readContent(SerialInStream strm)
	throws SerialiseException 
	{
		int numberOfElements = strm.deSerialiseInt();
		// A negative count is read as an empty list.
		if (numberOfElements < 0)
		{
			numberOfElements = 0;
		}
		List<Float> read = new ArrayList<Float>();
		for(int ix=0;ix < numberOfElements; ix++)
		{
			read.add(Float.valueOf(strm.deSerialiseFloat()));
		}
		values = new float[read.size()];
		for(int ix=0;ix < values.length; ix++)
		{
			values[ix] = read.get(ix).floatValue();
		}
	}

	@Override
	public boolean equalContent(FloatConstraint fc, float limit) {
		if (!(fc instanceof FloatDiscrete))
		{
			return false;
		}
		FloatDiscrete fDiscrete = (FloatDiscrete) fc;
		if (values == null && fDiscrete.values != null)
		{
			return false;
		}
		if (values != null && fDiscrete.values == null)
		{
			return false;
		}
		if (values.length != fDiscrete.values.length)
		{
			return false;
		}
		// Order matters, so the same values in a different order compare unequal; 1.0 against 1.05
		// with limit 0.1 passes, since only a difference above limit fails.
		for (int i = 0; i < values.length; i++)
		{
			if (Math.abs(values[i] - fDiscrete.values[i]) > limit)
			{
				return false;
			}
		}
		return true;
	}

}
