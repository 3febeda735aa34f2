/*
 * Wraps a single Port80Config, made at construction, and forwards serialising, deserialising,
 * printing, XML output and XML updates to it. The stream and XML forms of this section are
 * therefore exactly those of that child, nested in a BossConfig element for XML.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * The first section of a Libra configuration. Holds the Port80Config, with the web server
 * settings and the access control names and passwords.
 */
public class BossConfig extends Config {

  private Port80Config port80Config;

  public BossConfig() {
    super(0);
    port80Config = new Port80Config();
  }

  public Port80Config getPort80Config() {
    return port80Config;
  }

  protected void writeContent(SerialOutStream strm) throws SerialiseException {
    port80Config.serialise(strm);
  }

  protected void readContent(SerialInStream strm) throws SerialiseException, UpdateException {
    port80Config.deSerialise(strm);
  }

  protected void printContent(PrintWriter pw, int depth) {
    port80Config.print(pw, depth);
  }

  public String getContentAsXml(String indent, String nameSpace) throws IOException {
    String name = "BossConfig";
    String retStr = "\n" + indent + "<" + name + ">";
    // The child's XML is indented two spaces deeper than the BossConfig tags.
    retStr += port80Config.getContentAsXml(indent + "  ", "");
    retStr += "\n" + indent + "</" + name + ">";
    return retStr;
  }

  protected void updateConfigs(Node node, int access) throws IOException {
    // Updates go through updateConfig to the child, since this section has no params of its own.
    updateConfig(port80Config, node, access);
  }
}
