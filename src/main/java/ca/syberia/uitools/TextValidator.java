package ca.syberia.uitools;

/**
 * An interface for objects that validate text data. 
 */
public interface TextValidator {
	
	/** 
	 * Checks that the supplied value is valid.
	 */
	public boolean isValid (String value);
	
	/** 
	 * Gets a human readable string describing the validation constraint.
	 */
	public String getDescription();
}
