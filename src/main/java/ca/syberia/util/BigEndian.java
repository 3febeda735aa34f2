package ca.syberia.util;

/**
 * Reads and writes values in byte arrays in network order, most significant byte first.
 */
public class BigEndian {

	public static int readUShort(byte[] buf, int offset) {
		return ((buf[offset] & 0xFF) << 8) | (buf[offset + 1] & 0xFF);
	}

	public static int readInt(byte[] buf, int offset) {
		return (readUShort(buf, offset) << 16) | readUShort(buf, offset + 2);
	}

	public static void writeInt(byte[] buf, int offset, int value) {
		for (int ix = 0; ix < 4; ix++)
			buf[offset + ix] = (byte) (value >> (24 - 8 * ix));
	}
}
