package ca.syberia.bundle;

/**
 * GPS receiver state of a TimeServer.
 * SOH bundle type 62.
 */
public class TimeServerGpsBundle extends SohBundle {

	public static final int TYPE = 62;

	public TimeServerGpsBundle(SohBundle bundle) {
		super(bundle);
	}

	public String getTrackingMode() {
		return codeName(TRACKING_MODES, u8(5));
	}

	public int getVisibleCount() {
		return u8(6);
	}

	public int getTrackedCount() {
		return u8(7);
	}

	public String getAntennaStatus() {
		return codeName(ANTENNA_STATES, u8(8));
	}

	/**
	 * @return volts
	 */
	public float getAntennaVoltage() {
		return f32(9);
	}

	/**
	 * @return degrees C
	 */
	public float getReceiverTemp() {
		return f32(13);
	}
}
