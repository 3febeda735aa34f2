package ca.syberia.bundle;

/**
 * Satellite receiver of a TDMA slot.
 * SOH bundle type 51.
 */
public class VSatReceiverBundle extends SlotBundle {

	public static final int TYPE = 51;

	public VSatReceiverBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @return MHz; sent in units of 100 Hz
	 */
	public double getRxFreq() {
		return u32(9) / 10000.0;
	}
}
