/*
 * Builds the right NdmpRequest subtype from serialized bytes. It reads the version and command
 * bytes itself, picks a class by command code, and hands the stream to that object's readContent
 * for the length and payload. main serializes one sample of each type, parses the bytes back and
 * prints both for comparison. Implementing Ndmp only brings its constants into scope by simple
 * name.
 */
package ca.syberia.libraui.comm;

import ca.syberia.libraui.PartitionHeader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NdmpFactory implements Ndmp {

    /**
     * Reads one request from input; when the stream ends early, the shown reads raise
     * EOFException.
     */
    public static NdmpRequest readRequest(InputStream input) throws IOException {

        DataInputStream dis = new DataInputStream(input);
        int version = dis.readUnsignedByte();
        int command = dis.readUnsignedByte();

        NdmpRequest req = null;
        // Commands with no payload use the base class, which demands a zero length. Codes not
        // listed here, REQUEST_BUSINFO among them, fall to NdmpRawRequest, which keeps whatever
        // payload follows as opaque bytes.
        switch (command) {
            case REQUEST_FILEINFO: // no payload
            case TEST_CODE: // no payload
            case SET_DEFAULT: // no payload
            case REQUEST_REBOOT: // no payload
            case REQUEST_SOH: // no payload
            case REQUEST_LOG: // no payload
                req = new NdmpRequest(version, command);
                break;
            case UPLOAD_FILE:
                req = new NdmpFileRequest();
                break;
            case REQUEST_CONFIG:
            case REQUEST_DEFCFG:
            case SUBMIT_CONFIG:
            case COMMIT_CONFIG:
            case BACKUP_CONFIG:
            case RESTORE_CONFIG:
                req = new NdmpConfigRequest(command);
                break;
            case SET_GPSLOCATION:
                req = new NdmpGpsRequest(version);
                break;
            default:
                req = new NdmpRawRequest(version, command, null);
        }

        // The version and command are already consumed, so readContent starts at the 16-bit
        // length.
        req.readContent(dis);
        return req;
    }

    public static NdmpRequest readRequest(byte[] buff, int offset, int len) throws IOException {
        return readRequest(new ByteArrayInputStream(buff, offset, len));
    }

    public static NdmpRequest readRequest(byte[] buff) throws IOException {
        return readRequest(buff, 0, buff.length);
    }

    public static void main(String[] args) throws IOException {

        // Fifteen slots, matching indices 0 through 14 filled below.
        NdmpRequest[] orig = new NdmpRequest[15];

        orig[0] = new NdmpRequest(REQUEST_FILEINFO);
        orig[1] = new NdmpRequest(TEST_CODE);
        orig[2] = new NdmpRequest(SET_DEFAULT);
        orig[3] = new NdmpRequest(REQUEST_REBOOT);
        orig[4] = new NdmpRequest(REQUEST_SOH);
        orig[5] = new NdmpRequest(REQUEST_LOG);

        String config = "These are the config bytes";
        orig[6] = new NdmpConfigRequest(REQUEST_CONFIG, 0, 2, null);
        orig[7] = new NdmpConfigRequest(REQUEST_DEFCFG, 1, 3, null);
        orig[8] = new NdmpConfigRequest(SUBMIT_CONFIG, 0, 2, config.getBytes());
        orig[9] = new NdmpConfigRequest(COMMIT_CONFIG, 0, 2, null);
        orig[10] = new NdmpConfigRequest(BACKUP_CONFIG, 0, 1, null);

        double latitude = 33.67;
        double longitude = 69.104;
        // Seconds since the epoch, cast to int and passed as a field of the partition header
        // sample.
        int now = (int) (System.currentTimeMillis() / 1000);
        // With a fixed time value, this sample prints the same from run to run.
        orig[11] = new NdmpGpsRequest(latitude, longitude, 1076543219);

        String temp = "original payload string";
        PartitionHeader ph = new PartitionHeader(0x10,
                PartitionHeader.PVALID,
                0x4371,
                now,
                0x9359,
                "trident121.bin",
                "This is trident code 1.21");
        orig[12] = new NdmpFileRequest(3, 0x21, temp.getBytes());
        orig[13] = new NdmpFileRequest(5, ph);

        orig[14] = new NdmpConfigRequest(RESTORE_CONFIG, 0, 1, null);


        for (int ix = 0; ix < orig.length; ix++) {

            System.out.println((new StringBuffer("\nChecking object ")).append(ix).toString());
            // Each object goes through toByteArray and then readRequest, so matching orig and copy
            // printouts show the format round-trips for that type.
            byte[] serbuff = orig[ix].toByteArray();

            NdmpRequest copy = readRequest(serbuff);
            System.out.println((new StringBuffer("orig is ")).append(orig[ix].getClassName()).
                    append("\n").append(orig[ix]).toString());
            System.out.println((new StringBuffer("copy is ")).append(copy.getClassName()).
                    append("\n").append(copy).toString());
        }
    }
}
