package ca.syberia.cfg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

// ***************************************************************************
/** data parameter holding a variable-length array [list] of floating point
 *  numbers [32-bit floats in encoded form, double-precision values in printed
 *  representations]. a <i>lengthConstraint</i> describes the valid range of
 *  array sizes. The float values themselves may conform to an optional
 *  external <i>valueConstraint</i>.<br><br>
 */

public class FloatArray
extends CfgParam
{
	// ***************************************************************************
	// - - - constants and static variables

	/** null value constraint for reference in constructor initialisation */
	protected static final FloatConstraint nullConstraint =
		new NullFloatConstraint ();
	/** null length constraint for use when initialising value */
	protected static final IntConstraint nullLength =
		new NullIntConstraint ();

	// ***************************************************************************
	// - - - local variables

	/** array of float values presently contained - floats are converted from
	 *  values in stream, or converted on output to values in stream */
	private double[] values;
	/** constraint on the number of array elements */
	private IntConstraint lengthConstraint;
	/** constraint of individual values in the array */
	private FloatConstraint valueConstraint;

	// ***************************************************************************
	// - - - public interface

	/** constructs FloatArray from Id, name, initial values, attributes. a null
	 *  initial array is treated as an empty array; the user may set length
	 *  and value constraints afterwards.
	 */

	public FloatArray (
		int id,
		String name,
		double[] initval,
		int attrib)
	{
		super (CfgTag.TAG_FLOATARRAY, id, attrib, name);
		if (initval == null) values = new double[0];
		else values = (double[])initval.clone ();
		lengthConstraint = nullLength;
		valueConstraint = nullConstraint;
	}

		/** constructs FloatArray from Id, name, initial values. equivalent to
		 *	calling constructor FloatArray (Id,name,initval,0)
		 */

	public FloatArray (
		int id,
		String name,
		double[] initval)
	{
		this (id, name, initval, 0);
	}

	/** number of elements in the array.
	 */

	public int getNumElements ()
	{
		return values.length;
	}

		/** N.B. the FloatArray can be sensibly constructed in the following ways:
		 *  <li> with a valueConstraint in charge [constructor default]
		 *  <li> with a lengthConstraint in charge [setLengthConstraint]
		 *  <li> with a lengthConstraint and valueConstraint in charge [both]
		 */

	/** setLengthConstraint -- specify fixed or bounded length of the array
	 *  @param minval	minimum allowed number of array elements
	 *  @param maxval	maximum allowed number of array elements
	 */

	public void setLengthConstraint (
		int minval,
		int maxval)
	{
		lengthConstraint = new LengthRange (minval, maxval);
	}

	/** set the valueConstraint to the passed-in FloatConstraint
	 */

	public void setValueConstraint (
		FloatConstraint fc)
	{
		if (fc != null) valueConstraint = fc;
		else valueConstraint = nullConstraint;
	}

	// ---------------------------------------------------------------------------
	// - - - CfgObject implementation

	/** [CfgObject implementation] read contents of object from an input stream 
	 *  in OASIS-binary config format.
	 *  @param input	open input stream reference 
	 *  @param complete	whether length/format constraints precede the actual value
	 */

	public void read (
		CfgInput input,
		boolean complete)
	throws java.io.IOException
	{
		int minlength = 1;
		if (complete) minlength += 4;
		int length = input.readLength ();

		if (length < minlength) throw new
			java.io.IOException (getClassName() + ": length too short in read");

		int numElements;

		numElements = input.readLength ();

		if (numElements < 0 ||
			4L * numElements > (long)length - CfgUtil.getLengthSize (numElements))
			throw new java.io.IOException (getClassName() + ": element count exceeds length in read");

		if (complete) {	// retrieve constraint specification --- cases optimized
			IntConstraint ic;
			int ctag = input.readUnsignedByte ();
			if (ctag == CfgTag.CTAG_NONE) ic = nullLength;
			else if (ctag == CfgTag.CTAG_RANGE) ic = new LengthRange (0,0);
			else ic = new RawIntConstraint (ctag, new byte[0]);
			ic.read (input);
			lengthConstraint = ic;
		}

		values = new double[numElements];
		for (int ix = 0; ix < numElements; ix++) values[ix] = input.readFloat ();

		if (complete) {	// retrieve constraint specification --- cases optimized
			FloatConstraint fc;
			int ctag = input.readUnsignedByte ();
			if (ctag == CfgTag.CTAG_NONE) fc = nullConstraint;
			else if (ctag == CfgTag.CTAG_RANGE) fc = new FloatRange (0, 0);
			else if (ctag == CfgTag.CTAG_DISCRETE) fc = new FloatDiscrete (new double[0]);
			else if (ctag == CfgTag.CTAG_NONZERO) fc = new FloatNonZero ();
			else fc = new RawFloatConstraint (ctag, new byte[0]);
			fc.read (input);
			valueConstraint = fc;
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
		int numElements = values.length;
		out.writeLength (numElements);
		if (complete) lengthConstraint.write (out);
		for (int ix = 0; ix < numElements; ix++)
			out.writeFloat ((float)values[ix]);
		if (complete) valueConstraint.write (out);
	}

	// ---------------------------------------------------------------------------

	/** [CfgObject implementation] content length (bytes)
	 *  @return number of bytes of content data [this object's length
	 *  plus the descriptor length makes up the total value]
	 *  @param permission	only include as much data as the client is allowed
	 *  @param complete	whether length/format constraints should be included
	 */

	public int getContentLength (int permission, boolean complete)
	{
		int numElements = values.length;
		int length = CfgUtil.getLengthSize (numElements) + (4 * numElements);
		if (complete) {
			length += lengthConstraint.getEncodedLength ();
			length += valueConstraint.getEncodedLength ();
		}

		return length;
	}

	// ---------------------------------------------------------------------------

	/** [CfgObject implementation] update this object's mutable data [values]
	 *  from another Cfg object of the same type, if write permission is
	 *  granted. values that fail validation are silently left unchanged.
	 *  @param obj		reference to an existing object used as a data source
	 */

	public void updateFrom (
		CfgObject obj,
		int permission)
	{
		if (hasWritePermission (permission) && obj instanceof FloatArray) {
			try {
				FloatArray peer = (FloatArray)obj;
				putValues (peer.getValues ());
			} catch (Exception ex) {}
		}
	}

	// ---------------------------------------------------------------------------
	// - - - content access

	/** return raw float values in the stored number array.
	 */

	public double[] getValues ()
	{
		return (double[])values.clone ();
	}

	/** return the raw float value at the indicated integer array index.
	 */

	public double getValue (
		int ix)
	{
		return values[ix];
	}

	/** return formatted float String value at the indicated integer array index,
	 *  as formatted by the value constraint.
	 */

	public String getValueString (
		int ix)
	{
		return valueConstraint.getStringOf (values[ix]);
	}

	/** return member of FloatConstraint that holds the value constraints
	 *  for greater insight into the limitations of permitted values
	 */

	public FloatConstraint getValueConstraint ()
	{
		return valueConstraint;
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
		if (!valueConstraint.isValid (newValue))
			throw new IOException ("bad value: "+newValue+" "+valueConstraint.getDescription ());
	}

	/** set the values contained in the number array. the array_clone is saved,
	 *  so the caller is free to consume the passed-in array.
	 */

	public void putValues (
		double[] newValues)
	throws IOException
	{
		if (newValues == null) newValues = new double[0];
		int numValues = newValues.length;
		if (!lengthConstraint.isValid (numValues))
			throw new IOException ("bad length: "+numValues+" "+lengthConstraint.getDescription ());
		for (int ix = 0; ix < numValues; ix++) validate (newValues[ix]);
		values = (double[])newValues.clone ();
	}

	/** set the value of the individual float value at the indicated index.
	 *  any values not explicitly set in this way retain their prior value.
	 *  index values beyond the limits of the array size promote an IOException.
	 */

	public void putValue (
		int index,
		double newValue)
	throws IOException
	{
		if (index < 0 || index >= values.length)
			throw new IOException ("index out of range: "+index);
		validate (newValue);
		values[index] = newValue;
	}
	
	
	/** setValues from comma-delimited String
	 */
	public void putValue (String s) throws IOException
	{
		ArrayList<String> list = new ArrayList<String>();
		while (s.length() > 0)
		{
			String s1 = "";
			if(s.indexOf(",") >= 0)
			{
				s1 = s.substring(0,s.indexOf(",")).trim();
			}
			else
			{
				s1 = s.trim();
				s="";
			}
			if(s1.length() > 0) list.add(s1);
			if(s.length() == 0) break;
			s = s.substring(s.indexOf(",")+1);
		}

		double[] array =  new double[list.size()];
		int i=0;
		Iterator<String> iter = list.iterator();
		double val;
		String string = "";
		try
		{
			while(iter.hasNext())
			{
				string = (String) iter.next();
				val = Double.parseDouble(string.trim());
				array[i++] = val;
			}
		}
		catch (NumberFormatException nfe)
		{
			throw new java.io.IOException(
				"Failed to convert string: "+string + " in to a float in FloatArray.  NumberFormatException Error: " + nfe.getMessage());
		}
		putValues(array);
	}

	/** retrieve a double value from the string using the value constraint.
	 *  used by putValue (int, String).
	 */

	public double valueOf (
		String str)
	throws IOException
	{
		try {
			return valueConstraint.doubleValue (str);
		} catch (IllegalArgumentException iae) {
			throw new IOException ("format error in "+str);
		}
	}

	/** set the value of the individual value at the indicated index
	 */

	public void putValue (
		int index,
		String str)
	throws IOException
	{
		double newValue = valueOf (str);
		putValue (index,newValue);
	}

	/** returns the current float values as a comma-separated series 
	 *  of string values, each formatted by the value constraint.
	 */
	
	public String getValueString()
	{
		StringBuffer sb = new StringBuffer();
		int numValues = values.length;
		for(int ix = 0; ix < numValues; ix++)
		{
			if(ix > 0) sb.append(", ");
			sb.append(getValueString(ix));
		}
		return sb.toString();
	}
	/** display -- display the Cfg object --- debugging is it.
	 */

	public void display (
		int level)
	{
		indent (level);
		System.out.println (getDescriptor ()+" = "+
			getValueString ()+" (floatArray "+getAttrString ()+
			", length "+lengthConstraint.getDescription ()+
			", values "+valueConstraint.getDescription ()+
			")");
	}

	public String displayString (
		int level)
	{
		String str = "";
		str += indentStr (level);
		str += getDescriptor ()+" = "+
			getValueString ()+" (floatArray "+getAttrString ()+
			", length "+lengthConstraint.getDescription ()+
			", values "+valueConstraint.getDescription ()+
			")";
		return str;
	}

	public String getConstraintDescription ()
	{
		return "(float array, comma delimited)"+
			"\nLength: "+lengthConstraint.getDescription ()+
			"\nValue: "+valueConstraint.getDescription ();
	}
	
	/**
	 *  equals -- compares the stored values element by element
	 */

	public boolean equals(Object obj)
	{
		if (obj instanceof FloatArray) 
		{
			FloatArray fA = (FloatArray) obj;
			
			double[] vThis = this.getValues();
			double[] vOther = fA.getValues();
			
			if(vThis.length != vOther.length) return false;
			
			for(int i = 0; i < vThis.length; i++)
			{
				if(vThis[i] != vOther[i]) return false;
			}
			
			return true;
			
		}
		return false;
		
	} 
}


// ***************************************************************************
