/*
 * Holds the settings of a port-80 server as typed parameters checked against range objects, plus a
 * nested AccessControlConfig. It moves them between a text printout, a serial stream, XML output
 * and XML-driven updates. The Config base class calls the protected print, write, read and update
 * hooks. writeContent and readContent walk the same fields in the same order, so the two must be
 * changed together. The timeOut parameter is printed, written and read only when getVersion
 * returns 1, and it takes no part in the XML methods.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.StringParam;
import ca.syberia.libra.param.StringRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class Port80Config extends Config {

  /**
   * Shared length limits, 1 to 25, for the three filename-like string parameters below; it is
   * serialised on its own, before the parameters that use it.
   */
  private StringRange filename;
  private IntRange portRange;
  private IntParam port;
  private StringParam codeBase;
  private StringParam applet;
  private StringParam archive;
  private IntParam timeOut;
  private AccessControlConfig accessControlConfig;

  public Port80Config () {
    super (0);
    filename = new StringRange (1, 25);
    portRange = new IntRange (1025, 32767);
    port = new IntParam ("Server socket", 80, 17, portRange);
    codeBase = new StringParam ("Codebase", "codebase", 27, filename);
    applet = new StringParam ("Applet filename", "RM4menu.class", 27, filename);
    archive = new StringParam ("Jar filename", "RM4.jar", 27, filename);
    // Given a null range, unlike every other parameter built here.
    timeOut = new IntParam ("TimeOut", 3600, 17, null);
    accessControlConfig = new AccessControlConfig ();
  }

  public AccessControlConfig getAccessControlConfig () {
    return accessControlConfig;
  }

  public int getPort () {
    return port.getValue();
  }

  public IntParam getTimeOutParam () {
    return timeOut;
  }
  protected void printContent (PrintWriter pw, int depth) {
    accessControlConfig.print (pw, depth);
    port.print (pw, depth);
    codeBase.print (pw, depth);
    applet.print (pw, depth);
    archive.print (pw, depth);
    if (getVersion () == 1) {
      timeOut.print (pw, depth);
    }
  }

  /**
   * The nested access-control settings lead the stream, then the two range objects, then the
   * parameters; adding a field here needs the matching read at the same position in readContent,
   * or every later field is read out of place.
   */
  protected void writeContent (SerialOutStream strm) throws SerialiseException {
    accessControlConfig.serialise (strm);
    filename.serialise (strm);
    portRange.serialise (strm);
    port.serialise (strm);
    codeBase.serialise (strm);
    applet.serialise (strm);
    archive.serialise (strm);
    if (getVersion () == 1) {
      timeOut.serialise (strm);
    }
  }

  protected void readContent (SerialInStream strm) throws SerialiseException,
      UpdateException {
    accessControlConfig.deSerialise (strm);
    filename.deSerialise (strm);
    portRange.deSerialise (strm);
    port.deSerialise (strm);
    codeBase.deSerialise (strm);
    applet.deSerialise (strm);
    archive.deSerialise (strm);
    if (getVersion () == 1) {
      timeOut.deSerialise (strm);
    }
  }

  protected void updateParams (Node node, int access) throws IOException {
    updateParam (port, node, access);
    updateParam (codeBase, node, access);
    updateParam (applet, node, access);
    updateParam (archive, node, access);
  }

  /**
   * Updates this object's own parameters first, then hands the same node to the nested
   * access-control settings.
   */
  protected void updateConfigs (Node node, int access) throws IOException {
    updateParams (node, access);
    updateConfig (accessControlConfig, node, access);
  }

  private String getParamXmlString (String indent) throws IOException {
    String str = LibraHelper.getParamXmlString (indent, port);
    str += LibraHelper.getParamXmlString (indent, codeBase);
    str += LibraHelper.getParamXmlString (indent, applet);
    str += LibraHelper.getParamXmlString (indent, archive);
    return str;
  }

  private String getConfigXmlString(String indent) throws IOException {
    String str = getParamXmlString(indent);
    str += accessControlConfig.getContentAsXml(indent, "");
    return str;
  }

  /**
   * Wraps the parameter elements and the nested access-control XML in a Port80Config element,
   * indenting the children two spaces deeper; for an indent of two spaces the result starts with a
   * newline followed by two spaces and the opening tag. The nameSpace argument is not used.
   */
  public String getContentAsXml(String indent, String nameSpace) throws IOException {
    String name = "Port80Config";
    String retStr = "\n" + indent + "<" + name + ">";
    retStr += getConfigXmlString(indent + "  ");
    retStr += "\n" + indent + "</" + name + ">";
    return retStr;
  }

  /**
   * Compares the version first, then the nested settings, the range objects and the parameters,
   * returning false at the first difference; timeOut is not among the compared fields.
   */
  public boolean equalContent (Port80Config cfg) {
    if (getVersion () != cfg.getVersion ())
      return false;
    if (!accessControlConfig.equalContent (cfg.accessControlConfig))
      return false;
    if (!filename.equalContent (cfg.filename))
      return false;
    if (!portRange.equalContent (cfg.portRange))
      return false;
    if (!port.equalContent (cfg.port))
      return false;
    if (!codeBase.equalContent (cfg.codeBase))
      return false;
    if (!applet.equalContent (cfg.applet))
      return false;
    if (!archive.equalContent (cfg.archive))
      return false;

    return true;
  }
}
