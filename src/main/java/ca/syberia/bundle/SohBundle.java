package ca.syberia.bundle;

/**
 * One 17 byte state of health bundle: the type code, the time it was made
 * in seconds since 1970, and 12 bytes that its typed subclass decodes.
 * Values are big-endian.
 */
public class SohBundle {

	public static final int SIZE = 17;

	protected static final String[] PLL_STATES = { "unlocked", "locking", "locked", "holdover" };
	protected static final String[] TIME_QUALITIES = { "unknown", "< 100 nanoseconds",
		"< 1 microsecond", "< 10 microseconds", "< 100 microseconds", "< 1 millisecond",
		"< 10 milliseconds", "< 100 milliseconds", "< 1 second", "> 1 second" };
	protected static final String[] GPS_STATUS = { "NO_GPS", "ACQUIRE_SATS", "2D_FIX", "3D_FIX" };
	protected static final String[] TRACKING_MODES = { "no fix", "acquiring sats", "2D fix",
		"3D fix", "position hold" };
	protected static final String[] ANTENNA_STATES = { "OK", "short circuit", "not connected" };

	private byte[] data;

	/**
	 * @param buffer the bytes received
	 * @param offset the index of the bundle's type byte
	 */
	public SohBundle(byte[] buffer, int offset) {
		if (offset < 0 || offset + SIZE > buffer.length)
			throw new IllegalArgumentException("SOH bundle at " + offset + " past the end of "
				+ buffer.length + " bytes");
		data = new byte[SIZE];
		System.arraycopy(buffer, offset, data, 0, SIZE);
	}

	/**
	 * A typed view of the same bytes.
	 */
	protected SohBundle(SohBundle bundle) {
		data = bundle.data;
	}

	public int getType() {
		return u8(0);
	}

	/**
	 * @return the time the bundle was made, seconds since 1970
	 */
	public long getLongSeconds() {
		return u32(1);
	}

	protected int u8(int ix) {
		return data[ix] & 0xFF;
	}

	protected int u16(int ix) {
		return (u8(ix) << 8) | u8(ix + 1);
	}

	protected int s16(int ix) {
		return (short) u16(ix);
	}

	protected int u24(int ix) {
		return (u8(ix) << 16) | u16(ix + 1);
	}

	protected int s32(int ix) {
		return (u16(ix) << 16) | u16(ix + 2);
	}

	protected long u32(int ix) {
		return s32(ix) & 0xFFFFFFFFL;
	}

	protected float f32(int ix) {
		return Float.intBitsToFloat(s32(ix));
	}

	/**
	 * @return the name of a code, or "unknown (n)" for a code outside the table
	 */
	protected static String codeName(String[] names, int code) {
		if (code >= 0 && code < names.length)
			return names[code];
		return "unknown (" + code + ")";
	}
}
