/*
 * Holds one HTTP message, either a request or a response, and moves it to and from a byte stream.
 * readFrom parses in a fixed order: the start line fills the three start-line fields, header lines
 * fill two parallel vectors that setNameAndValue keeps index-aligned, and a Content-length header,
 * matched without regard to case, sizes the body read into entity. writeTo emits the same layout
 * with CRLF line ends. Each start-line field has two roles: a request puts method, path and
 * version there, while a response puts version, code and reason.
 */
package ca.syberia.libraui.comm;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public class HttpMessage {

    /**
     * First token of the start line: the method of a request or the protocol version of a
     * response.
     */
    private String methodOrVersion;
    private String fileOrCode;
    private String versionOrReason;
    /**
     * Set only by readFirstLine, when the text "OK" appears anywhere in the start line; messages
     * built with the second constructor leave it false.
     */
    private boolean foundOk;

    /**
     * Header names and their values sit at the same index in these two vectors, and duplicate
     * names are kept in arrival order.
     */
    private Vector namesInHeader;
    private Vector valuesInHeader;

    /**
     * Body bytes; null when no Content-length header was read, and an empty array when that header
     * says 0.
     */
    private byte[] entity;

    /**
     * Placeholder start line that readFrom overwrites; versionOrReason keeps "unknown" if a parsed
     * start line has only two tokens.
     */
    public HttpMessage() {
        methodOrVersion = "HTTP1.0";
        fileOrCode = "400";
        versionOrReason = "unknown";
        foundOk = false;
        namesInHeader = new Vector();
        valuesInHeader = new Vector();
        entity = null;
    }

    /**
     * Builds an outgoing message. Content-Type and DeviceID are always the first two headers, and
     * Content-length is added only for a non-empty body, so a null or empty body is written with
     * no length header.
     */
    public HttpMessage(String method, String code, String reason, String contentType, int deviceID, byte[] entityBytes) {
        methodOrVersion = method;
        fileOrCode = code;
        versionOrReason = reason;
        namesInHeader = new Vector();
        valuesInHeader = new Vector();
        entity = entityBytes;
        setNameAndValue("Content-Type", contentType);
        setNameAndValue("DeviceID", String.valueOf(deviceID));
        if (entity != null && entity.length > 0) {
            setNameAndValue("Content-length", (new StringBuffer()).append(
                    entity.length).toString());
        }

    }


    /**
     * Returns one line without its terminator, accepting LF, CR or CRLF as the end. The buffer
     * starts at 80 bytes and doubles as needed, and bytes are decoded with the platform charset.
     * End of stream also ends the line, so a stream already at its end yields "", which callers
     * treat as a blank line.
     */
    private String readLine(DataInputStream in) throws IOException {

        int CR = 0x0D;
        int LF = 0x0A;
        byte[] line = new byte[80];
        int count = 0;
        boolean more = true;
        while (more) {
            int cin = in.read();
            if (cin < 0 || cin == LF) {
                more = false;
            } else if (cin == CR) {
                more = false;
                // swallow an LF following the CR, otherwise push the byte back
                in.mark(1);
                cin = in.read();
                if (cin < 0 || cin == LF) {
                } else {
                    in.reset();
                }
            } else {
                if (count >= line.length) {
                    byte[] tmp = new byte[2 * line.length];
                    System.arraycopy(line, 0, tmp, 0, count);
                    line = tmp;
                }
                line[count++] = (byte) cin;
            }
        }

        String result = "";
        if (count > 0) {
            result = new String(line, 0, count);
        }

        return result;
    }

    /**
     * Splits the start line on whitespace, so "HTTP/1.0 200 OK" gives "HTTP/1.0", "200" and "OK";
     * fewer than two tokens raises IOException.
     */
    private void readFirstLine(DataInputStream in) throws IOException {

        String line = readLine(in);
        if (line.length() < 1) {
            throw new IOException("first line of HTTP message is empty");
        }

        StringTokenizer token = new StringTokenizer(line);
        try {
            methodOrVersion = token.nextToken();
            fileOrCode = token.nextToken();
            foundOk = line.indexOf("OK") >= 0;
            try {
                // Switching the delimiter to "\n" returns the rest of the line as one token, so a
                // multi-word reason such as "Not Found" stays whole; trim removes the leading
                // space.
                versionOrReason = token.nextToken("\n").trim();
            } catch (Exception ne) {
            }
        } catch (Exception any) {
            throw new IOException(
                    (new StringBuffer("invalid HTTP first line: ")).append(line).toString());
        }
    }

    /**
     * Reads header lines until a blank line or the end of the stream.
     */
    private void readAndParseHeaders(DataInputStream in) throws IOException {

        String line = readLine(in);
        while (line.length() != 0) {
            StringTokenizer tt = new StringTokenizer(line, ":\r\n");
            try {
                String name = tt.nextToken().trim();
                // With only "\r\n" as delimiters, the next token begins at the colon itself, so
                // substring(1) drops it and any later colons stay in the value: "Host: a:80" gives
                // name "Host" and value "a:80". A line with no colon has no second token and
                // raises IOException.
                String value = tt.nextToken("\r\n").substring(1).trim();
                setNameAndValue(name, value);
            } catch (Exception e) {
                throw new IOException(
                        (new StringBuffer("invalid HTTP header line: ")).append(line).toString());
            }
            line = readLine(in);
        }
    }

    private void readEntity(DataInputStream in) throws IOException {

        entity = null;

        String lengthStr = getValueByNameIgnoreCase("Content-length");
        if (lengthStr != null && lengthStr.length() > 0) {

            int contentLength = 0;
            try {
                contentLength = Integer.parseInt(lengthStr);
            } catch (Exception any) {
                throw new IOException(
                        (new StringBuffer("Invalid HTTP content-length = ")).append(lengthStr).
                        toString());
            }

            if (contentLength < 0) {
                throw new IOException(
                        (new StringBuffer("Invalid HTTP content-length = ")).append(lengthStr).
                        toString());
            }

            // Reads in chunks of at most 8192 bytes until exactly contentLength bytes arrive; for
            // 10000 bytes that is 8192 then 1808 when each read fills its request. A length of 0
            // skips the loop and leaves an empty array.
            int chunkSize = Math.min(contentLength, 8192);
            ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
            byte[] chunk = new byte[chunkSize];
            int totalRead = 0;
            while (totalRead < contentLength) {
                int bytesToRead = Math.min(chunk.length, contentLength - totalRead);
                int bytesRead = in.read(chunk, 0, bytesToRead);
                // A stream that ends before the declared length is an error, not a short body.
                if (bytesRead <= 0) {
                    throw new IOException(
                            (new StringBuffer("HTTP read returned ")).append(
                            bytesRead).
                            toString());
                }
                buf.write(chunk, 0, bytesRead);
                totalRead += bytesRead;
            }
            entity = buf.toByteArray();
        }
    }

    /**
     * The three steps must run in this order because each one consumes the stream from where the
     * previous one stopped.
     */
    public void readFrom(InputStream input) throws IOException {

        DataInputStream in = new DataInputStream(new BufferedInputStream(input));
        readFirstLine(in);
        readAndParseHeaders(in);
        readEntity(in);
    }

    /**
     * Writes the start line, the headers in insertion order, a blank line and the body, turning
     * all text into bytes with the platform charset. It flushes at the end but does not close out.
     */
    public void writeTo(DataOutputStream out) throws IOException {

        String str = (new StringBuffer(String.valueOf(methodOrVersion))).append(" ").append(fileOrCode).append(
                " ").append(versionOrReason).append("\r\n").toString();
        out.write(str.getBytes());

        int numHeaders = namesInHeader.size();
        for (int ix = 0; ix < numHeaders; ix++) {
            str = (new StringBuffer()).append(namesInHeader.elementAt(ix)).append(": ").append(
                    valuesInHeader.elementAt(ix)).append("\r\n").toString();
            out.write(str.getBytes());
        }
        str = "\r\n";
        out.write(str.getBytes());

        if (entity != null && entity.length > 0) {
            out.write(entity);
        }
        out.flush();
    }

    public void setNameAndValue(String name, String value) {
        namesInHeader.addElement(name);
        valuesInHeader.addElement(value);
    }

    public String getMethodOrVersion() {
        return methodOrVersion;
    }

    public String getFileOrCode() {
        return fileOrCode;
    }

    public String getVersionOrReason() {
        return versionOrReason;
    }

    /**
     * Exact, case-sensitive match that returns the first value stored under a name, or null when
     * the name is absent.
     */
    public String getValueByName(String name) {
        try {
            int index = namesInHeader.indexOf(name);
            if (index >= 0) {
                return (String) valuesInHeader.elementAt(index);
            }
        } catch (Exception e) {
        }
        return null;
    }

    private String getValueByNameIgnoreCase(String name) {
        for (int ix = 0; ix < namesInHeader.size(); ix++) {
            if (name.equalsIgnoreCase((String) namesInHeader.elementAt(ix))) {
                return (String) valuesInHeader.elementAt(ix);
            }
        }
        return null;
    }

    public byte[] getEntity() {
        return entity;
    }

    /**
     * True when the start line contained "OK" or the code begins with "2", as in "204 No Content".
     */
    public boolean isStatusOk() {
        return foundOk || getFileOrCode().startsWith("2");
    }

    public boolean hasEntity() {
        if (entity != null && entity.length > 0) {
            return true;
        } else {
            return false;
        }
    }
}
