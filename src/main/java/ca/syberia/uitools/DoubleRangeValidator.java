package ca.syberia.uitools;

/** Generic range validator.
 *
 * Instances of this class implement DoubleValidator by
 * returning true if the tested value is within (or at
 * the end of) the range specifed at creation time.
 */
public class DoubleRangeValidator implements DoubleValidator {

    private double minValue;
    private double maxValue;

    /**
     * Accepts every value, including infinities. NaN fails both comparisons.
     */
    public DoubleRangeValidator() {
        setMinValue (Double.NEGATIVE_INFINITY);
        setMaxValue (Double.POSITIVE_INFINITY);
    }

    public DoubleRangeValidator (double rangemin, double rangemax) {
        setMinValue (rangemin);
        setMaxValue (rangemax);
    }

    /**
     * Both bounds are inclusive. If min exceeds max, no value passes.
     */
    public boolean isValid (double value) {
        if (getMinValue() <= value && value <= getMaxValue())
            return true;
        return false;
    }

    /**
     * e.g. bounds 0 and 10 give "0.0 <= x <= 10.0".
     */
    public String getDescription() {
        StringBuffer sb = new StringBuffer();
        sb.append (getMinValue());
        sb.append (" <= x <= ");
        sb.append (getMaxValue());
        return sb.toString();
    }

    public void setMaxValue (double value) {
        maxValue = value;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMinValue (double value) {
        minValue = value;
    }

    public double getMinValue() {
        return minValue;
    }
}
