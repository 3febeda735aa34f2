package ca.syberia.cfg;

import java.io.DataInput;
import java.io.IOException;

/**
 * Interface extends the simple DataInput with some very useful methods.
 * This interface contains operations which are needed to read the object.
 */  
public interface CfgInput extends DataInput {
	
	/**
	 * Reads an unsigned integer length value from the input. 
	 */
	public int readLength()
		throws IOException;
	
	/**
	 * Reads a byte array from the input. 
	 */
	public byte[] readBytes(int length)
		throws IOException;
	
	/**
	 * Reads a length-prefixed String from the input.
	 */
	public String readString()
		throws IOException;
	
}
