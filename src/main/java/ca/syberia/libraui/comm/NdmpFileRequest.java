/*
 * Carries one step of a file upload: a partition header, a segment of file bytes at an offset, or
 * both, tagged with a one-byte transaction id. After the version and command bytes, the wire
 * layout is a 16-bit length, the transaction byte and a code byte (PHEADER, PFILE or PBOTH). Then
 * come the header's own serialized form if present, and the offset, segment length and segment
 * bytes if present. writeContent derives the code from which parts are set, and readContent uses
 * it to decide what to read.
 */
package ca.syberia.libraui.comm;

import ca.syberia.libraui.PartitionHeader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NdmpFileRequest extends NdmpRequest {

    public static final int COMMAND_NUM = Ndmp.UPLOAD_FILE;
    public static final int PHEADER = 0x00;
    public static final int PFILE = 0x01;
    public static final int PBOTH = 0x02;

    private int transid;
    private PartitionHeader header;
    private int offset;
    private byte[] segment;

    /**
     * Header-only request; segment stays null, so it is written with code PHEADER.
     */
    public NdmpFileRequest(int transaction, PartitionHeader partHeader) {
        super(Ndmp.UPLOAD_FILE);
        transid = transaction;
        header = partHeader;
        offset = 0;
        segment = null;
    }

    /**
     * Segment-only request. A null content becomes an empty segment, which still counts as present
     * and is written with code PFILE.
     */
    public NdmpFileRequest(int transaction, int fileOffset, byte[] content) {
        super(Ndmp.UPLOAD_FILE);
        transid = transaction;
        header = null;
        offset = fileOffset;
        if (content == null) {
            segment = new byte[0];
        } else {
            segment = (byte[]) content.clone();
        }
    }

    public NdmpFileRequest() {
        this(0, 0, null);
    }

    protected void readContent(DataInputStream dis) throws IOException {

        int paylen = dis.readUnsignedShort();
        if (paylen < 2) {
            throw new IOException("length too short reading NdmpFileRequest");
        }
        transid = dis.readUnsignedByte();
        int fileCode = dis.readUnsignedByte();
        if (fileCode > PBOTH) {
            throw new IOException((new StringBuffer("unsupported code ")).append(fileCode).append(
                    " in NdmpFileRequest").toString());
        }

        // The header's own readFrom decides how many bytes it consumes.
        if ((fileCode == PBOTH) || (fileCode == PHEADER)) {
            header = new PartitionHeader();
            header.readFrom(dis);
        } else {
            header = null;
        }

        if ((fileCode == PBOTH) || (fileCode == PFILE)) {
            // The offset is read as a signed int, and a negative segment length is rejected before
            // the array is allocated.
            offset = dis.readInt();
            int seglen = dis.readInt();
            if (seglen < 0) {
                throw new IOException("invalid segment length in NdmpFileRequest");
            }
            segment = new byte[seglen];
            dis.readFully(segment);
        } else {
            offset = 0;
            segment = null;
        }
    }

    protected void writeContent(DataOutputStream dos) throws IOException {

        byte[] headbuff = (byte[]) null;
        if (header != null) {
            headbuff = header.toByteArray();
        }

        // The base 2 covers the transaction and code bytes. A header adds its byte length, and a
        // segment adds its length plus 8 for the offset and length ints.
        int length = 2;
        // A header adds 1 and a segment adds 2, so the decrement below yields 0, 1 or 2, and
        // yields -1 when neither part is set.
        int fileCode = 0;
        if (headbuff != null) {
            length += headbuff.length;
            fileCode++;
        }

        if (segment != null) {
            length += segment.length + 8;
            fileCode += 2;
        }

        // header only -> PHEADER, segment only -> PFILE, both -> PBOTH
        fileCode--;
        if (fileCode < 0) {
            throw new IOException("request has neither header nor segment");
        }
        // The length field is an unsigned 16-bit value; a 23-byte segment with no header gives 2 +
        // 23 + 8 = 33, well under 0xFFFF.
        if (length > 0xFFFF) {
            throw new IOException("payload too long for NdmpFileRequest");
        }

        dos.writeShort(length);
        // write(int) keeps only the low 8 bits of transid.
        dos.write(transid);
        dos.write(fileCode);

        if (headbuff != null) {
            dos.write(headbuff);
        }

        if (segment != null) {
            dos.writeInt(offset);
            dos.writeInt(segment.length);
            dos.write(segment);
        }
    }

    public int getTransID() {
        return transid;
    }

    public PartitionHeader getHeader() {
        return header;
    }

    public byte[] getSegment() {
        return segment;
    }

    public int getOffset() {
        return offset;
    }

    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append((new StringBuffer("  version    [")).append(getVersion()).append("]\n").
                toString());
        sb.append((new StringBuffer("  command    [")).append(getCommand()).append("]\n").
                toString());
        sb.append((new StringBuffer("  transid    [")).append(getTransID()).append("]\n").
                toString());
        sb.append((new StringBuffer("  offset     [")).append(getOffset()).append("]\n").toString());
        if (segment != null) {
            sb.append((new StringBuffer("  segment length is ")).append(segment.length).append(
                    "\n").toString());
            // Segment bytes are decoded with the platform charset, for display only.
            sb.append((new StringBuffer("  segment is [")).append(new String(segment)).append(
                    "]").toString());
        }
        if (header != null) {
            sb.append((new StringBuffer("  header is\n")).append(header).toString());
        }

        return sb.toString();
    }

}
