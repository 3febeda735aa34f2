package ca.syberia.bundle;

/**
 * Start of the next TDMA epoch.
 * SOH bundle type 53.
 */
public class EpochBundle extends SohBundle {

	public static final int TYPE = 53;

	public EpochBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @return seconds since 1970
	 */
	public long getEpochTime() {
		return u32(5);
	}
}
