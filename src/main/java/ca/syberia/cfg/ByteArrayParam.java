package ca.syberia.cfg;

import java.io.IOException;

/**
 * Abstract parameter type for Parameters whose content is one arbitrary
 * byte array.
 * <p>
 * These parameters impose NO constraint on the content of the parameter.
 */
public abstract class ByteArrayParam extends CfgParam
{
	// the content of the array
	private byte[] content;

	//--------------------
	// constructors
	//--------------------
	// constructor.  subclasses distinguished simply on tag choice
	public ByteArrayParam(int tag, int id, int attrib,
		String name, byte[] octets)
	{
		// octets must not be null; the clone keeps later changes to the caller's array out of this
		// parameter.
		super(tag, id, attrib, name);
		
		// save a clone of the array
		content = (byte[])octets.clone();
	}
	
	
	//--------------------
	// physical operations
	//--------------------
	public void read(CfgInput input, boolean complete)
		throws IOException
	{
		// just get the length of this
		int length = input.readLength();
		
		// read that many bytes in, save them
		content = input.readBytes(length);
	}
	
	public void writeContent(CfgOutput out, int permission, boolean complete)
		throws IOException
	{
		// write out the content array, that's all!  It is what it is...
		out.write(content);
	}
	
	
	public int getContentLength( int permission, boolean complete) {
		// Exactly the data bytes, with no constraint even in complete form; read() takes back
		// exactly this many bytes.
		return content.length;
	}
	
	
	//--------------------
	// structure-level operations
	//--------------------
	public byte[] getContent() {
		// return a clone of the content
		return (byte[])content.clone();
	}
	
	public void setContent(byte[] octets) {
		// Cloned so that the caller can change its array afterwards without affecting this one.
		content = (byte[])octets.clone();
	}
	
	/*
	 * Treats the String as bytes and calls setContent with those bytes.
	 */
	public void putValue(String str)
		throws IOException
	{
		// getBytes uses the platform default charset, so the stored bytes depend on where this
		// runs.
		setContent(str.getBytes());
	}
	
	//--------------------
	// low-level operations
	//--------------------
	public void display(int level) {
		indent(level);
		System.out.println(getClassName() + " " + getDescriptor()
			+ " " + getAttrString()
			+ " - length " + content.length);
	}
	
	public String displayString(int level)
	{
		String str="";
		str+=indentStr(level);
		str+=(getClassName() + " " + getDescriptor()
			+ " " + getAttrString()
			+ " - length " + content.length);
		return(str);
	}
	
	/**
	 * Translates the data into a String and presents it as such.
	 */
	public String getValueString() {
		// Decoded with the default charset; bytes that are invalid in it are replaced, so the
		// String can lose information.
		return new String(content);
	}
	
	/**
	 * Gets constraint description. Well, there isn't one.
	 */
	public String getConstraintDescription() {
		return "none";
	}
	
	public boolean equals(Object obj)
	{
		if(obj instanceof ByteArrayParam )
		{
			ByteArrayParam bP = (ByteArrayParam)obj;
			// Compares decoded strings, so arrays that decode to the same text compare equal.
			return(bP.getValueString().equals(this.getValueString()));
		}
		return(false);
	}
	

	
}
