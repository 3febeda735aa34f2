/*
 * Boolean parameter whose text form comes from a BoolEnum constraint when one is set, otherwise
 * from Java's own true/false strings.
 */
package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;

public class BoolParam extends Param
{
    private boolean value;

    public BoolParam( String label,
                      boolean newvalue,
                      int attrib,
                      BoolConstraint constraint)
    {
        super(label, attrib, constraint);
        value = newvalue;
    }

    /**
     * With a BoolEnum constraint the value prints as its label; for example, with "yes"/"no"
     * labels, true prints as "yes". Without one it prints "true" or "false".
     */
    public String getValueString()
    {
       Constraint sc = getConstraint();
       if (sc instanceof BoolEnum)
       {
          BoolEnum be = (BoolEnum) sc;
          return be.getValueString(value);          
       }
       return String.valueOf(value);
    }

    public boolean getValue() { return value; }

    public void putValue(boolean newvalue) { value = newvalue; }
    
    protected void writeContent(SerialOutStream strm)
    {
        strm.serialiseBool(value);
    }

    protected void readContent(SerialInStream strm)
        throws SerialiseException
    {
        value = strm.deSerialiseBool();
    }

    /**
     * Without a BoolEnum, Boolean parsing makes only "true" in any case true, so "yes" or "1"
     * store false. Neither branch rejects input.
     */
    public void putValueAsString(String str)
       throws IOException
    {
       
       Constraint sc = getConstraint();
       if (sc instanceof BoolEnum)
       {
          BoolEnum be = (BoolEnum) sc;
          putValue(be.getBooleanValueFromString(str));
       }
       else
       {
          Boolean b = new Boolean(str);
          putValue(b);
       }
       
    }
    
    
    /**
     * Compares only the stored value, not the label, attributes or constraint.
     */
    public boolean equalContent( BoolParam bParam)
    {
       if (getValue() != bParam.getValue()) return false;
       
       return true;
    }
}
