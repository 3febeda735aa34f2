package ca.syberia.bundle;

/**
 * Transmit statistics of the NMXbus link.
 * SOH bundle type 66.
 */
public class NmxBusTxBundle extends SohBundle {

	public static final int TYPE = 66;

	public NmxBusTxBundle(SohBundle bundle) {
		super(bundle);
	}

	public int getTxPackets() {
		return s32(5);
	}

	public int getTxBytes() {
		return s32(9);
	}

	public int getTxOverruns() {
		return u16(13);
	}

	public int getDiscardedPackets() {
		return u16(15);
	}
}
