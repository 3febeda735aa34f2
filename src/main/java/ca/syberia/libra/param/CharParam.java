/*
 * Single-character parameter that validates new values against a CharConstraint and serialises the
 * character on its own.
 */
package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

public class CharParam extends Param
{
    private char value;

    /**
     * The char_cnt argument goes to the base constructor as its attribute value, widened from char
     * to int.
     */
    public CharParam( String   label,
                      char     pvalue,
                      char     char_cnt,       
                      CharConstraint constraint)
    {
        super(label, char_cnt, constraint);
        value = pvalue;
    }

    public String getValueString()
    {
       String str = String.valueOf(value);
       
       return str;
    }
  
    public char getValue()  { return value; }
    
    /**
     * A rejected character raises UpdateException with the label, the character in quotes and the
     * constraint's description, and leaves the stored value unchanged.
     */
    public void putValue(char newvalue)
      throws UpdateException
    {
       Constraint sc = getConstraint();
       if (sc instanceof CharConstraint)
       {
           CharConstraint constraint = (CharConstraint) sc;
            if (!constraint.isValid(newvalue))
            {
                String msg = getLabel()+", new value bad: \""
                      +newvalue+"\". "
                      +constraint.getDescription();
                throw new UpdateException(msg);
            }
        }
            
        value = newvalue;
    }

    protected void writeContent(SerialOutStream strm)
    {
        strm.serialiseChar(value);
    }

    /**
     * Reading bypasses the constraint check that putValue applies.
     */
    protected void readContent(SerialInStream strm)
        throws SerialiseException
    {
        value = strm.deSerialiseChar();
    }
}
