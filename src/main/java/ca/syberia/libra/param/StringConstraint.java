package ca.syberia.libra.param;

/**
 * A constraint on String values. equalContent compares constraint settings, and
 * StringParam.equalContent uses it.
 */
abstract public class StringConstraint extends Constraint
{
    /**
        Is the candidate string conforming to the constraint?

        @param val	candidate string
        */
    abstract public boolean isValid(String val);

    abstract public boolean equalContent(StringConstraint sc);

}
