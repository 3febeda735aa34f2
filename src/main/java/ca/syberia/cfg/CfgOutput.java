package ca.syberia.cfg;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Interface extends the simple DataOutput with some very useful methods.
 * This interface contains operations which are needed to write the object.
 */
public interface CfgOutput extends DataOutput
{
	
	/**
	 * Writes an encoded length value.
	 */
	public void writeLength(int len)
		throws IOException;
	
	/**
	 * Writes a String to the output.  A length (int) is written before the
	 * String's bytes.
	 */
	public void writeString(String str)
		throws IOException;
	
}
