package ca.syberia.util;

/**
 * 16 bit CRC, polynomial 0x1021, most significant bit first, no final XOR.
 */
public class Crc16 {

	static final int POLYNOMIAL = 0x1021;

	/**
	 * @param data the bytes
	 * @param length how many bytes from the start of data
	 * @param initial the starting value
	 * @return the CRC, 0 to 0xFFFF
	 */
	public static int getCrc(byte[] data, int length, int initial) {
		int crc = initial & 0xFFFF;
		for (int ix = 0; ix < length; ix++) {
			crc ^= (data[ix] & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				if ((crc & 0x8000) != 0)
					crc = (crc << 1) ^ POLYNOMIAL;
				else
					crc <<= 1;
			}
			crc &= 0xFFFF;
		}
		return crc;
	}
}
