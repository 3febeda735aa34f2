package ca.syberia.libra.config;

import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
* Configuration for LiBRA epochs.
*/
public class EpochsConfig extends Config {

  /**
   * Tdma_Previous, Tdma_Current and Tdma_Next order the three epochs this class holds.
   * Tdma_Invalid marks none.
   */
  public static final int Tdma_Invalid = -1;
  public static final int Tdma_Previous = 0;
  public static final int Tdma_Current = 1;
  public static final int Tdma_Next = 2;

  private EpochConfig current = null;
  private EpochConfig next = null;
  private EpochConfig previous = null;

  public EpochsConfig() {
    this(0);
  }

  public EpochsConfig(int ver) {
    // The container itself is always version 0; ver applies only to the current epoch. previous
    // and next start empty.
    super(0);
    current = new EpochConfig(ver);
    next = null;
  }

  public EpochConfig getNext() {
    return next;
  }

  public EpochConfig getCurrent() {
    return current;
  }

  public EpochConfig getPrevious() {
    return previous;
  }

  public void setNext(EpochConfig _next) throws UpdateException {
    // next is cleared first, so a failed copy leaves no next epoch. null also clears it.
    next = null;
    try {
      if (_next != null) {
        // A copy is stored, so later changes to the argument do not reach this config.
        next = _next.createCopy();
      }
    } catch (SerialiseException any) {
      any.printStackTrace();
      throw new UpdateException(any.getMessage());
    }
  }

  // *********************************************************************
  // Config Methods
  // *********************************************************************

  /**
  * Inserts a representation of the configuration item into the stream
  * in human readable form suitable as a backup for the configuration
  * features controlled by this item.
  * @param pw  the output writer stream
  * @param depth    the current indent level.
  */
  protected void printContent(PrintWriter pw, int depth) {
    if (previous != null) {
      previous.print(pw, depth, "previous");
    }
    if (current != null) {
      current.print(pw, depth, "current");
    }
    if (next != null) {
      next.print(pw, depth, "next");
    }
  }


  /**
  * Serialises the configuration item into a stream.
  * @param strm  the out stream of serialised byte values.
  */
  protected void writeContent(SerialOutStream strm) throws SerialiseException {
    // Each optional epoch is preceded by a presence flag. current has no flag and must never be
    // null when serialising. readContent must follow the same order.
    if (previous != null) {
      strm.serialiseBool(true);
      previous.serialise(strm);
    } else {
      strm.serialiseBool(false);
    }
    current.serialise(strm);
    if (next != null) {
      strm.serialiseBool(true);
      next.serialise(strm);
    } else {
      strm.serialiseBool(false);
    }
  }

  /**
  * Reads this configuration item from a stream of serialised values.
  * The previous and next epochs are only present if flagged in the stream.
  * @param strm  the input stream of serialised byte values.
  */
  protected void readContent(SerialInStream strm) throws SerialiseException, UpdateException {
    boolean older = strm.deSerialiseBool();
    if (older) {
      // Existing epoch objects are reused and overwritten. A false flag drops the epoch entirely.
      if (previous == null) {
        previous = new EpochConfig();
      }
      previous.deSerialise(strm);
    } else {
      previous = null;
    }
    current.deSerialise(strm);
    boolean newer = strm.deSerialiseBool();
    if (newer) {
      if (next == null) {
        next = new EpochConfig();
      }
      next.deSerialise(strm);
    } else {
      next = null;
    }
  }

  private String getParamXmlString(String indent) throws IOException {
        String str = "";// currently nothing defined at this level
        return str;
      }

  private String getConfigXmlString(String indent) throws IOException {
    String str = getParamXmlString(indent);
        String label = "";
        // The update side looks up EpochConfig_current, _previous and _next, so these labels must
        // produce those names. XML order differs from stream order, since lookup is by name.
        if (current != null) {
          label = current.getClassName() + "_current";
          str += "\n" + indent + "<" + label + ">";
          str += current.getContentOnlyAsXml(indent + "  ");
          str += "\n" + indent + "</" + label + ">";
        }
        if (previous != null) {
          label = previous.getClassName() + "_previous";
          str += "\n" + indent + "<" + label + ">";
          str += previous.getContentOnlyAsXml(indent + "  ");
          str += "\n" + indent + "</" + label + ">";
        }
        if (next != null) {
          label = next.getClassName() + "_next";
          str += "\n" + indent + "<" + label + ">";
          str += next.getContentOnlyAsXml(indent + "  ");
          str += "\n" + indent + "</" + label + ">";
        }
        return str;
  }


  /**
  * Gets the contents of the configuration item as an xml string.
  * @param indent     the current indent.
  * @param nameSpace  not used.
  */
  public String getContentAsXml(String indent, String nameSpace)
    throws IOException
  {
    String name = "EpochsConfig";
    String retStr = "\n" + indent + "<" + name + ">";
    retStr += getConfigXmlString(indent + "  ");
    retStr += "\n" + indent + "</" + name + ">";
    return retStr;
  }

  private void updateParams(Node node, int access) throws IOException {
    // no params to add at this time.
    }

  protected void updateConfigs(Node node, int access) throws IOException {
    updateParams(node, access);

    // check for current epoch
    Node child = null;
    child = XMLUtils.getMatchingChildNode("EpochConfig_current", node);
    // current always exists, so it is updated whenever the node has it. It is updated first, so a
    // missing previous or next is copied from the already updated current.
    if (child != null) {
      // always update the current settings
      current.updateFromXml(child, access);
    }

    // check for previous epoch
    child = XMLUtils.getMatchingChildNode("EpochConfig_previous", node);
    if (child != null) {
      if (previous != null) {
        previous.updateFromXml(child, access);
      } else {
        // must create a new config
        if (current.hasWritePermission(access)) {
          // The new epoch starts as a copy of current, so fields absent from the XML keep
          // current's values.
          previous = current.createCopy();
          previous.updateFromXml(child, access);
        }
      }
    }

    // check for next epoch
    child =
      XMLUtils.getMatchingChildNode("EpochConfig_next", node);
    if (child != null) {
      if (next != null) {
        next.updateFromXml(child, access);
      } else {
        // must create a new config
        if (current.hasWritePermission(access)) {
          next = current.createCopy();
          next.updateFromXml(child, access);
        }
      }
    }
  }


  /**
  * Compares the content of two objects for equality.
  * Null is not a valid parameter.
  */
  public boolean equalContent(EpochsConfig cfg) {
    // cfg must not be null.
    if (getVersion() != cfg.getVersion()) {
      return false;
    }
    if (!current.equalContent(cfg.current)) {
      return false;
    }
    // previous and next must be present in both or absent in both. Contents are compared only when
    // both are present.
    if (previous != null && cfg.previous != null) {
      if (!previous.equalContent(cfg.previous)) {
        return false;
      }
    } else if (previous != null && cfg.previous == null)  {
      return false;
    } else if (previous == null && cfg.previous != null) {
      return false;
    }
    if (next != null && cfg.next != null) {
      if (!next.equalContent(cfg.next)) {
        return false;
      }
    } else if (next != null && cfg.next == null)  {
      return false;
    } else if (next == null && cfg.next != null) {
      return false;
    }
    return true;
  }

  /**
  * The caller asks whether an item is the same.  The return
  *  value is true if they are the same, and false otherwise.
  * @param cfg      the object with which this object is being
  *                 compared.
  * @param item      the item in question
  * @return  true or false depending upon whether the item
  *          has the same value in both this object and
  *          its comparison object.
  */
  public boolean equalItem(EpochsConfig cfg, String item)
    throws IOException
  {
    if (item.equalsIgnoreCase("Version")) {
      if (getVersion() == cfg.getVersion()) {
        return true;
      } else {
        return false;
      }
    } else if (item.equalsIgnoreCase("Current")) {
      return current.equalContent(cfg.current);
    } else if (item.equalsIgnoreCase("Previous")) {
      // Both absent counts as equal; only one present counts as unequal.
      if (previous == null && cfg.previous == null) {
        return true;
      }
      if (previous != null && cfg.previous != null) {
        return previous.equalContent(cfg.previous);
      }
      return false;
    } else if (item.equalsIgnoreCase("Next")) {
      if (next == null && cfg.next == null) {
        return true;
      }
      if (next != null && cfg.next != null) {
        return next.equalContent(cfg.next);
      }
      return false;
    }
    // Item names match case-insensitively. Any other name throws.
    throw new IOException("Item: " + item + " not listed in equalItem()");
  }


}
