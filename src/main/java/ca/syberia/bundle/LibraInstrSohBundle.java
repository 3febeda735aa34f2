package ca.syberia.bundle;

/**
 * Supply voltage, temperatures and reference error of a Libra.
 * SOH bundle type 48.
 */
public class LibraInstrSohBundle extends SohBundle {

	public static final int TYPE = 48;

	public LibraInstrSohBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @return volts
	 */
	public double getBatVolt() {
		return u16(5) / 1000.0;
	}

	/**
	 * @return degrees C
	 */
	public double getSspbTemp() {
		return s16(7) / 100.0;
	}

	/**
	 * @return degrees C
	 */
	public double getControllerTemp() {
		return s16(9) / 100.0;
	}

	/**
	 * @return degrees C
	 */
	public double getModemTemp() {
		return s16(11) / 100.0;
	}

	/**
	 * @return error of the 10 MHz reference in ppb
	 */
	public double getTenMHzFreqError() {
		return s16(13) / 10.0;
	}
}
