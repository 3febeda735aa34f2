/*
 * Holds the five settings of one ring buffer (channel key, size, remap flag, priority and
 * demand-forward flag) and moves them between setters, an XML element, a serial stream and a
 * printed listing. The XML constructor builds the key from model, serial number, type and channel
 * elements, and getParamXmlString splits the key back into those four elements. Priority and the
 * demand flag are printed, serialised, deserialised, written to XML and updated from XML only when
 * the inherited version is above zero, so version-0 data carries just key, size and remap. The
 * no-argument and key-based constructors fix the version at 1; the other two take it from the
 * caller.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.BoolParam;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.packet.ChannelKey;
import ca.syberia.packet.Instrument;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * The Config subclass to store the Config parameters of a Ring buffer.
 * <p/>
 * Title: RingbufferConfig.java<br>
 * Description: The Config subclass to store the Config parameters
 * of a Ring buffer.
 * <p/>
 */
public class RingbufferConfig extends Config
{
  /**
   * Default priority, used wherever a caller supplies only a key and a size.
   */
  private static final int NORMAL = 2;

  /**
   * Each config owns its own five param objects; every path below (setters, print, serialise, XML,
   * comparison) goes through them rather than through plain fields.
   */
  private IntParam rbfKey = new IntParam( "RBF Key", 0, 17, null);
  private IntParam rbfSize = new IntParam( "RBF Size", 40, 17, null);
  private BoolParam remapID = new BoolParam( "Remap", false, 17, null);
  private IntParam priority = new IntParam( "Priority", NORMAL, 17, null);
  private BoolParam demandOnly = new BoolParam( "Demand", false, 17, null);

  // ----------------------------------------------------------------------------
  public RingbufferConfig()
  {
    // Version 1, so priority and demand flag take part in print, serialise and XML; all five
    // params keep their initial values.
    this(1);
  }
  
  // ----------------------------------------------------------------------------
  public RingbufferConfig( int key, int size, boolean remap, int prior, boolean demand)
  {
    // this(1) runs the superclass constructor and the field initialisers first, so the params
    // exist before setParams overwrites them.
    this(1);
    // setParams reports any exception from putValue as an IllegalArgumentException.
    setParams(key, size, remap, prior, demand);
  }
  
  // ----------------------------------------------------------------------------
  public RingbufferConfig( int key, int size)
  {
    this(1);
    // Remap and demand-only are set to false and priority to NORMAL.
    setParams(key, size, false, NORMAL, false);
  }
  
  // ----------------------------------------------------------------------------
  public RingbufferConfig( int ver)
  {
    // The version stored by Config decides, through getVersion(), whether priority and demand flag
    // are handled.
    super(ver);
  }
  
  // ----------------------------------------------------------------------------
  public RingbufferConfig( Node ringBufNode, int version)
    throws IOException
  {
    // The version comes from the caller, but Priority and DemandForward are still read below and
    // stored for any version.
    this(version);

    // Find our child nodes
    Node childNode = 
      XMLUtils.getMatchingChildNode("Model", ringBufNode);
    // Only the Model element is checked here; the other child elements are read through XMLUtils
    // helpers.
    if( childNode == null)
    {
      throw new IOException( "Model element of ringbuffer element: " + ringBufNode.getNodeName() + " not found.");
    }
    
    // The order matters: the model number is needed to form the instrument ID, and the ID is
    // needed to form the channel key.
    int nModel = Instrument.getModelOf( XMLUtils.getNodeValue( childNode));
    int nSerialNum = 
      XMLUtils.getIntValueFromMatchingChildNode( ringBufNode, "SerialNumber");
    int nId = Instrument.getIDOf( nModel, nSerialNum);
    
    int nType = 
      XMLUtils.getIntValueFromMatchingChildNode( ringBufNode, "Type");
    int nChannel = 
      XMLUtils.getIntValueFromMatchingChildNode( ringBufNode, "ChannelNumber");
    int nKey = ChannelKey.getKeyOf(nType, nChannel, nId);

    int nSize =
      XMLUtils.getIntValueFromMatchingChildNode( ringBufNode, "SizeOfRingBuffer");
    
    boolean nRemap = 
      XMLUtils.getBooleanValueFromMatchingChildNode( ringBufNode, "RemapID");
    int nPriority = 
      XMLUtils.getIntValueFromMatchingChildNode( ringBufNode, "Priority");
    boolean nDemand = 
      XMLUtils.getBooleanValueFromMatchingChildNode( ringBufNode, "DemandForward");

    // All five values go through setParams, so a value that putValue rejects is reported as an
    // IllegalArgumentException.
    setParams(nKey, nSize, nRemap, nPriority, nDemand);
  }
  
  
  // ----------------------------------------------------------------------------
  public int getKey()
  {
    // The key is also the source for the printed channel string, the XML element name and the four
    // XML child elements.
    return rbfKey.getValue();
  }

  // ----------------------------------------------------------------------------
  public int getRbfSize()
  {
    return rbfSize.getValue();
  }

  // ----------------------------------------------------------------------------
  public boolean isRemapID()
  {
    return remapID.getValue();
  }

  // ----------------------------------------------------------------------------
  public int getPriority()
  {
    return priority.getValue();
  }

  // ----------------------------------------------------------------------------
  public boolean isDemandOnly()
  {
    return demandOnly.getValue();
  }

  // ----------------------------------------------------------------------------
  public void setParams(int key, int size, boolean remap, int prior,
    boolean demand)
  {
    // The five values are written in order, so if a later putValue throws, the earlier ones have
    // already been given their new values.
    try
    {
      rbfKey.putValue( key);
      rbfSize.putValue( size);
      remapID.putValue( remap);
      priority.putValue( prior);
      demandOnly.putValue( demand);
    }
    catch( Exception e)
    {
      // The original exception is kept as the cause, so its message and stack stay available to
      // the caller.
      throw new IllegalArgumentException( e.getMessage(), e);
    }
  }
  
  // ----------------------------------------------------------------------------
  public void setParams( int key, int size)
  {
    setParams( key, size, false, NORMAL, false);
  }
  
  // ----------------------------------------------------------------------------
  public void setRbfSize( int size)
  {
    // Any exception from putValue is discarded here, so the caller is not told that the size was
    // rejected.
    try
    {
      rbfSize.putValue( size);
    }
    catch( Exception e)
    {}
  }

  // ----------------------------------------------------------------------------
  public void setKey( int id)
  {
    try
    {
      rbfKey.putValue( id);
    }
    catch( Exception e)
    {}
  }

  // ----------------------------------------------------------------------------
  public void setRemapID( boolean remap)
  {
    // BoolParam.putValue is called without a try block, unlike the int setters.
    remapID.putValue( remap);
  }

  // ----------------------------------------------------------------------------
  public void setPriority( int prior)
  {
    try
    {
      priority.putValue( prior);
    }
    catch( Exception e)
    {}
  }

  // ----------------------------------------------------------------------------
  public void setDemandOnly( boolean demand)
  {
    demandOnly.putValue( demand);
  }

  // ----------------------------------------------------------------------------
  protected void printContent( PrintWriter pw, int depth)
  {
    // The key is printed as a channel key string from ChannelKey rather than through rbfKey.print.
    pw.println( getIndent( depth) + "Channel Key = " + 
      ChannelKey.getKeyStringOf( getKey()));
    rbfSize.print( pw, depth);
    remapID.print( pw, depth);
    if( getVersion() > 0)
    {
      priority.print( pw, depth);
      demandOnly.print( pw, depth);
    }
  }
  
  // --------------------------------------------------------------------
  protected void writeContent( SerialOutStream strm)
    throws SerialiseException
  {
    // This write order (key, size, remap, then priority and demand for version above zero) must
    // match readContent exactly, or the fields read back will be shifted.
    rbfKey.serialise( strm);
    rbfSize.serialise( strm);
    remapID.serialise( strm);
    if( getVersion() > 0)
    {
      priority.serialise( strm);
      demandOnly.serialise( strm);
    }
  }

  // --------------------------------------------------------------------
  protected void readContent( SerialInStream strm)
    throws SerialiseException
  {
    // The stream must have been written with the same version this object holds; otherwise the
    // optional priority and demand fields are read or skipped wrongly.
    rbfKey.deSerialise( strm);
    rbfSize.deSerialise( strm);
    remapID.deSerialise( strm);
    if( getVersion() > 0)
    {
      priority.deSerialise( strm);
      demandOnly.deSerialise( strm);
    }
  }
  
  // ------------------------------------------------------------------------------------
  private String getParamXmlString( String indent) throws IOException
  {
    // Reverses the XML constructor: the key is split into model name, unit number, type and
    // channel elements instead of being written as one number.
    String str = "\n" + indent + "<Model>" + 
      Instrument.getModelNameOf( ChannelKey.getModelOf( getKey())) + "</Model>";
    str += "\n" + indent + "<SerialNumber>" + 
      Instrument.getUnitOf( ChannelKey.getIDOf( getKey())) + "</SerialNumber>";
    str += "\n" + indent + "<Type>" + 
      ChannelKey.getTypeOf( getKey()) + "</Type>";
    str += "\n" + indent + "<ChannelNumber>" + 
      ChannelKey.getChannelOf( getKey()) + "</ChannelNumber>";
    str += LibraHelper.getParamXmlString( indent, rbfSize);
    str += LibraHelper.getParamXmlString( indent, remapID);
    if( getVersion() > 0)
    {
      str += LibraHelper.getParamXmlString( indent, priority);
      str += LibraHelper.getParamXmlString( indent, demandOnly);
    }
    return str;
  }
  
  // ------------------------------------------------------------------------------------
  private String getConfigXmlString( String indent) throws IOException
  {
    // Adds nothing beyond getParamXmlString; getContentAsXml calls this one.
    return getParamXmlString( indent);
  }

  // -------------------------------------------------------------------------------------
  public String getXmlLabel() throws IOException
  {
    return getRingbufferXmlName();
  }

  private String getRingbufferXmlName() throws IOException
  {
    // The element name is "Ringbuffer_" plus the XML-mangled channel key string, so two buffers
    // with different keys get different element names.
    return "Ringbuffer_" + XMLUtils.mangleForXml( ChannelKey.getKeyStringOf( getKey()));
  }
  

  // ------------------------------------------------------------------------------------
  public String getContentAsXml( String indent, String nameSpace) throws IOException
  {
    String name = getRingbufferXmlName();
    String retStr = "\n" + indent + "<" + name + ">";
    // Child elements are indented two spaces deeper than the enclosing element.
    retStr += getConfigXmlString( indent + "  ");
    retStr += "\n" + indent + "</" + name + ">";
    return retStr;
  }

  // ------------------------------------------------------------------------------------
  public boolean hasWriteAccess(int access)
  {
    // Every one of the five params must allow the access level; the first refusal returns false.
    // Priority and demand flag are checked at any version.
    if( !rbfKey.hasWriteAccess(access))
    {
      return false;
    }
    if( !rbfSize.hasWriteAccess(access))
    {
      return false;
    }
    if( !remapID.hasWriteAccess(access))
    {
      return false;
    }
    if( !priority.hasWriteAccess(access))
    {
      return false;
    }
    if( !demandOnly.hasWriteAccess(access))
    {
      return false;
    }
    return true;
  }

  // -------------------------------------------------------------------------------------
  protected void updateParams( Node node, int access) throws IOException
  {
      // updateParam comes from Config; the version test mirrors the one in writeContent, so
      // version-0 configs never read Priority or DemandForward.
      updateParam( rbfKey, node, access);
      updateParam( rbfSize, node, access);
      updateParam( remapID, node, access);
      if( getVersion() > 0)
      {
        updateParam( priority, node, access);
        updateParam( demandOnly, node, access);
      }
  }
  
  // -------------------------------------------------------------------------------------
  protected void updateConfigs( Node node, int access) throws IOException
  {
    // Reconfigure the parameters;
    updateParams( node, access);
  }
  
  // -------------------------------------------------------------------------------------
  public void updateFromXml( Node node, int access) throws IOException
  {
    // A name passes if it contains "Ringbuffer" anywhere, which covers the "Ringbuffer_" names
    // made by getRingbufferXmlName.
    if( node.getNodeName().indexOf("Ringbuffer") < 0)
    {
      throw new IOException( "Node does not match Ringbuffer object.");
    }
    updateConfigs( node, access);
  }
  
  // -------------------------------------------------------------------------------------
  public boolean equalContent( RingbufferConfig cfg)
  {
    // cfg must be non-null because its params are read directly. All five params are compared at
    // any version, so version-0 configs also differ if priority or demand flag differ.
    if( !rbfKey.equalContent( cfg.rbfKey))
    {
      return false;
    }
    if( this.getVersion() != cfg.getVersion())
    {
      return false;
    }
    if( !rbfSize.equalContent( cfg.rbfSize))
    {
      return false;
    }
    if( !remapID.equalContent( cfg.remapID))
    {
      return false;
    }
    if( !priority.equalContent( cfg.priority))
    {
      return false;
    }
    if( !demandOnly.equalContent( cfg.demandOnly))
    {
      return false;
    }
    return true;
  }
  
  // -------------------------------------------------------------------------------------
  public boolean equalItem( RingbufferConfig cfg, String item)
    throws IOException
  {
    // Item names are matched without regard to case, so "rbfsize" selects the size param; any name
    // not listed throws IOException instead of returning false.
    if( item.equalsIgnoreCase( "Version"))
    {
      if( getVersion() == cfg.getVersion())
      {
        return true;
      }
      return false;
    }
    else if( item.equalsIgnoreCase( "RbfKey"))
    {
      return rbfKey.equalContent( cfg.rbfKey);
    }
    else if( item.equalsIgnoreCase( "RbfSize"))
    {
      return rbfSize.equalContent( cfg.rbfSize);
    }
    else if( item.equalsIgnoreCase( "RemapID"))
    {
      return remapID.equalContent( cfg.remapID);
    }
    else if( item.equalsIgnoreCase( "Priority"))
    {
      return priority.equalContent( cfg.priority);
    }
    else if( item.equalsIgnoreCase( "DemandOnly"))
    {
      return demandOnly.equalContent( cfg.demandOnly);
    }
    else // error no item
    {
      throw new IOException( "Item: " + item + " not listed in equalItem()");
    }
  }
}
