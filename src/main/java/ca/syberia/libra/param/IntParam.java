package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;

/**
 * Parameter holding an int value, optionally constrained by an IntConstraint.
 */
public class IntParam extends Param
{
	
	private int value;
	
	
	public IntParam(String label, int pvalue, int attrib, IntConstraint constraint)
	{
		super(label, attrib, constraint);
		value = pvalue;
	}

	public String getValueString()
	{
		Constraint sc = getConstraint();
		// An enum-constrained value displays as its name. A value outside the enum displays as
		// invalid.
		if(sc instanceof IntEnum)
		{
			IntEnum ie = (IntEnum)sc;
			return ie.getValueString(value);
		}
		return String.valueOf(value);
	}
	
	/**
	 * Returns the current value.
	 * @return the current value as int.
	 */
	public int getValue()
	{
		return value;
	}
	
	/**
	 * Tests the supplied anyvalue for validity with respect
	 * to the Param constraint. An unconstrained parameter can 
	 * accept any integer value.
	 * @param anyvalue
	 * @return true if the anyvalue is valid.
	 */
	public boolean isValid( int anyvalue )
	{
		Constraint sc = getConstraint();
		// A null or non-int constraint means any int is accepted.
		if(sc instanceof IntConstraint)
		{
			IntConstraint constraint = (IntConstraint)sc;
			return constraint.isValid(anyvalue);
		}
	
		return true;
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
	public void putValue(int newvalue)
	throws UpdateException
	{
		Constraint sc = getConstraint();
		// A null or non-int constraint skips validation. A rejected value throws before the field
		// changes, so the old value stays.
		if(sc instanceof IntConstraint)
		{
			IntConstraint constraint = (IntConstraint)sc;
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

		value =  newvalue;
	}

	protected void writeContent(SerialOutStream strm)
	{
		strm.serialiseInt(value);
	}


	protected void readContent(SerialInStream strm)
	throws SerialiseException 
	{
		// A deserialised value is stored without the constraint check that putValue applies.
		value = strm.deSerialiseInt();
	}

	public void putValueAsString(String str) throws IOException
	{
		Constraint sc = getConstraint();
		// With an enum constraint the text is a name matched ignoring case. Otherwise it must
		// parse as a decimal int, and bad text throws NumberFormatException.
		if(sc instanceof IntEnum)
		{
			IntEnum ie = (IntEnum)sc;
			putValue(ie.getIntValueFromString(str));
		}
		else
		{
			Integer i = new Integer(str);
			putValue(i);
		}
	}
	public String getXmlLabel() throws IOException
	{
		return XMLUtils.mangleForXml(getLabel());
	}
	/**
	 * Checks if content is the same. Returns true if this 
	 * parameter's value equals the passed parameter's value
	 * and both constraints match (or both are absent).
	 * @param iParam the IntParam to check
	 * @return true if equal.
	 */
	public boolean equalContent(IntParam iParam)
	{
		// Values must be exactly equal. Then both constraints must be IntConstraints with equal
		// content, or both must be null.
		if (getValue() != iParam.getValue())
		{
			return false;
		}
		
		Constraint sc = getConstraint();
		Constraint sc2 = iParam.getConstraint();
		if (sc instanceof IntConstraint && 
			sc2 instanceof IntConstraint)
		{
			IntConstraint ic = (IntConstraint) sc;
			IntConstraint ic2 = (IntConstraint) sc2;
			if(!ic.equalContent(ic2))
			{
				return false;
			}
		} 
		else if (sc == null && sc2 == null)
		{
			return true;
		}
		else
		{
			return false;
		}
		return true;
	}
}
