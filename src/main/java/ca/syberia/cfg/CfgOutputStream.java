package ca.syberia.cfg;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Implementing class does the real operations.
 * This is an expansion of the DataOutputStream to implement
 * all desired functionality.  All the features of CfgOutput,
 * and all the features of DataOutput.
 */
public class CfgOutputStream extends DataOutputStream
	implements CfgOutput
{
	/** Constructor.  Creates the writer on the given output stream. */
	public CfgOutputStream(OutputStream out) {
		super(out);
	}
	
	/**
	 * Writes an int length value.
	 * Lengths below 128 are written as one byte, longer ones as
	 * a byte of 0x80 plus the byte count, followed by the bytes,
	 * high byte first.
	 */
	public void writeLength(int len)
		throws IOException
	{
		// negative lengths are written as 0
		if (len < 0) {
			// Negative lengths are clamped to 0 so that a valid prefix is always written.
			len = 0;
		}
		
		// encode the length
		if (len >= 128) {
			// use number bytes + 0x80 as magic for length,
			// then dump the number bytes
			int numBytes = CfgUtil.getLengthSize(len) - 1;  // bytes to write
			// The marker's low seven bits give the number of bytes that follow, and readLength
			// accepts only 1 to 3.
			write(numBytes | 0x80);
			
			// write the bytes, high byte first
			while (numBytes > 0) {
				numBytes--;
				// Most significant byte first, the order in which readLength rebuilds the value.
				write((len >> (8 * numBytes)) & 0xff);
			}
		}
		else {
			// write a short length immediately
			write(len);
		}
	}
	
	/**
	 * Writes a String to the output.
	 * Note that the string is length-prefixed, where
	 * the length prefixed is written as an unsigned value.
	 */
	public void writeString(String str)
		throws IOException
	{
		// get the bytes of the String
		byte[] strbytes = str.getBytes();
		
		// write it length-prefixed
		writeLength(strbytes.length);
		// The bytes use the default charset, matching readString on the reading side.
		write(strbytes);
	}
	
}
