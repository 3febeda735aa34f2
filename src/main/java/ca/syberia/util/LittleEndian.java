package ca.syberia.util;

/**
 * Writes values into byte arrays, least significant byte first.
 */
public class LittleEndian {

	public static void writeInt(byte[] buf, int offset, int value) {
		for (int ix = 0; ix < 4; ix++)
			buf[offset + ix] = (byte) (value >> (8 * ix));
	}

	/**
	 * Copy at most fieldLen bytes of the string; the rest of the field is left as it is.
	 */
	public static void writeString(byte[] buf, int offset, String s, int fieldLen) {
		byte[] bytes = s.getBytes();
		System.arraycopy(bytes, 0, buf, offset, Math.min(bytes.length, fieldLen));
	}
}
