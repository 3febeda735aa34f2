/*
 * Holds one boolean and notifies listeners through the inherited notifyListeners when it changes;
 * two BooleanModel instances are equal when their values match.
 */
package ca.syberia.vmodel;

public class BooleanModel extends ValueModel {
    private boolean value;

    public BooleanModel() {
        this.value = false;
    }

    public BooleanModel(boolean val) {
        this.value = val;
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof BooleanModel) {
            BooleanModel rhs = (BooleanModel) that;

            if (this.value == rhs.value) {
                return true;
            }

            return false;
        }
        return false;
    }

    public boolean getValue() {
        return this.value;
    }

    /**
     * Notifies only on an actual change, so setting the current value again is silent; always
     * returns true because every boolean is accepted.
     */
    public boolean setValue(boolean val) {
        if (val != this.value) {
            this.value = val;
            notifyListeners();
        }
        return true;
    }
}
