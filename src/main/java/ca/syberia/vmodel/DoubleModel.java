/*
 * Holds a double that changes only through setValue, which lets subclasses reject values by
 * overriding isValid and notifies listeners on each accepted change; the String overload parses
 * first.
 */
package ca.syberia.vmodel;

public class DoubleModel extends ValueModel {
    private double value;

    public DoubleModel() {
        this.value = 0.0;
    }

    public DoubleModel(double val) {
        this.value = val;
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof DoubleModel) {
            DoubleModel rhs = (DoubleModel) that;

            if (this.value == rhs.value) {
                return true;
            }
            return false;
        }
        return false;
    }

    public double getValue() {
        return this.value;
    }

    /**
     * Hook for subclasses; it is consulted only for values that differ from the current one.
     */
    protected boolean isValid(double val) {
        return true;
    }

    public boolean setValue(double val) {
        if (val != this.value) {
            if (!isValid(val)) {
                return false;
            }

            this.value = val;
            notifyListeners();
        }
        return true;
    }

    public boolean setValue(String text) {
        try {
            // Any parse failure, including null or "abc", is caught and reported as false with the
            // value left alone; "2.5" stores 2.5.
            double val = Double.parseDouble(text);
            return setValue(val);
        } catch (Exception e) {
            return false;
        }
    }
}
