/*
 * A document for times of day typed as up to three delimited parts: hours, minutes and seconds. It
 * checks partial input as it is typed and converts between such strings and a count of seconds.
 */
package ca.syberia.uitools;

import ca.syberia.util.Format;

public class TimeEntryDocument extends DelimitedDocument implements DateTimeDocument {

	public TimeEntryDocument() {
		super("0123456789.", ":- ");
	}
	
	/**
	 * Empty token counts as 0; the value must be strictly below maxVal, so "23" passes for hours
	 * but "24" fails.
	 */
	protected boolean checkIntArg(String token, int maxLength, int maxVal) {
		if(token.length() > maxLength) return false;
		int val = (token.length() > 0) ? Integer.parseInt(token) : 0;
		if(val < maxVal) return true;
		else return false;
	}

	protected boolean checkSeconds(String token) {
		// Seconds may be fractional: "59.9999" passes, "60" fails.
		double val = (token.length() > 0) ? Double.parseDouble(token) : 0.0;
		if(val < 60.0) return true;
		else return false;
	}
	
	protected boolean isTextValid(String text) {
		boolean retVal=false;
		int length = text.length();
		// Empty text is valid so the field can be cleared.
		if(length < 1) return true;
		// additional checking to catch exceptions
		if(isDelimiter(text.charAt(0))) return false;
		// A parse error, such as "1.5" in the hours part, lands in the catch and gives false.
		try {
			String[] tokens = tokenize(text);
			int numTokens = tokens.length;
			if(numTokens > 3) return false; 
			if(numTokens > 0 && !checkIntArg(tokens[0], 2, 24)) return false;
			if(numTokens > 1 && !checkIntArg(tokens[1], 2, 60)) return false;
			if(numTokens > 2 && !checkSeconds(tokens[2])) return false;
			retVal = true;
		}
		catch (Exception any) {
			retVal=false;
		}
		return retVal;
	}
	
	/**
	 * Parts are read in order; if one is missing or bad, it and later parts stay zero. "12:30"
	 * gives 12*3600+30*60 = 45000.
	 */
	public double getTimeValue(String timeStr) {
		
		int hours = 0;
		int minutes = 0;
		double seconds = 0.0;
		
		try {
			// break apart the time parts
			String[] tokens = tokenize(timeStr);
			hours = Integer.parseInt(tokens[0]);
			minutes = Integer.parseInt(tokens[1]);
			seconds = Double.parseDouble(tokens[2]);
		}
		
		catch (Exception ex) {}
		
		// convert to seconds
		double ret = hours*3600+minutes*60+seconds;
		return ret;
	}

	public String getTimeString(double epochSeconds) {

		// round to 4 place seconds to avoid prob. with 59.99999 seconds
		int rounder = 10000;
		// Rounding first turns 59.99996 into 60.0, so the minute rolls over instead of printing
		// "60.0000" seconds.
		double frac = Math.round(epochSeconds*rounder);
		epochSeconds = frac / rounder;
		
		// strip off the day, keep hours, minutes and seconds
		double daytime = epochSeconds % 86400.0;
		int hours = (int)(daytime / 3600.0);
		int minutes = (int)((daytime / 60.0) - hours*60);
		double seconds = epochSeconds % 60.0;

		// first time part is always two digits
		StringBuffer sb = new StringBuffer();
		Format fmt = new Format("%07.4f");

		if(hours < 10) sb.append('0');
		sb.append(hours);
		sb.append(':');

		if(minutes < 10) sb.append('0');
		sb.append(minutes);
		sb.append(':');
		
		sb.append(fmt.form(seconds));

		return sb.toString();
	}
}
