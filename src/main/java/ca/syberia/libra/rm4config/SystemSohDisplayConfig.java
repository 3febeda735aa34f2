/*
 * Groups five display settings, for battery, temperature and three external state-of-health
 * inputs, and gives each one a built-in set of four bounds with TYPE_BETWEEN. Binary output,
 * binary input and printing each walk the five settings in one fixed order and delegate to each
 * setting's own serialise, deSerialise or print. readContent must keep the order of writeContent,
 * because values are read back by position into the objects the constructor created. Updating from
 * XML is refused.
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

public class SystemSohDisplayConfig extends Config
{
  private char version = '0';

  /**
   * Each setting is created once in the constructor and updated in place by readContent; no method
   * replaces it.
   */
  private SohDisplaySetting batterySetting;
  private SohDisplaySetting temperatureSetting;
  private SohDisplaySetting externalSoh1Setting;
  private SohDisplaySetting externalSoh2Setting;
  private SohDisplaySetting externalSoh3Setting;

  public SystemSohDisplayConfig()
  {
      super(0);
      // Four bounds are filled because TYPE_BETWEEN makes SohDisplaySetting copy all four; a
      // two-bound type would keep only the first two.
      float [] batteryBounds =  new float[4];
      batteryBounds[0] = (float) 20.0;
      batteryBounds[1] = (float) 17.0;
      batteryBounds[2] = (float) 12.0;
      batteryBounds[3] = (float) 11.0;
      batterySetting = new SohDisplaySetting(SohDisplaySetting.TYPE_BETWEEN,
                                             SohDisplaySetting.FORM_DIGIT2,batteryBounds);

      float [] temperatureBounds =  new float[4];
      temperatureBounds[0] = (float) 90.0;
      temperatureBounds[1] = (float) 86.0;
      temperatureBounds[2] = (float) -25.0;
      temperatureBounds[3] = (float) -40.0;
      temperatureSetting = new SohDisplaySetting(SohDisplaySetting.TYPE_BETWEEN,
                                                 SohDisplaySetting.FORM_DIGIT2,temperatureBounds);

      // One array serves all three external settings; each SohDisplaySetting copies the values
      // into its own array, so a later change to one setting's bounds does not reach the others.
      float [] externalBounds =  new float[4];
      externalBounds[0] = (float) 5.2;
      externalBounds[1] = (float) 3.4;
      externalBounds[2] = (float) -2.0;
      externalBounds[3] = (float) -10.0;
      externalSoh1Setting = new SohDisplaySetting(SohDisplaySetting.TYPE_BETWEEN,
                                             SohDisplaySetting.FORM_DIGIT4,externalBounds);
      externalSoh2Setting = new SohDisplaySetting(SohDisplaySetting.TYPE_BETWEEN,
                                             SohDisplaySetting.FORM_DIGIT4,externalBounds);
      // The third external setting differs from the other two only in using FORM_NONE.
      externalSoh3Setting = new SohDisplaySetting(SohDisplaySetting.TYPE_BETWEEN,
                                             SohDisplaySetting.FORM_NONE,externalBounds);
  }


 /**
  * Order is battery, temperature, then external 1, 2 and 3; readContent repeats it.
  */
 protected void writeContent(SerialOutStream strm) throws SerialiseException
    {
        batterySetting.serialise(strm);
        temperatureSetting.serialise(strm);
        externalSoh1Setting.serialise(strm);
        externalSoh2Setting.serialise(strm);
        externalSoh3Setting.serialise(strm);
    }

    /**
     * Reads each setting into the existing object in the same order as writeContent; moving any
     * line breaks reading of every later setting.
     */
    protected void readContent(SerialInStream strm)
         throws SerialiseException, UpdateException
    {
        batterySetting.deSerialise(strm);
        temperatureSetting.deSerialise(strm);
        externalSoh1Setting.deSerialise(strm);
        externalSoh2Setting.deSerialise(strm);
        externalSoh3Setting.deSerialise(strm);
    }

   /**
    * SohDisplaySetting's own content printer is empty, so these calls add none of the bounds or
    * codes to the text.
    */
   protected void printContent(PrintWriter pw, int depth)
   {
       batterySetting.print(pw, depth);
       temperatureSetting.print(pw, depth);
       externalSoh1Setting.print(pw, depth);
       externalSoh2Setting.print(pw, depth);
       externalSoh3Setting.print(pw, depth);
   }


    /**
     * Updating this config from XML is not supported; always throws.
     */
     protected void updateConfigs(Node node, int access) throws IOException
     {
         throw new IOException("update the configs for " +
                                   getClassName());
     }


     /**
      * Updating this config from XML is not supported; always throws.
      */
      protected void updateParams(Node node, int access) throws IOException
      {
          throw new IOException("update the params for " +
                                    getClassName());
      }



}
