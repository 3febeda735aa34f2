/*
 * Wraps an NDMP request as a device command whose body is the request's bytes, sent with content
 * type "application/ndmp" and optional credentials. The raw reply is handed to setResponse, which
 * parses it and checks it against the request's command type. The getters call assertValid before
 * reading the stored response.
 */
package ca.syberia.nmxui;

import ca.syberia.libraui.comm.CommandException;
import ca.syberia.libraui.comm.DeviceCommand;
import ca.syberia.libraui.comm.NdmpRequest;
import ca.syberia.libraui.comm.NdmpResponse;

import java.io.IOException;

/**
 * This class encapsulates an NDMP request and its associated response into
 * a device network command;
 * @see DeviceCommand
 */
public class NdmpCommand extends DeviceCommand {
    private NdmpRequest request;
    private NdmpResponse response = null;

    public NdmpCommand(int id, NdmpRequest req, String user, String pass) throws IOException {
        super(id, "application/ndmp", req.toByteArray(), user, pass);
        request = req;
    }
    /**
     * Credentials are passed as null when none are given.
     */
    public NdmpCommand(int id, NdmpRequest req) throws IOException {
        this(id, req, null, null);
    }
    public NdmpCommand(int id, int type) throws IOException {
        this(id, new NdmpRequest(type), null, null);
    }

    private NdmpResponse parseNdmp(byte[] buff, int reqType) throws IOException {
        NdmpResponse ndmpr = new NdmpResponse();

        ndmpr.readFrom(buff);
        // A reply for another command type is rejected before its status is checked.
        if (!ndmpr.isResponseFor(reqType)) {
            throw new IOException(
                "received response "+ndmpr.getCommand()+
                " for request type "+reqType
            );
        }
        // A matching reply that reports failure raises CommandException carrying the device's
        // message.
        if (!ndmpr.isOk()) throw new CommandException(ndmpr.getMessage());

        return ndmpr;
    }

    public void setResponse(byte [] buffer) throws IOException {
        //
        // Parse the response and check it against the request type.
        //
        response = parseNdmp(buffer, request.getCommand());
    }

    public NdmpResponse getResponse() throws IOException {
        assertValid();
        return response;
    }
    public String getResponseMessage() throws IOException {
        assertValid();
        // With no parsed response yet, the message is "" and the payload is null.
        return (response != null) ? response.getMessage() : "";
    }
    public byte [] getResponsePayload() throws IOException {
        assertValid();
        return (response != null) ? response.getPayload() : null;
    }
}
