/*
 * A DoubleEntryField that counts a change only at float precision. Its text can also be formatted
 * with a ca.syberia.util Format instead of the DecimalFormat, but parsing still goes through the
 * inherited DecimalFormat pattern.
 */
package ca.syberia.uitools;

import ca.syberia.util.Format;

public class FloatEntryField extends DoubleEntryField {

    private Format format = null;


	public FloatEntryField (double value, DoubleValidator validator, String helpKey) {
	    super (value, validator, helpKey);
	}

	public FloatEntryField (double value, DoubleValidator validator) {
	    this (value, validator, null);
	}

	public FloatEntryField (double value, String helpKey) {
	    this (value, null, helpKey);
	}

	public FloatEntryField (double value) {
	    this (value, null, null);
	}

    public boolean isChanged() {
        // Both values are cast to float, so differences below float precision do not mark the
        // field as changed.
        if ((float)getValue() != (float)getInitValue())
            return true;
        return false;
    }

    /**
     * Null goes back to the DecimalFormat. Either way, the current value is re-rendered in the new
     * format.
     */
    public void setFormat (String fmt) {
        if (fmt == null)
            format = null;
        else
            format = new Format (fmt);
        // force re-init of text component
        setValue (getValue());
    }

    protected String getStringOf (double val) {
        if (format == null)
            return getDecimalFormat().format (val);
        return format.form (val);
    }
}
