/*
 * Right-aligned field showing an int through a Format built once from formatSpec; the shorter
 * constructors default to "%d" and no keyword.
 */
package ca.syberia.uitools;

import ca.syberia.util.Format;

public class IntDisplayField extends DisplayField {

    private Format format;

    public IntDisplayField(String formatSpec, int value, String keyword) {
		super("", keyword);
		setHorizontalAlignment(RIGHT);
		format = new Format(formatSpec);
		setValue(value);
    }

    public IntDisplayField(String formatSpec, int value) {
	this(formatSpec, value, null);
    }

    public IntDisplayField(int value) {
	this("%d", value, null);
    }

    public IntDisplayField(int value, String keyword) {
	this("%d", value, keyword);
    }

    public void setValue(int value) {
		// Every call reuses the same Format, so the spec cannot change after construction.
		setText(format.form(value));
    }

}

// end-of-file IntDisplayField.java
