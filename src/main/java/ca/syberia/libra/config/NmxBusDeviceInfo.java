package ca.syberia.libra.config;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

import org.w3c.dom.Node;

/**
 * NmxBusDeviceInfo class encapsulates the instrument ID of each device attached to the NMX bus 
 */
public class NmxBusDeviceInfo extends Config {

    /* The number of devices on the NMX bus
     */
    private int numberDevices = 0;

    // instrument ID's of all NMX devices
    private int[] instrumentIDs = new int[0];
    
    public NmxBusDeviceInfo(){
        super(0);
    }

    /**
     * Get the number of devices on the NMX bus 
     * @return 0 if no device found
     */
    public int getNumberOfDevices() {
        return numberDevices;
    }

    /**
     * Get a device instrument ID at a specific index<br>
     * 
     * @param index 0 == module serial port 
     * @return instrument ID, 0 unassigned 
     */
    public int getInstrumentIdAt(int index) {
        // An index outside 0..numberDevices-1 returns 0, the same as an unassigned ID, instead of
        // throwing.
        int iid = 0;
        if (index >= 0 && index < numberDevices) {
            iid = instrumentIDs[index];
        }
        return iid;
    }

    /**
     * Print content in human readable form; nothing is printed
     */
    protected void printContent(PrintWriter pw, int depth) {
    }

    protected void writeContent(SerialOutStream strm) throws SerialiseException {
    }

    protected void readContent(SerialInStream strm) throws SerialiseException {
       int count = strm.deSerialiseInt();
       // A negative count is rejected before any array is allocated.
       if (count < 0) {
           throw new SerialiseException("invalid number of devices");
       }
       
       // grow the array as entries arrive so its size follows the data actually present
       int[] ids = new int[Math.min(count, 16)];
       for (int ix = 0; ix < count; ++ix) {
           if (ix == ids.length) {
               // The capacity doubles but never exceeds count. For count 40, the sizes are 16, 32,
               // then 40. The long arithmetic keeps 2 * length from overflowing int.
               ids = Arrays.copyOf(ids, (int) Math.min((long) count, 2L * ids.length));
           }
           ids[ix] = strm.deSerialiseInt();
       }
       // Both fields are assigned only after every ID has been read, so if a read throws part way,
       // the previous device list stays unchanged.
       this.instrumentIDs = ids;
       this.numberDevices = count;
    }
  
    protected void updateConfigs(Node node, int access) throws IOException {
    }

    protected void updateParams(Node node, int access) throws IOException {
    }

}
