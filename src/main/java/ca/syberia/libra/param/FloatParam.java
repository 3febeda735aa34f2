package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;

/**
 * Parameter holding a float value, optionally constrained by a FloatConstraint.
 */
public class FloatParam extends Param
{
	
	private float value;
	
	
	public FloatParam(String label, float pvalue, int attrib, FloatConstraint constraint)
	{
		super(label, attrib, constraint);
		value = pvalue;		
	}

	public String getValueString()
	{
		return String.valueOf(value);
	}
	
	public float getValue()
	{
		return value;
	}
	
	/**
	 * Sets the value if the supplied new value is valid.
	 * The Param contains a constraint against which validity is checked.
	 * In the event that no constraint (or an invalid one) is associated,
	 * the method ignores the check. The assumption in that case is that
	 * the client takes responsibility for value validity.
	 * 
	 * If the isValid() check fails, an UpdateException is thrown.
	 * 
	 * @param newvalue
	 * @throws UpdateException
	 */
	public void putValue(float newvalue)
	throws UpdateException
	{
		Constraint sc = getConstraint();
		// A null or non-float constraint skips validation, and the value is stored as given.
		if(sc instanceof FloatConstraint)
		{
			FloatConstraint constraint = (FloatConstraint)sc;
			if(! constraint.isValid(newvalue))
			{
				final String msg = 
					new StringBuffer(String.valueOf(getLabel()))
						.append(", new value bad: ")
						.append(newvalue)
						.append(". ")
						.append(constraint.getDescription())
						.toString();
				throw new UpdateException(msg);
			}
		}

		// Reached only when the constraint accepted the value or none applies. A rejected value
		// leaves the old value unchanged.
		value =  newvalue;
	}

	protected void writeContent(SerialOutStream strm)
	{
		strm.serialiseFloat(value);
	}


	protected void readContent(SerialInStream strm)
	throws SerialiseException 
	{
		// A deserialised value is stored without the constraint check that putValue applies.
		value = strm.deSerialiseFloat();
	}

	/**
	 * Attempts to set the Param's value from the supplied String.
	 * The String should contain a floating value.
	 * @param str
	 * @throws IOException
	 */
	public void putValueAsString(String str)
	throws IOException
	{
		// Unparseable text throws NumberFormatException, which is unchecked. A parsed value still
		// goes through putValue's constraint check.
		Float f = new Float(str);
		putValue(f);
	}
	/**
	 * Checks if content is the same. Returns true if this 
	 * parameter's value is within limit of the passed parameter's
	 * value and both constraints match (or both are absent).
	 * @param fParam the FloatParam to check
	 * @param limit the tolerance used when comparing float values
	 * @return true if equal.
	 */
	public boolean equalContent(FloatParam fParam, float limit)
	{
		// Values within limit count as equal, e.g. 1.00 and 1.05 with limit 0.1. A difference of
		// exactly limit still matches here.
		if (Math.abs(getValue()-fParam.getValue()) > limit)
		{
			return false;
		}
		
		Constraint sc = getConstraint();
		Constraint sc2 = fParam.getConstraint();
		if (sc instanceof FloatConstraint && 
			sc2 instanceof FloatConstraint)
		{
			FloatConstraint fc = (FloatConstraint) sc;
			FloatConstraint fc2 = (FloatConstraint) sc2;
			if(!fc.equalContent(fc2, limit))
			{
				return false;
			}
		} 
		else if (sc == null && sc2 == null)
		{
			// Two unconstrained params match. A float constraint on only one side, or any
			// non-float constraint, does not match.
			return true;
		}
		else
		{
			return false;
		}
		return true;
	}
}
