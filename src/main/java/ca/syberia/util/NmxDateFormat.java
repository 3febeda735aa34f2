package ca.syberia.util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats times given as seconds since 1970 in UTC, with a SimpleDateFormat pattern.
 */
public class NmxDateFormat {

	static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private SimpleDateFormat format;

	public NmxDateFormat() {
		this(DEFAULT_PATTERN);
	}

	public NmxDateFormat(String pattern) {
		format = createFormat(pattern);
	}

	private static SimpleDateFormat createFormat(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ROOT);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf;
	}

	/**
	 * @param seconds seconds since 1970, fractions kept
	 */
	public String format(double seconds) {
		return format.format(new Date(Math.round(seconds * 1000.0)));
	}

	/**
	 * Read a date written in the default pattern.
	 */
	public static Date parseDate(String text) throws IOException {
		try {
			return createFormat(DEFAULT_PATTERN).parse(text.trim());
		} catch (ParseException pe) {
			throw new IOException("Invalid date " + text);
		}
	}
}
