package ca.syberia.bundle;

/**
 * Counts of the authentication signer.
 * SOH bundle type 59.
 */
public class AuthenticationSohBundle extends SohBundle {

	public static final int TYPE = 59;

	public AuthenticationSohBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @return subframes built
	 */
	public int getNumSfh() {
		return s32(5);
	}

	/**
	 * @return invalid signatures
	 */
	public int getNumInvSignature() {
		return s32(9);
	}

	/**
	 * @return missing samples
	 */
	public int getNumMissSamples() {
		return s32(13);
	}
}
