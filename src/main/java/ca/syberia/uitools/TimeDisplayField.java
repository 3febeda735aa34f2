package ca.syberia.uitools;

import javax.swing.JTextField;

import ca.syberia.util.NmxDateFormat;

public class TimeDisplayField extends DisplayField {

// STATIC PRIVATE DATA
	private static final String defaultFormat="yyyy-MM-dd HH:mm:ss";
	
// INSTANCE PRIVATE DATA
	private NmxDateFormat format;
	
//	PUBLIC MEMBERS
	
	/**
	 * Creates a DisplayField that displays a time value as a string right justified.
	 * 
	 * @param formatSpec The format specification.
	 * @param value The initial time value.
	 * @param helpKey The help key for this display field.
	 */
	public TimeDisplayField(String formatSpec, double value, String helpKey) {
		// Starts empty. The text is filled only after format exists, because setValue needs it.
		super("", helpKey);
		setHorizontalAlignment(JTextField.RIGHT);
		format=new NmxDateFormat(formatSpec);
		setValue(value);
	}

	/**
	 * Creates a DisplayField that displays a time value as a string right justified.
	 * 
	 * @param formatSpec The format specification.
	 * @param value The initial time value.
	 */
	public TimeDisplayField(String formatSpec, double value) {
		this(formatSpec, value, null);
	}
	
	/**
	 * Creates a DisplayField that displays a time value as a string right justified.
	 * Use the default format specification.
	 * 
	 * @param value The initial time value.
	 * @param helpKey The help key for this display field.
	 */
	public TimeDisplayField(double value, String helpKey) {
		// The default pattern shows year-month-day and 24-hour time to whole seconds.
		this(defaultFormat, value, helpKey);
	}
	
	/**
	 * Creates a DisplayField that displays a time value as a string right justified.
	 * Use the default format specification.
	 * 
	 * @param value The initial time value.
	 */
	public TimeDisplayField(double value) {
		this(defaultFormat, value, null);
	}
	
	public void setValue(double d) {
		// Each call replaces the whole text with the newly formatted value.
		setText(format.format(d));
	}
}
