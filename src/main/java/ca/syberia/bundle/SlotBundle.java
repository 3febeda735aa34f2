package ca.syberia.bundle;

/**
 * A bundle about one TDMA slot. The slot ID is 0 for the test slot, an
 * instrument ID up to 65535, or else an IPv4 address.
 */
public abstract class SlotBundle extends SohBundle {

	protected SlotBundle(SohBundle bundle) {
		super(bundle);
	}

	public int getSlotId() {
		return s32(5);
	}
}
