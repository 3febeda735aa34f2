/*
 * Carries a configuration page between client and device. After the version and command bytes, the
 * wire layout is a 16-bit length, a page byte, a permission byte and the raw config bytes. The
 * constructors copy the given content, and a null content becomes an empty array.
 */
package ca.syberia.libraui.comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NdmpConfigRequest extends NdmpRequest {

    private int page;
    private int permission;
    private byte[] config;

    public NdmpConfigRequest(int cmd, int pageNum, int accessLevel, byte[] content) {
        super(cmd);
        page = pageNum;
        permission = accessLevel;
        if (content == null) {
            config = new byte[0];
        } else {
            config = (byte[]) content.clone();
        }
    }

    public NdmpConfigRequest(int cmd, int page, int accessLevel) {
        this(cmd, page, accessLevel, null);
    }

    public NdmpConfigRequest(int cmd, int page) {
        this(cmd, page, 0, null);
    }

    public NdmpConfigRequest(int cmd) {
        this(cmd, 0, 0, null);
    }

    public NdmpConfigRequest() {
        this(0, 0, 0, null);
    }

    /**
     * The length counts the page and permission bytes, so it must be at least 2, and config gets
     * the remaining paylen - 2 bytes. readFully throws EOFException if the stream holds fewer.
     */
    protected void readContent(DataInputStream dis) throws IOException {

        int paylen = dis.readUnsignedShort();
        if (paylen < 2) {
            throw new IOException("length too short reading NdmpConfigRequest");
        }
        page = dis.readUnsignedByte();
        permission = dis.readUnsignedByte();
        config = new byte[paylen - 2];
        dis.readFully(config);
    }

    protected void writeContent(DataOutputStream dos) throws IOException {

        // For the 26-byte config in NdmpFactory.main, this writes length 28 ahead of page,
        // permission and the 26 bytes.
        int length = 2;
        if (config != null) {
            length += config.length;
        }
        dos.writeShort(length);
        // write(int) keeps only the low 8 bits, so page 300 goes out as 44; the same holds for
        // permission.
        dos.write(page);
        dos.write(permission);
        if (config != null) {
            dos.write(config);
        }
    }

    public int getPermission() {
        return permission;
    }

    public int getPage() {
        return page;
    }

    public byte[] getConfig() {
        return config;
    }

    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append((new StringBuffer("  version    [")).append(getVersion()).append("]\n").
                toString());
        sb.append((new StringBuffer("  command    [")).append(getCommand()).append("]\n").
                toString());
        sb.append((new StringBuffer("  permission [")).append(getPermission()).append("]\n").
                toString());
        sb.append((new StringBuffer("  page       [")).append(getPage()).append("]\n").toString());
        if (config != null) {
            sb.append((new StringBuffer("  config length is ")).append(config.length).append(
                    "\n").toString());
            // Config bytes are decoded with the platform charset, for display only.
            sb.append((new StringBuffer("  config is  [")).append(new String(getConfig())).append(
                    "]\n").toString());
        }

        return sb.toString();
    }
}
