/*
 * Boolean constraint that accepts both values and supplies display labels, the first for true and
 * the second for false. The labels are converted to and from strings and serialised.
 */
package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

public class BoolEnum extends BoolConstraint
{
    private String[] values = new String[2];

    public BoolEnum(String yes, String no)
    {
        values[0] = yes;
        values[1] = no;
    }

    public boolean isValid(boolean val) { return true; }

    public String getValueString(boolean val)
    {
        return val ? values[0] : values[1];
    }
    
    /**
     * Only a case-insensitive match with the true label gives true. Any other string, including
     * the false label, gives false.
     */
    public boolean getBooleanValueFromString(String str)
    {
       if (str.equalsIgnoreCase(values[0]))
       {
          return true;
       }
       return false;
    }

    /**
     * Writes the true label before the false label, and readContent reads them back in that order.
     */
    protected void writeContent(SerialOutStream strm)
    {
        strm.serialiseString(values[0]);
        strm.serialiseString(values[1]);
    }

    protected void readContent(SerialInStream strm)
        throws SerialiseException
    {
        values[0] = strm.deSerialiseString();
        values[1] = strm.deSerialiseString();
    }
    
    /**
     * Equal only to another BoolEnum whose labels match pairwise ignoring case, after this
     * object's labels are trimmed.
     */
    public boolean equalContent( BoolConstraint bc)
    {
       if (!(bc instanceof BoolEnum)) return false;
       BoolEnum bEnum = (BoolEnum) bc;
 
       if (values == null)
       {
          if (bEnum.values != null) return false;
       }
       else
       {
          if (bEnum.values == null) return false;
       }
       
       if (values.length != bEnum.values.length) return false;
       
       for (int i = 0; i < values.length;i++)
       {
            if (!values[i].trim().equalsIgnoreCase(bEnum.values[i]))
            {
               return false;
            }
       }
       
       return true;
    }
    
}
