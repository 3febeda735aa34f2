package ca.syberia.cfg;

import java.io.IOException;

/**
 * Abstract base of all configuration objects.
 * Holds the tag, ID, attributes and name of the object, and
 * manages read and write privileges.
 * <p> Note: writing the object's data is done in writeContent() so as
 * to simplify getting the encoded length etc.
 * <p>
 * The low three bits of the tag of a constructed object are hint bits.
 */
public abstract class CfgObject implements CfgTag, CfgAttributes {
	//--------------------
	// field members
	//--------------------
	// basic structure of the object
	private int tag;
	private int objectID;
	private int attrib;
	private String name;
	
	
	//--------------------
	// constructor
	//--------------------
	protected CfgObject(int objTag, int id, int attribute, String objName) {
		tag = objTag;
		objectID = id;
		attrib = attribute;
		// objName must not be null; it is stored trimmed, so getName and name lookups never see
		// surrounding spaces.
		name = objName.trim();
	}
	
	//--------------------
	// physical operations
	//--------------------
	
	
	/**
	 * Writes the object to a stream.
	 * @param out		stream to write encoded object on.
	 * @param permission	auth. level associated with stream.
	 * @param complete	is it a complete object
	 */
	public void write(CfgOutput out, int permission, boolean complete)
		throws IOException
	{
		// only writes objects that it has permission to send
		if (hasSendPermission(permission, complete)) {
			// or in the complete bit
			int flags = 0;
			if( complete )
			{
				// Bit 6 (64) marks a complete object; the tag must not use that bit, and CfgReader
				// strips it with the same mask.
				flags = 64;
			}
			out.write(flags | tag);
			// IDs must fit in 0 to 255, since write(int) keeps only the low eight bits and
			// CfgReader reads the ID as one unsigned byte.
			out.write(objectID);
			
			// Attributes and name go out only in complete form, in the same order in which
			// CfgReader.readObject reads them back.
			if (complete) {
				// write the attribute mask as read | (write << 3)
				out.write(attrib);
			}
			if (complete) {
				// write the name out
				byte[] nameBytes = name.getBytes();
				out.writeLength(nameBytes.length);
				out.write(nameBytes);
			}
			
			// write the length of the object, and the data for it
			out.writeLength(getContentSize(permission, complete));
			writeContent(out, permission, complete);
		}
	}
	
	/**
	 * Writes the data field of the object.
	 */
	public abstract void writeContent(CfgOutput out, int permission, boolean complete)
		throws IOException;
	
	/**
	 * Gets the size of the content portion of the object.
	 */
	public abstract int getContentSize(int permission, boolean complete);
	
	/**
	 * Updates this to values from obj.
	 * @param permission Level object is being updated with.
	 */
	public abstract void updateFrom(CfgObject obj, int permission);
	
	/**
	 * Tests object read privilege level.
	 */
	public boolean hasReadPermission(int permission) {
		// test if the permission was set at or above the object
		if ((permission & ATTR_READ_MASK) >= (attrib & ATTR_READ_MASK)) {
			// A higher level passes every lower requirement; e.g. permission 2 reads RANY, RUSER
			// and RTECH objects but not RFACTORY (3) or RNONE (4).
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Tests object write privilege level. The result indicates if write is ok.
	 */
	public boolean hasWritePermission(int permission) {
		// shift the permission into the write bits
		permission <<= ATTR_WRITE_SHIFT;
		// mask write bits in object
		if ((permission & ATTR_WRITE_MASK) >= (attrib & ATTR_WRITE_MASK)) {
			// The read-level value is shifted into the write bits, so only its low three bits
			// count; e.g. 2 becomes 16, which passes WANY, WUSER and WTECH but not WFACTORY or
			// WNONE.
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Tests object send privilege level.
	 * Normally this simply calls hasWritePermission(). The complete
	 * parameter can be used by subclasses to impose further restrictions.
	 */
	public boolean hasSendPermission(int permission, boolean complete) {
		// Sending is gated on the write level, not the read level; write() and BaseConfig's
		// counting and writing all use this same test.
		return hasWritePermission(permission);
	}
	
	//--------------------
	// accessors
	//--------------------
	/**
	 * Gets the tag of the object.
	 */
	public int getTag() {
		return tag;
	}
	
	/**
	 * Gets the numeric ID of the object.
	 */
	public int getObjectID() {
		return objectID;
	}
	
	/**
	 * Tests if the object is CONSTRUCTED, i.e. a Config.
	 */
	public boolean isConstructed() {
		// Bit 5 (0x20) is the constructed bit; CfgParam clears it, so parameters always answer
		// false.
		if ((tag & 0x20) != 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Sets the hints in the tag.
	 * Bits 2 to 0 hold the hints.  This only makes sense for configs.
	 */
	public final void setHints(int hints) {
		if (isConstructed()) {
			// e.g. tag 0x30 with hints 5 becomes 0x35; bits of hints above the low three are
			// dropped.
			tag = (tag & ~7) | (hints & 7);
		}
	}
	
	/**
	 * Gets the name of the object.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Gets a field "descriptor", i.e. the ID followed by the name.
	 */
	public String getDescriptor() {
		StringBuffer sb = new StringBuffer();
		sb.append(objectID);
		sb.append(" ");
		sb.append(name);
		return sb.toString();
	}
	
	/**
	 * Gets the attribute of the object.
	 */
	public int getAttribute() {
		return attrib;
	}
	
	/**
	 * Gets the attribute of the object as a String.
	 */
	public String getAttrString() {
		// same characters used for the read and write levels
		final char[] attchars =
		{ '0', 'U', 'T', 'F', 'N', '5', '6', '7' };
		
		StringBuffer sb = new StringBuffer();
		sb.append('[');
		sb.append(attchars[attrib & ATTR_READ_MASK]);
		// Shifted back to 0..7 so that it indexes the same table as the read level; e.g. attrib
		// 0x11 shows "[UT]".
		sb.append(attchars[(attrib & ATTR_WRITE_MASK) >> ATTR_WRITE_SHIFT]);
		sb.append(']');
		return sb.toString();
	}
	
	//--------------------
	// low-level operations
	//--------------------
	/**
	 * Gets the name of the class of this object.
	 * This is of course just the class name without the package.
	 */
	public String getClassName() {
		String cname = this.getClass().getName();
		int lastdot = cname.lastIndexOf(".");
		return cname.substring(lastdot + 1);
	}
	
	/*
	 * Prints the indentation for the display function.
	 */
	public final void indent(int depth) {
		for (int ix = 0; ix < depth; ix++) {
			System.out.print("  ");
		}
	}
	
	/*
	 * Gets a String representing the indentation.
	 */
	public final String indentStr(int depth) {
		String str="";
		
		for (int ix = 0; ix < depth; ix++) {
			str+="  ";
		}
		return str;
	}
	
	/**
	 * Displays the object and all its children.
	 * The level is used to indent the object for
	 * readability.
	 */
	public abstract void display(int level);
	
	/**
	 * Displays the object as a String.
	 */
	public abstract String displayString(int level);
	
	/**
	 * Displays the object.
	 */
	public final void display() {
		display(0);
	}
	
	public abstract boolean equals(Object obj);
}
