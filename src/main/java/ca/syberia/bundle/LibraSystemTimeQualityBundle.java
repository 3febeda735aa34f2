package ca.syberia.bundle;

/**
 * Internal clock state of a Libra.
 * SOH bundle type 55.
 */
public class LibraSystemTimeQualityBundle extends SohBundle {

	public static final int TYPE = 55;

	public LibraSystemTimeQualityBundle(SohBundle bundle) {
		super(bundle);
	}

	public String getPllMode() {
		return codeName(PLL_STATES, u16(5));
	}

	public String getTimeQuality() {
		return codeName(TIME_QUALITIES, u16(7));
	}
}
