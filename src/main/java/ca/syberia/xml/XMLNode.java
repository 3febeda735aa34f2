package ca.syberia.xml;

import ca.syberia.util.NmxDateFormat;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides a way to build XML on-the-fly with minimal overhead and code. <P>
 * A node consists of a name, a value, a set of attributes and a set of child nodes, and can be
 * written out as XML text.  This class is NOT a substitute for StAX or DOM, it is a substitute for
 * hand coded XML writing.<br><p>
 *
 */
public class XMLNode implements XMLAble {
    private String name;
    private String value;
    /**
     * Keyed by attribute name, so a second attribute with the same name replaces the first. Output
     * order follows Hashtable enumeration, not insertion order.
     */
    private Hashtable attributes;
    /**
     * Children are written in the order they were appended.
     */
    private Vector children;

    /**
     * Basic Constructor. Sets name and initialises children and attributes, value=null.
     *
     * @param nodeName String name will be used as a tag.
     */
    public XMLNode(String nodeName) {
        name = nodeName;
        value = null;
        attributes = new Hashtable();
        children = new Vector();
    }

    public XMLNode(String nodeName, String nodeValue) {
        this(nodeName);
        value = nodeValue;
    }

    public XMLNode(String nodeName, XMLNode child) {
        this(nodeName);
        // A null child is skipped here. appendChild does not skip null, and toXML needs every
        // child to be non-null.
        if (child != null)
            children.add(child);
    }

    public XMLNode(String nodeName, XMLAttribute attr) {
        this(nodeName);
        if (attr != null)
            attributes.put(attr.getName(), attr);
    }

    public XMLNode(String nodeName, String nodeValue, XMLNode child) {
        this(nodeName, child);
        value = nodeValue;
    }

    public XMLNode(String nodeName, String nodeValue, XMLAttribute attr) {
        this(nodeName, attr);
        value = nodeValue;
    }

    public XMLNode(String nodeName, String nodeValue, XMLNode child,
            XMLAttribute attr) {
        this(nodeName, nodeValue, child);
        if (attr != null)
            attributes.put(attr.getName(), attr);
    }

    public XMLNode(String nodeName, int intValue) {
        this(nodeName, String.valueOf(intValue));
    }

    public XMLNode(String nodeName, double doubleValue) {
        this(nodeName, String.valueOf(doubleValue));
    }

    public XMLNode(String nodeName, boolean floatValue) {
        this(nodeName, String.valueOf(floatValue));
    }

    public XMLNode(String nodeName, float booleanValue) {
        this(nodeName, String.valueOf(booleanValue));
    }

    public XMLNode(String nodeName, Date dateValue) {
        this(nodeName);
        NmxDateFormat ndf = new NmxDateFormat();
        // Milliseconds are turned into seconds with a fraction, e.g. 1500 ms gives 1.5. dateValue
        // must not be null.
        value = ndf.format(dateValue.getTime() / 1000.0);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The attribute must already be set, because there is no default for a name that is missing
     * from the map.
     */
    public String getAttributeValue(String attrName) {
        XMLAttribute attr = (XMLAttribute) attributes.get(attrName);
        return attr.getValue();
    }

    public Enumeration getChildElements() {
        return children.elements();
    }

    public void setName(String newName) {
        name = newName;
    }

    public void setValue(String newValue) {
        value = newValue;
    }

    public void setAttribute(String attrName, String attrValue) {
        XMLAttribute attr = new XMLAttribute(attrName, attrValue);
        attributes.put(attrName, attr);
    }

    public void appendChild(XMLNode child) {
        children.add(child);
    }

    public void appendAttribute(XMLAttribute attr) {
        attributes.put(attr.getName(), attr);
    }

    /**
     * The value is appended as given, so it must already be valid XML text. With children, the
     * value goes on its own line at this indent and the children go one tab deeper. Without
     * children, the value stays inline: level 0, name "a", value "v" gives "<a>v</a>\n". An empty
     * node is written as "<a></a>" and never self-closed.
     */
    public String toXML(int level) {
        Enumeration attrEnum;
        String indent = XMLUtils.getIndent(level);
        StringBuffer sb = new StringBuffer();

        sb.append(indent + "<" + name);
        attrEnum = attributes.elements();
        while (attrEnum.hasMoreElements()) {
            XMLAttribute attr = (XMLAttribute) attrEnum.nextElement();
            sb.append(" " + attr.toXMLString());
        }
        sb.append(">");

        if (children.size() != 0) {
            sb.append("\n");
            if (value != null)
                sb.append(indent + value + "\n");
            Enumeration childEnum = getChildElements();
            while (childEnum.hasMoreElements()) {
                XMLNode child = (XMLNode) childEnum.nextElement();
                sb.append(child.toXML(level + 1));
            }
            sb.append(indent + "</" + name + ">\n");
        } else {
            if (value != null)
                sb.append(value);
            sb.append("</" + name + ">\n");
        }

        return sb.toString();
    }

    public String toString() {
        return "XMLNode: " + name;
    }

    /**
     * Implements XMLAble.  Normally a class implements such that it returns its contents as an
     * XMLNode.  In case we have an object created with an XMLNode and need to write it back out, we
     * can return it.
     *
     * @return XMLNode
     */
    public XMLNode toXMLNode() {
        return this;
    }

}
