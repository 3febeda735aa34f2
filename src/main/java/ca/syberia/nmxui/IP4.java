/*
 * Formats a packed IPv4 int as dotted decimal, with the high byte first.
 */
package ca.syberia.nmxui;

/**
 * Utility functions for IPv4.
 */
public class IP4 {
	
	private IP4() { }
	
	public static String getHostAddress(int address) {
		StringBuffer sb = new StringBuffer();
		// Masking with 0xff drops the sign bits that the shift carries in.
		sb.append((address >> 24) & 0xff);
		sb.append('.');
		sb.append((address >> 16) & 0xff);
		sb.append('.');
		sb.append((address >> 8) & 0xff);
		sb.append('.');
		sb.append((address >> 0) & 0xff);
		return sb.toString();
	}

}
