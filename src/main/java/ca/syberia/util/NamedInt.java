package ca.syberia.util;

/**
 * An int value with a name to show for it, as used in choice lists.
 */
public class NamedInt {

	private int value;
	private String name;

	public NamedInt(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public int intValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	/**
	 * Two choices are equal when they stand for the same value, whatever their labels.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof NamedInt) && ((NamedInt) obj).value == value;
	}

	public int hashCode() {
		return value;
	}

	/**
	 * Combo boxes and table cells show the name.
	 */
	public String toString() {
		return name;
	}
}
