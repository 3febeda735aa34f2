package ca.syberia.cfg;

import java.io.IOException;

// ***************************************************************************
/** data parameter holding a floating point number [32-bits in encoded
 *	form, double-precision values in printed representations]. The float value 
 *  may conform to an optional external number constraint.
 *  FloatParams are considered to be properly initialized if any desired
 *  format constraints were included at construction time.<br><br>
 */


public class FloatParam
extends CfgParam
{
	// ***************************************************************************
	// - - - constants and static variables

	/** null value constraint for reference in constructor initialisation */
	protected static final FloatConstraint nullConstraint =
		new NullFloatConstraint ();

	// ***************************************************************************
	// - - - local variables

	/** float value presently contained - floats are converted from
	 *  values in stream, or converted on output to values in stream */
	private double value;
	/** constraint of the value */
	private FloatConstraint constraint;

	// ***************************************************************************
	// - - - public interface

	/** constructs FloatParam from Id, name, values.
	 */

	public FloatParam (
		int id,
		String name,
		double initval,
		int attrib,
		FloatConstraint constr)
	{
		super (CfgTag.TAG_FLOAT, id, attrib, name);
		value = initval;
		if (constr != null) constraint = constr;
		else constraint = nullConstraint;
	}

		/** constructs FloatParam from Id, name, values.
		 *  equivalent to calling constructor FloatParam (Id,name,initval,attrib,null)
		 */
	public FloatParam (
		int id,
		String name,
		double initval,
		int attrib)
	{
		this (id, name, initval, attrib, null);
	}

		/** constructs FloatParam from Id, name, values.
		 *  equivalent to calling constructor FloatParam (Id,name,initval,0)
		 */
	public FloatParam (
		int id,
		String name,
		double initval)
	{
		this (id, name, initval, 0, null);
	}

	// ---------------------------------------------------------------------------
	// - - - CfgObject implementation

	/** [CfgObject implementation] read contents of object from an input stream 
	 *  in OASIS-binary config format.
	 *  @param input	open input stream reference 
	 *  @param complete	whether the format constraint follows the actual value
	 */

	public void read (
		CfgInput input,
		boolean complete)
	throws java.io.IOException
	{
		int minlength = 4;
		if (complete) minlength += 2;
		int length = input.readLength ();
		if (length < minlength) throw new
			java.io.IOException (getClassName() + ": length too short in read");

		value = input.readFloat ();

		if (complete) {	// retrieve constraint specification --- cases optimized
			FloatConstraint fc;
			int ctag = input.readUnsignedByte ();
			if (ctag == CfgTag.CTAG_NONE) fc = nullConstraint;
			else if (ctag == CfgTag.CTAG_RANGE) fc = new FloatRange (0,0);
			else if (ctag == CfgTag.CTAG_DISCRETE) fc = new FloatDiscrete (new double[0]);
			else if (ctag == CfgTag.CTAG_NONZERO) fc = new FloatNonZero ();
			else fc = new RawFloatConstraint (ctag, new byte[0]);
			fc.read (input);
			constraint = fc;
		}
	}

	// ---------------------------------------------------------------------------

	/** [CfgObject implementation] write contents of object to an output stream 
	 *  in OASIS-binary config format.
	 *  @param out	open output stream reference 
	 */

	public void writeContent (
		CfgOutput out,
		int permission,
		boolean complete)
	throws java.io.IOException
	{
		out.writeFloat ((float)value);
		if (complete) {
			constraint.write (out);
		}
	}

	// ---------------------------------------------------------------------------

	/** [CfgObject implementation] content length (bytes)
	 *  @return number of bytes of content data [this object's length
	 *  plus the descriptor length makes up the total value]
	 *  @param permission	only include as much data as the client is allowed
	 *  @param complete	whether format constraints should be included
	 */

	public int getContentLength (int permission, boolean complete)
	{
		int length = 4;
		if (complete) {
			length += constraint.getEncodedLength ();
		}

		return length;
	}

	// ---------------------------------------------------------------------------

	/** [CfgObject implementation] update this object's mutable data [value]
	 *  from another Cfg object of the same type, if write permission is
	 *  granted. a value that fails validation is silently left unchanged.
	 *  @param obj		reference to an existing object used as a data source
	 */

	public void updateFrom (
		CfgObject obj,
		int permission)
	{
		if (hasWritePermission (permission) && obj instanceof FloatParam) {
			try {
				FloatParam peer = (FloatParam)obj;
				putValue (peer.getValue ());
			} catch (Exception e) {}
		}
	}

	// ---------------------------------------------------------------------------
	// - - - content access

	/** return raw float value in the stored FloatParam.
	 */

	public double getValue ()
	{
		return value;
	}

	/** return formatted float String value, as formatted by the constraint.
	 */

	public String getValueString ()
	{
		return constraint.getStringOf (value);
	}

	/** return member of FloatConstraint that holds the value constraints
	 *  for greater insight into the limitations of permitted values
	 */

	public FloatConstraint getConstraint ()
	{
		return constraint;
	}

	// ---------------------------------------------------------------------------
	// - - - modifications

	/** check the permitted-value constraint of the Cfg element
	 *  prior to committing a change in value.
	 */

	protected void validate (
		double newValue)
	throws IOException
	{
		if (!constraint.isValid (newValue))
			throw new IOException ("bad value: "+newValue+" "+constraint.getDescription ());
	}

	/** set the float value contained in the FloatParam.
	 */

	public void putValue (
		double newValue)
	throws IOException
	{
		if (value != newValue) {
			validate (newValue);
			value = newValue;
		}
	}

	/** retrieve a double value from the string using the constraint.
	 *  used by putValue (String).
	 */

	public double valueOf (
		String str)
	throws IOException
	{
		try {
			return constraint.doubleValue (str);
		} catch (IllegalArgumentException iae) {
			throw new IOException ("format error in "+str);
		}
	}

	/** set the value from its string representation
	 */

	public void putValue (
		String str)
	throws IOException
	{
		double newValue = valueOf (str);
		putValue (newValue);
	}

	/** display -- display the Cfg object --- debugging is it.
	 */

	public void display (
		int level)
	{
		indent (level);
		System.out.println (getDescriptor ()+" = "+
			(float)getValue ()+" (float "+getAttrString ()+
			", "+constraint.getDescription ()+
			")");
	}

	public String displayString (
		int level)
	{
		String str = "";
		str += indentStr (level);
		str += getDescriptor ()+" = "+
			(float)getValue ()+" (float "+getAttrString ()+
			", "+constraint.getDescription ()+
			")";
		return str;
	}
	public String getConstraintDescription ()
	{
		return "(float)"+constraint.getDescription ();
	}
	
	/**
	 * equals -- compares the stored values
	 */
	
	public boolean equals(Object obj)
	{
		if (obj instanceof FloatParam) 
		{
			FloatParam fP = (FloatParam) obj;
			if(fP.getValue() == this.getValue()) return true;
			return false;
		}
		return false;
	} 
}


// ***************************************************************************
