/*
 * Holds one request to a device and its outcome. The sender reads the id, type, payload and
 * optional credentials, then records either the response bytes or an IOException. The response
 * getters go through assertValid, so once an exception is set, reading the response rethrows it
 * instead of returning data.
 */
package ca.syberia.libraui.comm;

import java.io.IOException;

public abstract class DeviceCommand
{
	private int deviceID;
	private String msgType;
	private byte[] payload = null;
	/**
	 * Null username and password make CommandSender fall back to the logon settings.
	 */
	private String username = null;
	private String password = null;
	private IOException ioe = null;
	private byte[] responseBytes = null;

	protected DeviceCommand(int id, String type, byte[] content, String user, String pass)
	{
		deviceID=id;
		msgType=type;
		payload=content;
		username=user;
		password=pass;
	}

	public void setException(final IOException any)
	{
		ioe = any;
	}

	public String getResponseMessage() throws IOException
	{
		assertValid();
		if (responseBytes != null)
			return new String(responseBytes);
		return null;
	}

	public byte[] getResponsePayload() throws IOException
	{
		assertValid();
		return responseBytes;
	}

	public void setResponse(final byte[] buffer) throws IOException
	{
		responseBytes = buffer;
	}

	public int getDeviceID()
	{
		return deviceID;
	}

	public String getMsgType()
	{
		return msgType;
	}

	public byte[] getPayload()
	{
		return payload;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPassword()
	{
		return password;
	}

	public IOException getException()
	{
		return ioe;
	}

	public void assertValid() throws IOException
	{
		if (ioe != null)
			throw ioe;
	}
}
