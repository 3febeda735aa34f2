package ca.syberia.bundle;

/**
 * Clock state of a TimeServer.
 * SOH bundle type 61.
 */
public class TimeServerPllBundle extends SohBundle {

	public static final int TYPE = 61;

	public TimeServerPllBundle(SohBundle bundle) {
		super(bundle);
	}

	public String getPllStatus() {
		return codeName(PLL_STATES, u16(5));
	}

	public String getTimeQuality() {
		return codeName(TIME_QUALITIES, u16(7));
	}

	/**
	 * @return nanoseconds
	 */
	public int getTimeErrorNanos() {
		return s32(9);
	}

	/**
	 * @return ppm
	 */
	public float getFreqErrorPpm() {
		return f32(13);
	}
}
