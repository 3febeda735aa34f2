package ca.syberia.uitools;

import java.text.DecimalFormat;

/**
 * Right-aligned label that shows a double through a DecimalFormat pattern.
 */
public class DoubleDisplayField extends DisplayField {

    String pattern;


    /** Constructs a DoubleDisplayField with the given pattern and keyword.
     *  The pattern specifies the form of the decimal numbers.
     *  The helpKey is used to document the field.
     */
    public DoubleDisplayField (String pattern, double value, String helpKey) {
        // The pattern must be set before setValue, which formats with it.
        super ("", helpKey);
        setHorizontalAlignment (RIGHT);
        setPattern (pattern);
        setValue (value);
    }

    /** Constructs a DoubleDisplayField with no documentation.
     */
    public DoubleDisplayField (String pattern, double value) {
        this (pattern, value, null);
    }

    /** Constructs a DoubleDisplayField with the format "0.0#####"
     *  and no documentation.
     */
    public DoubleDisplayField (double value) {
        // "0.0#####" shows one to six decimals, e.g. 2 as "2.0" and 1.23456789 as "1.234568".
        this ("0.0#####", value, null);

    }

    /** Constructor for DoubleDisplayField.
     */
    public DoubleDisplayField (double value, String helpKey) {
        this ("0.0#####", value, helpKey);
    }

    /** Sets the displayed text to the formatted value.
     */
    public void setValue (double value) {
        setText (getDecimalFormat().format (value));
    }


    /** Gets a DecimalFormat with the instances format pattern.
     */
    protected DecimalFormat getDecimalFormat() {
         return new DecimalFormat (getPattern());
    }

    /** Gets the decimal format pattern.
     */
    private String getPattern() {
        return pattern;
    }

    /** Sets the current value pattern.
     *  The value is not affected.
     */
    public void setPattern (String string) {
        // The text is not reformatted here. Call setValue again to show the new pattern.
        pattern = string;
    }
}
