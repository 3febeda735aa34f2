/*
 * Base form of every NDMP request: one version byte, one command byte, then content handled by
 * writeContent and readContent, which subclasses override. The base content is only a 16-bit
 * length of zero, so a plain command serializes to four bytes. Multi-byte values are big-endian,
 * as DataInputStream and DataOutputStream read and write them.
 */
package ca.syberia.libraui.comm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NdmpRequest {

    private int version;
    private int command;

    /**
     * Both values are masked to 8 bits to match the single byte each gets on the wire; cmd 0x185
     * is stored as 0x85.
     */
    public NdmpRequest(int ver, int cmd) {
        version = ver & 0x00FF;
        command = cmd & 0x00FF;
    }

    public NdmpRequest(int cmd) {
        this(0, cmd);
    }

    public NdmpRequest() {
        this(0, 0);
    }

    /**
     * Overwrites version and command from the stream, then lets the subclass read its content.
     */
    public void readFrom(InputStream input) throws IOException {

        DataInputStream dis = new DataInputStream(input);

        version = dis.readUnsignedByte();
        command = dis.readUnsignedByte();
        readContent(dis);
    }

    public void readFrom(byte[] buff, int offset, int len) throws IOException {
        readFrom(new ByteArrayInputStream(buff, offset, len));
    }

    public void readFrom(byte[] buff) throws IOException {
        readFrom(buff, 0, buff.length);
    }

    /**
     * Nothing is flushed or closed here; DataOutputStream adds no buffer, so bytes reach output as
     * they are written.
     */
    public void writeTo(OutputStream output) throws IOException {

        DataOutputStream dos = new DataOutputStream(output);
        dos.writeByte(version);
        dos.writeByte(command);
        writeContent(dos);
    }

    public byte[] toByteArray() throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        writeTo(baos);
        return baos.toByteArray();
    }

    void readContent(DataInputStream dis) throws IOException {

        int paylen = dis.readUnsignedShort();
        if (paylen != 0) {
            throw new IOException("expected length 0 reading NdmpRequest");
        }
    }

    protected void writeContent(DataOutputStream dos) throws IOException {

        int paylen = 0;
        dos.writeShort(paylen);
    }

    public int getVersion() {
        return version;
    }

    public int getCommand() {
        return command;
    }

    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append((new StringBuffer("  version    [")).append(getVersion()).append("]\n").
                toString());
        sb.append((new StringBuffer("  command    [")).append(getCommand()).append("]\n").
                toString());

        return sb.toString();
    }

    /**
     * Drops the package prefix, so "ca.syberia.libraui.comm.NdmpGpsRequest" becomes
     * "NdmpGpsRequest"; a name with no dot is returned whole.
     */
    public String getClassName() {
        String cname = getClass().getName();
        int lastdot = cname.lastIndexOf(".");
        return cname.substring(lastdot + 1);
    }
}
