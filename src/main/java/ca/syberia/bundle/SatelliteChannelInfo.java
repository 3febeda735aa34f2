package ca.syberia.bundle;

/**
 * One receiver channel of a GPS satellite information bundle.
 */
public class SatelliteChannelInfo {

	public int prn;
	/** 0 unlocked, 1 search, 2 track, 3 locked */
	public int acquFlags;
	/** degrees above the horizon */
	public double elevation;
	/** degrees clockwise from north */
	public double azimuth;
	/** dB */
	public int signalLevel;
}
