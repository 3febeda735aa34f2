/*
 * Parameter holding a byte array whose length is limited by a size range from 1 to a maximum, and
 * whose elements may be checked by an integer constraint. Updates are validated and then copied.
 * Values are printed as unsigned numbers and serialised together with their size range.
 */
package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.ByteArrayOutputStream;

public class ByteArrayParam extends Param
{
    private byte[] value;
    /**
     * Allowed array lengths. They are serialised with the value, so a stream read can change the
     * limits.
     */
    IntRange sizeRange;

    /**
     * Copies the initial array without checking its length against sizeRange or its bytes against
     * the constraint.
     */
    public ByteArrayParam(String label,
                          int maxSize,
                          byte[] newvalue,
                          int attrib,
                          IntConstraint constraint)
    {
        super(label, attrib, constraint);
        sizeRange = new IntRange(1,maxSize);
        int arraySize = newvalue.length;
        value = new byte[arraySize];

        System.arraycopy(newvalue, 0, value, 0, arraySize);
    }

    public int getMinSize(){return sizeRange.getMin();}
    public void setMinSize(int min){sizeRange.setMin(min);}
    public int getMaxSize(){return sizeRange.getMax();}
    public void setMaxSize(int max){ sizeRange.setMax(max); }

    public int getArraySize() { return value.length; }

    public String getValueString()
    {
        StringBuffer sb = new StringBuffer("{");
        for(int ix=0; ix<value.length; ix++)
        {
            if (ix > 0) sb.append(", ");
            // Masking prints bytes as unsigned, so bytes 1 and -1 print as {1, 255}.
            sb.append(value[ix] & 0xFF);
        }
        sb.append("}");
        return sb.toString();
    }

    public byte[] getValue() { return value; }
    /**
     * Out-of-range indices give -1, which is also what a stored 0xFF byte returns.
     */
    public byte getValueAt(int index)
    {
       if (index >= 0 &&
            index < value.length)
       {
         return value[index];
       }

       return (byte) -1;
    }
    /**
     * Checks the length first, then each byte, and stores nothing unless every check passes. The
     * array is copied, so later changes to the argument do not affect this param.
     */
    public void putValue(byte[] newvalue)
      throws UpdateException
    {
       int arraySize = newvalue.length;
       if (!sizeRange.isValid(arraySize))
       {
            String msg = getLabel()
                            + ", new array size bad:"
                            + arraySize
                            + ". "
                            + sizeRange.getDescription();
            throw new UpdateException(msg);
       }

       Constraint sc = super.getConstraint();
       if (sc instanceof IntConstraint)
       {
          IntConstraint ic = (IntConstraint) sc;
          for (int ix=0; ix < arraySize; ix++)
          {
             // The byte is passed to the constraint signed, so 0xFF is checked as -1 and not 255.
             if (!ic.isValid(newvalue[ix]))
             {
                String msg = getLabel()+", new value bad: "
                       +newvalue[ix]+". "
                       +ic.getDescription();
                throw new UpdateException(msg);
             }
          }
       }
       value = new byte[arraySize];
       System.arraycopy(newvalue, 0, value, 0, arraySize);
    }


    /**
     * Layout is the size range, the element count, then one byte per element.
     */
    protected void writeContent(SerialOutStream strm)
    {
        sizeRange.serialise(strm);
        int arraySize = value.length;
        strm.serialiseInt(arraySize);

        for(int ix=0; ix<arraySize; ix++)
        {
            strm.serialiseByte(value[ix]);
        }
    }

    protected void readContent(SerialInStream strm)
        throws SerialiseException
    {
       sizeRange.deSerialise(strm);
        int arraySize = strm.deSerialiseInt();
        // A negative count reads as empty instead of failing.
        if (arraySize < 0){arraySize = 0;}
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        for(int ix=0; ix<arraySize; ix++)
        {
            bytes.write(strm.deSerialiseByte());
        }
        value = bytes.toByteArray();
    }
    
    /**
     * Equal when the size ranges match and the bytes match position by position. The constraint is
     * not compared.
     */
    public boolean equalContent( ByteArrayParam param)
    {
       if (!sizeRange.equalContent(param.sizeRange))
       {
          return false; 
       }
       if (value.length != param.value.length)
       {
          return false;
       }
       for(int i = 0; i < value.length;i++)
       {
          if (value[i] != param.value[i])
          {
              return false;
          }
       }
       return true;
    }
    
    
  }
