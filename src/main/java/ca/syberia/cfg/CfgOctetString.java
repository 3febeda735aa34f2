package ca.syberia.cfg;

/**
 * Parameter class whose content is one arbitrary byte array.
 * These impose NO constraint on the content of the parameter.
 */
public class CfgOctetString extends ByteArrayParam {

	// constructor with attribute mask
	public CfgOctetString(int id, String name, byte[] octets, int attrib) {
		// Tag 4 marks an octet string, and CfgReader maps tag 4 back to this class.
		super(4, id, attrib, name, octets);
	}
	
	// constructor with 0 attribute mask
	public CfgOctetString(int id, String name, byte[] octets) {
		this(id, name, octets, 0);
	}
	
	/**
	 * Updates this to the content from obj.
	 */
	public void updateFrom(CfgObject obj, int permission) {
		// make sure this move is legal
		if (hasWritePermission(permission)
			&& obj instanceof CfgOctetString)
		{
			CfgOctetString peer = (CfgOctetString)obj;
			// getContent returns a copy and setContent copies again, so the two objects never
			// share an array.
			setContent(peer.getContent());
		}
	}
	
}
