package ca.syberia.bundle;

/**
 * Packets sent in a TDMA slot.
 * SOH bundle type 45.
 */
public class TxSlotErrorBundle extends SlotBundle {

	public static final int TYPE = 45;

	public TxSlotErrorBundle(SohBundle bundle) {
		super(bundle);
	}

	public int getNumOfTxdGoodPackets() {
		return s32(9);
	}

	public int getNumOfTxdBadPackets() {
		return s32(13);
	}
}
