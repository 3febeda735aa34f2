package ca.syberia.cfg;

import java.io.IOException;

/**
 * Leaf node type class contains a bool parameter.
 * <p>
 * A parameter created without a constraint gets a "null"
 * (permissive) constraint instead.  read() does not apply the
 * constraint, it just reads the value into the class; putValue()
 * enforces the constraint.
 */
public class BoolParam extends CfgParam {

	// shared null (permissive) constraint
	protected static final BoolConstraint nullConstraint =
		new NullBoolConstraint();
	
	// bool value
	private boolean value;
	
	// the actual (internal) constraint for the param
	private BoolConstraint constraint;
	
	//--------------------
	// constructors
	//--------------------
	/**
	 * Constructor for class with constraint.
	 */
	public BoolParam(
		int id, String name, boolean initval, int attrib,
		BoolConstraint constr)
	{
		// Tag 1 marks a boolean parameter; CfgReader maps tag 1 back to this class.
		super(1, id, attrib, name);
		// default to a null (permissive) constraint if appl constraint
		// is null
		value = initval;
		
		if (constr != null) {
			constraint = constr;
		}
		else {
			// The constraint is therefore never null, so later calls need no null check.
			constraint = nullConstraint;
		}
	}
	
	/**
	 * Convenience constructor, without a constraint.
	 */
	public BoolParam(int id, String name, boolean initval, int attrib) {
		this(id, name, initval, attrib, null);
	}
	
	/**
	 * Constructor with just ID, name and value, sets the
	 * constraint to the default (always passes).
	 */
	public BoolParam(int id, String name, boolean initval) {
		this(id, name, initval, 0, null);
	}
	
	//--------------------
	// physical operations
	//--------------------
	/**
	 * Reads in the object.
	 */
	public void read(CfgInput input, boolean complete)
		throws IOException
	{
		// see if we can safely read this
		int minlength = 1;
		// Only the complete form carries the constraint, which needs at least its tag byte and a
		// length byte.
		if (complete) {
			// add tag and length of the constraint
			minlength += 2;
		}
		int length = input.readLength();
		// The length is used only as a lower bound; the reads below take one value byte, plus the
		// constraint when complete.
		if (length < minlength) {
			throw new IOException(getClassName() +
				": length too short in read");
		}
		
		// read the value
		int inVal = input.readUnsignedByte();
		// Any nonzero byte reads as true, while writeContent only ever writes 0 or 1.
		value = (inVal != 0);
		
		// create the constraint
		if (complete) {
			int ctag = input.readUnsignedByte();
			
			// if it's a null constraint, read it in as such
			BoolConstraint ic;
			// Tag 1 is the null constraint's tag, so the shared instance is reused; any other tag
			// is kept in raw form.
			if (ctag == 1) {
				ic = nullConstraint;
			}
			else {
				ic = new RawBoolConstraint(ctag, new byte[0]);
			}
			ic.read(input);
			// Assigned only after the constraint read succeeds, so a failed read leaves the
			// previous constraint in place.
			constraint = ic;
		}
	}
	
	/**
	 * Writes out the object.
	 */
	public void writeContent(CfgOutput out, int permission, boolean complete)
		throws IOException
	{
		// write out the bytes
		int outVal = (value) ? 1 : 0;
		out.write(outVal);
		if (complete) {
			// Must stay in step with getContentLength, which adds the constraint's encoded length
			// only when complete.
			constraint.write(out);
		}
	}
	
	/**
	 * Gets the length of the content portion of the parameter.
	 * If the object is not complete, the constraint is NOT included.
	 */
	public int getContentLength(int permission, boolean complete) {
		int length = 1; // 1 for the BOOL
		if (complete) {
			length += constraint.getEncodedLength();
		}
		return length;
	}
	
	/**
	 * Updates this to the value from obj.
	 * Values rejected by the constraint are ignored.
	 */
	public void updateFrom(CfgObject obj, int permission) {
		// make sure this move is legal
		if (hasWritePermission(permission) && obj instanceof BoolParam) {
			// A value rejected by the constraint throws from putValue and is swallowed here, so
			// this parameter stays unchanged and no error reaches the caller.
			try {
				BoolParam peer = (BoolParam)obj;
				
				// only the value is updated
				putValue(peer.getValue());
			}
			catch (Exception e) {
				// consume exception, do nothing
			}
		}
	}
	
	//--------------------
	// accessors
	//--------------------
	/**
	 * Returns the bool variable from the object.
	 */
	public boolean getValue() {
		return value;
	}
	
	/**
	 * The string representation of the value.
	 */
	public String getValueString() {
		return constraint.getStringOf(value);
	}
	
	/**
	 * Returns the constraint on the bool.
	 */
	public BoolConstraint getConstraint() {
		return constraint;
	}
	
	/**
	 * Tests the new value against the constraint.  If it fails,
	 * an exception is thrown. This method is used to enforce
	 * the constraint in accessors for the object.
	 */
	protected void validate(boolean newValue)
		throws IOException
	{
		if (!constraint.isValid(newValue))
		{
			throw new IOException("bad value: " + newValue + " "
				+ constraint.getDescription());
		}
	}
	
	/**
	 * Sets the value, enforcing the constraint.
	 */
	public void putValue(boolean newValue)
		throws IOException
	{
		// An unchanged value skips validation, so the current value stays even if the constraint
		// would now reject it.
		if (this.value != newValue) {
			validate(newValue);
			this.value = newValue;
		}
	}
	
	/**
	 * Returns a bool value converted from the given String.
	 * Throws an exception unless the string is "true" or "false".
	 */
	public boolean valueOf(String str)
		throws IOException
	{
		// The explicit check is needed because the constraint's parse turns any other text into
		// false; a null str throws NullPointerException, which is not caught.
		try {
			// we only accept "true" or "false" as the String representaion
			if (!str.equalsIgnoreCase("true") && !str.equalsIgnoreCase("false")) {
				// exception flags out as IllegalArgumentException
				throw new IllegalArgumentException();
			}
			// Only "true" or "false", in any case, reach this point.
			boolean newValue = constraint.boolValue(str);
			return newValue;
		}
		catch(IllegalArgumentException iae) {
			// convert exception for clearer error info
			throw new IOException("String must be \"true\" or \"false\"");
		}
	}
	
	/**
	 * Updates the class value from the String.
	 * This uses parsing and the constraint to arrive at the
	 * bool value to be applied.
	 */
	public void putValue(String str) throws IOException {
		boolean newValue = valueOf(str);
		putValue(newValue);
	}
	
	//--------------------
	// Internal null constraint
	//--------------------
	/**
	 * Class provides the null (permissive) constraint for this class.
	 */
	protected static class NullBoolConstraint extends BaseBoolConstraint {
		public NullBoolConstraint() {
			super(1);
		}
	}
	
	//--------------------
	// low-level operations
	//--------------------
	/**
	 * Displays the entire object.
	 */
	public void display(int level) {
		indent(level);
		System.out.println(getDescriptor() + " = "
			+ getValue() + " (boolean " + getAttrString() + ", "
			+ constraint.getDescription() + ")");
	}
	
	/**
	 * Displays the entire object.
	 */
	public String displayString(int level) {
		String str="";
		str+=indentStr(level);
		str+=getDescriptor() + " = "
			+ getValue() + " (boolean " + getAttrString() + ", "
			+ constraint.getDescription() + ")";
		return(str);
	}
	
	/**
	 * Gets the constraint desciption.
	 */
	public String getConstraintDescription() {
		return "(boolean)" + constraint.getDescription();
	}
	
	public boolean equals(Object obj)
	{
		if(obj instanceof BoolParam )
		{
			BoolParam bP = (BoolParam)obj;
			// Only the values are compared; ID, name, attributes and constraint take no part.
			if(bP.getValue()==this.getValue()){return(true);}
		}
		return(false);
	}
	
	
}
