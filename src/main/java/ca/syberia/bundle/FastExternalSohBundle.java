package ca.syberia.bundle;

/**
 * Sensor mass positions of a Trident.
 * SOH bundle type 32.
 */
public class FastExternalSohBundle extends SohBundle {

	public static final int TYPE = 32;

	public FastExternalSohBundle(SohBundle bundle) {
		super(bundle);
	}

	public float getMassPos1() {
		return f32(5);
	}

	public float getMassPos2() {
		return f32(9);
	}

	public float getMassPos3() {
		return f32(13);
	}
}
