/*
 * Holds the state-of-health (SOH) settings as parameter objects: report interval, temperature
 * sensitivities and offsets, battery calibration, three external channels with calibration, offset
 * and label, bundles per packet and buffer size, plus the range constraints they use. The Config
 * superclass calls the protected hooks to print, stream, update and compare this content.
 * writeContent and readContent must handle the same members in the same order, or every later
 * value in the stream is misread. Each output and update path checks getVersion()!=0 before
 * including sohBufferSize, and the constructor passes 1.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.FloatNotEqual;
import ca.syberia.libra.param.FloatParam;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.StringParam;
import ca.syberia.libra.param.StringRange;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class SohConfig extends Config
 {
 // helper parameters
  private StringRange strlen = new StringRange(1,25);
  /**
   * One constraint instance is shared by every sensitivity and calibration FloatParam below. It is
   * itself serialised and compared, so it is part of this configuration's state, not a fixed
   * constant.
   */
  private FloatNotEqual fracNotEqual = new FloatNotEqual(0.000000f);
  /**
   * Bounds sohBundlesPerPacket to the range 1 to 999 given here. It is written to the stream
   * before the parameters, so readContent restores it before the value it is attached to.
   */
  private IntRange bundleRange = new IntRange(1,999);

// SOH configuration parameters
  private IntParam sohBundlesPerPacket  = new IntParam("Bundles per packet",15,17,bundleRange);

  /**
   * Unlike strlen, fracNotEqual and bundleRange, this constraint is written and read only inside
   * the version check, together with sohBufferSize.
   */
  private IntRange bufferRange = new IntRange(1,999);
  private IntParam sohBufferSize = new IntParam("SOH buffer Size kB",40,17,bufferRange);
  private IntParam sohReportInterval      = new IntParam("SOH report interval",60,17,null);
  /**
   * browserSohInterval and browserSohTimeout are reached only through their accessors. None of the
   * print, stream, XML, update or compare methods here include them, so their values do not travel
   * with this configuration's content.
   */
  private IntParam browserSohInterval = new IntParam("browser time interval for SOH", 2,9,null);
  private IntParam browserSohTimeout = new IntParam("time out of Soh message", 2,9,null);
  private FloatParam sspbTempSensitivity = new FloatParam("SSPB temp. sensitivity",1.00f,17,fracNotEqual);
  private FloatParam sspbTempOffset      = new FloatParam("SSPB temp. offset",0.0f,17,null);
  private FloatParam wwTempSensitivity   = new FloatParam("WW temp. sensitivity",1.00f,17,fracNotEqual);
  private FloatParam wwTempOffset        = new FloatParam("WW temp. offset",0.0f,17,null);
  private FloatParam txTempSensitivity   = new FloatParam("Tx temp. sensitivity",1.00f,17,fracNotEqual);
  private FloatParam txTempOffset        = new FloatParam("Tx temp. offset",0.0f,17,null);
  private FloatParam batteryCalibration  = new FloatParam("Battery Calibration",0.017f,27,fracNotEqual);
  private FloatParam externalSohSensitivity  = new FloatParam("Exter. SOH sensitivity",-0.040000f,27,fracNotEqual);
  private FloatParam externalSohOffset   = new FloatParam("Exter. SOH offset",20.46f,27,null);
  private FloatParam externalSoh1Cal = new FloatParam("Exter. SOH1 calibration",1.0f,17,fracNotEqual);
  private FloatParam externalSoh1Offset = new FloatParam("Exter. SOH1 offset",0.0f,17,null);
  /**
   * strlen, with bounds 1 to 25, is shared by all three label parameters.
   */
  private StringParam externalSoh1Label = new StringParam("Exter. SOH1 label","External SOH 1",17,strlen);
  private FloatParam externalSoh2Cal = new FloatParam("Exter. SOH2 calibration",5.0f,17,fracNotEqual);
  private FloatParam externalSoh2Offset = new FloatParam("Exter. SOH2 offset",0.0f,17,null);
  private StringParam externalSoh2Label = new StringParam("Exter. SOH2 label","External SOH 2",17,strlen);
  private FloatParam externalSoh3Cal = new FloatParam("Exter. SOH3 calibration",5.0f,17,fracNotEqual);
  private FloatParam externalSoh3Offset = new FloatParam("Exter. SOH3 offset",0.0f,17,null);
  private StringParam externalSoh3Label = new StringParam("Exter. SOH3 label","External SOH 3",17, strlen);
  // arrays to make the code readable
  private FloatParam[] extSohCal = {externalSoh1Cal,externalSoh2Cal,externalSoh3Cal};
  /**
   * Java runs field initialisers in textual order, so these arrays must stay below the nine
   * external SOH fields. Otherwise they would capture nulls. Each array holds the same objects as
   * the named fields, so index 0 is channel 1.
   */
  private FloatParam[] extSohOffset = {externalSoh1Offset,externalSoh2Offset,externalSoh3Offset};
  private StringParam[]  extSohLabel = {externalSoh1Label,externalSoh2Label,externalSoh3Label};

 /**
  * Default constructor to create a new SOH configuration
  * with default parameters.
  */
  public SohConfig( )
   {
    // Every version test in this class is getVersion()!=0, so a newly constructed object includes
    // sohBufferSize in every print, stream, XML and update pass.
    super(1);    // object version 1
   }
  /** CONTROLLED ACCESS Methods
   */

  public IntParam refSohBufferSize( )
   {
    // The ref methods return the field's own parameter object. Anything a caller sets through it
    // changes this configuration and whatever writeContent later sends.
    return sohBufferSize;
   }

  public IntParam refSohReportInterval( )
   {
    return sohReportInterval;
   }

  public FloatParam refSspbTempSensitivity( )
   {
    return sspbTempSensitivity;
   }
  public FloatParam refSspbTempOffset( )
   {
    return sspbTempOffset;
   }

  public FloatParam refWwTempSensitivity( )
   {
    return wwTempSensitivity;
   }
  public FloatParam refWwTempOffset( )
   {
    return wwTempOffset;
   }
  public FloatParam refTxTempSensitivity( )
   {
    return txTempSensitivity;
   }
  public FloatParam refTxTempOffset( )
   {
    return txTempOffset;
   }

  public FloatParam refBatteryCalibration( )
   {
    return batteryCalibration;
   }

  public FloatParam refExternalSohSensitivity( )
   {
    return externalSohSensitivity;
   }

  public FloatParam refExternalSohOffset( )
   {
    return externalSohOffset;
   }

  public IntParam refBrowserSohInterval( )
   {
    return browserSohInterval;
   }

  public IntParam refBrowserSohTimeout( )
   {
    return browserSohTimeout;
   }

  public IntParam refSohBundlesPerPacket( )
  {
   return sohBundlesPerPacket;
  }

  public FloatParam refExtSohCal(int ix)
  {
   // ix is zero-based: ix=0 gives externalSoh1Cal and ix=2 gives externalSoh3Cal. Any value
   // outside 0 to 2 throws ArrayIndexOutOfBoundsException. The same mapping holds for
   // refExtSohOffset and refExtSohLabel.
   return extSohCal[ix];
  }

  public FloatParam refExtSohOffset(int ix)
  {
   return extSohOffset[ix];
  }

  public StringParam refExtSohLabel(int ix)
  {
   return extSohLabel[ix];
  }

  public int getSohBufferSize( )
   {
    // Returns the current int held by the parameter, not the parameter itself, so the caller
    // cannot change the configuration through it.
    return sohBufferSize.getValue();
   }

  public String getExternalSoh1Label()
   {
    // Gives the same value as refExtSohLabel(0).getValue(); the SOH2 and SOH3 getters match
    // indices 1 and 2.
    return externalSoh1Label.getValue();
   }

  public String getExternalSoh2Label()
   {
    return externalSoh2Label.getValue();
   }

  public String getExternalSoh3Label()
   {
    return externalSoh3Label.getValue();
   }

 /**
  * Prints a list of all the parameters to the given writer
  */

  protected void printContent(PrintWriter pw, int depth)
   {
    // Prints only the parameters, in the same order as the stream, XML and update methods. The
    // range and constraint helpers are not printed.
    sohReportInterval.print(pw,depth);
    sspbTempSensitivity.print(pw,depth);
    sspbTempOffset.print(pw,depth);
    wwTempSensitivity.print(pw,depth);
    wwTempOffset.print(pw,depth);
    txTempSensitivity.print(pw,depth);
    txTempOffset.print(pw,depth);
    batteryCalibration.print(pw,depth);
    externalSohSensitivity.print(pw,depth);
    externalSohOffset.print(pw,depth);
    externalSoh1Cal.print(pw,depth);
    externalSoh1Offset.print(pw,depth);
    externalSoh1Label.print(pw,depth);
    externalSoh2Cal.print(pw,depth);
    externalSoh2Offset.print(pw,depth);
    externalSoh2Label.print(pw,depth);
    externalSoh3Cal.print(pw,depth);
    externalSoh3Offset.print(pw,depth);
    externalSoh3Label.print(pw,depth);
    sohBundlesPerPacket.print(pw,depth);
    // sohBufferSize appears only when the version is non-zero.
    if (getVersion()!=0)
     {
      sohBufferSize.print(pw,depth);
     }
   } // end printContent()

  /**
   * Writes the SOH configuration to an output stream. This method is protected to
   * prevent external access to this configuration object unless accessed through
   * the <CODE>serialise()></CODE> method of the Config superclass.
   *
   * @param strm  Stream to receive the serialised SOH configuration
   */

  protected void writeContent(SerialOutStream strm)  throws SerialiseException
   {
    // The three helper constraints go first, then the parameters in a fixed order. readContent
    // consumes fields strictly in sequence, so any member added here must be added at the same
    // position there.
    strlen.serialise(strm);
    fracNotEqual.serialise(strm);
    bundleRange.serialise(strm);
    sohReportInterval.serialise(strm);
    sspbTempSensitivity.serialise(strm);
    sspbTempOffset.serialise(strm);
    wwTempSensitivity.serialise(strm);
    wwTempOffset.serialise(strm);
    txTempSensitivity.serialise(strm);
    txTempOffset.serialise(strm);
    batteryCalibration.serialise(strm);
    externalSohSensitivity.serialise(strm);
    externalSohOffset.serialise(strm);
    externalSoh1Cal.serialise(strm);
    externalSoh1Offset.serialise(strm);
    externalSoh1Label.serialise(strm);
    externalSoh2Cal.serialise(strm);
    externalSoh2Offset.serialise(strm);
    externalSoh2Label.serialise(strm);
    externalSoh3Cal.serialise(strm);
    externalSoh3Offset.serialise(strm);
    externalSoh3Label.serialise(strm);
    sohBundlesPerPacket.serialise(strm);
    // bufferRange and sohBufferSize are written as a pair, range first, matching the read order
    // below.
    if (getVersion()!=0)
     {
      bufferRange.serialise(strm);
      sohBufferSize.serialise(strm);
     }
   }

  protected void readContent(SerialInStream strm) throws SerialiseException
   {
    // This mirrors writeContent one call for one call. A failing deSerialise propagates
    // SerialiseException and leaves the earlier members already overwritten.
    strlen.deSerialise(strm);
    fracNotEqual.deSerialise(strm);
    bundleRange.deSerialise(strm);
    sohReportInterval.deSerialise(strm);
    sspbTempSensitivity.deSerialise(strm);
    sspbTempOffset.deSerialise(strm);
    wwTempSensitivity.deSerialise(strm);
    wwTempOffset.deSerialise(strm);
    txTempSensitivity.deSerialise(strm);
    txTempOffset.deSerialise(strm);
    batteryCalibration.deSerialise(strm);
    externalSohSensitivity.deSerialise(strm);
    externalSohOffset.deSerialise(strm);
    externalSoh1Cal.deSerialise(strm);
    externalSoh1Offset.deSerialise(strm);
    externalSoh1Label.deSerialise(strm);                // @todo this should capture failure - SerialiseFormatException
    externalSoh2Cal.deSerialise(strm);
    externalSoh2Offset.deSerialise(strm);
    externalSoh2Label.deSerialise(strm);
    externalSoh3Cal.deSerialise(strm);
    externalSoh3Offset.deSerialise(strm);
    externalSoh3Label.deSerialise(strm);
    sohBundlesPerPacket.deSerialise(strm);
    // Whether the buffer pair is read depends on getVersion() at the moment of reading. The writer
    // and the reader must therefore agree on the version, or the stream is read short or long.
    if(getVersion()!=0)
     {
      bufferRange.deSerialise(strm);
      sohBufferSize.deSerialise(strm);
     }
   }

  /**
  * for display purposes
  */

  private String getParamXmlString(String indent) throws IOException
   {
    // The parameter fragments are joined in print order with the same indent. getContentAsXml
    // passes its own indent plus two spaces, so with indent "  " each parameter is rendered at
    // four spaces.
    String str = LibraHelper.getParamXmlString(indent , sohReportInterval)+
                 LibraHelper.getParamXmlString(indent , sspbTempSensitivity)+
                 LibraHelper.getParamXmlString(indent , sspbTempOffset)+
                 LibraHelper.getParamXmlString(indent , wwTempSensitivity)+
                 LibraHelper.getParamXmlString(indent , wwTempOffset)+
                 LibraHelper.getParamXmlString(indent , txTempSensitivity)+
                 LibraHelper.getParamXmlString(indent , txTempOffset)+
                 LibraHelper.getParamXmlString(indent , batteryCalibration)+
                 LibraHelper.getParamXmlString(indent , externalSohSensitivity)+
                 LibraHelper.getParamXmlString(indent , externalSohOffset)+
                 LibraHelper.getParamXmlString(indent , externalSoh1Cal)+
                 LibraHelper.getParamXmlString(indent , externalSoh1Offset)+
                 LibraHelper.getParamXmlString(indent , externalSoh1Label)+
                 LibraHelper.getParamXmlString(indent , externalSoh2Cal)+
                 LibraHelper.getParamXmlString(indent , externalSoh2Offset)+
                 LibraHelper.getParamXmlString(indent , externalSoh2Label)+
                 LibraHelper.getParamXmlString(indent , externalSoh3Cal)+
                 LibraHelper.getParamXmlString(indent , externalSoh3Offset)+
                 LibraHelper.getParamXmlString(indent , externalSoh3Label)+
                 LibraHelper.getParamXmlString(indent , sohBundlesPerPacket);
    if (getVersion()!=0)
     {
      // The buffer size is appended last and only for non-zero versions. bufferRange itself never
      // appears in the XML.
      str = str + LibraHelper.getParamXmlString(indent , sohBufferSize);
     }
    return str;
   }

  private String getConfigXmlString(String indent) throws IOException
   {
    return getParamXmlString(indent);
   }

  /**
  * For the XML representation
  */


  public String getContentAsXml( String indent , String nameSpace ) throws IOException
   {
    String name = "SohConfig";
    // With indent "  " the result starts "\n  <SohConfig>", then the parameter fragments, then "\n
    // </SohConfig>". Only indent shapes the text.
    String retStr = "\n"+indent+"<"+name+">";          // Object definition

    retStr = retStr + getConfigXmlString(indent+"  ");

    retStr = retStr + "\n"+indent+"</"+name+">";

    return retStr;
   }


  protected void updateParams(Node node, int access) throws IOException
   {
    // Each listed parameter is passed to the inherited updateParam with the same node and access
    // level, in print order. An IOException from any call stops the remaining updates, so
    // parameters earlier in the list keep their new values.
    updateParam(sohReportInterval, node, access);
    updateParam(sspbTempSensitivity, node, access);
    updateParam(sspbTempOffset, node, access);
    updateParam(wwTempSensitivity, node, access);
    updateParam(wwTempOffset, node, access);
    updateParam(txTempSensitivity, node, access);
    updateParam(txTempOffset, node, access);
    updateParam(batteryCalibration, node, access);
    updateParam(externalSohSensitivity, node, access);
    updateParam(externalSohOffset, node, access);
    updateParam(externalSoh1Cal, node, access);
    updateParam(externalSoh1Offset, node, access);
    updateParam(externalSoh1Label, node, access);
    updateParam(externalSoh2Cal, node, access);
    updateParam(externalSoh2Offset, node, access);
    updateParam(externalSoh2Label, node, access);
    updateParam(externalSoh3Cal, node, access);
    updateParam(externalSoh3Offset, node, access);
    updateParam(externalSoh3Label, node, access);
    updateParam(sohBundlesPerPacket, node, access);
    // As elsewhere, the buffer size is updated only for non-zero versions. bufferRange is not
    // updated from the node.
    if (getVersion()!=0)
     {
      updateParam(sohBufferSize, node, access);
     }
   }


  protected void updateConfigs(Node node, int access) throws IOException
   {
    // Has no nested configurations, so updating configs is the same as updating this object's own
    // parameters.
    updateParams(node,access);
   }

  public boolean equalContent(SohConfig cfg)
   {
    // Checks run in order and return at the first mismatch. A null cfg throws NullPointerException
    // on this first dereference.
    if (!strlen.equalContent(cfg.strlen))
     {
      return false;
     }
    // Float members get an extra 0.001f argument here, while equalItem passes 0.000001f for the
    // same members, so the two methods need not agree on a given pair.
    if (!fracNotEqual.equalContent(cfg.fracNotEqual, 0.001f))
     {
      return false;
     }
    if (!bundleRange.equalContent(cfg.bundleRange))
     {
      return false;
     }
    if (!sohReportInterval.equalContent(cfg.sohReportInterval))
     {
      return false;
     }
    if (!sspbTempSensitivity.equalContent(cfg.sspbTempSensitivity, 0.001f))
     {
      return false;
     }
    if (!sspbTempOffset.equalContent(cfg.sspbTempOffset, 0.001f))
     {
      return false;
     }
    if (!wwTempSensitivity.equalContent(cfg.wwTempSensitivity, 0.001f))
     {
      return false;
     }
    if (!wwTempOffset.equalContent(cfg.wwTempOffset, 0.001f))
     {
      return false;
     }
    if (!txTempSensitivity.equalContent(cfg.txTempSensitivity, 0.001f))
     {
      return false;
     }
    if (!txTempOffset.equalContent(cfg.txTempOffset, 0.001f))
     {
      return false;
     }
    if (!batteryCalibration.equalContent(cfg.batteryCalibration, 0.001f))
     {
      return false;
     }
    if (!externalSohSensitivity.equalContent(cfg.externalSohSensitivity, 0.001f))
     {
      return false;
     }
    if (!externalSohOffset.equalContent(cfg.externalSohOffset, 0.001f))
     {
      return false;
     }
    if (!externalSoh1Cal.equalContent(cfg.externalSoh1Cal, 0.001f))
     {
      return false;
     }
    if (!externalSoh1Offset.equalContent(cfg.externalSoh1Offset, 0.001f))
     {
      return false;
     }
    if (!externalSoh1Label.equalContent(cfg.externalSoh1Label))
     {
      return false;
     }
    if (!externalSoh2Cal.equalContent(cfg.externalSoh2Cal, 0.001f))
     {
      return false;
     }
    if (!externalSoh2Offset.equalContent(cfg.externalSoh2Offset, 0.001f))
     {
      return false;
     }
    if (!externalSoh2Label.equalContent(cfg.externalSoh2Label))
     {
      return false;
     }
    if (!externalSoh3Cal.equalContent(cfg.externalSoh3Cal, 0.001f))
     {
      return false;
     }
    if (!externalSoh3Offset.equalContent(cfg.externalSoh3Offset, 0.001f))
     {
      return false;
     }
    if (!externalSoh3Label.equalContent(cfg.externalSoh3Label))
     {
      return false;
     }
    if (!sohBundlesPerPacket.equalContent(cfg.sohBundlesPerPacket))
     {
      return false;
     }
    // The buffer pair is compared whatever either object's version is, unlike the stream, print,
    // XML and update paths.
    if (!bufferRange.equalContent(cfg.bufferRange))
     {
      return false;
     }
    if (!sohBufferSize.equalContent(cfg.sohBufferSize))
     {
      return false;
     }
    return true;
   }

  public boolean equalItem(SohConfig sCfg, String item) throws IOException
  {
   // Item names match the field names, ignoring case: "WWTEMPOFFSET" selects wwTempOffset. A null
   // item throws NullPointerException here, before any comparison.
   if (item.equalsIgnoreCase("strlen"))
    {
     return strlen.equalContent(sCfg.strlen);
    }
   else if (item.equalsIgnoreCase("fracNotEqual"))
    {
    // The float members in this method are compared with the argument 0.000001f, against 0.001f in
    // equalContent.
    return fracNotEqual.equalContent(sCfg.fracNotEqual,0.000001f);
    }
   else if (item.equalsIgnoreCase("bundleRange"))
    {
     return bundleRange.equalContent(sCfg.bundleRange);
    }
   else if (item.equalsIgnoreCase("sohReportInterval"))
    {
     return sohReportInterval.equalContent(sCfg.sohReportInterval);
    }
   else if (item.equalsIgnoreCase("sspbTempSensitivity"))
    {
     return sspbTempSensitivity.equalContent(sCfg.sspbTempSensitivity,0.000001f);
    }
   else if (item.equalsIgnoreCase("sspbTempOffset"))
    {
     return sspbTempOffset.equalContent(sCfg.sspbTempOffset,0.000001f);
    }
   else if (item.equalsIgnoreCase("wwTempSensitivity"))
    {
     return wwTempSensitivity.equalContent(sCfg.wwTempSensitivity,0.000001f);
    }
   else if (item.equalsIgnoreCase("wwTempOffset"))
    {
     return wwTempOffset.equalContent(sCfg.wwTempOffset,0.000001f);
    }
   else if (item.equalsIgnoreCase("txTempSensitivity"))
    {
     return txTempSensitivity.equalContent(sCfg.txTempSensitivity,0.000001f);
    }
   else if (item.equalsIgnoreCase("txTempOffset"))
    {
     return txTempOffset.equalContent(sCfg.txTempOffset,0.000001f);
    }
   else if (item.equalsIgnoreCase("batteryCalibration"))
    {
     return batteryCalibration.equalContent(sCfg.batteryCalibration, 0.000001f);
    }
   else if (item.equalsIgnoreCase("externalSohSensitivity"))
    {
     return externalSohSensitivity.equalContent(sCfg.externalSohSensitivity, 0.000001f);
    }
   else if (item.equalsIgnoreCase("externalSohOffset"))
    {
     return externalSohOffset.equalContent(sCfg.externalSohOffset,0.000001f);
    }
   else if (item.equalsIgnoreCase("externalSoh1Cal"))
    {
     return externalSoh1Cal.equalContent(sCfg.externalSoh1Cal,0.000001f);
    }
   else if (item.equalsIgnoreCase("externalSoh1Offset"))
    {
     return externalSoh1Offset.equalContent(sCfg.externalSoh1Offset,0.000001f);
    }
   else if (item.equalsIgnoreCase("externalSoh1Label"))
    {
     return externalSoh1Label.equalContent(sCfg.externalSoh1Label);
    }
   else if (item.equalsIgnoreCase("externalSoh2Cal"))
    {
     return externalSoh2Cal.equalContent(sCfg.externalSoh2Cal,0.000001f);
    }
   else if (item.equalsIgnoreCase("externalSoh2Offset"))
    {
     return externalSoh2Offset.equalContent(sCfg.externalSoh2Offset,0.000001f);
    }
   else if (item.equalsIgnoreCase("externalSoh2Label"))
    {
     return externalSoh2Label.equalContent(sCfg.externalSoh2Label);
    }
   else if (item.equalsIgnoreCase("externalSoh3Cal"))
    {
     return externalSoh3Cal.equalContent(sCfg.externalSoh3Cal,0.000001f);
    }
   else if (item.equalsIgnoreCase("externalSoh3Offset"))
    {
     return externalSoh3Offset.equalContent(sCfg.externalSoh3Offset,0.000001f);
    }
   else if (item.equalsIgnoreCase("externalSoh3Label"))
    {
     return externalSoh3Label.equalContent(sCfg.externalSoh3Label);
    }
   else if (item.equalsIgnoreCase("sohBundlesPerPacket"))
    {
     return sohBundlesPerPacket.equalContent(sCfg.sohBundlesPerPacket);
    }
   else if (item.equalsIgnoreCase("bufferRange"))
    {
     return bufferRange.equalContent(sCfg.bufferRange);
    }
   else if (item.equalsIgnoreCase("sohBufferSize"))
    {
     return sohBufferSize.equalContent(sCfg.sohBufferSize);
    }
   else
    {
     // Any name not matched above raises IOException, including browserSohInterval and
     // browserSohTimeout, which have no branch here.
     throw new IOException("Item: "+item+" not listed in equalItem()");
    }
   }
 }
