package ca.syberia.util;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A Gregorian calendar in UTC, set to the given time.
 */
public class UTCCalendar extends GregorianCalendar {

	public UTCCalendar(long millis) {
		super(TimeZone.getTimeZone("UTC"));
		setTimeInMillis(millis);
	}
}
