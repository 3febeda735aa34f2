/*
 * Holds a request whose payload is kept as opaque bytes: a 16-bit length followed by that many
 * bytes. NdmpFactory uses it for any command code it does not recognise.
 */
package ca.syberia.libraui.comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NdmpRawRequest extends NdmpRequest {

    private byte[] payload;

    /**
     * Copies content so that later changes by the caller do not reach the payload; null becomes an
     * empty payload.
     */
    public NdmpRawRequest(int ver, int cmd, byte[] content) {
        super(ver, cmd);
        if (content == null) {
            payload = new byte[0];
        } else {
            payload = (byte[]) content.clone();
        }
    }

    public NdmpRawRequest(int cmd, byte[] content) {
        this(0, cmd, content);
    }

    public NdmpRawRequest() {
        this(0, 0, null);
    }

    protected void readContent(DataInputStream dis) throws IOException {

        int paylen = dis.readUnsignedShort();
        payload = new byte[paylen];
        // readFully throws EOFException if fewer than paylen bytes remain.
        dis.readFully(payload);
    }

    protected void writeContent(DataOutputStream dos) throws IOException {

        int paylen = payload.length;
        dos.writeShort(paylen);
        dos.write(payload, 0, paylen);
    }

    /**
     * Returns the held array itself, so changes to it alter what writeContent sends.
     */
    public byte[] getPayload() {
        return payload;
    }

    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append((new StringBuffer("  version    [")).append(getVersion()).append("]\n").
                toString());
        sb.append((new StringBuffer("  command    [")).append(getCommand()).append("]\n").
                toString());
        sb.append((new StringBuffer("  payload is [")).append(new String(getPayload())).append(
                "]").toString());

        return sb.toString();
    }
}
