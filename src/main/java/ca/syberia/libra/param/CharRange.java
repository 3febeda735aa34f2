/*
 * Inclusive character range constraint that can be described, checked and serialised as its two
 * bounds.
 */
package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

public class CharRange extends CharConstraint
{
    private char minval;
    private char maxval;

    public CharRange(char newmin, char newmax)
    {
        minval = newmin;
        maxval = newmax;
    }

    public char getMin() { return minval; }
    public char getMax() { return maxval; }
    
    public void setMin(char value){ minval = value; }
    public void setMax(char value){ maxval = value; }
    
    public String getDescription()
    {
        return "Valid range is "
                  +minval
                  +" <= x <= "
                  +maxval;
    }

    /**
     * Both bounds are inclusive and compared by char code. For example, with 'a' to 'z' the letter
     * 'm' passes and 'A' fails. If min exceeds max, nothing passes.
     */
    public boolean isValid(char val)
    {
        if (val > maxval || val < minval)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Writes min before max, and readContent must read them in the same order.
     */
    protected void writeContent(SerialOutStream strm)
    {
        strm.serialiseChar(minval);
        strm.serialiseChar(maxval);
    }

    protected void readContent(SerialInStream strm)
        throws SerialiseException
    {
        minval = strm.deSerialiseChar();
        maxval = strm.deSerialiseChar();
    }
}
