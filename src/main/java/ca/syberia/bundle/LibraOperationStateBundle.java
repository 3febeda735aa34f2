package ca.syberia.bundle;

/**
 * Operation state of a Libra.
 * SOH bundle type 56.
 */
public class LibraOperationStateBundle extends SohBundle {

	public static final int TYPE = 56;

	public LibraOperationStateBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @return state bits; bit 0 set when satellite transmission is shut down
	 */
	public int getState() {
		return s32(5);
	}
}
