package ca.syberia.cfg;

// ***************************************************************************
/** utility functions for the config byte-level representation.
 */

public class CfgUtil 
{
	
	/** number of bytes required to represent a nonnegative length [utility
	 *  function for getContentLength implementations]. so short data lengths
	 *  [<128] will be written literally, as a single byte, while longer
	 *  lengths will take the form 0x80+LL+NN, where 0x80 flags a long form,
	 *  LL is the number of bytes required to hold the length, and NN is 
	 *  the length itself.<br><br>
	 */

	public static int getLengthSize (int len)
	{
		if (len < 0x80) return 1;
		int length = 0;
		while (len != 0) {
			length++;
			len >>= 8;
		}
		return (1 + length);
	}
}


// ***************************************************************************
