/*
 * Sorts a state-of-health reading into OK, MARGINAL or WARNING against up to four thresholds held
 * in bounds. The display type picks which slice of bounds is active: indices 0 and 1 for an upper
 * limit, 2 and 3 for a lower limit, or all four for both. The stream, text, comparison and zone
 * methods loop over only that slice, so entries outside it are kept but ignored. Settings come
 * from the constructor or putBounds, from a binary stream through readContent, or from XML through
 * updateDisplaySettingFromXml. The XML path applies Type before Thresholds.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.w3c.dom.Node;

/**
 * Contain all of the data to set a particular SOH to be OK, Marginal or Warning.
 */

public class SohDisplaySetting extends Config
   {
   /**
    * Each display type also indexes firstLim, lastLim and limChoice.
    */
   public static final int UPPER_LIMIT = 0;
   public static final int LOWER_LIMIT = 1;
   public static final int BOTH_LIMITS = 2;
   
   /**
    * Zone codes from getZone; a higher code means the reading has passed more of its thresholds.
    */
   public static final int OK=0;
   public static final int MARGINAL=1;
   public static final int WARNING=2;
   
   /**
    * Half-open range [firstLim[type], lastLim[type]) of bounds for each type: Upper uses 0 and 1,
    * Lower uses 2 and 3, Both uses all four.
    */
   private static final int[] firstLim = {0,2,0};
   private static final int[] lastLim =  {2,4,4};

   private static final String[] limChoice = {
      "Upper", "Lower", "Upper & lower"};
   
   /**
    * Meant to run from largest to smallest over the active slice, as isValid checks, since the
    * compare methods test from index 0 downward.
    */
   private float[] bounds = new float[4];  // for warn hi, marg hi, marg low, warn low
   private int displayType;   // 0=Upper 1=Lower 2=Both
   
   public SohDisplaySetting(int type, float[] limits)
      {
      super(0);
      putDisplayType(type);
      putBounds(limits);
      }

   public String[] getChoices()
      {
      return limChoice;
      }
   
   /**
    * With getLast this gives a type's half-open slice; a type outside 0 to 2 fails on the array
    * lookup.
    */
   public int getFirst(int type)
      {
      return firstLim[type];
      }
   
   public int getLast(int type)
      {
      return lastLim[type];
      }
   
   public int getDisplayType()
      {
      return displayType;
      }
   
   /**
    * Returns a copy of all four entries, including those outside the slice, so callers cannot
    * change the stored thresholds.
    */
   public float[] getBounds()
      {
      return (float[])bounds.clone();
      }
   
   private void putDisplayType(int type)
      {
      // Out-of-range types fall back to both limits, which keeps displayType a valid index into
      // firstLim and lastLim.
      if(type<0 || type>2) type=BOTH_LIMITS;
      displayType = type;
      }
   
   private void putBounds(float[] limits)
      {
      // Copies at most four values whatever the type; a shorter array leaves the remaining entries
      // unchanged.
      int nbnd = Math.min(bounds.length,limits.length);
      for(int ix=0; ix<nbnd; ix++)
         bounds[ix] = limits[ix];
      }
   
   /**
    * Parse bounds from a string of the form "{a, b, ...}".
    */
   private void putBounds(String bndStr)
      {
      // Drops the first and last characters as braces, so "{5, 0}" becomes "5, 0"; a string
      // shorter than two characters makes substring throw.
      String str = bndStr.trim();
      str = str.substring(1);
      str = str.substring(0,str.length()-1);
      
      StringTokenizer st = new StringTokenizer( str, "," );
      ArrayList list = new ArrayList();
      while( st.hasMoreTokens() )
         {
         String s = st.nextToken();
         s = s.trim();
         list.add(s);
         }
      // Every token is parsed before bounds is touched, so a token Float cannot parse throws and
      // leaves all bounds as they were.
      float[] fArray = new float[list.size()];
      for( int i=0; i<list.size(); i++ )
         {
         String s = (String)list.get(i);
         Float f = new Float( s );
         fArray[i] = f.floatValue();
         }
      // The values fill bounds in order from the first index the display type uses.
      int first = firstLim[displayType];
      // With Lower, "{5, 0}" sets bounds[2]=5 and bounds[3]=0; writing stops at the end of the
      // tokens or of bounds.
      for( int ix=0; ix<fArray.length && first+ix<bounds.length; ix++ )
         bounds[first+ix] = fArray[ix];
      }
   
   public void putBounds(int type, float[] limits)
      {
      putDisplayType(type);
      putBounds(limits);
      }
   
   /**
    * Needs a full four-entry array even for one-sided types, then checks only the type's slice for
    * non-increasing order: Upper with {30, 20, 99, 0} passes, {20, 30, ...} fails, and equal
    * neighbours pass.
    */
   public boolean isValid(int type, float[] limits)
      {
      if(type<0 || type>2) return false;
      if(limits==null || limits.length<4)
         return false;
      int first=firstLim[type];
      int last = lastLim[type];
      for(int ix=first+1; ix<last; ix++)
         if(limits[ix]>limits[ix-1]) // limits must not increase
            return false;
      return true;
      }

   /**
    * Exact match of type and of that type's slice; entries outside the slice may differ.
    */
   public boolean equals(int type, float[] limits)
      {
      if(type!=displayType)
         return false;
      
      if(limits==null || limits.length<4)
         return false;

      int first=firstLim[type];
      int last = lastLim[type];
      for(int ix=first; ix<last; ix++)
         if(bounds[ix]!=limits[ix])
            return false;
      
      return true;
      }
   
   /**
    * With bounds {30, 20}: 35 gives 2, 25 gives 1, 10 gives 0; a value equal to a bound counts as
    * reaching it.
    */
   private int compareToUpper(double value)
      {
      if(value>=bounds[0])
         {
         return 2;
         }
      else if(value>=bounds[1])
         {
         return 1;
         }
      else
         return 0;
      }
   
   /**
    * Inverted: reaching bounds[2] is OK and reaching only bounds[3] is marginal. With 5 and 0
    * there, 3 gives 1 and -1 gives 2.
    */
   private int compareToLower(double value)
      {
      if(value>=bounds[2])
         {
         return 0;
         }
      else if(value>=bounds[3])
         {
         return 1;
         }
      else
         return 2;
      }
   
   /**
    * The first bound reached decides the zone. With {30, 20, 5, 0}: 25 gives 1, 10 gives 0, 3
    * gives 1 and -1 gives 2.
    */
   private int compareToBoth(double value)
      {
      if(value>=bounds[0])
         {
         return 2;
         }
      else if(value>=bounds[1])
         {
         return 1;
         }
      else if(value>=bounds[2])
         {
         return 0;
         }
      else if(value>=bounds[3])
         {
         return 1;
         }
      else
         return 2;
      }
 
   public int getZone(double value)
      {
      if(displayType==UPPER_LIMIT)
         return compareToUpper(value);
      else if(displayType==LOWER_LIMIT)
         return compareToLower(value);
      else
         return compareToBoth(value);  // use 4 bounds
      }
   
   /**
    * Return the display type followed by the bounds it uses.
    */
   public String getValueString()
      {
      StringBuffer sb = new StringBuffer();
      // Upper with bounds {30, 20, ...} gives "0 {30.0, 20.0}".
      sb.append(displayType);
      String separator = " {";
      int first = firstLim[displayType];
      int last = lastLim[displayType];

      for(int ix=first; ix<last; ix++)
         {
         sb.append(separator);
         sb.append(bounds[ix]);
         separator = ", ";
         }
      sb.append('}');
      return sb.toString();
      }

	protected void printContent(PrintWriter stream, int indent)
      {
      }
   
   protected void writeContent(SerialOutStream strm)
      {
      // The record length depends on the type: two floats for one-sided types, four for both.
      strm.serialiseInt(displayType);
      int first = firstLim[displayType];
      int last = lastLim[displayType];

      for(int ix=first; ix<last; ix++)
         strm.serialiseFloat(bounds[ix]);      
      }

	protected void readContent(SerialInStream strm) throws SerialiseException
      {
      // The type is read first because it decides how many floats follow; bounds outside the slice
      // keep their previous values.
      putDisplayType(strm.deSerialiseInt());
      int first = firstLim[displayType];
      int last = lastLim[displayType];
      for(int ix=first; ix<last; ix++)
         bounds[ix] = strm.deSerialiseFloat();
      }
   
   /**
    * getTypeAsInt maps these names back ignoring case and returns -1 for any other text.
    */
   private String getTypeAsString()
      {
      switch( getDisplayType() )
         {
         case 0:
            return "Upper Limit";
         case 1:
            return "Lower Limit";
         case 2:
            return "Both Limits";
         default:
            return "";
         }
      }
   
   private int getTypeAsInt( String typeStr )
      {
      if( typeStr.equalsIgnoreCase( "Both Limits" ) )
         {
         return 2;
         }
      else if( typeStr.equalsIgnoreCase( "Upper Limit" ) )
         {
         return 0;
         }
      else if( typeStr.equalsIgnoreCase( "Lower Limit" ) )
         {
         return 1;
         }
      else
         {
         return -1;
         }
      }
   
   /**
    * Writes both elements in the text forms that updateParams later compares against and parses.
    */
   public String getXmlContentOnly( String indent )
      {
      String str = new String();
      str = str + "\n" + indent + "<Type>" + getTypeAsString() + "</Type>";
      str = str + "\n" + indent + "<Thresholds>" + getLimitArray() + "</Thresholds>";
      return str;
      }
   
   /**
    * Same list as getValueString without the leading type, e.g. "{30.0, 20.0}" for Upper;
    * putBounds(String) reads this format back.
    */
   private String getLimitArray()
      {
      String str = "";
      String separator = "{";
      int first = firstLim[displayType];
      int last = lastLim[displayType];
   
      for(int ix=first; ix<last; ix++)
         {
         str = str + separator;
         str = str + bounds[ix];
         separator = ", ";
         }
      str += "}";
      return str;
      }
   
	private boolean hasWriteAccess(int access)
		{
		// Access levels at or above TECH may change the settings.
		if ( access >= TECH )
			{
			return true;
			}
		else
			{
			return false;
			}
		}
   
   protected void updateParams(Node node, int access) throws IOException
      {
      String name;
      Node child;
      
      // Type is handled first so Thresholds is compared with, and written into, the slice of the
      // new type.
      name = "Type";
      child = XMLUtils.getMatchingChildNode( name, node );
      if( child != null )
         {
         String nodeValue = ca.syberia.xml.XMLUtils.getNodeValue(child);
         nodeValue = nodeValue.trim();
         String paramValue = getTypeAsString().trim();
      
         // A value equal to the current one, ignoring case and surrounding space, is skipped, so
         // an unchanged setting needs no write access.
         if( !nodeValue.equalsIgnoreCase( paramValue ) )
            {
            try
               {
               if ( this.hasWriteAccess( access ) )
                  {
                  Integer i = new Integer(this.getTypeAsInt( nodeValue ));   
                  // An unknown name throws inside the try, so it is only printed and displayType
                  // stays as it was.
                  if( i.intValue() < 0 )
                     {
                     throw new IOException("Types must be: \"Both Limits\", \"Upper Limit\", or \"Lower Limit\"" );
                     }
                
                  displayType = i.intValue();
                  }
               else
                  {
                  System.out.println( "Failed to update Type parameter in SohDisplayConfig.  Insufficient permission." );
                  }
               }
            catch( Exception e )
               {
               System.out.println( "Failed to update Type parameter in SohDisplayConfig with value: " + nodeValue + " Exception: " + e.getMessage() );
               }
            }
         }

      name = "Thresholds";
      child = XMLUtils.getMatchingChildNode( name, node );
      if( child != null )
         {
         String nodeValue = ca.syberia.xml.XMLUtils.getNodeValue(child);
         nodeValue = nodeValue.trim();
         String paramValue = this.getLimitArray().trim();
      
         // Text comparison only: "{30, 20}" differs from the stored "{30.0, 20.0}", so it is
         // reparsed even though the numbers match.
         if( !nodeValue.equalsIgnoreCase( paramValue ) )
            {
            try
               {
               if ( this.hasWriteAccess( access ) )
                  {
                  putBounds( nodeValue );
                  }
               else
                  {
                  System.out.println( "Failed to update Type parameter in SohDisplayConfig.  Insufficient permission." );
                  }
               }
            catch( Exception e )
               {
               // Number-format and substring failures from putBounds(String) end here and are
               // printed; bounds stay unchanged.
               System.out.println( "Failed to update Type parameter in SohDisplayConfig with value: " + nodeValue + " Exception: " + e.getMessage() );
               }
            }
         }
      }
   
   
   
   protected void updateConfigs(Node node, int access ) throws IOException
      {
      this.updateParams( node, access );
      }

   /**
    * A node whose name differs from name, ignoring case, is rejected before any field changes.
    */
   public void updateDisplaySettingFromXml(Node node, String name, int access) throws IOException
      {
      //Make sure the node name matches the expected name
      if ( !node.getNodeName().equalsIgnoreCase(name) )
         {
         throw new IOException("Node does not match " + name + " SohDisplaySetting object." );
         }
      
      this.updateConfigs(node,access);
      }

   /**
    * Compares only the active slice, within a tolerance: with limit 0.5, bounds 30.0 and 30.4
    * match while 30.0 and 30.6 do not.
    */
   public boolean equalContent(SohDisplaySetting cfg, float limit)
      {
      if( displayType != cfg.displayType )
         return false;
      int first1 = firstLim[displayType];
      int first2 = firstLim[cfg.displayType];
      if( first1 != first2 )
         return false;
      int last1 = lastLim[displayType];
      int last2 = lastLim[cfg.displayType];
      if( last1 != last2 )
         return false;
      for( int i=first1; i<last1; i++ )
         {
         if( Math.abs(bounds[i]-cfg.bounds[i]) > limit )
            return false;
         }
      return true;
      }


   /**
    * Only "Version" is supported, compared through getVersion; every other item name gives false.
    */
   public boolean equalItem(SohDisplaySetting sCfg, String item)
      {
      if( item.equalsIgnoreCase("Version") )
         {
         if( this.getVersion() == sCfg.getVersion() )
            {
            return true;
            }
         else
            {
            return false;
            }
         }
      else
         {
         return false;
         }
      }
}
