package ca.syberia.vmodel;

/**
 * Generic change-listener object interface. A listener registered with a ValueModel will be
 * notified (via its valueChanged method) whenever the model's value changes.
 *
 */
public interface ValueListener {
    /**
     * source is the model that changed, or that just registered this listener.
     */
    void valueChanged(Object source);
}
