package ca.syberia.util;

/**
 * A value that can be compared as a number.
 */
public interface Numeric {
	double doubleValue();
}
