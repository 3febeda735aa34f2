package ca.syberia.util;

import java.util.StringTokenizer;

/**
 * Matches names against one or more patterns, separated by ';', ',' or spaces.
 * '*' stands for any run of characters and '?' for any one character.
 */
public class MultiTextFilter {

	private String[] patterns;
	private String description;

	public MultiTextFilter(String filespec, String description) {
		StringTokenizer st = new StringTokenizer(filespec, ";, ");
		patterns = new String[st.countTokens()];
		for (int ix = 0; ix < patterns.length; ix++)
			patterns[ix] = st.nextToken();
		this.description = description;
	}

	public boolean accepts(String filename) {
		for (int ix = 0; ix < patterns.length; ix++) {
			if (matches(patterns[ix], 0, filename, 0))
				return true;
		}
		return false;
	}

	private static boolean matches(String pattern, int px, String name, int nx) {
		if (px == pattern.length())
			return nx == name.length();
		char pc = pattern.charAt(px);
		if (pc == '*') {
			for (int ix = nx; ix <= name.length(); ix++) {
				if (matches(pattern, px + 1, name, ix))
					return true;
			}
			return false;
		}
		return nx < name.length() && (pc == '?' || pc == name.charAt(nx))
			&& matches(pattern, px + 1, name, nx + 1);
	}

	public String getDescription() {
		return description;
	}
}
