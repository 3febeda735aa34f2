package ca.syberia.cfg;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implementing class does the low-level operations.
 * This is an expansion of the DataInputStream to implement
 * all the features of CfgInput and DataInput.
 */
public class CfgInputStream extends DataInputStream
	implements CfgInput
{
	public CfgInputStream(InputStream instr) {
		super(instr);
	}
	
	/**
	 * Reads and unpacks the length of the next object.
	 */
	public int readLength()
		throws IOException
	{
		int length = readUnsignedByte();
		
		// Short form: a single byte holding 0 to 127.
		if (length <= 127) {
			// done if short form
			return length;
		}
		else {
			// long form: low bits give the number of length bytes
			int numBytes = length & 0x7f;
			
			// check for illegal values
			if (numBytes < 1 || numBytes > 3) {
				// Only one to three length bytes are accepted, so the largest length is 0xFFFFFF
				// (16777215).
				throw new IOException("Invalid length in readLength: " + numBytes);
			}
			
			// now extract the number, high byte first
			length = 0;
			for (int ix = 0; ix < numBytes; ix++) {
				// e.g. bytes 0x82 0x01 0x2C give 0x012C = 300.
				length = (length << 8) |
					((int)readUnsignedByte());
			}
			return length;
		}
	}
	
	/**
	 * Reads a byte array from the input.
	 */
	public byte[] readBytes(int length)
		throws IOException
	{
		// positive length
		if (length < 0) {
			throw new IOException("Invalid length in readBytes: " + length);
		}
		
		// get the space, growing it as the bytes actually arrive
		byte[] buffer = new byte[Math.min(length, 8192)];
		int filled = 0;
		
		// fill that buffer with bytes!
		while (filled < length) {
			// The buffer starts at no more than 8192 bytes and doubles as data arrives, so a large
			// declared length costs memory only when the bytes come; e.g. 20000 grows 8192, 16384,
			// 20000.
			if (filled == buffer.length) {
				byte[] grown = new byte[(int)Math.min((long)length, (long)buffer.length * 2)];
				System.arraycopy(buffer, 0, grown, 0, filled);
				buffer = grown;
			}
			readFully(buffer, filled, buffer.length - filled);
			// readFully fills the rest of the buffer or throws EOFException, so after this call
			// the whole buffer holds data.
			filled = buffer.length;
		}
		
		return buffer;
	}
	
	/**
	 * Reads a length-prefixed String.
	 */
	public String readString()
		throws IOException
	{
		int namelen = readLength();
		byte[] namebytes = readBytes(namelen);
		// Decoded with the default charset, matching getBytes on the writing side.
		return new String(namebytes);
	}
	
}
