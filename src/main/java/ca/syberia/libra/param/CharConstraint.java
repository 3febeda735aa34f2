/*
 * Abstract constraint deciding whether a single character is allowed.
 */
package ca.syberia.libra.param;

public abstract class CharConstraint extends Constraint
{
    public abstract boolean isValid(char val);
}
