package ca.syberia.bundle;

/**
 * Packet counts of the telemetry sender on a serial port, laid out as the reader's.
 * SOH bundle type 58.
 */
public class TelemetryPacketSenderSohBundle extends TelemetryPacketReaderSohBundle {

	public static final int TYPE = 58;

	public TelemetryPacketSenderSohBundle(SohBundle bundle) {
		super(bundle);
	}
}
