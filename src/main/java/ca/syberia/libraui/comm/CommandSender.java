/*
 * Sends one device command at a time over a socket as an HTTP-style POST and stores the reply or
 * the error on the command. A single static lock guarded by sync lets only one sender use the
 * connection at once. send takes the lock through lockResource, optionally counts down a delay,
 * connects, writes the message and reads the response, then releases the lock and closes the
 * socket. Priority decides whether a waiting sender fails at once and how long its timeouts are.
 * cancel, directly or through cancelAll, aborts the lock holder by interrupting its thread and
 * closing its socket.
 */
package ca.syberia.libraui.comm;

import ca.syberia.libraui.LogonSettings;
import ca.syberia.libraui.StatusListener;
import ca.syberia.net.ConnectTimer;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class CommandSender
{
	/**
	 * Timeouts in milliseconds: 240 s for senders with priority 1 or higher, and the 30 s
	 * background value for priority below 1.
	 */
	public static final int CONNECT_TIMEOUT = 240 * 1000;
	public static final int SOCKET_TIMEOUT = 240 * 1000;
	public static final int BACKGROUND_TIMEOUT = 30 * 1000;

	/**
	 * Monitor guarding locker, also used for wait and notifyAll between senders queued for the
	 * connection.
	 */
	private static Object sync = new Object();

	/**
	 * The sender currently holding the connection, or null when it is free.
	 */
	private static CommandSender locker = null;

	private LogonSettings settings;
	private StatusListener statusListener = null;
	private int priority = 0;
	private Socket socket = null;
	private String status = "";
	private boolean cancelled = false;
	private Thread lockThread = null;

	public CommandSender(final LogonSettings cSettings, final int cPriority)
	{
		this.settings = cSettings;
		this.priority = cPriority;
	}

	public static void cancelAll()
	{
		synchronized (sync)
		{
			if (locker != null)
				locker.cancel();
		}
	}

	public void setStatusListener(StatusListener listener)
	{
		statusListener = listener;
	}

	/**
	 * A sender with priority below 1 fails at once with "resource busy" if the lock is held.
	 * Higher priorities poll every 200 ms and cancel the holder only when their priority is
	 * strictly greater. For example, a priority 2 sender waiting on a priority 1 holder cancels
	 * it, then takes over once that holder's send reaches unlockResource; equal priorities simply
	 * wait.
	 */
	private void lockResource() throws Exception
	{
		synchronized (sync)
		{
			while (locker != null)
			{
				if (priority < 1)
					throw new IOException("resource busy");
				if (priority > locker.priority)
					locker.cancel();
				sync.wait(200);
			}
			locker = this;
			lockThread = Thread.currentThread();
		}
	}

	/**
	 * The lock is cleared only if this sender owns it, so a sender that failed inside lockResource
	 * cannot free another sender's lock.
	 */
	private void unlockResource()
	{
		synchronized (sync)
		{
			if (locker == this)
			{
				locker = null;
				sync.notifyAll();
			}
			lockThread = null;
		}
	}

	/**
	 * Close failures are swallowed, including the NullPointerException when no socket was opened,
	 * so this can run after any outcome of send.
	 */
	private void closeSocket()
	{
		try
		{
			socket.close();
		} catch (Exception ignored)
		{}
		socket = null;
	}

	private void interruptLock()
	{
		try
		{
			lockThread.interrupt();
		} catch (Exception ignored)
		{}
	}

	/**
	 * The flag is set first so that the exception caused by the interrupt or the closed socket is
	 * reported in send as a user cancellation.
	 */
	public void cancel()
	{
		cancelled = true;
		interruptLock();
		closeSocket();
	}

	/**
	 * Each character is XORed with 131 plus its index and kept to its low 8 bits; index 0 uses 131
	 * and index 2 uses 133. The bytes are decoded as ISO-8859-1 and trimmed.
	 */
	private String encryptPassword(final String password)
	{
		final int len = password.length();
		byte[] scrambled = new byte[len];
		for (int ix = 0; ix < len; ix++)
		{
			scrambled[ix] = (byte) (password.charAt(ix) ^ (131 + ix));
		}
		String encrypted = null;
		try
		{
			encrypted = new String(scrambled, "ISO-8859-1");
		} catch (Exception ignored)
		{}
		return encrypted.trim();
	}

	/**
	 * A null payload becomes empty, and null credentials fall back to the logon settings. The
	 * entity is a "name:" and "password:" text block followed by the raw payload. When the payload
	 * is empty, a line with the device id and a comma is added instead.
	 */
	private HttpMessage buildHttp(final int deviceID, final String type, byte[] payload,
			String username, String password)
	{
		if (payload == null)
			payload = new byte[0];
		if (username == null)
			username = settings.getUsername();
		if (password == null)
			password = settings.getPassword();
		String userInfo = new StringBuffer("name: ").append(username).append("\n").append(
				"password: ").append(encryptPassword(password)).append("\n").toString();
		if (payload.length == 0)
			userInfo = new StringBuffer(userInfo).append(deviceID).append(",\n").toString();
		byte[] infoBytes =
		{ 'o' };
		try
		{
			infoBytes = userInfo.getBytes("ISO-8859-1");
		} catch (Exception ignored)
		{}
		final byte[] entity = new byte[infoBytes.length + payload.length];
		System.arraycopy(infoBytes, 0, entity, 0, infoBytes.length);
		System.arraycopy(payload, 0, entity, infoBytes.length, payload.length);
		final String version = settings.getVersion();
		return new HttpMessage("POST", "/ HTTP/1.0", version, type, deviceID, entity);
	}

	protected void setStatus(final String text)
	{
		status = text;
		if (statusListener != null)
			statusListener.updateStatus(text);
	}

	/**
	 * The remaining seconds are reported once per second; a cancel during the wait ends it with
	 * InterruptedException, which send reports as a cancellation.
	 */
	protected void countDownSeconds(int delay) throws InterruptedException
	{
		while (delay > 0)
		{
			if (cancelled)
				throw new InterruptedException();
			setStatus(new StringBuffer("waiting ").append(delay).append(" seconds...").toString());
			Thread.sleep(1000);
			delay--;
		}
	}

	/**
	 * Never throws: the outcome is left on the command as a response or a CommandException. The
	 * exception's location is the last status text, which names the stage that failed.
	 */
	public void send(final DeviceCommand command, final int delaySeconds)
	{
		cancelled = false;
		try
		{
			final HttpMessage message = buildHttp(command.getDeviceID(), command.getMsgType(),
					command.getPayload(), command.getUsername(), command.getPassword());
			final String hostName = settings.getAddress();
			final int port = settings.getPort();
			setStatus("waiting for resource");
			lockResource();
			countDownSeconds(delaySeconds);
			setStatus(new StringBuffer("connecting to ").append(hostName).toString());
			// Priority below 1 marks a background request, which gets the shorter 30 s connect and
			// read timeouts.
			final int connectTimeout = (priority < 1) ? BACKGROUND_TIMEOUT : CONNECT_TIMEOUT;
			socket = ConnectTimer.connect(hostName, port, connectTimeout);
			final int socketTimeout = (priority < 1) ? BACKGROUND_TIMEOUT : SOCKET_TIMEOUT;
			socket.setSoTimeout(socketTimeout);
			final DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(
					socket.getOutputStream()));
			setStatus("sending request");
			message.writeTo(dos);
			setStatus("reading response");
			final HttpMessage response = new HttpMessage();
			response.readFrom(socket.getInputStream());
			setStatus("validating response");
			final byte[] result = response.getEntity();
			// A non-OK status turns the response body into the error reason.
			if (!response.isStatusOk())
			{
				throw new CommandException(new String(result));
			}
			command.setResponse(result);
		} catch (Exception any)
		{
			// Cancellation is checked first because closing the socket surfaces as an ordinary I/O
			// error.
			if (cancelled)
				command.setException(new CommandException(status, "Action cancelled by user"));
			else if (any instanceof CommandException)
				command.setException((CommandException) any);
			else
				command.setException(new CommandException(status, any));
		}
		// This runs after both success and failure so that waiting senders can take the
		// connection.
		unlockResource();
		closeSocket();
	}

}
