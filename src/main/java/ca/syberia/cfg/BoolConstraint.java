package ca.syberia.cfg;

/**
 * Interface constraints on bool values must implement.
 */
public interface BoolConstraint extends Constraint {

	/**
	 * Applies the constraint to a bool value.
	 */
	public boolean isValid(boolean val);
	
	/**
	 * Converts the value, as represented by the first argument
	 * to an actual bool.
	 */
	public boolean boolValue(String text);
	
	/**
	 * Gets the string representation of the bool with which the
	 * constraint is associated.
	 */
	public String getStringOf(boolean value);
}
