package ca.syberia.net;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens a TCP connection within a time limit. The connect runs in a helper
 * thread, so the caller gives up when it is interrupted, too.
 */
public class ConnectTimer {

	public static Socket connect(String host, int port, int timeoutMillis) throws IOException {
		final Socket socket = new Socket();
		final InetSocketAddress address = new InetSocketAddress(host, port);
		final int timeout = timeoutMillis;
		final IOException[] failure = new IOException[1];
		Thread connector = new Thread() {
			public void run() {
				try {
					socket.connect(address, timeout);
				} catch (IOException ioe) {
					failure[0] = ioe;
				}
			}
		};
		connector.setDaemon(true);
		connector.start();
		try {
			connector.join(timeoutMillis);
		} catch (InterruptedException ie) {
			socket.close();
			throw new InterruptedIOException("connect to " + host + " cancelled");
		}
		if (connector.isAlive()) {
			socket.close();
			throw new InterruptedIOException("connect to " + host + " timed out");
		}
		if (failure[0] != null)
			throw failure[0];
		return socket;
	}
}
