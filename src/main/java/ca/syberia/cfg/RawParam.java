package ca.syberia.cfg;

/** A class representing unrecognized content.
 *
 * Subclasses ByteArrayParam for convenience.
 */
public class RawParam extends ByteArrayParam {

  public RawParam(int tag, int id, int attrib, String name, byte[] octets) {
    super (tag, id, attrib, name, octets); 
  }

  public void updateFrom(CfgObject obj, int permission) {
    // Do nothing
  }

  public boolean hasSendPermission(int permission, boolean complete) {
    if (complete && super.hasSendPermission(permission, complete))
      return true;
    return false;
  }

}
