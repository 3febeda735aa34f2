package ca.syberia.libra.param;

/**
 * Base for constraints on a FloatParam. Subclasses supply isValid for the putValue check, and
 * equalContent, which compares float content against a caller-supplied tolerance rather than
 * testing exact equality.
 */
public abstract class FloatConstraint extends Constraint
{
	
	////////////////////////////////////////////////////////////////////
	// abstract methods (to be defined in any specific constraint class)
	
	/**
	 * Tests supplied value for validity, returning false if it is not.
	 * <br/>The <b>FloatParam.putValue()</b> method checks the test
	 * result before updating Param value, allowing it to throw an 
	 * <b>UpdateException</b> if necessary.
	 * @param newvalue
	 * @return true if the value is valid
	 */
	public abstract boolean isValid(float newvalue);


	/**
	 * Checks if content is the same. 
	 * @param ic the FloatConstraint to check
	 * @param limit the tolerance used when comparing float values
	 * @return true if equal.
	 */
	public abstract boolean equalContent(FloatConstraint ic, float limit);
	
	// end abstract methods (to be defined in any specific constraint class)
	///////////////////////////////////////////////////////////////////////

	
	/**
	 * Constructor. 
	 * <br/>
	 */
	public FloatConstraint()
	{
		super();
	}

}
