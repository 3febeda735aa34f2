/*
 * Float array parameter with a size range from 1 to a maximum and an optional FloatConstraint on
 * each element. Values can be set directly or parsed from a brace-wrapped comma list, and both
 * paths end in putValue, which validates before copying. Serialisation writes the size range, the
 * count and the elements. Equality compares elements within a tolerance and then compares the
 * constraints.
 */
package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class FloatArrayParam extends Param
{
  private float[] pArray;
  /**
   * Allowed array lengths, serialised along with the values.
   */
  IntRange sizeRange;

  public FloatArrayParam(String label,
                        float[] values,
                        int arraySize,
                        int attrib,
                        int maxSize,
                        FloatConstraint constraint)
  {
    super(label, attrib, constraint);
    sizeRange = new IntRange(1,maxSize);
    // Truncates the requested size to the number of supplied values and to maxSize; for example,
    // 10 requested with 4 values and maxSize 3 gives 3. No check against the constraint or a
    // minimum is made here.
    if (arraySize>values.length)
    {
       arraySize = values.length;
    }
    if (arraySize>maxSize)
    {
       arraySize = maxSize;
    }
    pArray = new float[arraySize];
    System.arraycopy(values,0,pArray,0,arraySize);
  }

  public int getArraySize(){return pArray.length;};
  public float[] getParray(){return pArray;}
  public IntRange getPsizeRange(){return sizeRange;}

  public int getMaxSize(){ return sizeRange.getMax();}

  public String getValueString()
  {
	  StringBuffer sb = new StringBuffer("{");
	  for(int ix=0; ix<pArray.length; ix++)
	  {
		  if (ix > 0) sb.append(", ");
		  sb.append(pArray[ix]);
	  }
	  sb.append("}");
	  return sb.toString();
  }

  /**
   * Widens the element to double. An index outside the array throws.
   */
  public double getValue(int index)
  {
      return pArray[index];
  }

  public void putValueAsString(String v)
	  throws IOException
  {
      // Braces become spaces, so "{1.5, 2}" parses to 1.5 and 2.0. Float parsing tolerates the
      // spaces around each token.
      String str = v.replace('{',' ');
      str = str.replace('}',' ').trim();

      StringTokenizer sT = new StringTokenizer(str, ",");


      ArrayList<Float> numList = new ArrayList<Float>();

      while (sT.hasMoreTokens())
      {
	  String token = sT.nextToken();

	  try
	  {
	      Float f = new Float(token);
	      numList.add(f);
	  }
	  catch(NumberFormatException nfe)
	  {
	      // A token that is not a float rejects the whole string before anything is stored.
	      throw new IOException("Failed to format string: "+token+" to float.");
	  }
      }

      float[] fArray = new float[numList.size()];
      for (int i = 0; i < fArray.length;i++)
      {
	  Float f = (Float) numList.get(i);
	  fArray[i] = f.floatValue();
      }


      // An empty list gives a zero-length array, which putValue then checks against the size range
      // like any other length.
      putValue(fArray, fArray.length);
  }

  public void putValue(float[] values, int arraySize)
      throws UpdateException
    {
    // A size beyond the supplied array is cut down to its length; for example, 5 requested with 3
    // values keeps 3. The trimmed size is then validated, and only the first arraySize values are
    // copied.
    if (arraySize>values.length)
    {
	arraySize = values.length;
    }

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
    if (sc instanceof FloatConstraint)
    {
	FloatConstraint constraint = (FloatConstraint) sc;
	for (int ix=0; ix < arraySize; ix++)
	{
	    if (!constraint.isValid(values[ix]))
            {
                String msg = getLabel()+", new value bad: "
                      +values[ix]+". "
                      +constraint.getDescription();
                throw new UpdateException(msg);
            }
        }
    }
     pArray = new float[arraySize];
     System.arraycopy(values, 0, pArray, 0, arraySize);
  }


  /**
   * Layout is the size range, the element count, then one float per element; readContent reads in
   * the same order.
   */
  protected void writeContent(SerialOutStream strm)
  {
    sizeRange.serialise(strm);
    int arraySize = pArray.length;
    strm.serialiseInt(arraySize);

    for(int ix=0; ix<arraySize; ix++)
    {
      strm.serialiseFloat(pArray[ix]);
    }
  }

  protected void readContent(SerialInStream strm)
      throws SerialiseException
  {
    sizeRange.deSerialise(strm);
    int arraySize = strm.deSerialiseInt();
    // A negative count reads as empty.
    if (arraySize < 0){arraySize = 0;}
    ArrayList<Float> numList = new ArrayList<Float>();

    for(int ix=0; ix<arraySize; ix++)
    {
      numList.add(strm.deSerialiseFloat());
    }
    pArray = new float[numList.size()];
    for (int ix=0; ix<pArray.length; ix++)
    {
      pArray[ix] = numList.get(ix).floatValue();
    }
  }

  /**
   * Elements match when they differ by no more than limit; for example, limit 0.01 treats 1.000
   * and 1.005 as equal. The size ranges are not compared.
   */
  public boolean equalContent(FloatArrayParam param, float limit)
  {
    float[] array1 = getParray(); 
    float[] array2 = param.getParray();

    if (array1.length != array2.length)
    {
       return false; 
    }
    for (int i =0; i< array1.length;i++)
    {
       if (Math.abs(array1[i]-array2[i])>limit)
       {
	   return false;
       }
    }
    
    Constraint c1 = getConstraint();
    Constraint c2 = param.getConstraint();

    // Two null constraints are equal, and two FloatConstraints are compared with the same
    // tolerance. Any other pairing, including exactly one null, is unequal.
    if (c1 == null && c2 == null) return true;
    
    if ((c1 instanceof FloatConstraint) && 
	(c2 instanceof FloatConstraint))
    {
	FloatConstraint f1 = (FloatConstraint) c1;
	FloatConstraint f2 = (FloatConstraint) c2;
	if (!f1.equalContent(f2,limit)) return false;
    }
    else
    {
	return false;
    }


    return true;
  }




}
