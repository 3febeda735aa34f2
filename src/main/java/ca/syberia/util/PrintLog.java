package ca.syberia.util;

/**
 * A log that prints the reports whose level reaches its verbosity
 * (0 debug, 1 verbose, 2 info) on System.out.
 */
public class PrintLog {

	private int verbosity = 2;

	public PrintLog() {
	}

	void log(int level, String formattedMessage) {
		if (level >= verbosity)
			report(formattedMessage);
	}

	protected void report(String formattedMessage) {
		System.out.println(formattedMessage);
	}

	public void setVerbosity(int val) {
		verbosity = val;
	}

	public int getVerbosity() {
		return verbosity;
	}
}
