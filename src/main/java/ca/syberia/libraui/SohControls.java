package ca.syberia.libraui;

import ca.syberia.vmodel.BooleanModel;
import ca.syberia.vmodel.IntegerModel;

/**
 *  Interface for controlling SOH update
 */
public interface SohControls
{
    /**
     * Model for the SOH sampling interval, which the scheduler reads in seconds.
     */
    public IntegerModel getSohInterval();
    public BooleanModel getSohFreeze();
}
