/*
 * Holds a String that may be null and reads back as "" in that case; setValue lets subclasses veto
 * through isValid and notifies listeners on change.
 */
package ca.syberia.vmodel;

public class StringModel extends ValueModel {
    private String value;

    public StringModel() {
        this.value = null;
    }

    public StringModel(String val) {
        this.value = val;
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof StringModel) {
            StringModel rhs = (StringModel) that;
            // Because getValue maps null to "", a model holding null equals one holding "".
            return getValue().equals(rhs.getValue());
        }
        return false;
    }

    public String getValue() {
        return this.value != null ? this.value : "";
    }

    protected boolean isValid(String val) {
        return true;
    }

    public boolean setValue(String val) {
        // The check compares references, so a different String with the same characters still
        // counts as a change and notifies.
        if (val != this.value) {
            if (!isValid(val)) {
                return false;
            }

            this.value = val;
            notifyListeners();
        }
        return true;
    }
}
