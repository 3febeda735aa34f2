package ca.syberia.packet;

/**
 * Packs the data type, channel and instrument ID of a ring buffer into one key:
 * type in bits 24-31, channel in bits 16-23, instrument ID in bits 0-15.
 */
public class ChannelKey {

	public static int getKeyOf(int type, int channel, int instrumentId) {
		return ((type & 0xFF) << 24) | ((channel & 0xFF) << 16) | (instrumentId & 0xFFFF);
	}

	public static int getTypeOf(int key) {
		return (key >>> 24) & 0xFF;
	}

	public static int getChannelOf(int key) {
		return (key >>> 16) & 0xFF;
	}

	public static int getIDOf(int key) {
		return key & 0xFFFF;
	}

	public static int getModelOf(int key) {
		return Instrument.getModelOf(getIDOf(key));
	}

	/**
	 * @return the key as text without spaces, e.g. "T2-C0-CAR042"
	 */
	public static String getKeyStringOf(int key) {
		return new StringBuffer("T").append(getTypeOf(key)).append("-C").append(getChannelOf(key))
			.append('-').append(Instrument.getNameOf(getIDOf(key))).toString();
	}
}
