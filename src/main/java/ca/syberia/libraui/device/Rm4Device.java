/*
 * RM4 controller on top of CommDevice, backed by an RM4Config. It overrides the partition-routing
 * setConfigBytes, so every received buffer is parsed as RM4Config text whatever its partition.
 * Sending serialises the whole config regardless of partition.
 */
package ca.syberia.libraui.device;

import ca.syberia.libra.rm4config.RM4Config;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libraui.DeviceAccess;
import ca.syberia.libraui.LibraStatus;
import ca.syberia.libraui.LogonSettings;
import ca.syberia.libraui.comm.CommandException;

import java.io.IOException;

/**
 * class used to represent a Rm4 SNR device
 * 
 *  
 */
public class Rm4Device extends CommDevice
{
    public Rm4Device(LogonSettings logon)
    {
        super(0, logon, new DeviceAccess(0), new LibraStatus(0));
        config = new RM4Config();
        // Adds a tracker beside the one the CommDevice constructor registers; both set libraState
        // from the same bundles.
        addSohListener(new CommDevice.DeviceTracker());
    }

    protected byte[] getConfigBytes(int partition, int permission,
            boolean activeOnly) throws IOException
    {
        try
        {
            SerialOutStream outstrm = new SerialOutStream(32000);
            RM4Config cfg = getRM4Config();
            // The partition, permission and activeOnly arguments do not change the output.
            cfg.serialise(outstrm);
            byte bytes[] = outstrm.getBytes();
            return bytes;
        } catch (Exception any)
        {
            throw new CommandException("Serializing Rm4 configuration", any);
        }
    }

    private RM4Config getRM4Config()
    {
        return (RM4Config) getConfig();
    }

    protected void setConfigBytes(int partition, byte[] buffer)
            throws IOException
    {
        try
        {
            String str = new String(buffer);

            // scan for 'RM4Config' header tag

            int access = 0;
            int pos = str.indexOf("RM4Config");

            if (pos < 0) { throw new IOException(
                    "cannot find start of Rm4Config"); }

            if (pos < 1) { throw new IOException(
                    "missing access level in config"); }

            // Same access rule as LibraDevice: the single digit right before the tag must be 1 to
            // 3, so "3RM4Config..." gives 3.
            access = str.charAt(pos - 1) - '0';
            if (access < 1 || access > 3) { throw new IOException(
                    "invalid access level " + access); }

            // save access level in status
            setAccess(access);

            // deserialise config bytes

            SerialInStream inputStream = new SerialInStream(str.substring(pos));

            RM4Config cfg = getRM4Config();
            cfg.deSerialise(inputStream);

            // The device ID comes from the config's own ID field and is set before listeners hear
            // of partition 0.
            setDeviceID(cfg.getId());

            notifyConfigChanged(0);

        } catch (Exception any)
        {
            throw new CommandException("interpreting config", any);
        }

    }

    protected void setTdmaBytes(byte[] buffer) throws IOException
    {
        // RM4 shouldn't have TDMA
    }
    
    /**
     * The partition override in this class does all the parsing itself and does not call this
     * method.
     */
    protected void setConfigBytes(byte[] buffer) throws IOException
    {
    }

    protected byte[] getSaveConfig(int partition, int permission,
            boolean activeOnly) throws IOException
    {
        return null;
    }

}
