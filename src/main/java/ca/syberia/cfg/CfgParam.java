package ca.syberia.cfg;

import java.io.IOException;

/**
 * Abstract class represents a leaf parameter of a configuration.
 */
public abstract class CfgParam extends CfgObject {

	//--------------------
	// constructors
	//--------------------
	/**
	 * Constructor fills out base fields from passed arguments.
	 */
	protected CfgParam(int asnTag, int id, int attrib, String name) {
		// remove the constructed bit and above --
		// parameters are never constructed
		super(asnTag & 0x1f, id, attrib, name);
	}
	
	//--------------------
	// physical operations
	//--------------------
	/**
	 * Returns the content size.  Used to force a parameter interface
	 * on a common protocol level.
	 */
	public int getContentSize(int permission, boolean complete) {
		// This byte count becomes the length field that CfgObject.write emits, so it must match
		// writeContent exactly; ByteArrayParam.read takes exactly that many bytes back.
		return getContentLength(permission, complete);
	}
	
	/**
	 * Returns the length of the content of the object.
	 */
	public abstract int getContentLength(int permission, boolean complete);
	
	/**
	 * Reads the field from the input.
	 */
	public abstract void read(CfgInput input, boolean complete)
		throws IOException;
	
	/**
	 * Sets the value of the parameter from a String.
	 */
	public abstract void putValue(String str)
		throws IOException;
	
	/**
	 * String representation of the encapsulated value.
	 */
	public abstract String getValueString()
		throws IOException;
	
	/**
	 * Gets a String describing an associated constraint,
	 * if any.
	 */
	public abstract String getConstraintDescription()
		throws IOException;
	
}
