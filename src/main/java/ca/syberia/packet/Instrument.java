package ca.syberia.packet;

import ca.syberia.util.Format;

/**
 * Encodes the instrument-related types.  Provides transformations
 * to various String representations and back.
 *
 * <dl>
 * <dt><code>Instrument ID</code> <dd>
 * A single <code>int</code> value that encodes an instrument type
 * and allows upto 2048 units of that type.
 * An ID has three distinct representations, depending on usage:
 * <dl>
 * <dt>short name: <dd> This is a fixed format ASCII string, most often  used in
 * display contexts where space is at a minimum.
 * Example: "CYG005"
 * <dt>full name: <dd> This is a variable format, human readable text string.
 * Example: "Cygnus 5"
 * <dt><code>int</code> value: <dd> This is how the value is encoded
 * internally in binary form.
 * </dl>
 * This class provides each of these three representations. It is not
 * designed to be instantiated, so all methods are static.
 * </dl>
 */
public class Instrument
{
   /**
    * Each model constant is also the index into modelName and shortName, so the three must stay in
    * the same order.
    */
   public static final int HRD       =  0;
   public static final int ORION     =  1;
   public static final int RM3       =  2;
   public static final int RM4       =  3;
   public static final int LYNX      =  4;
   public static final int CYGNUS    =  5;
   public static final int EUROPA    =  6;
   public static final int CARINA    =  7;
   public static final int TIMESERVER=  8;
   public static final int TRIDENT   =  9;
   public static final int JANUS     = 10;
   public static final int TAURUS    = 11;

   /**
    * Indexed by model constant. A new model needs an entry here and one in shortName at the same
    * index.
    */
   public static final String[] modelName = { "HRD",
                                              "Orion",
                                              "RM3",
                                              "RM4",
                                              "LYNX",
                                              "Cygnus",
                                              "Europa",
                                              "Carina",
                                              "TimeServer",
                                              "Trident",
                                              "Janus",
                                              "Taurus" };

   static final String[] shortName = { "HRD",
                                       "ORN",
                                       "RM3",
                                       "RM4",
                                       "LNX",
                                       "CYG",
                                       "EUR",
                                       "CAR",
                                       "TIM",
                                       "TRI",
                                       "JAN",
                                       "TAU" };

   static final String unknownModel = "UNK";

   /**
    * ID layout: bits 0-10 hold the unit (0..2047) and bits 11-15 hold the model (0..31). Example:
    * CYGNUS unit 5 is (5 << 11) | 5 = 0x2805.
    */
   static final int UNIT_MASK  = 0x07ff;
   static final int MODEL_MASK = 0xf800;
   static final int MODEL_SHIFT= 11;  // MODEL_MASK shift to right justify field


   /**
    * Find the name associated with the model of a given Instrument ID.
    * @return String    the model name, e.g., "HRD"
    * @param id int     the Instrument ID
    */
   public static String getModelNameFromId (int id)
   {
      int model = getModelOf(id);

      return getModelNameOf(model);
   } // getModelNameFromId


   /**
    * Return the name of the given model.
    *
    * @return String   the name of the given model.
    * @param model int  the model value for which to retrieve a name.
    */
   public static String getModelNameOf (int model)
   {
      // Out-of-range models give "UNK" instead of throwing. This covers -1 from getModelOf(String)
      // and IDs whose model field is 12..31.
      if ( (model < 0) || (model >= modelName.length))
         return unknownModel;

      return modelName[model];
   } // getModelNameOf


   /**
    * Return the short name for a given model.
    * @param model int  the model to get a short name for.
    * @return String    the short name for this model
    */
   protected static String getShortNameOf (int model)
   {
      // The bound uses modelName.length, so shortName must be at least as long as modelName.
      if ( (model < 0) || (model >= modelName.length))
         return unknownModel;

      return shortName[model];
   } // getShortNameOf


   /**
    * Returns the model associated with the supplied name.
    * Names may be in full or short forms, compared ignoring case.
    *
    * @return int       the model constant associated with the name, or -1.
    * @param name String  the instrument name.
    */
   public static int getModelOf (String name)
   {
      int i;
    
      // Returns the first model whose full or short name matches. The name must not be null,
      // because equalsIgnoreCase is called on it.
      for (i = 0; i < modelName.length; i++)
      {
         if ( (name.equalsIgnoreCase(modelName[i])) ||
              (name.equalsIgnoreCase(getShortNameOf(i))) )
            return i;
      }

      // see if a short name works
      for (i = 0; i < shortName.length; i++)
         if (name.equalsIgnoreCase(shortName[i]))
            return i;
  
      return -1;
   } // getModelOf


   /**
    * Returns the ID associated with the supplied model and unit.
    *
    * @return int       the Instrument ID
    * @param model        the instrument model name, eg, "Cygnus"
    * @param unit int   the unit id within the model class, eg, 1
    */
   public static int getIDOf (String model, int unit)
   {
      // An unknown name yields model -1. Masked, -1 << 11 becomes 0xf800, which is model 31 and
      // reports as "UNK".
      return getIDOf (getModelOf(model), unit);
   } // getIDOf


   /**
    * Returns the ID associated with the supplied model and unit.
    *
    * @return int       the Instrument ID
    * @param model int  the instrument model, eg, Instrument.CYGNUS
    * @param unit int   the unit id within the model class, eg, 1
    */
   public static int getIDOf (int model, int unit)
   {
      // Both fields are masked, so out-of-range input wraps silently. Unit 2048 becomes unit 0,
      // and model 32 becomes model 0.
      return ( (model << MODEL_SHIFT) & MODEL_MASK) | (unit & UNIT_MASK);
   } // getIDOf


   /**
    * Returns the model component of a supplied ID.
    *
    * @return int         the instrument model, eg, Instrument.CYGNUS
    * @param ID int  the instrument id
    */
   public static int getModelOf (int ID)
   {
      // Only bits 11-15 are read, so the result is always 0..31 and higher bits of ID are ignored.
      return (ID & MODEL_MASK) >> MODEL_SHIFT;
   } // getModelOf


   /**
    * Returns the unit component of a supplied ID.
    * @return int         the unit within its model class
    * @param ID int  the instrument id
    */
   public static int getUnitOf (int ID)
   {
      return ID & UNIT_MASK;
   } // getUnitOf


   /**
    * Returns the "short name" of a given instrument.
    * @return String    the short name of the instrument identified by "id".
    * @param ID int  the instrument ID
    */
   public static String getNameOf (int ID)
   {
      int model = getModelOf (ID);
      int unit = getUnitOf (ID);

      // The unit is zero-padded to three digits, as in "CYG005" for CYGNUS unit 5.
      Format fmt = new Format ("%03d");

      return getShortNameOf (model) + fmt.form(unit);
   } // getNameOf


   /**
    * Returns the "full name" of a given instrument.
    * @return String   the full name of the instrument identified by "id".
    * @param ID int  the instrument ID
    */
   public static String getFullNameOf (int ID)
   {
      int model = getModelOf (ID);
      int unit = getUnitOf (ID);

      // Unlike the short name, the unit is unpadded: "Cygnus 5".
      return getModelNameOf (model) + " " + unit;
   } // getFullNameOf


   /**
    * Returns true iff this instrument has an internal HRD.
    * @return boolean true iff this instrument has an internal HRD.
    * @param ID int  the instrument in question
    */
   public static boolean hasInternalHrd (int ID)
   {
      int model = getModelOf(ID);

      if ( (model == HRD) || (model == ORION) || (model == LYNX) ||
           (model == EUROPA) )
      {
         return true;
      }
      return false;
   }    // hasInternalHrd


   /**
    * Returns true iff this instrument is a member of the VSAT family.
    * @return boolean
    * @param ID int
    */
   public static boolean isVSat (int ID)
   {
      int model = getModelOf(ID);

      if ( (model == CARINA) || (model == CYGNUS) || (model == LYNX))
      {
         return true;
      }
      return false;
   } // isVSat


   /**
    * Returns true iff this instrument is a *remote* member of the VSAT
    * family.
    * @return boolean
    * @param ID int
    */
   public static boolean isVSatRemote (int ID)
   {
      int model = getModelOf(ID);

      if ( (model == CYGNUS) || (model == LYNX))
      {
         return true;
      }
      return false;
   } // isVSatRemote


   /**
    * Returns true iff this instrument is an NMX bus device.
    * @return boolean
    * @param ID int
    */
   public static boolean isNmxBusDevice (int ID)
   {
      int model = getModelOf(ID);

      return (model == TIMESERVER || model == TRIDENT);
   } // isNmxBusDevice


   /**
    * Returns true iff this instrument is a controller of other instruments.
    * @return boolean
    * @param ID int
    */
   public static boolean isController (int ID)
   {
      int model = getModelOf(ID);

      // EUROPA and JANUS are controllers but not VSAT members. CARINA is a VSAT controller but not
      // a remote.
      if ( (model == CARINA) || (model == CYGNUS) || (model == LYNX) ||
           (model == EUROPA) || (model == JANUS))
      {
         return true;
      }
      return false;
   } // isController


   /**
    * Returns true iff this instrument is a Taurus.
    * @return boolean
    * @param ID int
    */
   public static boolean isTaurus (int ID)
   {
      int model = getModelOf(ID);

      return model == TAURUS;
   } // isTaurus

} // Instrument
