package ca.syberia.libra.param;

/**
 * There are different ways to constrain the allowed value of an IntParam.
 * The abstract IntConstraint class should be the parent of concrete classes
 * that define specific kinds of constraint.
 * 
 * The superclass has an abstract <b>isValid()</b> method. During IntParam 
 * <b>putValue()</b>, the subclass <b>isValid()</b> method is called. If that
 * method returns false, the putValue() method throws an UpdateException
 * without updating the Param value.
 *
 */
public abstract class IntConstraint extends Constraint
{
	
	////////////////////////////////////////////////////////////////////
	// abstract methods (to be defined in any specific constraint class)
	
	/**
	 * Tests supplied value for validity, returning false if it is not.
	 * <br/>The <b>IntParam.putValue()</b> method checks the test
	 * result before updating Param value, allowing it to throw an 
	 * <b>UpdateException</b> if necessary.
	 * @param newval
	 * @return true if the value is valid
	 */
	public abstract boolean isValid(int newval);

	/**
	 * Checks if content is the same. If passed IntConstraint is
	 * not the same class it will return false, otherwise 
	 * return true if this constraints content is equal to 
	 * passed constraints content.
	 * @param ic the IntConstraint to check
	 * @return true if equal.
	 */
	public abstract boolean equalContent(IntConstraint ic);

	// end abstract methods (to be defined in any specific constraint class)
	///////////////////////////////////////////////////////////////////////

	/**
	 * Constructor. 
	 */
	public IntConstraint()
	{
		// Adds no state. Each subclass keeps its own limit data and its own isValid and
		// equalContent rules, and IntParam consults them before storing a value.
		super();
	}

}
