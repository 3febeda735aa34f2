package ca.syberia.uitools;

/** Generic validator for double values.
 *
 * Implementations of this interface return true if the
 * tested value is valid.  The definition of "valid" is
 * determined by the particular implementation.
 */
public interface DoubleValidator {

    abstract public boolean isValid (double value);

    /**
     * Short text appended to the field's tooltip, e.g. "unconstrained".
     */
    abstract public String getDescription();
}
