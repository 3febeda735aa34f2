package ca.syberia.bundle;

/**
 * Two GPS receiver channels, six bytes each.
 * SOH bundle type 40.
 */
public class GpsSatelliteInformationBundle extends SohBundle {

	public static final int TYPE = 40;

	public GpsSatelliteInformationBundle(SohBundle bundle) {
		super(bundle);
	}

	/**
	 * @param index the channel, 0 or 1
	 */
	public SatelliteChannelInfo getSatInfo(int index) {
		if (index < 0 || index > 1)
			throw new IllegalArgumentException("no satellite channel " + index);
		int ix = 5 + 6 * index;
		SatelliteChannelInfo sci = new SatelliteChannelInfo();
		sci.prn = u8(ix);
		sci.acquFlags = u8(ix + 1);
		sci.elevation = (byte) u8(ix + 2);
		sci.azimuth = u16(ix + 3);
		sci.signalLevel = u8(ix + 5);
		return sci;
	}
}
