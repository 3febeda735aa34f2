package ca.syberia.bundle;

/**
 * Supplies, temperature and uptime of a TimeServer.
 * SOH bundle type 60.
 */
public class TimeServerInstBundle extends SohBundle {

	public static final int TYPE = 60;

	public TimeServerInstBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @return volts
	 */
	public double getSupplyVoltage() {
		return u16(5) / 1000.0;
	}

	/**
	 * @return NMXbus volts
	 */
	public double getBusVoltage() {
		return u16(7) / 1000.0;
	}

	/**
	 * @return degrees C
	 */
	public double getTemperature() {
		return s16(9) / 100.0;
	}

	/**
	 * @return external SOH volts
	 */
	public double getAnalogInput() {
		return s16(11) / 1000.0;
	}

	public boolean isBusTermEnabled() {
		return (u8(13) & 1) != 0;
	}

	/**
	 * @return minutes since start
	 */
	public int getUptimeMinutes() {
		return u24(14);
	}
}
