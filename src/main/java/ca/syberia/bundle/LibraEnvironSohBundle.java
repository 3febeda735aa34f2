package ca.syberia.bundle;

/**
 * The three calibrated external SOH channels of a Libra.
 * SOH bundle type 49.
 */
public class LibraEnvironSohBundle extends SohBundle {

	public static final int TYPE = 49;

	public LibraEnvironSohBundle(SohBundle bundle) {
		super(bundle);
	}

	public float getExtSoh1() {
		return f32(5);
	}

	public float getExtSoh2() {
		return f32(9);
	}

	public float getExtSoh3() {
		return f32(13);
	}
}
