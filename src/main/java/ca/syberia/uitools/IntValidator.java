/*
 * Tests an int and gives a text description of what it accepts.
 */
package ca.syberia.uitools;

public interface IntValidator {
	public boolean isValid(int value);
	public String getDescription();
}
