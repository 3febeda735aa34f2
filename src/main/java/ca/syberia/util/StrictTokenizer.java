package ca.syberia.util;

import java.util.Vector;

/**
 * Splits text at each delimiter character. Unlike StringTokenizer, empty
 * tokens are kept: "255." gives "255" and "".
 */
public class StrictTokenizer {

	private Vector tokens;
	private int next;

	public StrictTokenizer(String text, String delimiters) {
		tokens = new Vector();
		int start = 0;
		for (int ix = 0; ix < text.length(); ix++) {
			if (delimiters.indexOf(text.charAt(ix)) >= 0) {
				tokens.add(text.substring(start, ix));
				start = ix + 1;
			}
		}
		tokens.add(text.substring(start));
		next = 0;
	}

	/**
	 * @return the number of tokens not yet taken
	 */
	public int countTokens() {
		return tokens.size() - next;
	}

	public String nextToken() {
		return (String) tokens.get(next++);
	}
}
