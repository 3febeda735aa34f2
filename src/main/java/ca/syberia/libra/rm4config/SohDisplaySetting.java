/*
 * Describes how one state-of-health value is displayed: a comparison type, a number format, and
 * two or four float bounds. The constructor always allocates four bound slots and records in
 * numBounds whether two or four are in use, four only for TYPE_BETWEEN. writeContent and
 * readContent both handle numBounds before the last two bounds, because it decides whether those
 * bounds are on the stream. Printing writes nothing, and updating from XML is refused.
 */
package ca.syberia.libra.rm4config;

import ca.syberia.libra.config.Config;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public  class SohDisplaySetting
    extends Config
{
    private char version;

    /**
     * Comparison types; only TYPE_BETWEEN makes the constructor keep four bounds.
     */
    public static final int TYPE_GREATER = 0;
    public static final int TYPE_SMALLER = 1;
    public static final int TYPE_BETWEEN = 2;
    /**
     * Number format codes, numbered apart from the type codes.
     */
    public static final int FORM_INTEGER = 10;
    public static final int FORM_DIGIT1 = 11;
    public static final int FORM_DIGIT2 = 12;
    public static final int FORM_DIGIT4 = 13;
    public static final int FORM_NONE= 14;

    private float[] bounds;
    private int typeDisplay;
    private int formDisplay;
    private int numBounds;

    public SohDisplaySetting()
    {
        super(0);
    }

    /**
     * Values are copied out of number, so the caller may reuse that array; number needs two
     * entries, or four for TYPE_BETWEEN. For example, TYPE_GREATER with {5, 3} gives bounds {5, 3,
     * 0, 0} and numBounds 2.
     */
    public SohDisplaySetting(int type, int form, float[] number)
     {
         super(0);
         version = '0';
         bounds = new float[4];
         typeDisplay = type;
         formDisplay = form;
         bounds[0] = number[0];
         bounds[1] = number[1];
         numBounds = 2;
         if (typeDisplay == TYPE_BETWEEN)
         {
             bounds[2] = number[2];
             bounds[3] = number[3];
             numBounds = 4;
         }
     }

     public int getTypeDisplay()
     {
         return typeDisplay;
     }

     public int getFormDisplay()
     {
         return formDisplay;
     }

     /**
      * Returns the internal four-slot array itself, so a caller's changes alter this setting; only
      * the first numBounds entries are serialised.
      */
     public float [] getBounds()
     {
         return bounds;
     }

     public void putTypeDisplay(int value)
     {
         typeDisplay = value;
     }

     public void putFormDisplay(int value)
     {
         formDisplay = value;
     }

     /**
      * num only chooses how many values are copied; numBounds keeps the count set by the
      * constructor or readContent, and that count decides what writeContent emits.
      */
     public void putBounds(float[] values, int num)
     {
         bounds[0] = values[0];
         bounds[1] = values[1];
         if (num == 4)
         {
             bounds[2] = values[2];
             bounds[3] = values[3];
         }
     }

    /**
     * Stream layout: type, form, bounds 0 and 1, the count, then bounds 2 and 3 only if the count
     * is 4.
     */
    protected void writeContent(SerialOutStream strm) throws SerialiseException
    {
        strm.serialiseInt(typeDisplay);
        strm.serialiseInt(formDisplay);
        strm.serialiseFloat(bounds[0]);
        strm.serialiseFloat(bounds[1]);
        strm.serialiseInt(numBounds);
        if (numBounds == 4)
        {
            strm.serialiseFloat(bounds[2]);
            strm.serialiseFloat(bounds[3]);
        }
    }

    protected void readContent(SerialInStream strm)
         throws SerialiseException, UpdateException
    {
        typeDisplay = strm.deSerialiseInt();
        formDisplay = strm.deSerialiseInt();
        bounds[0] = strm.deSerialiseFloat();
        bounds[1] = strm.deSerialiseFloat();
        // The count is read before the optional bounds so it can decide whether they follow; any
        // count other than 4 reads no more floats.
        numBounds = strm.deSerialiseInt();
        if (numBounds == 4)
        {
            bounds[2] = strm.deSerialiseFloat();
            bounds[3] = strm.deSerialiseFloat();
        }
    }

   /**
    * Writes nothing, so the bounds and codes never appear in a printout.
    */
   protected void printContent(PrintWriter pw, int depth)
   {
   }

   /**
    * Updating this setting from XML is not supported; always throws.
    */
    protected void updateConfigs(Node node, int access) throws IOException
    {
        throw new IOException("update the configs for " +
                                  getClassName());
    }


    /**
     * Updating this setting from XML is not supported; always throws.
     */
     protected void updateParams(Node node, int access) throws IOException
     {
         throw new IOException("update the params for " +
                                   getClassName());
     }


}
