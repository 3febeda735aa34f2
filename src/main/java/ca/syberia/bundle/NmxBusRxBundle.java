package ca.syberia.bundle;

/**
 * Receive statistics of the NMXbus link.
 * SOH bundle type 65.
 */
public class NmxBusRxBundle extends SohBundle {

	public static final int TYPE = 65;

	public NmxBusRxBundle(SohBundle bundle) {
		super(bundle);
	}

	public int getRxPackets() {
		return s32(5);
	}

	public int getRxBytes() {
		return s32(9);
	}

	public int getRxOverruns() {
		return u16(13);
	}

	public int getHdlcErrors() {
		return u16(15);
	}
}
