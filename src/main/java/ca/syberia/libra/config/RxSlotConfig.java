/*
 * Holds one receive/transmit slot pairing in one of two forms chosen by the inherited version:
 * above zero it uses receiver and transmitter IDs, at zero it uses receiver and transmitter IP
 * addresses plus a transmitter key. Print, serialise, deserialise, XML output and XML update each
 * branch on getVersion() and handle only the fields of that form. An ID keeps a slot number in its
 * low six bits and a network flag in bit 0x80; transmitter slots 60 to 63 are multi-slot targets,
 * named in a table and reported as 101 to 104. The XML constructor reads only the IP and key
 * elements.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.util.NamedInt;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * The Config subclass to store the Config parameters of a Rx slot.
 * <p/>
 * Title: RxSlotConfig.java<br>
 * Description: The Config subclass to store the Config parameters
 * of a Rx slot.
 * <p/>
 */
public class RxSlotConfig extends Config
{
  /**
   * Display names for the four multi-slot transmitter slot numbers; getSlotName looks up a masked
   * transmitter ID here.
   */
  private static NamedInt[] multiSlot = 
  {
    new NamedInt( 63, "Master hub"),
    new NamedInt( 62, "Master & backup hubs"),
    new NamedInt( 61, "All hubs"),
    new NamedInt( 60, "Remotes & higher-priority hubs")
  };
  
  // allocate device specific data members
  private IntParam rxIp = new IntParam( "Receiver's IP address", 0, 17, null);
  private IntParam txIp = new IntParam( "Transmitter's IP address", 0, 17, null);
  private IntParam key = new IntParam( "Transmitter's key", 0, 27, null);
    
  /**
   * These default IDs of 1 are replaced by the private constructor, which builds fresh IntParams
   * holding the IDs it is given.
   */
  private IntParam rxId = new IntParam( "Receiver's ID", 1, 17, null);
  private IntParam txId = new IntParam( "Transmitter's ID", 1, 17, null);
  
  /**
   * Every public constructor ends up here, so rxId and txId are always rebuilt from the supplied
   * or default IDs.
   */
  private RxSlotConfig( int ver, int rxid, int txid)
  {
    super(ver);
  
    rxId = new IntParam( "Receiver's ID", rxid, 17, null);
    txId = new IntParam( "Transmitter's ID", txid, 17, null);
  }
  
  // -----------------------------------------------------------------------------
  public RxSlotConfig( int rxid, int txid)
  {
    // Version 1, so the ID form is the one printed, serialised and written to XML.
    this(1, rxid, txid);
  }  
  
  public RxSlotConfig( int ver)
  {
    this( ver, 1, 1);
  }  
  
  public RxSlotConfig( Node node, int version) throws IOException
  {
    // Only ReceiversIPAddress, TransmittersIPAddress and TransmittersKey are read, whatever the
    // version; the IDs keep their default of 1.
    this( version);

    // Find our child nodes
    Node childNode;
    // A missing ReceiversIPAddress element leaves val at 0, so the receiver IP becomes 0.
    int val = 0;
    String valStr = "";
    
    childNode = 
      XMLUtils.getMatchingChildNode("ReceiversIPAddress", node);
    if( childNode != null)
    {
      val = LibraHelper.getHostAddressAsInt( XMLUtils.getNodeValue( childNode));
    }
    // putValue is called only when the value differs from the current one.
    if( rxIp.getValue() != val)
    {
      rxIp.putValue( val);
    }

    childNode = 
      XMLUtils.getMatchingChildNode("TransmittersIPAddress", node);
    // Reset so that a missing TransmittersIPAddress element gives 0 instead of reusing the
    // receiver's address.
    val = 0;
    if( childNode != null)
    {
      val = LibraHelper.getHostAddressAsInt( XMLUtils.getNodeValue( childNode));
    }
    if( txIp.getValue() != val)
    {
      txIp.putValue( val);
    }

    childNode = 
      XMLUtils.getMatchingChildNode("TransmittersKey", node);
    // Without a TransmittersKey element the key keeps its initial value; text that is not an
    // integer makes Integer.valueOf throw NumberFormatException.
    if( childNode != null)
    {
      valStr = XMLUtils.getNodeValue( childNode);
      val = Integer.valueOf(valStr).intValue();
      if( key.getValue() != val)
      {
        key.putValue( val);
      }
    }
  }
  
  // operations ---------------------------------------------------------------
  public int getRxId()
  {
    return rxId.getValue();
  }
  // -----------------------------------------------------------------------------
  public int getTxId()
  {
    return txId.getValue();
  }
  // -----------------------------------------------------------------------------
  public int getRxSlotNum()
  {
    // Keeps the low six bits: an rxId of 0x85 gives slot 5.
    int num = rxId.getValue();
    num &= 0x3F;
    return num;
  }
  // -----------------------------------------------------------------------------
  public int getTxSlotNum()
  {
    // After masking, the four multi-slot numbers are moved to 101 to 104: 0xBF masks to 63 and
    // becomes 101, while 0x05 stays 5.
    int num = txId.getValue();
    num &= 0x3F;
    switch( num)
    {
      // map the multi slots to the 100 range
      case 63:
        num = 101;
        break;
      case 62:
        num = 102;
        break;
      case 61:
        num = 103;
        break;
      case 60:
        num = 104;
        break;
    }
    return num;
  }
  
  // -----------------------------------------------------------------------------
  public boolean isValidMultiSlot( int num)
  {
    // Tests a number already in getTxSlotNum's remapped range; it reads no fields, so raw 60 to 63
    // return false.
    if( (num >= 101) && (num <= 104))
    {
      return true;
    }
    return false;  
  }
  
  // -----------------------------------------------------------------------------
  public int getRxNetworkNum()
  {
    // Returns the bit in place, 0 or 128, not 0 or 1: an rxId of 0x85 gives 128.
    int num = rxId.getValue();
    num &= 0x80;
    return num;
  }
  // -----------------------------------------------------------------------------
  public int getTxNetworkNum()
  {
    int num = txId.getValue();
    num &= 0x80;
    return num;
  }
  // -----------------------------------------------------------------------------
  public int getRxIp()
  {
    return rxIp.getValue();
  }
  // -----------------------------------------------------------------------------
  public int getTxIp()
  {
    return txIp.getValue();
  }
  // -----------------------------------------------------------------------------
  public int getKey()
  {
    return key.getValue();
  }
  // -----------------------------------------------------------------------------
  public void setRxId( int _rxId) throws UpdateException
  {
    // Unlike the ring buffer setters, these pass UpdateException from putValue on to the caller.
    rxId.putValue( _rxId); 
  }
  // -----------------------------------------------------------------------------
  public void setTxId( int _txId) throws UpdateException
  {
    txId.putValue( _txId); 
  }
  // -----------------------------------------------------------------------------
  public void setRxIp( int _rxIp) throws UpdateException
  {
    rxIp.putValue( _rxIp); 
  }
  // -----------------------------------------------------------------------------
  public void setTxIp( int _txIp) throws UpdateException
  {
    txIp.putValue( _txIp); 
  }
  // -----------------------------------------------------------------------------
  public void setKey( int _key) throws UpdateException
  {
    key.putValue( _key); 
  }
  // -----------------------------------------------------------------------------
  protected String getSlotName( int txid)
  {
    // txid is compared after the same 0x3F mask used by getTxSlotNum.
    for( int ix = 0; ix < multiSlot.length; ix++)
    {
      // Compared after the same 0x3F mask, so 0xBF and 0x3F both match "Master hub".
      if( multiSlot[ix].intValue() == (txid & 0x3F))
      {
        return multiSlot[ix].getName();      
      }
    }        
    // Other IDs are shown as txid + 1 without the mask: 4 gives "5", but 0x84 gives "133".
    return String.valueOf(txid + 1);
  }

  // -----------------------------------------------------------------------------
  protected void printContent( PrintWriter pw, int depth) 
  {  
    if( getVersion() > 0)
    {
      String indent = getIndent( depth);

      // The receiver is shown as its unmasked ID plus one, matching the numbering used by
      // getSlotName.
      pw.println( indent + "Receiver ID = " + (getRxId() + 1));// slot num
      pw.println( indent + "Transmitter ID = " + getSlotName( getTxId()));// slot num
    }
    else
    {
      rxIp.print( pw, depth);
      txIp.print( pw, depth);
      key.print( pw, depth);
    }
  }
  
  protected void writeContent( SerialOutStream strm)
    throws SerialiseException
  {
    if( getVersion() > 0)
    {
      // Only the low 8 bits of each ID are written, so an ID of 0x185 is stored as 0x85.
      strm.serialiseByte( (byte)rxId.getValue());
      strm.serialiseByte( (byte)txId.getValue());
    }
    else
    {
      strm.serialiseInt( rxIp.getValue());
      strm.serialiseInt( txIp.getValue());
      strm.serialiseInt( key.getValue());
    }
  }
  
  protected void readContent( SerialInStream strm)
    throws SerialiseException, UpdateException
  {
    try
    {
      if( getVersion() > 0)
      {
        // The order must match writeContent: two bytes for the ID form, three ints (receiver IP,
        // transmitter IP, key) for version zero.
        setRxId( strm.deSerialiseByte());
        setTxId( strm.deSerialiseByte());
      }
      else
      {
        setRxIp( strm.deSerialiseInt());
        setTxIp( strm.deSerialiseInt());
        setKey( strm.deSerialiseInt());
      }
    }
    catch ( UpdateException ie)
    {
      // The replacement has a fixed message and does not chain ie, so the original reason is not
      // passed on.
      throw new UpdateException( "Update in deserialise RxSlot config"); 
    }
  }
  
  public String getXmlContentOnly( String indent) throws IOException
  {
    // Returns only the child elements, with no enclosing element.
    return getParamXmlString( indent);
  }
  // ------------------------------------------------------------------------------------
  private String getParamXmlString( String indent) throws IOException
  {
    String str = "";

    if( getVersion() > 0)
    {
      // The IDs are written as display values: the receiver as ID plus one and the transmitter as
      // a slot name that may be text such as "Master hub".
      String label = "ReceiverID";
      str += "\n" + indent + "<" + label + ">" + 
        (getRxId() + 1) + "</" + label + ">";
      label = "TransmitterID";
      str += "\n" + indent + "<" + label + ">" + 
        getSlotName( getTxId()) + "</" + label + ">";
    }
    else
    {
      // Element names come from the params' own XML labels, and the IPs are written in
      // host-address form through LibraHelper.
      String label = rxIp.getXmlLabel();
      str += "\n" + indent + "<" + label + ">" + 
        LibraHelper.getHostAddress( rxIp) + "</" + label + ">";
    
      label = txIp.getXmlLabel();
      str += "\n" + indent + "<" + label + ">" + 
        LibraHelper.getHostAddress( txIp) + "</" + label + ">";

      str += LibraHelper.getParamXmlString( indent, key);
    }    
    return str;
  }

  // -------------------------------------------------------------------------------------
  public boolean hasWriteAccess( int access)
  {
    // Only the IP and key params are checked. updateIpParam calls this, so an IP is written only
    // when all three allow the access level.
    if( !rxIp.hasWriteAccess(access))
    {
      return false;
    }
    if( !txIp.hasWriteAccess(access))
    {
      return false;
    }
    if( !key.hasWriteAccess(access))
    {
      return false;
    }
    return true;
  }
  
  // -------------------------------------------------------------------------------------
  protected void updateParams( Node node, int access) throws IOException
  {
    if( getVersion() > 0)
    {
      updateParam( rxId, node, access);
      updateParam( txId, node, access);
    }
    else
    {
      updateIpParam( rxIp, node, access);
      updateIpParam( txIp, node, access);
      updateParam( key, node, access);
    } 
  }

  // ---------------------------------------------------------------------------------------
  protected void updateIpParam( IntParam param, Node parent, int access)
    throws IOException
  {
    // The child element is found by the param's own XML label, and its text is parsed as a host
    // address.
    String name = param.getXmlLabel();
    Node child = XMLUtils.getMatchingChildNode( name, parent);

    // get string value out of child node
    String value = XMLUtils.getNodeValue( child);
    int val = LibraHelper.getHostAddressAsInt( value);

    // has it changed?
    if( val == param.getValue())
    {
      // An unchanged value returns before the access check, so an identical address never triggers
      // the permission message.
      return;
    }

    // Update param with new value
    try
    {
      if( hasWriteAccess( access))
      {
        param.putValue( val); 
      }
      else
      {
        // Without permission the value stays as it was and the method returns normally after
        // printing to standard output.
        System.out.println( "Failed to update " + getXmlLabel() + " parameter.  " +
          "Insufficient permission.");
      }
    }
    catch( Exception e)
    {
      // A putValue failure becomes an IOException carrying the raw element text and the original
      // message.
      throw new IOException( "Failed to update " + getXmlLabel() + " parameter with value: " +
        value + "\nException: " + e.getMessage());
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
    // A name passes if it contains "RxSlotConfig" anywhere.
    if( node.getNodeName().indexOf("RxSlotConfig") < 0)
    {
      throw new IOException( "Node does not match RxSlotConfig object.");
    }
    updateConfigs( node, access);
  }

  // -------------------------------------------------------------------------------------
  public boolean equalContent( RxSlotConfig cfg)
  {
    // Version is compared first, then all five params at any version, so IP and key differences
    // count even between version-1 configs; cfg must be non-null.
    if( this.getVersion() != cfg.getVersion())
    {
      return false;
    }
    if( !rxId.equalContent( cfg.rxId))
    {
      return false;
    }
    if( !txId.equalContent( cfg.txId))
    {
      return false;
    }
    if( !rxIp.equalContent( cfg.rxIp))
    {
      return false;
    }
    if( !txIp.equalContent( cfg.txIp))
    {
      return false;
    }
    if( !key.equalContent( cfg.key))
    {
      return false;
    }
    return true;
  }

  // -------------------------------------------------------------------------------------
  public boolean equalItem( RxSlotConfig cfg, String item) throws IOException
  {
    // Item names are matched without regard to case; any name not listed throws IOException
    // instead of returning false.
    if( item.equalsIgnoreCase( "Version"))
    {
      if( getVersion() == cfg.getVersion())
      {
        return true;
      }
      return false;
    }
    else if( item.equalsIgnoreCase( "RxId"))
    {
      return rxId.equalContent( cfg.rxId);
    }
    else if( item.equalsIgnoreCase( "TxId"))
    {
      return txId.equalContent( cfg.txId);
    }
    else if( item.equalsIgnoreCase( "RxIp"))
    {
      return rxIp.equalContent( cfg.rxIp);
    }
    else if( item.equalsIgnoreCase( "TxIp"))
    {
      return txIp.equalContent( cfg.txIp);
    }
    else if( item.equalsIgnoreCase( "Key"))
    {
      return key.equalContent( cfg.key);
    }
    else // error no item
    {
      throw new IOException( "Item: " + item + " not listed in equalItem()");
    }
  }
  
}
