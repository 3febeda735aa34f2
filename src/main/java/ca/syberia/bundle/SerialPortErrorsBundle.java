package ca.syberia.bundle;

/**
 * Error counts of a serial port.
 * SOH bundle type 43.
 */
public class SerialPortErrorsBundle extends SohBundle {

	public static final int TYPE = 43;

	public SerialPortErrorsBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @return the port, from 1
	 */
	public int getPortNum() {
		return u16(5);
	}

	public int getOverrunErrors() {
		return s32(9);
	}

	public int getFrameErrors() {
		return s32(13);
	}
}
