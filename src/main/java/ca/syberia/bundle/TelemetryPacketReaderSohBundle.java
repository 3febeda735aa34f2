package ca.syberia.bundle;

/**
 * Packet counts of the telemetry reader on a serial port.
 * SOH bundle type 42.
 */
public class TelemetryPacketReaderSohBundle extends SohBundle {

	public static final int TYPE = 42;

	public TelemetryPacketReaderSohBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @return the port, from 1
	 */
	public int getPortNum() {
		return u16(5);
	}

	public int getGoodPackets() {
		return s32(7);
	}

	public int getBadPackets() {
		return u16(11);
	}

	public int getLostPackets() {
		return u16(13);
	}

	/**
	 * @return retransmitted packets
	 */
	public int getReTxPackets() {
		return u16(15);
	}
}
