package ca.syberia.xml;

/**
 * A name and value of an XML element's attribute.
 */
public class XMLAttribute {

	private String name;
	private String value;

	public XMLAttribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @return the attribute as written in a start tag: name="value"
	 */
	public String toXMLString() {
		return name + "=\"" + escape(value) + "\"";
	}

	private static String escape(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
