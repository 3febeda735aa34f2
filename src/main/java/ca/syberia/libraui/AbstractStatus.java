/*
 * Keeps a device ID and a fixed array of integer status fields, notifying observers only when a
 * value really changes. Field 0 tracks the link: each response flips it between 0 and 1, and
 * misses push it to marginal or red by count or elapsed time.
 */
package ca.syberia.libraui;

import ca.syberia.bundle.SohBundle;
import ca.syberia.libraui.device.DeviceController;

public class AbstractStatus extends DeviceStatus
        implements SohListener {
    /**
     * On a miss, red needs more than 10 unanswered requests or more than 5 minutes (300,000 ms)
     * since the last response; marginal uses 5 requests and 3 minutes.
     */
    static final int REQLIM_RED = 10;
    static final int REQLIM_MARG = 5;
    static final long TIMLIM_RED = 5*60*1000;
    static final long TIMLIM_MARG = 3*60*1000;
    
    private int deviceID;
    private int[] fieldValues;
    private int requestsSinceRx;
    private long timeOfLastRx;
    
    public AbstractStatus(int id, int fieldCount) {
        if (fieldCount < 0) {
            fieldCount = 0;
        }
        deviceID = id;
        fieldValues = new int[fieldCount];
    }
    
    public void setID(int id) {
        if (id != deviceID)  {
            deviceID = id;
            setChanged();
            notifyObservers();
        }
    }
    
    public void setFieldValue(int field, int value) {
        if (field >= 0 && field < fieldValues.length) {
            if (fieldValues[field] != value) {
                fieldValues[field] = value;
                setChanged();
                notifyObservers();
            }
        }
    }
    
    public void sohReceived(DeviceController device, SohBundle bundle) {
        /* nothing. Derived classes should implement this */
    }
    
    public void sohReceived(DeviceController device, boolean received) {
        if (received) {
            requestsSinceRx = 0;
            timeOfLastRx = System.currentTimeMillis();
            /*
             * Set field zero to 1/0 to allow the LED to blink on every response.
             */
            if (this.getFieldValue(0) == 1) {
                this.setFieldValue(0, 0);
            } else {
                this.setFieldValue(0, 1);
            }
       } else {
            requestsSinceRx++;
            // Before any response timeOfLastRx is 0, so this span reaches back to the epoch and
            // the first miss gives red. Example: 6 misses within a minute of a response give
            // marginal.
            long timeSinceRx = System.currentTimeMillis() - timeOfLastRx;
            if (requestsSinceRx > REQLIM_RED
                    || timeSinceRx > TIMLIM_RED) {
                this.setFieldValue(0, STATUS_RED);
            } else if (requestsSinceRx > REQLIM_MARG
                    || timeSinceRx > TIMLIM_MARG) {
                this.setFieldValue(0, STATUS_MARGINAL);
            }
        }
    }
    
    public int getFieldCount () {
        return fieldValues.length;
    }
    
    /**
     * An out-of-range field gives -1, the value of STATUS_NONE.
     */
    public int getFieldValue(int field) {
        if (field >= 0 && field < fieldValues.length) {
            return fieldValues[field];
        }
        return -1;
    }
}
