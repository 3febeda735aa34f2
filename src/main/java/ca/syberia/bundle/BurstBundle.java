package ca.syberia.bundle;

/**
 * Burst tracking of a TDMA slot.
 * SOH bundle type 52.
 */
public class BurstBundle extends SlotBundle {

	public static final int TYPE = 52;

	public BurstBundle(SohBundle bundle) {
		super(bundle);
	}

	public int getSlotState() {
		return u8(9);
	}

	public int getBurstState() {
		return u8(10);
	}

	public int getNumOfGoodBursts() {
		return s32(11);
	}

	public int getNumOfBadBursts() {
		return u16(15);
	}
}
