package ca.syberia.bundle;

/**
 * Receiver state of a TDMA slot.
 * SOH bundle type 44.
 */
public class RxSlotStateBundle extends SlotBundle {

	public static final int TYPE = 44;

	public RxSlotStateBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @return Hz
	 */
	public int getCarrierOffset() {
		return s16(9);
	}

	/**
	 * @return Hz
	 */
	public int getSymbolOffset() {
		return s16(11);
	}

	/**
	 * @return dB
	 */
	public double getCarrierLevel() {
		return s16(13) / 100.0;
	}

	/**
	 * @return dB
	 */
	public double getRxRb() {
		return s16(15) / 100.0;
	}
}
