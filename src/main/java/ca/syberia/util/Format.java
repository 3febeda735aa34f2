package ca.syberia.util;

import java.util.Locale;

/**
 * A printf style format for one value, such as "%03d" or "%10.2f ".
 * The value is converted to the type of the conversion, and the decimal
 * point is always '.'.
 */
public class Format {

	private String spec;
	private boolean integral;

	public Format(String spec) {
		this.spec = spec;
		// The conversion is the first letter after the '%'.
		int ix = spec.indexOf('%') + 1;
		while (ix < spec.length() && !Character.isLetter(spec.charAt(ix)))
			ix++;
		integral = ix < spec.length() && "dxXo".indexOf(spec.charAt(ix)) >= 0;
	}

	public String form(long value) {
		if (integral)
			return String.format(Locale.ROOT, spec, new Object[] { new Long(value) });
		return String.format(Locale.ROOT, spec, new Object[] { new Double(value) });
	}

	public String form(double value) {
		if (integral)
			return String.format(Locale.ROOT, spec, new Object[] { new Long(Math.round(value)) });
		return String.format(Locale.ROOT, spec, new Object[] { new Double(value) });
	}
}
