/*
 * Holds one string setting whose length may be limited by an integer constraint; with no limit set
 * it uses a shared unconstrained constraint, and a null string always becomes "". read decodes a
 * length-prefixed value and, in complete mode, a tagged constraint after it. writeContent and
 * getContentLength follow that same layout, so the computed length matches what is written.
 * putValue checks every new value against the constraint before storing it, and updateFrom copies
 * another StringParam's value through that check when write permission allows.
 */
package ca.syberia.cfg;

import java.io.IOException;

/**
 * <p> 
 *  class for handling string parameters.
 */
public class StringParam extends CfgParam
{

	// used to store unconstrained length constraint value
	protected static final IntConstraint nullConstraint =
	    new NullIntConstraint();

	private String value;
	private IntConstraint lengthConstraint;

	public StringParam(int id, String name, String initval, int attrib)
	{
		super(7, id, attrib, name);

		if (initval == null)
			initval = "";

		value = initval;
		lengthConstraint = nullConstraint;
	}

	
	public StringParam(int id, String name, String initval)
	{
		this(id, name, initval, 0);
	}

	
	public void setLengthConstraint(int minval, int maxval)
	{
		lengthConstraint = new LengthRange(minval, maxval);
	}
	

	public void read(CfgInput input, boolean complete)
	    throws IOException
	{
		// A value-only record must declare a length of at least 4 and a complete record at least
		// 6; a shorter declared length fails before the string is read.
		int minlength = 4;

		if (complete)
			minlength += 2;

		int length = input.readLength();
		if (length < minlength)
			throw new IOException(getClassName()
				+ ": length too short in read");

		value = input.readString();

		if (complete)
		{
			// constraint type tag selects the constraint to decode
			int ctag = input.readUnsignedByte();
			IntConstraint ic;
			// Each known tag makes an empty constraint of the matching class, which ic.read then
			// fills; any other tag is wrapped in a RawIntConstraint that keeps the tag.
			if (ctag == 1)
				ic = nullConstraint;
			else if (ctag == 3)
				ic = new LengthRange(0, 0);
			else if (ctag == 4)
				ic = new IntDiscrete(new int [0]);
			else if (ctag == 5)
				ic = new IntEnum(new int [0], new String [0]);
			else if (ctag == 2)
				ic = new IntNonZero();
			else
				ic = new RawIntConstraint(ctag, new byte [0]);

			ic.read(input);

			// Assigned only after ic.read returns, so a read failure leaves the previous
			// constraint in place.
			lengthConstraint = ic;
		}
	}
	

	public void writeContent(CfgOutput out, int permission,
	    boolean complete) throws IOException
	{
		out.writeString(value);
		if (complete)
			lengthConstraint.write(out);
	}
	

	public String getValueString()
	{
		return getValue().trim();
	}


	public int getContentLength(int permission, boolean complete)
	{
		int strlen = value.length();		

		// Adds the size of the length prefix to the character count; e.g. a 5-character value
		// takes 5 plus CfgUtil.getLengthSize(5).
		int length = strlen + CfgUtil.getLengthSize(strlen);

		if (complete)
			length += lengthConstraint.getEncodedLength();

		return length;
	}


	public void updateFrom(CfgObject obj, int permission)
	{
		if (hasWritePermission(permission) && (obj instanceof StringParam))
		{
			try
			{
				StringParam peer = (StringParam) obj;
				// putValue checks the value against this object's constraint, not the peer's; a
				// value that fails throws, the catch discards it, and the current value stays.
				putValue(peer.getValue());
			}
			catch (Exception e)
			{
			} // ignore any bad values
		}
	}

	
	public String getValue() { return value; }

	
	public IntConstraint getLengthConstraint() { return lengthConstraint; }

	
	protected void validate(String newValue)
	    throws IOException
	{
		// The constraint is applied to the character count of the new value.
		if (!lengthConstraint.isValid(newValue.length()))
			throw new IOException("bad value: " + newValue + " "
			    + lengthConstraint.getDescription());
	}
	

	public void putValue(String newValue)
	    throws IOException
	{
		// Null is turned into "" before validation, so an empty string must also satisfy the
		// constraint.
		if (newValue == null)
			newValue = "";

		validate(newValue);
		value = newValue;
	}


	public void display(int level)
	{
		indent(level);

		System.out.println(getDescriptor() + " = " + getValue().trim()
		    + " (string " + getAttrString() + ", length "
		    + lengthConstraint.getDescription() + ")");
	}


	public String displayString(int level)
	{
		String result = "";

		result += indentStr(level);

		result += getDescriptor() + " = "
		    + getValue().trim()
		    + " (string "
		    + getAttrString()
		    + ", length "
		    + lengthConstraint.getDescription() + ")";

		return result;
	}

	
	public String getConstraintDescription()
	{
		IntConstraint con = getLengthConstraint();
		LengthRange lCon = null;
		
		if (con instanceof LengthRange)
			lCon = (LengthRange) con;

		return "String parameter length is limited to "
		    + lengthConstraint.getDescription();
	}

	public boolean equals(Object obj)
	{
	  if(obj instanceof StringParam)
	  {
	    StringParam other = (StringParam)obj;
	    // Only trimmed values are compared, so " a" equals "a" even when the constraints differ.
	    return(other.getValue().trim().equals(value.trim()));
	  }
	  else
	    return(false);
	}

}
