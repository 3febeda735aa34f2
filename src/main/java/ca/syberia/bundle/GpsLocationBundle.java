package ca.syberia.bundle;

/**
 * GPS location of the device.
 * SOH bundle type 13.
 */
public class GpsLocationBundle extends SohBundle {

	public static final int TYPE = 13;

	public GpsLocationBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @return degrees, north positive
	 */
	public float getLatitude() {
		return f32(5);
	}

	/**
	 * @return degrees, east positive
	 */
	public float getLongitude() {
		return f32(9);
	}

	/**
	 * @return metres
	 */
	public float getElevation() {
		return f32(13);
	}
}
