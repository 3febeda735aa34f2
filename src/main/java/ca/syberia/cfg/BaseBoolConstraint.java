package ca.syberia.cfg;

import java.io.IOException;

/**
 * Base constraint that imposes no limits on a boolean value.
 * Typically used in conjunction with base parameter classes
 * such as {@link BoolParam}.
 */
public class BaseBoolConstraint extends BaseConstraint
	implements BoolConstraint
{
	/**
	 * Constructor (protected so we can make it with a tag).
	 */
	protected BaseBoolConstraint(int tag) {
		// Tag 1 is the tag BoolParam uses for its null constraint.
		super(tag);
	}
	
	/**
	 * Returns a description of the applied constraint: "unconstrained".
	 */
	public String getDescription() {
		return "unconstrained";
	}
	
	/** Applies the constraint to a bool value, always returns true. */
	public boolean isValid(boolean val) {
		return true;
	}
	
	/** Converts the value, as represented by the first argument to an actual bool. */
	public boolean boolValue(String text) {
		// Boolean.valueOf gives true only for "true" in any case; any other text, including null,
		// gives false rather than an error.
		return Boolean.valueOf(text).booleanValue();
	}
	
	/** Converts the bool to a String. */
	public String getStringOf(boolean value) {
		return String.valueOf(value);
	}
	
	/** Does nothing. */
	public void writeContent(CfgOutput out)
		throws IOException
	{
	}
	
	/**
	 * Reads any constraint expression from the input.
	 * Should be overridden to actually create a constraint
	 * expression.
	 */
	public void read(CfgInput in)
		throws IOException
	{
		// This constraint has no content, so any nonzero length fails the read instead of being
		// skipped.
		int length = in.readLength();
		if (length != 0) {
			throw new IOException("invalid length reading " + getClassName());
		}
	}
	
	/** Returns 0 (no content). */
	public int getContentLength() {
		return 0;
	}
}
