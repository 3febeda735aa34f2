/*
 * Base for the value models: keeps the ValueListeners and calls each with the model as source when
 * a subclass reports a change through notifyListeners. The list is transient, so a deserialized
 * model starts with no listeners.
 */
package ca.syberia.vmodel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class ValueModel implements Serializable {
    private transient Vector listeners = new Vector();

    // recreates the transient listener list after deserialization
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        this.listeners = new Vector();
    }

    /**
     * Null and already-registered listeners are ignored; a new one is called right away so it can
     * show the current value.
     */
    public void addValueListener(ValueListener listener) {
        if (listener != null) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
                listener.valueChanged(this);
            }
        }
    }

    public void removeValueListener(ValueListener listener) {
        this.listeners.remove(listener);
    }

    protected void notifyListeners() {
        // Listeners are called in the order they registered.
        for (Enumeration e = this.listeners.elements(); e.hasMoreElements();) {
            ValueListener vl = (ValueListener) e.nextElement();
            vl.valueChanged(this);
        }
    }
}
