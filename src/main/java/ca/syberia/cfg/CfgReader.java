package ca.syberia.cfg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * Reads CfgObjects from a stream.
 * Depending on the value of the CONSTRUCTED bit in the tag (0x20)
 * the remainder of the structure is interpreted differently:
 * if the bit is set, a config is created and its children are read
 * in turn; if it is clear, a parameter is read.
 */
public class CfgReader implements CfgTag {


	// stream we read from
	private CfgInputStream input;

	/**
	 * Constructor.
	 */
	public CfgReader(InputStream instr) {
		if (instr == null) {
			// Rejecting null here makes the failure happen at construction rather than on the
			// first read.
			throw new NullPointerException(
				"null stream in CfgReader");
		}
		input = new CfgInputStream(instr);
	}
	
	/**
	 * Convenience constructor.
	 */
	public CfgReader(byte [] bytes) {
		this(new ByteArrayInputStream(bytes));
	}
	
	/**
	 * Reads a single parameter.
	 * @param tag		The tag of the object.
	 * @param id		element ID
	 * @param attrib	attribute mask
	 * @param name		element name
	 * @param complete	whether the object is complete
	 */
	protected CfgParam readParam(
		int tag, int id, int attrib, String name, boolean complete)
		throws IOException
	{
		CfgParam param;
		
		// make something to put in
		if (tag == 1) {
			// The initial values are only placeholders; read() below replaces them from the
			// stream.
			param = new BoolParam(id, name, false, attrib);
						
		} else if (tag == 2) {
			param = new IntParam(id, name, 0, attrib);
		} 
		else if ( tag == 18 )
		{
			param = new IntArray(id, name, null, attrib );
		}
		
		else if (tag == 3) {
			param = new FloatParam(id, name, 0.0, attrib);
		} 
		else if ( tag == 19 )
		{
			param = new FloatArray(id,name,null, attrib );
		}
		
		else if ( tag == 7 ) {
			
			param = new StringParam(id, name, null, attrib);
		} else if (tag == 4) {
			param = new CfgOctetString(id, name, new byte[0], attrib);
		} else {
			// make a raw field object
			param = new RawParam(tag, id, attrib, name, new byte[0]);
		}
		
		// read into the field
		param.read(input, complete);
		return param;
	}
	
	/**
	 * Makes the config type indicated by the hint bits of the tag.
	 */
	protected BaseConfig createConfig(int tag, int id, int attrib, String name) {
		BaseConfig obj;
		// Only bits 3 and 4 choose the class; e.g. tag 0x35 gives 0x10, which makes a Config, and
		// the hint bits stay in the tag.
		switch (tag & 0x18) {  // everything else ignored
			case 16:
				obj = new Config(id, name, attrib, tag);
				break;
			default:
				obj = new BaseConfig(tag, id, attrib, name);
				break;
		}
		
		return obj;
	}
	
	/**
	 * Reads the next object off the stream, including all
	 * children of a config.
	 * @return	the newly created object.
	 * @throws IOException	read failed
	 */
	public CfgObject readObject()
		throws IOException
	{
		// configs still awaiting children, and their remaining counts
		LinkedList parents = new LinkedList();
		LinkedList remaining = new LinkedList();
		CfgObject result = null;
		
		// One object is read per pass, and the loop ends when no config is waiting for children,
		// so one call reads one whole tree.
		do {
			int tag = input.readUnsignedByte();
			boolean completeBit = (tag & 64) != 0;
			// Bit 6 is the complete flag; masking with 0x3f keeps the constructed bit and the tag
			// number.
			tag &= 0x3f;
			
			// ID follows tag
			int id = input.readUnsignedByte();

			int attrib = 0;
			// Attributes and name are present only in complete form, in the order that
			// CfgObject.write emits them.
			if (completeBit) {
				attrib = input.readUnsignedByte();
			}
			
			String name = "";
			if (completeBit) {
				name = input.readString();
			}
			
			// check the bit and see how to do it from here:
			CfgObject obj;
			// Parameters leave objlen at 0, so they never become parents.
			int objlen = 0;
			if ((tag & 0x20) == 0) {
				// set up a simple, primitive data item
				obj = readParam(tag, id, attrib, name, completeBit);
			}
			
			// constructed object: read the config, children follow
			else {
				// tag itself contains the hints.
				obj = createConfig(tag, id, attrib, name);
				
				// the length is the number of children
				objlen = input.readLength();
			}
			
			// add it to its parent, if any
			if (!parents.isEmpty()) {
				((BaseConfig)parents.getLast()).add(obj);
				((int[])remaining.getLast())[0]--;
			}
			else {
				// The first object read is the result; everything read after it until no parent is
				// left is one of its descendants.
				result = obj;
			}
			
			// children of this config are read next
			if (objlen > 0) {
				// A config with no children is not pushed, so an empty top-level config ends the
				// read at once.
				parents.addLast(obj);
				// The count is held in a one-element array so that it can be decremented in place
				// while it sits in the list.
				remaining.addLast(new int[] { objlen });
			}
			
			// drop configs whose children are all read
			while (!parents.isEmpty()
				&& ((int[])remaining.getLast())[0] <= 0)
			{
				// Pops every config whose count has reached zero, so finishing a deep child can
				// close several ancestors at once.
				parents.removeLast();
				remaining.removeLast();
			}
		} while (!parents.isEmpty());
		
		return result;
	}
	
	/**
	 * Closes the reader's stream.
	 */
	public void close() {
		try {
			// Closing also closes the stream passed in; close errors are dropped.
			input.close();
		}
		catch (IOException e) {
			// ignored
		}
	}
}
