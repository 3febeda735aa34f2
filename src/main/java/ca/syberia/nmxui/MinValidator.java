package ca.syberia.nmxui;

import ca.syberia.uitools.DoubleValidator;
import ca.syberia.uitools.IntValidator;

/***************************************************
 *   A utility class implementing a IntValidator and DoubleValidator
 *   to allow numeric values greater or equal to the specified value.
 *
 */
public class MinValidator implements IntValidator, DoubleValidator
{
    private int minVal;

    /**
     * Inclusive lower bound for both int and double values; e.g. limit 0 accepts 0 and 0.0 and
     * rejects -1 and -0.5.
     */
    public MinValidator(int limit)
    {
        minVal = limit;
    }

    public boolean isValid(int value)
    {
        if (value >= minVal)
            return true;
        return false;
    }

    public boolean isValid(double value)
    {
        if (value >= minVal)
            return true;
        return false;
    }

    public String getDescription()
    {
        return new StringBuffer().append("x >= ").append(minVal).toString();
    }

}
