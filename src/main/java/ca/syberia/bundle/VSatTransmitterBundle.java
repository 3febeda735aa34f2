package ca.syberia.bundle;

/**
 * Satellite transmitter of a TDMA slot.
 * SOH bundle type 50.
 */
public class VSatTransmitterBundle extends SlotBundle {

	public static final int TYPE = 50;

	public VSatTransmitterBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @return MHz; sent in units of 100 Hz
	 */
	public double getTxFreq() {
		return u32(9) / 10000.0;
	}

	/**
	 * @return gain in DAC counts
	 */
	public float getTxLevel() {
		return f32(13);
	}
}
