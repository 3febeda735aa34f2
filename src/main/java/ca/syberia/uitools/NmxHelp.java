package ca.syberia.uitools;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * A static class used to obtain context sensitive help on component keywords.
 * Help data is stored in a <code>Properties</code> class. 
 * Tool tips, help files and field names for components can be be obtained.
 */

public class NmxHelp {

	/**
	 * Shared by every caller. Lookups made before initialize find nothing and return their
	 * defaults.
	 */
	private static Properties properties = new Properties();
	private static boolean ignoreCase = false;
	
	/** 
	 * Initializes the help map from a resource and a file.
	 * @param root Used to call getResourceAsStream to load the help resource.
	 * @param filename The name of the help file.
	 * @param shouldIgnoreCase Set true to ignore key case.
	 */
	public static void initialize(Object root, String filename, boolean shouldIgnoreCase) {
		// A fresh map on each call, so entries from an earlier initialize do not carry over.
		properties = new Properties();
		ignoreCase = shouldIgnoreCase;

		// first check for resource
		try {
			// If the resource is missing the stream is null and load throws. The catch leaves the
			// map empty and goes on to the file.
			InputStream in = root.getClass().getResourceAsStream(filename);
			properties.load(in);
			in.close();
		} catch (Exception any){}

		// then check for override file in working directory
		try {
			// Loaded second, so a file in the working directory overrides resource entries that
			// have the same key.
			FileInputStream fis = new FileInputStream(filename);
			try {
				properties.load(fis);
			} finally {
				fis.close();
			}
		} catch (Exception any){}
		
		// Keys are lowercased once here, and normalizeKey lowercases lookups to match. If two keys
		// differ only in case, the one enumerated later wins.
		if (ignoreCase) {
			// convert all keys to lowercase
			Properties temp = properties;
			properties = new Properties();
			Enumeration enumeration = temp.propertyNames();
			while (enumeration.hasMoreElements()) {
				String key = (String)enumeration.nextElement();
				String text = temp.getProperty(key);
				properties.put(key.toLowerCase(), text);
			}
		}
	}
	
	/**
	 * Initializes the help map from a resource and a file with case sensitive keys.
	 * 
	 * @param root Used to call getResourceAsStream to load the help resource.
	 * @param filename The name of the help file.
	 */
	public static void initialize(Object root, String filename) {
		initialize(root, filename, false);
	}

	/**
	 * Every lookup goes through this, so it matches keys that were stored in lowercase when
	 * ignoreCase is set.
	 */
	private static String normalizeKey(String keyword) {
		if (ignoreCase && keyword != null) {
			return keyword.toLowerCase();
		}
		return keyword;
	}
	
	/**
	 * Gets a property from the help map or the given default value.
	 * 
	 * @param keyword The keyword to search the map for.
	 * @param defaultValue A value to return if the keyword is not found.
	 */
	public static String getProperty(String keyword, String defaultValue) {
		return properties.getProperty(normalizeKey(keyword), defaultValue);
	}
	
	/**
	 * Gets a property from the help map or null.
	 * 
	 * @param keyword The keyword to search the map for.
	 */
	public static String getProperty(String keyword) {
		return properties.getProperty(normalizeKey(keyword));
	}
	
	protected static String helpKey(String keyword) {
		// Example: "freq" becomes "freq.help". A null keyword becomes "null.help" by string
		// concatenation.
		return keyword+".help";
	}
	
	/**
	 * Gets the help value for a given keyword or returns the given value.
	 * The keyword ".help" is appended to the keyword value to find
	 * the help property value.
	 * 
	 * @param keyword The keyword to search the map for.
	 * @param value A value to return if the helpKey is not found.
	 */
	public static String getHelp(String keyword, String value) {
		return getProperty(helpKey(keyword), value);
	}
	
	/**
	 * Gets the help value for a given keyword or returns null.
	 * The keyword ".help" is appended to the keyword value to find
	 * the help property value.
	 * 
	 * @param keyword The keyword to search the map for.
	 */
	public static String getHelp(String keyword) {
		return getProperty(helpKey(keyword)); 
	}
	
	/**
	 * Indicates if a help value exists for a keyword.
	 * 
	 * @param keyword The keyword to search the map for.
	 */
	public static boolean hasHelp(String keyword) {
		// True whenever the .help entry exists, even when its value is empty.
		if(getHelp(keyword) != null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	protected static String tipKey(String keyword) {
		return keyword+".tip";
	}
	
	/**
	 * Gets the tool tip value for a given keyword or returns the given value.
	 * The keyword ".tip" is appended to the keyword value to find
	 * the tooltip property value.
	 * 
	 * @param keyword The keyword to search the map for.
	 * @param defaultValue A value to return if the keyword is not found.
	 */
	public static String getToolTip(String keyword, String defaultValue) {
		return getProperty(tipKey(keyword), defaultValue);
	}
	
	/**
	 * Gets the tool tip value for a given keyword or returns null.
	 * The keyword ".tip" is appended to the keyword value to find
	 * the tooltip property value.
	 * 
	 * @param keyword The keyword to search the map for.
	 */
	public static String getToolTip(String keyword) {
		return getProperty(tipKey(keyword));
	}
	
	
	/**
	 * Indicates if a tool tip value exists for a keyword.
	 * The keyword ".tip" is appended to the keyword value to find
	 * the tooltip property value.
	 * 
	 * @param keyword The keyword to search the map for.
	 */
	public static boolean hasToolTip(String keyword) {
		if(getToolTip(keyword) != null) {
			return true;
		}
		else {
			return false;
		}
	}

	protected static String fieldNameKey(String keyword) {
		return keyword+".name";
	}
	
	/**
	 * Gets the field name value for a given keyword or returns the given value.
	 * The keyword ".name" is appended to the keyword value to find
	 * the field name property value.
	 * 
	 * @param keyword The keyword to search the map for.
	 * @param defaultValue A value to return if the keyword is not found.
	 */
	public static String getFieldName(String keyword, String defaultValue) {
		return getProperty(fieldNameKey(keyword), defaultValue);
	}
	
	/**
	 * Gets the field name value for a given keyword or returns null.
	 * The keyword ".name" is appended to the keyword value to find
	 * the field name property value.
	 * 
	 * @param keyword The keyword to search the map for.
	 */
	public static String getFieldName(String keyword) {
		return getProperty(fieldNameKey(keyword));
	}
	
	/**
	 * Indicates if a field name value exists for a keyword.
	 * The keyword ".name" is appended to the keyword value to find
	 * the field name property value.
	 * 
	 * @param keyword The keyword to search the map for.
	 */
	public static boolean hasFieldName(String keyword) {
		if(getFieldName(keyword) != null) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Lists the contents of the help map to a PrintStream.
	 * 
	 * @param out The stream to write the contents to.
	 */	
	public static void list(PrintStream out) {
		properties.list(out);
	}
}
