package ca.syberia.bundle;

/**
 * Bytes read and written on a serial port.
 * SOH bundle type 57.
 */
public class LibraSerialDataBytesBundle extends SohBundle {

	public static final int TYPE = 57;

	public LibraSerialDataBytesBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @return the port, from 1
	 */
	public int getPort() {
		return u16(5);
	}

	public int getBytesRead() {
		return s32(9);
	}

	public int getBytesWritten() {
		return s32(13);
	}
}
