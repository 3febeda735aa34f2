/*
 * Sets the device's GPS position. The payload is always 12 bytes: two 4-byte floats for latitude
 * and longitude, then a 4-byte time in seconds. Coordinates are held as doubles but narrowed to
 * float on the wire, so a value read back can differ in its low digits from the one sent.
 */
package ca.syberia.libraui.comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NdmpGpsRequest extends NdmpRequest {

    private double latitude;
    private double longitude;
    private int timeSecs;

    /**
     * Two 4-byte floats plus one 4-byte int.
     */
    private static final int PAYLEN = 12;

    public NdmpGpsRequest(int ver) {
        super(ver, Ndmp.SET_GPSLOCATION);
        latitude = 0.0;
        longitude = 0.0;
        timeSecs = 0;
    }

    public NdmpGpsRequest(double degLatitude, double degLongitude, int currentTime) {
        this(0);
        latitude = degLatitude;
        longitude = degLongitude;
        timeSecs = currentTime;
    }

    /**
     * Any length other than 12 is rejected before the fields are read.
     */
    protected void readContent(DataInputStream dis) throws IOException {

        int paylen = dis.readUnsignedShort();
        if (paylen != PAYLEN) {
            throw new IOException("incorrect payload length in NdmpGpsRequest");
        }
        latitude = dis.readFloat();
        longitude = dis.readFloat();
        timeSecs = dis.readInt();
    }

    protected void writeContent(DataOutputStream dos) throws IOException {

        dos.writeShort(PAYLEN);
        dos.writeFloat((float) latitude);
        dos.writeFloat((float) longitude);
        dos.writeInt(timeSecs);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Treats the stored int as unsigned 32 bits, so a stored -1 reads back as 4294967295.
     */
    public long getTimeSecs() {
        return (timeSecs & 0x00000000FFFFFFFFL);
    }

    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append((new StringBuffer("  version    [")).append(getVersion()).append("]\n").
                toString());
        sb.append((new StringBuffer("  command    [")).append(getCommand()).append("]\n").
                toString());
        // Printing as float shows the value at the precision that goes on the wire.
        sb.append((new StringBuffer("  latitude   [")).append((float) getLatitude()).append(
                "]\n").toString());
        sb.append((new StringBuffer("  longitude  [")).append((float) getLongitude()).append(
                "]\n").toString());
        sb.append((new StringBuffer("  timeSecs   [")).append(getTimeSecs()).append("]\n").
                toString());

        return sb.toString();
    }
}
