/*
 * A text field for a double value. A DoubleEntryDocument filters the typing, and the text is
 * parsed and formatted through a DecimalFormat built from formatPattern. initValue holds the
 * reference value that the parsed text is compared with to decide "changed". The validator decides
 * "valid", and EntryField.checkValue turns both into the foreground color.
 */
package ca.syberia.uitools;

import java.text.DecimalFormat;
import java.text.ParseException;

public class DoubleEntryField extends EntryField {

    protected static final DoubleValidator nullValidator = new NullValidator();

    private double initValue;
    private DoubleValidator validator;
    private String formatPattern = "0.0#####";


    public DoubleEntryField (double value, DoubleValidator validator, String helpKey) {
        super (new DoubleEntryDocument(), helpKey);
        setValidator (validator);
        setHorizontalAlignment (RIGHT);
        // initial text
        setValue (value, true);
    }

    public DoubleEntryField (double value, DoubleValidator validator) {
        this (value, validator, null);
    }

    public DoubleEntryField (double value, String helpKey) {
        this (value, null, helpKey);
    }

    public DoubleEntryField (double value) {
        this (value, null, null);
    }

    /**
     * The parsed text is compared with the stored value as it reads back after formatting. With
     * "0.0#####", an initial 1.23456789 is compared as 1.234568.
     */
    public boolean isChanged() {
        // If the formatted initial value cannot be parsed back, the raw stored value is compared
        // instead.
        double shownInit;
        try {
            shownInit = parseStringToDouble (getStringOf (initValue));
        }
        catch (Exception ex) {
            shownInit = initValue;
        }
        if (getValue() != shownInit)
            return true;
        return false;
    }

    public boolean isValueValid() {
        return getValidator().isValid (getValue());
    }

    public double getInitValue() {
        return initValue;
    }

    /**
     * Text that does not parse, such as "" or "-", reads as 0.0.
     */
    public double getValue() {
        try {
            return parseStringToDouble (getText());
        }
        catch (Exception ex) {
            return 0d;
        }
    }

    /**
     * When init is true, the unrounded value is stored as initValue; only the text shows it
     * rounded by the pattern.
     */
    public void setValue (double val, boolean init) {
        if (init) initValue = val;
        setText (getStringOf (val));
        checkValue();
    }

    protected String getStringOf (double val) {
        return getDecimalFormat().format (val);
    }

    /** @return a DecimalFormat
     * May be overridden in sub-classes to enforce document formats.
     */
    protected DecimalFormat getDecimalFormat() {
             return new DecimalFormat (getFormatPattern());
    }

    public String getFormatPattern() {
        return formatPattern;
    }

    /**
     * The current text is parsed with the new pattern and written back in that pattern. For
     * example, "1.234568" under "0.00" becomes "1.23".
     */
    public void setFormatPattern (String string) {
        formatPattern = string;
        setValue (getValue());
    }

    /** Parse the given String representation.
     *  Throws ParseException if the text cannot be parsed.
     */
    protected double parseStringToDouble (String aString)
        throws ParseException {
            return getDecimalFormat().parse(aString).doubleValue();
    }

    public void setValue (double val) {
        setValue (val, false);
    }

    public void initValue (double val) {
        setValue (val, true);
    }

    /**
     * Sets the text back to initValue without setting initValue again.
     */
    public void reset() {
        setValue (initValue);
    }

    /**
     * Rewrites typed text in canonical form. For example, "3" becomes "3.0" under the default
     * pattern, and text that does not parse becomes "0.0".
     */
    protected void onFocusLost () {
        setValue (getValue());
    }

    public DoubleValidator getValidator() {
        return validator;
    }

    /** Sets the Validator to be used by isValueValid().
     *  Sets a default unconstrained validator if null.
     */
    public void setValidator (DoubleValidator validator) {
        if (validator == null)
            this.validator = nullValidator;
        else
            this.validator = validator;

        // The tooltip is the help text followed by the validator's description in parentheses,
        // such as " (unconstrained)".
        setToolTipText (NmxHelp.getToolTip (getHelpKey(), "")
                        + " (" + this.validator.getDescription() + ")");
    }


    /**
     * Accepts every value; one shared instance stands in when no validator is given.
     */
    protected static class NullValidator implements DoubleValidator {
        public boolean isValid (double value) {
            return true;
        }
        public String getDescription() {
            return "unconstrained";
        }
    }
}
