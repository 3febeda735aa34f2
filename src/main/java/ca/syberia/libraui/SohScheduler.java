/*
 * Runs a polling loop on its own thread that asks registered SohDevice objects to refresh their
 * SOH. Once per minute every device in the set gets refreshSoh(true); between those passes only
 * the active device gets refreshSoh(false), at the interval in seconds exposed through
 * SohControls, and nothing is refreshed while the freeze model is true. Other threads change the
 * device set and the active device while the loop runs; the set is guarded by locking on itself.
 */
package ca.syberia.libraui;

import ca.syberia.libraui.device.SohDevice;
import ca.syberia.util.Runner;
import ca.syberia.vmodel.BooleanModel;
import ca.syberia.vmodel.IntegerModel;

import java.util.HashSet;
import java.util.Iterator;

/**
 *  Determines the active device and orders all devices to
 *  check for new SOH bundles.
 */
public class SohScheduler extends Runner
    implements SohControls
{
    /**
     *  Boundary limits for sampling
     */
    final static int MINIMUM_INTERVAL = 2;
    final static int MAXIMUM_INTERVAL = 60;

    /**
     * Seconds between full refreshes of all devices, fixed at 60 by the constructor.
     */
    private int updateAllInterval;
    /**
     * Set by setActiveDevice from any thread; run copies it once per pass so a single pass uses a
     * single device.
     */
    private SohDevice activeDevice;
    private HashSet deviceSet;

    /**
     * Last event times in epoch milliseconds; starting at zero makes each check due on the first
     * pass.
     */
    private long lastCleanupTime;
    private long lastUpdateTime;
    private long lastUpdateAllTime;

    private IntegerModel interval;
    private BooleanModel freeze;

    public SohScheduler()
    {
        deviceSet = new HashSet();
        lastCleanupTime = 0l;
        lastUpdateTime = 0l;
        lastUpdateAllTime = 0l;
        updateAllInterval = 60;
        activeDevice = null;

        // Starts at 2 seconds, the smallest value IntervalModel accepts.
        interval = new IntervalModel(2);
        freeze = new BooleanModel(false);
        
        setDaemon( true );
    }

    private boolean timeToSampleAll()
    {
        int millis = 1000*updateAllInterval;
        long currentTime = System.currentTimeMillis();

        // Due once the clock enters a new whole period, counted in multiples of the period from
        // the epoch rather than as elapsed time: with 60000 ms, a refresh at 119999 and a check at
        // 120000 fall in buckets 1 and 2, so it is due after 1 ms.
        if (currentTime/millis != lastUpdateAllTime/millis)
            return true;
        else
            return false;
    }

    private boolean timeToSample()
    {
        // max(1, ...) keeps the divisor nonzero even if the model holds 0; the same bucket test
        // then applies to the sample interval.
        int millis = 1000*Math.max(1,interval.getValue());
        long currentTime = System.currentTimeMillis();

        if (currentTime/millis != lastUpdateTime/millis)
            return true;
        else
            return false;
    }

    private boolean timeToCleanup()
    {
        int millis = 60000;
        long currentTime = System.currentTimeMillis();

        if (currentTime/millis != lastCleanupTime/millis)
            return true;
        else
            return false;
    }

    private void cleanupEveryMinute()
    {
        if (timeToCleanup() == true)
        {
            // Requested at most once per minute bucket.
            System.gc();
            lastCleanupTime = System.currentTimeMillis();
        }
    }

    private void refreshAll()
    {
        Iterator devices;
        synchronized( deviceSet )
        {
            // Iterates a copy so the lock is not held during refreshSoh calls and devices added or
            // removed meanwhile do not disturb this pass.
            devices = new HashSet( deviceSet ).iterator();
        }
        while( devices.hasNext() == true )
        {
            SohDevice device = (SohDevice) devices.next();
            try
            {
                device.refreshSoh( true );
            }
            catch( Exception e )
            {
                // Reported; the remaining devices are still refreshed this round
                e.printStackTrace();
            }
        }
    }

    public void run()
    {
        while( stayAlive == true )
        {
            // Both values are read once so the checks below agree within this pass.
            boolean isFrozen = freeze.getValue();
            SohDevice currentDevice = activeDevice;

            if ((isFrozen == false) && (timeToSampleAll() == true))
            {
                // A full refresh also resets lastUpdateTime, so the active device is not sampled
                // again until the next sample bucket.
                refreshAll();
                lastUpdateTime = System.currentTimeMillis();
                lastUpdateAllTime = lastUpdateTime;
            }
            else if ((isFrozen == false) &&
                     (currentDevice != null) &&
                     (timeToSample() == true))
            {
                currentDevice.refreshSoh( false );
                lastUpdateTime = System.currentTimeMillis();
            }
            else
            {
                // Waits only when nothing was due; after a refresh the loop checks again at once.
                sleep(200);
            }

            cleanupEveryMinute();
        }
    }

    public IntegerModel getSohInterval()
    {
        return interval;
    }

    public BooleanModel getSohFreeze()
    {
        return freeze;
    }

    public void addDevice( SohDevice device )
    {
        if (device != null)
        {
            synchronized( deviceSet )
            {
                deviceSet.add( device );
            }
        }
    }

    public void removeDevice( SohDevice device )
    {
        if (device != null)
        {
            synchronized( deviceSet )
            {
                deviceSet.remove(device);
            }
        }
    }

    public void clearDevices()
    {
        synchronized( deviceSet )
        {
            deviceSet.clear();
        }
    }

    public void setActiveDevice( SohDevice device )
    {
        activeDevice = device;
    }

    public SohDevice getActiveDevice()
    {
        return activeDevice;
    }

    private class IntervalModel extends IntegerModel
    {
        public IntervalModel( int value )
        {
            super( value );
        }
        /**
         * Accepts 2 to 60 seconds inclusive.
         */
        protected boolean isValid( int value )
        {
            if (value < MINIMUM_INTERVAL ||
                value > MAXIMUM_INTERVAL )
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }
    
}
