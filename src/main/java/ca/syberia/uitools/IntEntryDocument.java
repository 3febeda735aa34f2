/*
 * Accepts text that parses as an int, or a lone minus sign so negatives can be typed.
 */
package ca.syberia.uitools;

public class IntEntryDocument extends CheckedDocument {
	protected boolean validateText(String text) {
		if(text.equals("-")) return true;
		try {
			Integer.parseInt(text);
			return true;
		} catch(Exception e) {
			return false;
		}
	}
}
