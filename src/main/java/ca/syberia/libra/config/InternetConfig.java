/*
 * Holds a set of network settings (addresses, subnet masks, a gateway, ports and a multicast
 * model) as IntParam fields, and carries them through four forms: an indented text listing, a
 * binary stream written and read in matching order, an XML fragment, and updates taken from a DOM
 * node. Each form walks the fields in the same fixed order and adds further groups only as
 * getVersion() passes thresholds from 0 to 5, so every form must keep the same tests for a given
 * version. A separate lookup maps an address string to a position in m_ipAddresses and back. Two
 * instances are compared either whole or one named field at a time.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.IntEnum;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.util.NamedInt;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class InternetConfig extends Config
{
  /**
   * The one IntRange instance is handed to every port parameter below, and it is also the first
   * thing written and read in the binary form, ahead of any parameter.
   */
  private IntRange m_portRange = new IntRange(0,32768);
  
  /**
   * Ports pass m_portRange as the fourth constructor argument, address and mask parameters pass
   * null, and the multicast model passes m_models instead.
   */
  private IntParam m_dataReTxReqIpPort = 
                      new IntParam( "Data ReTx IP Port", 32000, 17,  m_portRange);  
            
  private IntParam m_libraIpAddress =
                      new IntParam( "Libra satellite IP address", 0, 17, null);  
                      
  /**
   * Subnet masks default to -256 while addresses default to 0. Both kinds are rendered through
   * LibraHelper.getHostAddress, so a mask prints and exports in the same text form as an address.
   */
  private IntParam m_libraSubnetMask =
                      new IntParam( "Libra Subnet Mask", -256, 17, null);  

  private IntParam m_lanIpAddress =
                      new IntParam( "Libra LAN IP address", 0, 17, null);  
                      
  private IntParam m_lanSubnetMask =
                      new IntParam( "Lan Subnet Mask", -256, 17, null);  

  private IntParam m_sp1IpAddress =
                        new IntParam( "SP1 IP address", 0, 17, null);  
               
  private IntParam m_sp1SubnetMask =
                        new IntParam( "SP1 Subnet Mask", -256, 17, null);  
                    
  private IntParam m_sp2IpAddress =
                        new IntParam( "SP2 IP address", 0, 17, null);  
                      
  private IntParam m_sp2SubnetMask =
                        new IntParam( "SP2 Subnet Mask", -256, 17, null);  

  private IntParam m_sp3IpAddress =
                        new IntParam( "SP3 IP address", 0, 17, null);
               
  private IntParam m_sp3SubnetMask =
                        new IntParam( "SP3 Subnet Mask", -256, 17, null);
                    
  private IntParam m_sp4IpAddress =
                        new IntParam( "SP4 IP address", 0, 17, null);
                      
  private IntParam m_sp4SubnetMask =
                        new IntParam( "SP4 Subnet Mask", -256, 17, null);
                      
                      
  private IntParam m_defaultGateway =
                      new IntParam( "Default gateway", 0, 17, null);  

  private IntParam m_naqs1Port =
                      new IntParam( "Naqs 1 Port", 32000, 17, m_portRange);

  private IntParam m_naqs1Address =
                      new IntParam( "Naqs 1 IP", 0, 17, null);

  private IntParam m_naqs2Port =
                      new IntParam( "Naqs 2 Port", 32000, 17, m_portRange);

  private IntParam m_naqs2Address =
                      new IntParam( "Naqs 2 IP", 0, 17, null);

  private IntParam m_alertPort =
                      new IntParam( "Alert Port", 1, 17, m_portRange);                      

  private IntParam m_alertIpAddress =
                      new IntParam( "Alert Destination IP", 0, 17, null);

  private IntParam m_calSourceIpAddress =
                      new IntParam( "Command Source IP address", 0, 17, null);

  private IntParam m_calSourceSubnetMask =
                      new IntParam( "Command Subnet Mask", -256, 17, null);
                  
  /**
   * Position in this array is the interface index used by getInterfaceIndex and
   * getInterfaceAddress: 0 is the LAN, 1 the Libra satellite, and 2 to 5 are SP1 to SP4.
   * Reordering the entries changes every index handed out. The array must stay below the fields it
   * lists, because Java runs field initialisers in textual order and rejects forward references.
   */
  private IntParam[] m_ipAddresses = {
    m_lanIpAddress,
    m_libraIpAddress,
    m_sp1IpAddress,
    m_sp2IpAddress,
    m_sp3IpAddress,
    m_sp4IpAddress 
  }; 
  
  /**
   * These are the choices for the multicast model: 0 None, 1 All, 2 Naqs. The parameter's default
   * of 0 therefore selects None. m_models wraps this array, and updateParams passes the array
   * again alongside m_multicastModel.
   */
  private NamedInt[] m_modelItems = {
    new NamedInt( 0, "None"),
    new NamedInt( 1, "All"),
    new NamedInt( 2, "Naqs")
  };
  
  private IntEnum m_models = new IntEnum( m_modelItems);
        
  private IntParam m_multicastModel =
                      new IntParam( "Multicast Model", 0, 17, m_models);
  
  public InternetConfig()
  {
    super( 5);
  }
  
  /**
   * Writes one "label = address" line at the indentation for depth, turning the stored int into
   * text through LibraHelper.getHostAddress. It is used for masks as well as addresses.
   */
  protected void printIPAddress( IntParam addr,PrintWriter pw,int depth)
  {    
    pw.println( getIndent( depth) + addr.getLabel() + " = " 
                + LibraHelper.getHostAddress( addr));
  }
  
  /**
   * The base fields are emitted unconditionally, then one more group for each version threshold
   * passed. The multicast model needs a version above 0, the alert destination above 1, the
   * command source above 2, Naqs 2 above 3, SP1 and SP2 above 4, and SP3 and SP4 above 5. For
   * example, version 3 prints everything through the command source mask but no Naqs 2 or SP
   * entries. The port range and model list are never printed.
   */
  protected void printContent( PrintWriter pw,int depth)
  {
    printIPAddress( m_libraIpAddress, pw, depth);
    printIPAddress( m_lanIpAddress, pw, depth);
    printIPAddress( m_libraSubnetMask, pw, depth);
    printIPAddress( m_lanSubnetMask, pw, depth);
    printIPAddress( m_defaultGateway, pw, depth);
    m_dataReTxReqIpPort.print( pw, depth);
    printIPAddress( m_naqs1Address, pw, depth);
    m_naqs1Port.print( pw, depth);
    if( getVersion() > 0)
    {
      m_multicastModel.print( pw, depth);
    }
    if( getVersion() > 1)
    {
      printIPAddress( m_alertIpAddress, pw, depth);
      m_alertPort.print( pw,depth);
    }
    if( getVersion() > 2)
    {
      printIPAddress( m_calSourceIpAddress,pw,depth);
      printIPAddress( m_calSourceSubnetMask, pw, depth);  
    }
    if( getVersion() > 3)
    {
      printIPAddress( m_naqs2Address, pw, depth);
      m_naqs2Port.print( pw,depth);
    }
    if( getVersion() > 4)
    {
      printIPAddress( m_sp1IpAddress, pw,depth);
      printIPAddress( m_sp1SubnetMask,pw, depth);
      printIPAddress( m_sp2IpAddress, pw, depth);
      printIPAddress( m_sp2SubnetMask,pw,depth);
    }
    if( getVersion() > 5)
    {
      printIPAddress( m_sp3IpAddress, pw,depth);
      printIPAddress( m_sp3SubnetMask,pw, depth);
      printIPAddress( m_sp4IpAddress, pw, depth);
      printIPAddress( m_sp4SubnetMask,pw,depth);
    }
  }
  
  /**
   * Field order here defines the binary layout and must match readContent step for step.
   * Inserting, removing or moving a write shifts every later field for the reader. The range
   * always comes first, and the model list follows it only when the version is above 0, still
   * ahead of every address.
   */
  protected void writeContent( SerialOutStream strm)
      throws SerialiseException
  {
    m_portRange.serialise( strm);
    if( getVersion() > 0)
    {
      m_models.serialise( strm);
    }
    m_libraIpAddress.serialise( strm);
    m_lanIpAddress.serialise( strm);
    m_libraSubnetMask.serialise( strm);
    m_lanSubnetMask.serialise( strm);
    m_defaultGateway.serialise( strm);            
    m_dataReTxReqIpPort.serialise( strm);
    m_naqs1Address.serialise(strm);
    m_naqs1Port.serialise( strm);        
    if( getVersion() > 0)
    {
      m_multicastModel.serialise( strm);
    }
    if( getVersion() > 1)
    {
      m_alertIpAddress.serialise( strm);
      m_alertPort.serialise( strm);
    }
    if( getVersion() > 2)
    {
      m_calSourceIpAddress.serialise(strm);
      m_calSourceSubnetMask.serialise(strm);
    }
    if( getVersion() > 3)
    {
      m_naqs2Address.serialise( strm);
      m_naqs2Port.serialise( strm);
    }
    if( getVersion() > 4)
    {
      m_sp1IpAddress.serialise(strm);
      m_sp1SubnetMask.serialise(strm);
      m_sp2IpAddress.serialise(strm);
      m_sp2SubnetMask.serialise(strm);
    }
    if( getVersion() > 5)
    {
      m_sp3IpAddress.serialise(strm);
      m_sp3SubnetMask.serialise(strm);
      m_sp4IpAddress.serialise(strm);
      m_sp4SubnetMask.serialise(strm);
    }
  }
  
  /**
   * Reads in exactly the order, and under exactly the version tests, that writeContent uses.
   * getVersion() must therefore already report the version the data was written with; otherwise
   * later reads consume values meant for other fields. Callers holding a parameter from a ref
   * accessor share the same object that is read into here.
   */
  protected void readContent( SerialInStream strm)
      throws SerialiseException
  {
    m_portRange.deSerialise( strm);
    if( getVersion() > 0)
    {
      m_models.deSerialise( strm);
    }
    m_libraIpAddress.deSerialise( strm);
    m_lanIpAddress.deSerialise( strm);
    m_libraSubnetMask.deSerialise( strm);
    m_lanSubnetMask.deSerialise( strm);
    m_defaultGateway.deSerialise( strm);            
    m_dataReTxReqIpPort.deSerialise( strm);
    m_naqs1Address.deSerialise( strm);
    m_naqs1Port.deSerialise( strm);
    if( getVersion() > 0)
    {
      m_multicastModel.deSerialise( strm);
    }
    if( getVersion() > 1)
    {
      m_alertIpAddress.deSerialise( strm);
      m_alertPort.deSerialise( strm);
    }
    if( getVersion() > 2)
    {
      m_calSourceIpAddress.deSerialise(strm);
      m_calSourceSubnetMask.deSerialise(strm);
    }
    if( getVersion() > 3)
    {
      m_naqs2Address.deSerialise( strm);
      m_naqs2Port.deSerialise( strm);
    }
    if( getVersion() > 4)
    {
      m_sp1IpAddress.deSerialise(strm);
      m_sp1SubnetMask.deSerialise(strm);
      m_sp2IpAddress.deSerialise(strm);
      m_sp2SubnetMask.deSerialise(strm);
    }
    if( getVersion() > 5)
    {
      m_sp3IpAddress.deSerialise(strm);
      m_sp3SubnetMask.deSerialise(strm);
      m_sp4IpAddress.deSerialise(strm);
      m_sp4SubnetMask.deSerialise(strm);
    }    
  }

  /**
   * Each ref accessor returns the field object itself rather than its value, so anything done
   * through the returned parameter acts on this configuration.
   */
  public IntParam refDataReTxReqIpPort()
  {
    return m_dataReTxReqIpPort;
  }

  public IntParam refLibraIpAddress()
  {
    return m_libraIpAddress;
  }
  
  public IntParam refLibraSubnetMask()
  {
    return m_libraSubnetMask;
  }
  
  public IntParam refLanIpAddress()
  {
    return m_lanIpAddress;
  }
  
  public IntParam refLanSubnetMask()
  {
    return m_lanSubnetMask;
  }

  public IntParam refSp1IpAddress()
  {
    return m_sp1IpAddress;
  }
  
  public IntParam refSp1SubnetMask()
  {
    return m_sp1SubnetMask;
  }
  
  public IntParam refSp2IpAddress()
  {
    return m_sp2IpAddress;
  }
  
  public IntParam refSp2SubnetMask()
  {
    return m_sp2SubnetMask;
  }

  public IntParam refSp3IpAddress()
  {
    return m_sp3IpAddress;
  }
  
  public IntParam refSp3SubnetMask()
  {
    return m_sp3SubnetMask;
  }
  
  public IntParam refSp4IpAddress()
  {
    return m_sp4IpAddress;
  }
  
  public IntParam refSp4SubnetMask()
  {
    return m_sp4SubnetMask;
  }

  public IntParam refDefaultGateway()
  {
    return m_defaultGateway;
  }

  public IntParam refNaqs1Port()
  {
    return m_naqs1Port;
  }

  public IntParam refNaqs1Address()
  {
    return m_naqs1Address;
  }
  
  public IntParam refNaqs2Port()
  {
    return m_naqs2Port;
  }

  public IntParam refNaqs2Address()
  {
    return m_naqs2Address;
  }
  
  public IntParam refAlertPort()
  {
    return m_alertPort;
  }
  
  public IntParam refAlertIpAddress()
  {
    return m_alertIpAddress;
  }
  
  public IntParam refCalSourceIpAddress()
  {
    return m_calSourceIpAddress;
  }
  
  public IntParam refCalSourceSubnetMask()
  {
    return m_calSourceSubnetMask;
  }

  public IntParam refMulticastModel()
  {
    return m_multicastModel;
  }
  
  /**
   * Returns interface index or 0 if its not found 
   */
  public int getInterfaceIndex( String ipAddress)
  {
    // A null address is replaced so that equals can be called on it in the loop below without a
    // null check.
    if( ipAddress == null)
    {
      ipAddress = "";
    }
    // Compares the text form of each entry in order and returns the first hit, so when two
    // interfaces render the same address the lower index wins. For example, a string equal to
    // SP2's text returns 3. No match also returns 0, the LAN index, so the caller cannot tell a
    // failed lookup from a LAN match.
    for( int ix = 0;ix < m_ipAddresses.length;ix++)
    {
      if( ipAddress.equals( LibraHelper.getHostAddress( m_ipAddresses[ix])))
      {
        return ix;
      }
    }
    return 0;
  }
  
  public String getInterfaceAddress( int ix)
  {
    // Any index outside 0 to the array length minus one falls back to 0. For example, -1 or 6 both
    // yield the LAN address.
    if( (ix < 0) || ( ix >= m_ipAddresses.length))
    {
      // fail safe initial normal interface
      ix = 0;
    }
    return LibraHelper.getHostAddress( m_ipAddresses[ix]);
  }
  
  /**
   * Builds the XML body as one string of child elements, in the same version-gated order as
   * printContent. Addresses go through LibraHelper.getXmlIpAddressString, while ports and the
   * model go through LibraHelper.getParamXmlString.
   */
  private String getParamXmlString(String indent) throws IOException
  {
    String str = LibraHelper.getXmlIpAddressString(indent, m_libraIpAddress) + 
               LibraHelper.getXmlIpAddressString(indent, m_lanIpAddress);
    // The two leading masks are written by hand, with "Libra" or "Lan" prefixed to the parameter's
    // XML label, so the two masks get distinct element names. Each element starts on a new line at
    // the given indent. updateParams passes the names LibraSubnetMask and LanSubnetMask for these
    // two, while every other address is looked up with an empty name, so keep the prefixes here
    // and the names there in agreement.
    String label  = "Libra" + m_libraSubnetMask.getXmlLabel();
    str += "\n" + indent + "<" + label + ">" + 
           LibraHelper.getHostAddress(m_libraSubnetMask) + "</" + label + ">";
    label  = "Lan" + m_lanSubnetMask.getXmlLabel();
    str += "\n" + indent + "<" + label + ">" + 
           LibraHelper.getHostAddress(m_lanSubnetMask) + "</" + label + ">";
    str += LibraHelper.getXmlIpAddressString(indent, m_defaultGateway);
    str += LibraHelper.getParamXmlString(indent, m_dataReTxReqIpPort);
    str += LibraHelper.getXmlIpAddressString(indent, m_naqs1Address);    
    str += LibraHelper.getParamXmlString(indent, m_naqs1Port);
    if( getVersion() > 0)
    {
      str += LibraHelper.getParamXmlString(indent, m_multicastModel); 
    }
    if( getVersion() > 1)
    {
      str += LibraHelper.getXmlIpAddressString(indent, m_alertIpAddress) +
             LibraHelper.getParamXmlString( indent, m_alertPort);
    }
    if( getVersion() > 2)
    {
      str += LibraHelper.getXmlIpAddressString(indent, m_calSourceIpAddress) +
             LibraHelper.getXmlIpAddressString(indent, m_calSourceSubnetMask);
    }
    if( getVersion() > 3)
    {
      str += LibraHelper.getXmlIpAddressString(indent, m_naqs2Address) + 
             LibraHelper.getParamXmlString(indent, m_naqs2Port); 
    }
    if( getVersion() > 4)
    {
      str += LibraHelper.getXmlIpAddressString(indent, m_sp1IpAddress) +
             LibraHelper.getXmlIpAddressString(indent, m_sp1SubnetMask);
      str += LibraHelper.getXmlIpAddressString(indent, m_sp2IpAddress) +
             LibraHelper.getXmlIpAddressString(indent, m_sp2SubnetMask);
    }
    if( getVersion() > 5)
    {
      str += LibraHelper.getXmlIpAddressString(indent, m_sp3IpAddress) +
             LibraHelper.getXmlIpAddressString(indent, m_sp3SubnetMask);
      str += LibraHelper.getXmlIpAddressString(indent, m_sp4IpAddress) +
             LibraHelper.getXmlIpAddressString(indent, m_sp4SubnetMask);
    }

    return str;
  }

  private String getConfigXmlString(String indent) throws IOException
  {
    return getParamXmlString(indent);
  }

  /**
   * Wraps the body in an InternetConfig element and passes the body an indent two spaces deeper.
   * With indent "  ", the result opens with a newline and "  <InternetConfig>", the children are
   * built at four spaces, and the closing tag sits on its own line at two spaces.
   */
  public String getContentAsXml(String indent, String nameSpace)
      throws IOException
  {
    String name = "InternetConfig";
    String retStr = "\n" + indent + "<" + name + ">";
    retStr += getConfigXmlString(indent + "  ");
    retStr += "\n" + indent + "</" + name + ">";
    return retStr;
  }
  
  /**
   * Applies values from a DOM node to the parameters present for the current version, using the
   * same thresholds as the other forms. The access value is passed through unchanged to every
   * update call.
   */
  protected void updateParams(Node node, int access) throws IOException
  {
    LibraHelper.updateIPAddressParam("",   m_libraIpAddress, node, access);
    LibraHelper.updateIPAddressParam("",   m_lanIpAddress, node, access);
    LibraHelper.updateIPAddressParam("LibraSubnetMask",   m_libraSubnetMask, node, access);
    LibraHelper.updateIPAddressParam("LanSubnetMask",   m_lanSubnetMask, node, access);
    LibraHelper.updateIPAddressParam("",   m_defaultGateway, node, access);
    updateParam(m_dataReTxReqIpPort, node, access);
    LibraHelper.updateIPAddressParam("",   m_naqs1Address, node, access);
    updateParam(m_naqs1Port, node, access);
    if( getVersion() > 0)
    {
      // The multicast model update receives the named choices along with the parameter. This
      // differs from the port updates, which pass only the parameter.
      updateParam( m_modelItems,m_multicastModel,node,access);
    }
    if( getVersion() > 1)
    {
      LibraHelper.updateIPAddressParam("",   m_alertIpAddress, node, access);
      updateParam( m_alertPort,node, access);
    }
    if( getVersion() > 2)
    {
      LibraHelper.updateIPAddressParam("",   m_calSourceIpAddress, node, access);
      LibraHelper.updateIPAddressParam("",   m_calSourceSubnetMask, node, access);
    }
    if( getVersion() > 3)
    {
      LibraHelper.updateIPAddressParam("",   m_naqs2Address, node, access);
      updateParam( m_naqs2Port,node, access);
    }
    if( getVersion() > 4)
    {
      LibraHelper.updateIPAddressParam("",   m_sp1IpAddress, node, access);
      LibraHelper.updateIPAddressParam("",   m_sp1SubnetMask, node, access);
      LibraHelper.updateIPAddressParam("",   m_sp2IpAddress, node, access);
      LibraHelper.updateIPAddressParam("",   m_sp2SubnetMask, node, access);
    }
    if( getVersion() > 5)
    {
      LibraHelper.updateIPAddressParam("",   m_sp3IpAddress, node, access);
      LibraHelper.updateIPAddressParam("",   m_sp3SubnetMask, node, access);
      LibraHelper.updateIPAddressParam("",   m_sp4IpAddress, node, access);
      LibraHelper.updateIPAddressParam("",   m_sp4SubnetMask, node, access);
    }

  }
  
  protected void updateConfigs(Node node, int access) throws IOException
  {
    // Adds nothing beyond updateParams; the node and access value are passed on as given.
    updateParams(node, access);
  }


  /**
   * Returns true only when every field matches, stopping at the first difference. It checks the
   * port range, version and model list before the parameters. Unlike the other forms it compares
   * all parameters whatever the version, so two instances whose binary output is identical can
   * still differ here through fields their version leaves out. A null cfg throws
   * NullPointerException at the first field access.
   */
  public boolean equalContent( InternetConfig cfg)
  {    
    if( !m_portRange.equalContent( cfg.m_portRange))
    {
      return false;
    }
    if( getVersion() != cfg.getVersion())
    {
      return false;
    }
    if( !m_models.equalContent( cfg.m_models))
    {
      return false;
    }
    if( !m_libraIpAddress.equalContent( cfg.m_libraIpAddress))
    {
      return false;
    }
    if( !m_lanIpAddress.equalContent( cfg.m_lanIpAddress))
    {
      return false;
    }
    if( !m_libraSubnetMask.equalContent( cfg.m_libraSubnetMask))
    {
      return false;
    }
    if( !m_lanSubnetMask.equalContent( cfg.m_lanSubnetMask))
    {
      return false;
    }
    if( !m_defaultGateway.equalContent( cfg.m_defaultGateway))
    {
      return false;
    }
    if( !m_dataReTxReqIpPort.equalContent( cfg.m_dataReTxReqIpPort))
    {
      return false;
    }
    if(!m_naqs1Address.equalContent( cfg.m_naqs1Address))
    {
      return false;
    }
    if( !m_naqs1Port.equalContent( cfg.m_naqs1Port))
    {
      return false;
    }
    if( !m_multicastModel.equalContent( cfg.m_multicastModel))
    {
      return false;
    }
    if( !m_alertIpAddress.equalContent( cfg.m_alertIpAddress))
    {
      return false;
    }
    if( !m_alertPort.equalContent( cfg.m_alertPort))
    {
      return false;
    }
    if( !m_calSourceIpAddress.equalContent( cfg.m_calSourceIpAddress))
    {
      return false;
    }
    if( !m_calSourceSubnetMask.equalContent( cfg.m_calSourceSubnetMask))
    {
      return false;
    }
    if( !m_naqs2Address.equalContent( cfg.m_naqs2Address))
    {
      return false;
    }
    if( !m_naqs2Port.equalContent( cfg.m_naqs2Port))
    {
      return false;
    }
    if( !m_sp1IpAddress.equalContent( cfg.m_sp1IpAddress))
    {
      return false;
    }
    if( !m_sp1SubnetMask.equalContent( cfg.m_sp1SubnetMask))
    {
      return false;
    }
    if( !m_sp2IpAddress.equalContent( cfg.m_sp2IpAddress))
    {
      return false;
    }
    if( !m_sp2SubnetMask.equalContent( cfg.m_sp2SubnetMask))
    {
      return false;
    }
    if( !m_sp3IpAddress.equalContent( cfg.m_sp3IpAddress))
    {
      return false;
    }
    if( !m_sp3SubnetMask.equalContent( cfg.m_sp3SubnetMask))
    {
      return false;
    }
    if( !m_sp4IpAddress.equalContent( cfg.m_sp4IpAddress))
    {
      return false;
    }
    if( !m_sp4SubnetMask.equalContent( cfg.m_sp4SubnetMask))
    {
      return false;
    }
    return true;
  }
  
  /**
   * Compares the single field named by item, ignoring case; for example "naqs1port" compares the
   * Naqs 1 port of both instances. "Version" compares the two getVersion() results. A name that
   * none of the tests below match reaches the IOException at the end. A null item throws
   * NullPointerException on the first test.
   */
  public boolean equalItem( InternetConfig cfg, String item) throws IOException
  {
    if( item.equalsIgnoreCase( "PortRange"))
    {
      return m_portRange.equalContent( cfg.m_portRange);
    }
    if( item.equalsIgnoreCase( "Models"))
    {
      return m_models.equalContent( cfg.m_models);
    }
    if( item.equalsIgnoreCase( "Version"))
    {
      if( getVersion() == cfg.getVersion())
      {
        return true;
      }
      return false;
    }
    if( item.equalsIgnoreCase( "LibraIpAddress"))
    {
      return m_libraIpAddress.equalContent( cfg.m_libraIpAddress);
    }
    if( item.equalsIgnoreCase( "LanIpAddress"))
    {
      return m_lanIpAddress.equalContent( cfg.m_lanIpAddress);
    }
    if( item.equalsIgnoreCase( "LibraSubnetMask"))
    {
      return m_libraSubnetMask.equalContent( cfg.m_libraSubnetMask);
    }
    if( item.equalsIgnoreCase( "LanSubnetMask"))
    {
      return m_lanSubnetMask.equalContent( cfg.m_lanSubnetMask);
    }
    if( item.equalsIgnoreCase("DefaultGateway"))
    {
      return m_defaultGateway.equalContent( cfg.m_defaultGateway);
    }
    if( item.equalsIgnoreCase("DataReTxReqIpPort"))
    {
      return m_dataReTxReqIpPort.equalContent( cfg.m_dataReTxReqIpPort); 
    }
    if( item.equalsIgnoreCase("Naqs1Address"))
    {
      return m_naqs1Address.equalContent( cfg.m_naqs1Address);
    }
    if( item.equalsIgnoreCase("Naqs1Port"))
    {
      return m_naqs1Port.equalContent( cfg.m_naqs1Port);
    }
    if( item.equalsIgnoreCase( "MulticastModel"))
    {
      return m_multicastModel.equalContent( cfg.m_multicastModel);
    }
    if( item.equalsIgnoreCase("AlertIpAddress"))
    {
      return m_alertIpAddress.equalContent( cfg.m_alertIpAddress);
    }
    if( item.equalsIgnoreCase( "AlertPort"))
    {
      return m_alertPort.equalContent( cfg.m_alertPort);
    }
    if( item.equalsIgnoreCase("CalSourceIpAddress"))
    {
      return m_calSourceIpAddress.equalContent( cfg.m_calSourceIpAddress);
    }
    if( item.equalsIgnoreCase( "CalSourceSubnetMask"))
    {
      return m_calSourceSubnetMask.equalContent( cfg.m_calSourceSubnetMask);
    }
    if( item.equalsIgnoreCase("Naqs2Address"))
    {
      return m_naqs2Address.equalContent(cfg.m_naqs2Address); 
    }
    if( item.equalsIgnoreCase("Naqs2Port"))
    {
      return m_naqs2Port.equalContent( cfg.m_naqs2Port);
    }
    if( item.equalsIgnoreCase("Sp1IpAddress"))
    {
      return m_sp1IpAddress.equalContent( cfg.m_sp1IpAddress);
    }
    if( item.equalsIgnoreCase("Sp1SubnetMask"))
    {
      return m_sp1SubnetMask.equalContent( cfg.m_sp1SubnetMask);
    }
    if( item.equalsIgnoreCase("Sp2IpAddress"))
    {
      return m_sp2IpAddress.equalContent(cfg.m_sp2IpAddress);
    }
    if( item.equalsIgnoreCase("Sp2SubnetMask"))
    {
      return m_sp2SubnetMask.equalContent(cfg.m_sp2SubnetMask);
    }
    throw new IOException("Item: " + item + " not listed in equalItem()");
  }  
}
