package ca.syberia.bundle;

/**
 * Clock state of a Trident.
 * SOH bundle type 68.
 */
public class TridentPllStatusBundle extends SohBundle {

	public static final int TYPE = 68;

	public TridentPllStatusBundle(SohBundle bundle) {
		super(bundle);
	}

	public String getStateString() {
		return codeName(PLL_STATES, u16(5));
	}

	/**
	 * @return oscillator control DAC
	 */
	public int getDacCounts() {
		return s32(7);
	}

	/**
	 * @return degrees C
	 */
	public double getTemperature() {
		return s16(11) / 100.0;
	}

	/**
	 * @return microseconds
	 */
	public float getTimeError() {
		return f32(13);
	}
}
