package ca.syberia.util;

/**
 * Base of a task that loops in its own thread while stayAlive is true.
 * The subclass supplies run(); stop() ends the loop.
 */
public abstract class Runner implements Runnable {

	protected volatile boolean stayAlive;
	private boolean daemon;
	private Thread thread;

	public Runner() {
		stayAlive = false;
		daemon = false;
	}

	/**
	 * Takes effect when the thread is next started.
	 */
	public void setDaemon(boolean on) {
		daemon = on;
	}

	public synchronized void start() {
		// A stopped thread that has not yet left its loop is let end before the new one starts.
		while (thread != null && thread.isAlive()) {
			if (stayAlive)
				return;
			try {
				thread.join();
			} catch (InterruptedException ie) {
			}
		}
		stayAlive = true;
		thread = new Thread(this);
		thread.setDaemon(daemon);
		thread.start();
	}

	public synchronized void stop() {
		stayAlive = false;
		if (thread != null)
			thread.interrupt();
	}

	/**
	 * Sleep; an interrupt ends the sleep early.
	 */
	protected void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ie) {
		}
	}
}
