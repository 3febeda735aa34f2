package ca.syberia.libraui;

import java.util.Observable;

/**
 * Each DeviceController may have an instance of DeviceStatus, which contains
 * the status information for each device, in an abstract data-free manner.
 */

public abstract class DeviceStatus extends Observable {
    /**
     * AbstractStatus stores STATUS_RED and STATUS_MARGINAL in field 0.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_MARGINAL = 2;
    public static final int STATUS_RED = 3;
    
    public abstract int getFieldCount ();
    
    /**
     * AbstractStatus returns -1 for a field out of range.
     */
    public abstract int getFieldValue (int field);
}
