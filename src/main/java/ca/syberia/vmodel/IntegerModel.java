/*
 * Holds an int that changes only through setValue, which lets subclasses reject values by
 * overriding isValid and notifies listeners on each accepted change; the String overload parses
 * first.
 */
package ca.syberia.vmodel;

public class IntegerModel extends ValueModel {
    private int value;

    public IntegerModel() {
        this.value = 0;
    }

    public IntegerModel(int ival) {
        this.value = ival;
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof IntegerModel) {
            IntegerModel rhs = (IntegerModel) that;

            if (this.value == rhs.value) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Hook for subclasses; it is consulted only for values that differ from the current one.
     */
    protected boolean isValid(int val) {
        return true;
    }

    public boolean setValue(int val) {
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
            // Integer.parseInt rejects spaces, decimals, null and values outside int range, so "12
            // " or "2147483648" returns false and the value is kept.
            int val = Integer.parseInt(text);
            return setValue(val);
        } catch (Exception e) {
            return false;
        }
    }
}
