/*
 * Keeps a port count, limited to 1 to 7, and an array of TypedPortConfig entries; only the first
 * count of them are printed, streamed, written as XML or compared. When a stream or an XML update
 * raises the count above the array length, the array grows, keeping the existing entries and
 * adding fresh ones, and a lower count never shrinks it. XML updates apply the count first, then
 * update every entry in the array from its own child node.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * The manager of a maximum of 7 ports, only the number specified is used
 */

public class PortManagerConfig extends Config {

  private IntRange portRange;
  private IntParam numPorts;
  private TypedPortConfig[] portConfigs;

  public PortManagerConfig () {
    super (0);
    portRange = new IntRange (1, 7);
    numPorts = new IntParam ("Number of data ports", 3, 25, portRange);
    // Sized from the default count of 3, so a fresh object holds three default port entries.
    portConfigs = new TypedPortConfig[numPorts.getValue ()];
    for (int i = 0; i < numPorts.getValue (); i++) {
      portConfigs[i] = new TypedPortConfig ();
    }
  }

  public int getNumPorts () {
    return numPorts.getValue ();
  }

  /**
   * which is a zero-based array index, while printContent numbers ports from 1.
   */
  public TypedPortConfig getAPortConfig (int which) {
    return portConfigs[which];
  }


  protected void printContent (PrintWriter pw, int depth) {
    numPorts.print (pw, depth);
    for (int ix = 0; ix < numPorts.getValue (); ix++) {
      portConfigs[ix].print (pw, depth, ix + 1);
    }
  }

  protected void writeContent (SerialOutStream strm) throws SerialiseException {
    portRange.serialise (strm);
    numPorts.serialise (strm);
    for (int ix = 0; ix < numPorts.getValue (); ix++) {
      portConfigs[ix].serialise (strm);
    }
  }

  /**
   * The count must be read before the entries because it decides how many entries follow in the
   * stream. For example, with three entries held and a count of 5 read, the array becomes five
   * long, entries 3 and 4 are newly built, and all five are then read. With a count of 2, the
   * array keeps its length of 3 and only the first two entries are read.
   */
  protected void readContent (SerialInStream strm) throws SerialiseException,
    UpdateException {
    portRange.deSerialise (strm);
    numPorts.deSerialise (strm);
    int portCount = numPorts.getValue ();
    if (portCount > portConfigs.length) {
      TypedPortConfig tpc[] = new TypedPortConfig[portCount];
      for (int ix = 0; ix < portConfigs.length; ix++) {
        tpc[ix] = portConfigs[ix];
      }
      for (int ix = portConfigs.length; ix < portCount; ix++) {
        tpc[ix] = new TypedPortConfig ();
      }
      portConfigs = tpc;
    }
    for (int ix = 0; ix < portCount; ix++) {
      portConfigs[ix].deSerialise (strm);
    }
  }

  private String getParamXmlString(String indent) throws IOException {
    String str = LibraHelper.getParamXmlString(indent,numPorts);
    return str;
  }


  private String getConfigXmlString(String indent) throws IOException {
    String str = getParamXmlString(indent);
    for (int i=0; i< numPorts.getValue (); i++) {
      TypedPortConfig tPort = portConfigs[i];
      str += tPort.getContentAsXml(indent, "");
    }
    return str;
  }

  public String getContentAsXml(String indent, String nameSpace) throws IOException{
    String name = "PortManagerConfig";
    String retStr = "\n" + indent + "<" + name + ">";
    retStr += getConfigXmlString(indent + "  ");
    retStr += "\n" + indent + "</" + name + ">";
    return retStr;

  }

  protected void updateParams(Node node, int access) throws IOException {
    super.updateParam(numPorts,node, access);
    int portCount = numPorts.getValue ();
    if (portCount > portConfigs.length) {
      TypedPortConfig tpc[] = new TypedPortConfig[portCount];
      System.arraycopy (portConfigs, 0, tpc, 0, portConfigs.length);
      for (int ix = portConfigs.length; ix < portCount; ix++) {
        tpc[ix] = new TypedPortConfig ();
      }
      portConfigs = tpc;
    }
  }

  /**
   * Looks for a child named after the entry's XML label with "_TypedPort" appended; when no such
   * child exists, the entry keeps its current values.
   */
  protected void updateConfig(Config cfg, Node parent, int access) throws IOException{
    String name = cfg.getXmlLabel() + "_TypedPort";
    Node child = XMLUtils.getMatchingChildNode(name, parent);
    if (child != null) {
      cfg.updateFromXml(child, access);
    }
 }

  protected void updateConfigs(Node node, int access) throws IOException {
    updateParams(node, access);
    // Runs over the whole array rather than the count, so entries kept from an earlier, larger
    // count are updated too.
    for (int i=0;i<portConfigs.length;i++) {
      TypedPortConfig portConfig = portConfigs[i];
      updateConfig(portConfig,node,access);
    }
  }

  public boolean equalContent (PortManagerConfig cfg) {
    if (!portRange.equalContent (cfg.portRange))
      return false;
    if (!numPorts.equalContent (cfg.numPorts))
      return false;
    // Relies on both arrays holding at least numPorts entries: numPorts matched just above, and
    // the growth in readContent and updateParams keeps each array at least as long as its count.
    for (int ix = 0; ix < numPorts.getValue (); ix++) {
      if (!portConfigs[ix].equalContent (cfg.portConfigs[ix]))
        return false;
    }
    return true;
  }


  /**
   * Only the first two port entries can be compared by name, as PortConfig1 and PortConfig2 for
   * indexes 0 and 1; any other name throws IOException.
   */
  public boolean equalItem(PortManagerConfig pCfg, String item) throws IOException{
    if (item.equalsIgnoreCase("PortRange")) return portRange.equalContent(pCfg.portRange);
    else if (item.equalsIgnoreCase("NumPorts")) return numPorts.equalContent(pCfg.numPorts);
    else if (item.equalsIgnoreCase("PortConfig1")) return equalPorts(portConfigs[0],pCfg.portConfigs[0]);
    else if (item.equalsIgnoreCase("PortConfig2")) return equalPorts(portConfigs[1],pCfg.portConfigs[1]);

    throw new IOException("Item: " + item + " not listed in equalItem()");
  }


  private boolean equalPorts(TypedPortConfig cfg1, TypedPortConfig cfg2) {
    return cfg1.equalContent(cfg2);
  }

}
