/*
 * Bus device whose partition names come from its own table. For example, ID 7 is "Program A", and
 * IDs outside 0..8 become "invalid".
 */
package ca.syberia.libraui.device;

import ca.syberia.libraui.AccessLevel;
import ca.syberia.libraui.LogonSettings;
import ca.syberia.libraui.TridentStatus;

public class TridentDevice extends BusDevice {
	
    private static final String[] partitionNames = {
    	"invalid", "Config A", "Config B", "EPLD A", "EPLD B",
    	"invalid", "invalid", "Program A", "Program B"
    };

	public TridentDevice(LogonSettings logon, AccessLevel access, int ID) {
		super(ID, logon, access, new TridentStatus(ID));
	}
	
    protected String getPartitionName(int partition)
    {
      try {
        return partitionNames[partition];
      } 
      catch (Exception any) {}
      return "invalid";
    }

}
