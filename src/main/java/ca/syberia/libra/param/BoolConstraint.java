/*
 * Abstract constraint on boolean values that can compare itself with another.
 */
package ca.syberia.libra.param;

public abstract class BoolConstraint extends Constraint
{
	public abstract boolean isValid(boolean val);
    public abstract boolean equalContent( BoolConstraint bc); 
}
