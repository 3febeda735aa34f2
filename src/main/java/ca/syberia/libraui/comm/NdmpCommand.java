/*
 * Wraps one NDMP request as a device command, sent with content type "application/ndmp" and the
 * request's serialized bytes, then checks and stores the reply. setResponse must be called with
 * the reply bytes before the getters return anything but defaults: "" for the message and null for
 * the payload.
 */
package ca.syberia.libraui.comm;

import java.io.IOException;

public class NdmpCommand extends DeviceCommand {

    private NdmpRequest request;
    private NdmpResponse response = null;

    public NdmpCommand(int id, NdmpRequest req, String user, String pass) throws IOException {
        super(id, "application/ndmp", req.toByteArray(), user, pass);
        request = req;
    }

    public NdmpCommand(int id, NdmpRequest req) throws IOException {
        this(id, req, null, null);
    }

    public NdmpCommand(int id, int type) throws IOException {
        this(id, new NdmpRequest(type), null, null);
    }

    /**
     * Parses the reply and throws IOException when it does not answer reqType. When the reply
     * reports failure, it raises CommandException carrying the device's message.
     */
    private NdmpResponse parseNdmp(byte[] buff, int reqType) throws IOException {

        NdmpResponse ndmpr = new NdmpResponse();
        ndmpr.readFrom(buff);
        if (!ndmpr.isResponseFor(reqType)) {
            throw new IOException((new StringBuffer("received response ")).append(ndmpr.getCommand()).
                    append(" for request type ").append(reqType).toString());
        }
        if (!ndmpr.isOk()) {
            throw new CommandException(ndmpr.getMessage());
        }
        return ndmpr;
    }


    public void setResponse(byte[] buffer) throws IOException {
        response = parseNdmp(buffer, request.getCommand());
    }


    public NdmpResponse getResponse() throws IOException {
        assertValid();
        return response;
    }

    public String getResponseMessage() throws IOException {
        assertValid();
        return response != null ? response.getMessage() : "";
    }

    public byte[] getResponsePayload() throws IOException {
        assertValid();
        return response != null ? response.getPayload() : null;
    }
}
