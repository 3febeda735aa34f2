package ca.syberia.bundle;

/**
 * Packets received in a TDMA slot.
 * SOH bundle type 47.
 */
public class RxSlotErrorBundle extends SlotBundle {

	public static final int TYPE = 47;

	public RxSlotErrorBundle(SohBundle bundle) {
		super(bundle);
	}

	public int getNumOfRxdGoodPackets() {
		return s32(9);
	}

	public int getNumOfRxdBadPackets() {
		return s32(13);
	}
}
