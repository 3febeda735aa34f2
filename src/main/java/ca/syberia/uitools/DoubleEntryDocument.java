package ca.syberia.uitools;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/** A document model that allows decimal numbers.
 */
public class DoubleEntryDocument extends CheckedDocument {

    /** Check proposed text for content validity.
     *  The entire string is checked because this
     *  sub-class handles numbers.
     */
    protected boolean validateText (String text) {

        // "-", a lone separator, and "-" followed by the separator can't be parsed yet. They are
        // accepted as prefixes of a number so typing can continue.
        if (!text.equals ("-") && !text.equals (getDecimalSeparator())
            && !text.equals ("-" + getDecimalSeparator())) {
            try {
                parseStringToDouble (text);
                ParsePosition position = new ParsePosition (0);
                getDecimalFormat().parse (text, position);
                // ok if the whole text was read as a number
                return position.getIndex() == text.length();
            }
            catch (Exception ex) {
                return false;
            }
        }
        // incomplete number prefixes are ok
        // e.g. -, , -.
        return true;
    }

    /** Gets the decimal separator for the default locale.
     */
    protected String getDecimalSeparator() {
        // The separator follows the default locale, e.g. "." in English and "," in French.
        return String.valueOf (getDecimalFormat().getDecimalFormatSymbols()
                    .getDecimalSeparator());
    }

    /** @return a DecimalFormat
     *
     *  May be overridden in sub-classes to enforce document formats.
     */
    protected DecimalFormat getDecimalFormat() {
            // A new default-locale format is built on every call.
            return new DecimalFormat();
    }

    /** Parse the given String representation.
     *  Throws ParseException if the text cannot be parsed.
     */
    protected double parseStringToDouble (String aString)
        throws ParseException {
            return getDecimalFormat().parse (aString).doubleValue();
    }
}
