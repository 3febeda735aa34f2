package ca.syberia.bundle;

/**
 * GPS receiver state of a Libra.
 * SOH bundle type 54.
 */
public class LibraGpsTimeQualityBundle extends SohBundle {

	public static final int TYPE = 54;

	public LibraGpsTimeQualityBundle(SohBundle bundle) {
		super(bundle);
	}

	public String getGpsStatus() {
		return codeName(GPS_STATUS, u16(5));
	}

	/**
	 * @return satellites used
	 */
	public int getNumSats() {
		return u16(7);
	}

	public float getPDop() {
		return f32(9);
	}

	public float getTDop() {
		return f32(13);
	}
}
