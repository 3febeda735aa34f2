/*
 * Time server bus device with its own partition name table and a lookup of the hardware revision
 * string in its configuration tree.
 */
package ca.syberia.libraui.device;

import ca.syberia.cfg.Config;
import ca.syberia.cfg.StringParam;
import ca.syberia.libraui.AccessLevel;
import ca.syberia.libraui.LogonSettings;
import ca.syberia.libraui.TimeServerStatus;

import java.io.IOException;
import java.util.Iterator;

public class TimeServerDevice extends BusDevice
{
    /**
     * Indexed by partition ID: 11 gives "Program A" and 14 gives "EPLD B". getPartitionName turns
     * any index outside 0..14 into "invalid".
     */
    private static final String[] m_partitionNames =
    {
      "invalid", "invalid", "invalid", "invalid",
      "Config A", "Config B", "invalid", "invalid", "invalid", "invalid", "invalid",
      "Program A", "EPLD A", "Program B", "EPLD B"
    };
    
    public TimeServerDevice(LogonSettings logonSettings, AccessLevel accessLevel, int ID)
    {
        super(ID, logonSettings, accessLevel, new TimeServerStatus(ID));
    }

    protected String getPartitionName(int partition)
    {
      try {
        return m_partitionNames[partition];
      } 
      catch (Exception any) {}
      return "invalid";
    }
    public String getHardwareRevision() throws IOException
    {
        Config cfg = getConfig();
        if(cfg==null)
        {
            // With no cached config, partition 0 is requested and the cache is read again.
            requestConfig(0, "TimeServerRequest", null);
            cfg = getConfig();
        }
        Iterator iter = cfg.getComponents();
        while(iter.hasNext())
        {
            Object obj = iter.next();
            if(obj instanceof Config)
            {
                Config c = (Config)obj;
                // Only top-level Config components named System are searched, compared trimmed and
                // ignoring case. Within them, only StringParam entries named Hardware Revision
                // count.
                if(c.getName().trim().equalsIgnoreCase("System"))
                {
                    Iterator iter2 = c.getComponents();
                    while(iter2.hasNext())
                    {
                        obj = iter2.next();
                        if(obj instanceof StringParam)
                        {
                            StringParam param = (StringParam)obj;
                            if(param.getName().trim().equalsIgnoreCase("Hardware Revision"))
                            {
                                return param.getValue();
                            }
                        }
                    }
                }
            }
        }
        // Empty string when no matching parameter exists.
        return "";
    }
}
