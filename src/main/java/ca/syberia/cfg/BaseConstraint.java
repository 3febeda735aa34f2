package ca.syberia.cfg;

import java.io.IOException;

/**
 * Base class from which all constraints are derived.
 * Holds the constraint type tag and writes the tag, length
 * and content of the constraint.
 */
public abstract class BaseConstraint implements CfgTag {

	// tag for this constraint
	private int tag;
	
	//--------------------
	// constructor
	//--------------------
	/**
	 * Constructor, sets type tag.  Protected to keep base class from
	 * being created.
	 */
	protected BaseConstraint(int objTag) {
		// set tag directly
		tag = objTag;
	}
	
	/**
	 * Returns the type tag for the constraint.
	 */
	public int getTag() {
		return tag;
	}
	
	//--------------------
	// physical operations
	//--------------------
	/**
	 * Writes the constraint to the output.
	 */
	public void write(CfgOutput out)
		throws IOException
	{
		// Tag, length, then content; on reading, the tag is consumed first and the constraint's
		// read() then takes the length and content.
		out.write(tag);
		out.writeLength(getContentLength());
		writeContent(out);
	}
	
	/**
	 * Gets the length of the encoded form of the constraint,
	 * i.e. the tag, size of the length of the constraint, and
	 * the constraint.
	 */
	public int getEncodedLength() {
		int contlen = getContentLength();
		// Must equal exactly what write() emits, since parameters add this into their own length
		// field.
		return 1 + CfgUtil.getLengthSize(contlen) + contlen;
	}
	
	/**
	 * Returns the length of the content portion of the
	 * constraint, i.e. not including the tag and size bytes.
	 */
	public abstract int getContentLength();
	
	/**
	 * Writes the content of the constraint, this does all the work
	 * required for the encoding after the tag and length have
	 * been written.
	 */
	public abstract void writeContent(CfgOutput out)
		throws IOException;
	
	/**
	 * Gets the name of the class of this object.
	 * This is of course just the class name without the package.
	 */
	public String getClassName() {
		String cname = this.getClass().getName();
		int lastdot = cname.lastIndexOf(".");
		// e.g. "pkg.BoolParam$NullBoolConstraint" gives "BoolParam$NullBoolConstraint"; with no
		// dot, lastIndexOf returns -1 and the whole name is kept.
		return cname.substring(lastdot + 1);
	}
}
