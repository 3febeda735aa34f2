/*
 * Accepts ints within inclusive bounds and describes them as, for example, "1 <= x <= 10".
 */
package ca.syberia.uitools;

public class IntRangeValidator implements IntValidator {

	private int minValue;
	private int maxValue;

    public IntRangeValidator() {
        // Defaults span the whole int range, so every value is valid.
        setMinValue(Integer.MIN_VALUE);
        setMaxValue(Integer.MAX_VALUE);
    }

    public IntRangeValidator(int rangemin, int rangemax) {
		setMinValue(rangemin);
		setMaxValue(rangemax);
    }

	public boolean isValid(int value) {
		// Both ends are inclusive; if min exceeds max, no value passes.
		if(getMinValue() <= value && value <= getMaxValue()) {
			return true;
		} else {
			return false;
		}
	}

	public String getDescription() {
		StringBuffer sb = new StringBuffer();
		sb.append(getMinValue());
		sb.append(" <= x <= ");
		sb.append(getMaxValue());
		return sb.toString();
	}

	public void setMaxValue(int value) { maxValue = value; }
	public int getMaxValue() { return maxValue; }
	public void setMinValue(int value) { minValue = value; }
	public int getMinValue() { return minValue; }

}

// end-of-file IntRangeValidator.java
