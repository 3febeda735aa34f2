/*
 * AbstractStatus fixed at seven fields; field 0 is the link indicator.
 */
package ca.syberia.libraui;

public class LibraStatus extends AbstractStatus {
    public static final int FIELD_COUNT = 7;
    
    public LibraStatus(int id) {
        super(id, FIELD_COUNT);
    }
}
