package ca.syberia.bundle;

/**
 * The instrument whose data arrives on a serial port.
 * SOH bundle type 41.
 */
public class SerialPortMapBundle extends SohBundle {

	public static final int TYPE = 41;

	public SerialPortMapBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @return the port, from 1
	 */
	public int getPort() {
		return u16(5);
	}

	/**
	 * @return the instrument ID of the data source
	 */
	public int getHrdId() {
		return u16(7);
	}
}
