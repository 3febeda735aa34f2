/*
 * Holds eight integer monitoring parameters as IntParam objects: power and temperature ranges, a
 * clock-difference limit and three channel numbers. Printing, streaming, XML output, XML update
 * and comparison all walk them in one fixed order, from powerMin to boxOpenChannel. readContent
 * reads them back in the order writeContent wrote them, so the two lists must change together. The
 * ref accessors hand out the IntParam objects themselves, so changes made through them alter this
 * configuration directly.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class StateMonitorConfig extends Config
   {
   /**
    * The fields are declared in a different order from the one the methods use. Only the method
    * order affects stored and streamed data.
    */
   private IntParam calibChannel = new IntParam( "Calibration Signal Channel", 1, 25, null );
   private IntParam doorOpenChannel = new IntParam( "Auth Door Open Channel", 2, 25, null );
   private IntParam boxOpenChannel = new IntParam( "Vault Box Open Channel", 3, 25, null );
   private IntParam clockDiffThreshold = new IntParam( "Clock Diff Max", 400, 25, null );
   private IntParam powerMin = new IntParam( "Power Volt Min", 10, 25, null );
   private IntParam powerMax = new IntParam( "Power Volt Max", 15, 25, null );
   private IntParam temperatureMin = new IntParam( "Temperature Min", -20, 25, null );
   private IntParam temperatureMax = new IntParam( "Temperature Max", 40, 25, null );
   
   public StateMonitorConfig()
      {
      super(0);
      }

   /**
    * get the IntParam that had the calibration signal
    * @return see title.
    */
   public IntParam refCalibChannel()
      {
      return calibChannel;
      }

   /**
    * Like refCalibChannel and the other ref accessors, this returns the live parameter object
    * rather than a copy, so setting a value on it changes this configuration.
    */
   public IntParam refDoorOpenChannel()
      {
      return doorOpenChannel;
      }
   public IntParam refBoxOpenChannel()
      {
      return boxOpenChannel;
      }
   
   public IntParam refClockDiffThreshold()
      {
      return clockDiffThreshold;
      }
   public IntParam refPowerMin()
      {
      return powerMin;
      }
   public IntParam refPowerMax()
      {
      return powerMax;
      }
   public IntParam refTemperatureMin()
      {
      return temperatureMin;
      }
   public IntParam refTemperatureMax()
      {
      return temperatureMax;
      }

   /**
    * Every parameter prints at the same indent, in the order writeContent uses.
    */
   protected void printContent(PrintWriter stream, int indent)
      {
      powerMin.print(stream, indent);
      powerMax.print(stream, indent);
      temperatureMin.print(stream, indent);
      temperatureMax.print(stream, indent);
      clockDiffThreshold.print(stream, indent);
      calibChannel.print(stream, indent);
      doorOpenChannel.print(stream, indent);
      boxOpenChannel.print(stream, indent);
      }

   /**
    * This sequence defines the stream layout. readContent must take the same eight values in the
    * same sequence, so adding a parameter means changing both methods together.
    */
   protected void writeContent(SerialOutStream strm) throws SerialiseException
      {
      powerMin.serialise(strm);
      powerMax.serialise(strm);
      temperatureMin.serialise(strm);
      temperatureMax.serialise(strm);
      clockDiffThreshold.serialise(strm);
      calibChannel.serialise(strm);
      doorOpenChannel.serialise(strm);
      boxOpenChannel.serialise(strm);
      }

   protected void readContent(SerialInStream strm) throws SerialiseException
      {
      // Each call mirrors one in writeContent. Swapping two lines here would load each value into
      // the wrong parameter.
      powerMin.deSerialise(strm);
      powerMax.deSerialise(strm);
      temperatureMin.deSerialise(strm);
      temperatureMax.deSerialise(strm);
      clockDiffThreshold.deSerialise(strm);
      calibChannel.deSerialise(strm);
      doorOpenChannel.deSerialise(strm);
      boxOpenChannel.deSerialise(strm);
      }

   /**
    * Return an xml string of the params associated with this object.
    * @param prefix indent placed before each line
    * @return xml string of params
    * @throws IOException
    */
   private String getParamXmlString( String prefix ) throws IOException
      {
      // Joins one XML fragment per parameter from LibraHelper, all with the same prefix. Nothing
      // is caught, so an IOException from any call reaches the caller.
      return ( LibraHelper.getParamXmlString( prefix, powerMin ) + 
               LibraHelper.getParamXmlString( prefix, powerMax ) + 
               LibraHelper.getParamXmlString( prefix, temperatureMin ) + 
               LibraHelper.getParamXmlString( prefix, temperatureMax ) + 
               LibraHelper.getParamXmlString( prefix, clockDiffThreshold ) + 
               LibraHelper.getParamXmlString( prefix, calibChannel ) + 
               LibraHelper.getParamXmlString( prefix, doorOpenChannel ) + 
               LibraHelper.getParamXmlString( prefix, boxOpenChannel ) );
      }

   /**
    * Return a string of all the config and param of this object.
    * @param prefix indent placed before each line
    * @return xml string of configs and params
    * @throws IOException
    */
   private String getConfigXmlString( String prefix ) throws IOException
      {
      // This configuration holds only parameters, so its config string is the parameter string
      // unchanged.
      String retStr = this.getParamXmlString( prefix );
      return retStr;
      }
   
   /**
    * Return a string of all the config and param of this object including 
    * the name and delimiters.
    * @param prefix indent placed before each line
    * @param nameSpace not used
    * @return xml string of this object
    * @throws IOException
    */
   public String getContentAsXml( String prefix, String nameSpace ) throws IOException
      {
      String name = "StateMonitorConfig";
      // Opens and closes the StateMonitorConfig element at prefix and places its children two
      // spaces deeper. With prefix "", for example, the children start with "  ".
      String retStr = "\n" + prefix + "<" + name + ">";
      retStr += this.getConfigXmlString( prefix + "  " );
      retStr += "\n" + prefix + "</" + name + ">";
      return retStr;
      }

   protected void updateParams( Node node, int access ) throws IOException
      {
      // Passes each parameter, the same node and the caller's access level to the inherited
      // updateParam. Finding the matching child and applying the change are left to that method.
      this.updateParam( powerMin, node, access );
      this.updateParam( powerMax, node, access );
      this.updateParam( temperatureMin, node, access );
      this.updateParam( temperatureMax, node, access );
      this.updateParam( clockDiffThreshold, node, access );
      this.updateParam( calibChannel, node, access );
      this.updateParam( doorOpenChannel, node, access );
      this.updateParam( boxOpenChannel, node, access );
      }

   /**
    * Update the params and other configs in the StateMonitorConfig.
    * @param node node holding the new values
    * @param access access level of the caller
    */
   protected void updateConfigs(Node node, int access) throws IOException
      {
      this.updateParams( node, access );
      }

   public boolean equalContent(StateMonitorConfig cfg)
      {
      // Returns false at the first parameter that differs, checked in the usual order. It is true
      // only when all eight match.
      if( !this.powerMin.equalContent( cfg.powerMin ) )
         return false;
      if( !this.powerMax.equalContent( cfg.powerMax ) )
         return false;
      if( !this.temperatureMin.equalContent( cfg.temperatureMin ) )
         return false;
      if( !this.temperatureMax.equalContent( cfg.temperatureMax ) )
         return false;
      if( !this.clockDiffThreshold.equalContent( cfg.clockDiffThreshold ) )
         return false;
      if( !this.calibChannel.equalContent( cfg.calibChannel ) )
         return false;
      if( !this.doorOpenChannel.equalContent( cfg.doorOpenChannel ) )
         return false;
      if( !this.boxOpenChannel.equalContent( cfg.boxOpenChannel ) )
         return false;
      
      return true;
      }

   /**
   * method to determine equality of a single item of the int parameter 
   * with that in the given StateMonitorConfig.
   */
   public boolean equalItem(StateMonitorConfig cfg, String item) throws IOException
      {
      // Item names are matched ignoring case and follow the field names, e.g. "powermin" selects
      // powerMin. "Version" compares getVersion instead of a parameter.
      if( item.equalsIgnoreCase("Version") )
         {
         if( this.getVersion() == cfg.getVersion() )
            {
            return true;
            }
         else
            {
            return false;
            }
         }
      else if( item.equalsIgnoreCase("PowerMin") )
         {
         return this.powerMin.equalContent( cfg.powerMin );
         }
      else if( item.equalsIgnoreCase("PowerMax") )
         {
         return this.powerMax.equalContent( cfg.powerMax );
         }
      else if( item.equalsIgnoreCase("TemperatureMin") )
         {
         return this.temperatureMin.equalContent( cfg.temperatureMin );
         }
      else if( item.equalsIgnoreCase("TemperatureMax") )
         {
         return this.temperatureMax.equalContent( cfg.temperatureMax );
         }
      else if( item.equalsIgnoreCase("ClockDiffThreshold") )
         {
         return this.clockDiffThreshold.equalContent( cfg.clockDiffThreshold );
         }
      else if( item.equalsIgnoreCase("CalibChannel") )
         {
         return this.calibChannel.equalContent( cfg.calibChannel );
         }
      else if( item.equalsIgnoreCase("DoorOpenChannel") )
         {
         return this.doorOpenChannel.equalContent( cfg.doorOpenChannel );
         }
      else if( item.equalsIgnoreCase("BoxOpenChannel") )
         {
         return this.boxOpenChannel.equalContent( cfg.boxOpenChannel );
         }
      else
         throw ( new IOException("Item: " + item + " not listed in equalItem()") );
      }
   } // end StateMonitorConfig
