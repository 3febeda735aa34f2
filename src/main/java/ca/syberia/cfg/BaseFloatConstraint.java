package ca.syberia.cfg;

import java.io.IOException;

/**
 * Base constraint that imposes no limits on an float value.
 * Typically used in conjunction with base parameter classes
 * such as {@link FloatParam}.
 */
public class BaseFloatConstraint extends BaseConstraint
	implements FloatConstraint
{
	/**
	 * Constructor (protected so we can make it with a tag).
	 */
	protected BaseFloatConstraint(int tag) {
		super(tag);
	}
	
	/**
	 * Returns a description of the applied constraint: "unconstrained".
	 */
	public String getDescription() {
		return "unconstrained";
	}
	
	/** Applies the constraint to a value, always returns true. */
	public boolean isValid(double val) {
		return true;
	}
	
	public double doubleValue(String text) {
		// Bad text throws NumberFormatException and null throws NullPointerException; neither is
		// caught here.
		return Double.parseDouble(text);
	}
	
	/** Converts the value to a String with float precision. */
	public String getStringOf(double value) {
		// Narrowing to float drops digits, so text printed here and parsed back can differ from
		// the stored double.
		return String.valueOf((float)value);
	}
	
	/**
	 * Does nothing.
	 */
	public void writeContent(CfgOutput out)
		throws IOException
	{
	}
	
	/*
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
	
	/**
	 * Returns 0 (no content).
	 */
	public int getContentLength() {
		return 0;
	}
}
