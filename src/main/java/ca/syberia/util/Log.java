package ca.syberia.util;

/**
 * Static facade for reporting messages. Each report goes to the current
 * PrintLog, which prints it when its level reaches the log's verbosity.
 */
public class Log {

	private static PrintLog current = new PrintLog();

	/**
	 * Report a message.
	 *
	 * @param source the reporting object, or null
	 * @param category passed through into the text
	 * @param level 0 debug, 1 verbose, 2 info, higher for errors
	 * @param message the text
	 */
	public static void report(Object source, int category, int level, String message) {
		StringBuffer sb = new StringBuffer();
		if (source != null) {
			String name = source.getClass().getName();
			sb.append(name.substring(name.lastIndexOf('.') + 1)).append(": ");
		}
		sb.append('[').append(category).append(',').append(level).append("] ").append(message);
		current.log(level, sb.toString());
	}

}
