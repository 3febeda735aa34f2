package ca.syberia.cfg;

import java.io.IOException;

/**
 * Base constraint that imposes no limits on an int value.
 * Typically used in conjunction with base parameter classes
 * such as {@link IntParam}.
 */
public class BaseIntConstraint extends BaseConstraint
	implements IntConstraint
{
	/**
	 * Constructor (protected so we can make it with a tag).
	 */
	protected BaseIntConstraint(int tag) {
		super(tag);
	}
	
	/**
	 * Returns a description of the applied constraint: "unconstrained".
	 */
	public String getDescription() {
		return "unconstrained";
	}
	
	/** Applies the constraint to a value, always returns true. */
	public boolean isValid(int val) {
		return true;
	}
	
	public int intValue(String text) {
		// Throws NumberFormatException for text that is not a decimal int, including values
		// outside the int range.
		return Integer.parseInt(text);
	}
	
	public String getStringOf(int value) {
		return String.valueOf(value);
	}
	
	public void writeContent(CfgOutput out)
		throws IOException
	{
	}
	
	public void read(CfgInput in)
		throws IOException
	{
		// This constraint has no content, so any nonzero length fails the read.
		int length = in.readLength();
		if (length != 0) {
			throw new IOException("invalid length reading " + getClassName());
		}
	}
	
	public int getContentLength() {
		return 0;
	}
}
