/*
 * Static helpers for reading values out of a DOM tree and for shaping text for XML output. The
 * typed readers find an attribute or an immediate child element by case-insensitive name, join its
 * text with getNodeValue, convert it to int, boolean, double, float or Date, and turn lookup and
 * parse failures into IOException naming the element. mangleForXml chains replaceS1WithS2 to turn
 * free-form labels into element names. getIndent and escapeXmlText serve hand-written output such
 * as XMLNode.toXML, and getConfigNode searches a whole subtree. No state is kept, so the methods
 * can be called in any order.
 */
package ca.syberia.xml;

import ca.syberia.util.NmxDateFormat;

import java.io.IOException;
import java.util.Date;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Provides XML DOM convenience methods and helpers
 *
 */
public class XMLUtils {
    /**
     * Backs SimpleXMLReader.getNodeText: concatenates the immediate Text children with no
     * separator, so text inside nested elements is left out, and a node with no text children
     * yields an empty string.
     */
    public static String getSimpleElementText(Node node){
        StringBuffer sb = new StringBuffer();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++){
          Node child = children.item(i);
          // CDATASection extends Text in DOM, so CDATA content passes this test as well.
          if(child instanceof Text)
            sb.append(child.getNodeValue());
        }
        return sb.toString();
    }

    public static String getAttribute(Node node, String attributeName) throws IOException {
        try {

            // For nodes that are not elements, DOM returns null here, so getLength throws
            // NullPointerException, which the catch below reports as a missing attribute.
            NamedNodeMap attributes = node.getAttributes();
            for (int attrIndex = 0; attrIndex < attributes.getLength(); attrIndex++) {
                Attr attribute = (Attr) attributes.item(attrIndex);
                // Matching ignores case, so asking for "id" finds ID; the first match in map order
                // wins.
                if (attribute.getNodeName().equalsIgnoreCase(attributeName)) {

                    return attribute.getValue();
                }
            }
            throw new IOException("Could not get attribute "+attributeName+" from node " + node.getNodeName());
        }
        catch (NullPointerException npe)
        {
            throw new IOException("No attibutes on node " + node.getNodeName()+"expecting attribute "+attributeName);
        }
    }

    /**
     * Parses with Integer in decimal without trimming, so "42" gives 42 but " 42" or "4.2" raise
     * IOException; a missing attribute fails earlier in getAttribute.
     */
    public static int getIntAttribute(Node node, String attributeName) throws IOException
    {
        int intAttribute = 0;
        String stringAttribute = XMLUtils.getAttribute(node, attributeName);
        try
        {
            intAttribute = new Integer(stringAttribute).intValue();
        }
        catch (NumberFormatException nfe)
        {
            throw new IOException(attributeName+ " value is not an integer. Attribute of " + node.getNodeName()+ " element.");
        }

        return intAttribute;
    }
    public static boolean getBooleanAttribute (Node node, String attributeName) throws IOException
    {
        String boolStr = XMLUtils.getAttribute(node, attributeName);
        // Only true or false in any letter case pass; "yes" or "1" are rejected instead of
        // silently becoming false.
        if(!(boolStr.equalsIgnoreCase("true") || boolStr.equalsIgnoreCase("false"))){
            throw new IOException("Boolean value should be true or false.  Error in  element: "+node.getNodeName());
        }
        // Boolean(String) is true for "true" in any case, so "TRUE" gives true.
        Boolean b = new Boolean(boolStr);
        return b.booleanValue();
    }

    /**
    * Returns a name usable as an XML element name from a String name.
    *<p>
    * Replaces "/" with "per" and "&amp;" with "and", removes spaces, dots, colons, semicolons and
    * apostrophes, replaces brackets with "_", capitalises the parts around each replaced character,
    * strips leading digits and capitalises the first letter.
    *</p>
    *
    * @param name String to be mangled
    * @return String mangled name, starting with a capital
    * @throws IOException if nothing is left of the name
    */
    public static String mangleForXml(String name) throws IOException
    {
      String s = "";
      String retName = name.trim();
      // The order matters: "&" becomes "and " with a trailing space, which the space removal below
      // deletes while capitalising the next word, so "R&D" becomes "Rand D" and then "RandD".
      retName = replaceS1WithS2(retName, "/", "per");
      retName = replaceS1WithS2(retName, "&", "and ");
      retName = replaceS1WithS2(retName, " ", "");
      retName = replaceS1WithS2(retName, ".", "");
      retName = replaceS1WithS2(retName, ":", "");
      retName = replaceS1WithS2(retName, ";", "");
      retName = replaceS1WithS2(retName, "'", "");
      // Brackets become underscores, for example "(a)" turns into "_A_" because the text after
      // each replaced character is capitalised.
      retName = replaceS1WithS2(retName, "(", "_");
      retName = replaceS1WithS2(retName, ")", "_");
      retName = replaceS1WithS2(retName, "{", "_");
      retName = replaceS1WithS2(retName, "}", "_");
      retName = replaceS1WithS2(retName, "[", "_");
      retName = replaceS1WithS2(retName, "]", "_");

      // Peels one character at a time while it parses as an integer; the first non-digit throws
      // NumberFormatException and ends the loop. For "3 km/h" the replacements give "3KmperH", and
      // stripping the leading digit leaves "KmperH".
      try{
        // strip leading digits
        while (true){
          s = retName.substring(0, 1);
          new Integer(s);
          retName = retName.substring(1);
        }

      }
      catch (NumberFormatException nfe){
        // first character is not a digit
      }
      catch (StringIndexOutOfBoundsException e){
        // nothing left of the string; the length is checked below
        System.out.println("Name: "+name+" cannot be mangled to a single string." );
      }
      // Reached with an empty string when the name was blank or all digits, for example "123",
      // after substring(0, 1) threw StringIndexOutOfBoundsException above.
      if (retName.length() == 0) throw new IOException("XmlConfigConverter unable to mangle name: " + name);
      retName = retName.substring(0, 1).toUpperCase() + retName.substring(1);

      return retName;
    }

    /**
     * Replaces every occurrence of s1, one at a time, and capitalises the first character of the
     * text on both sides of it. Only one character past each match is skipped, so s1 must be one
     * character long. s2 must not contain s1, or the loop never ends.
     */
    private static String replaceS1WithS2(String str,
                                          String s1,
                                          String s2) {
      String start = "";
      String stop = "";
      while (str.indexOf(s1) >= 0) {
        start = str.substring(0, str.indexOf(s1));
        if (start.length() > 0) start = start.substring(0, 1).toUpperCase() +
                                        start.substring(1);
        stop = "";
        // When the match is the last character, stop stays empty rather than calling substring
        // past the end.
        if (str.indexOf(s1) + 1 < str.length()) {
          stop = str.substring(str.indexOf(s1) + 1);
        }
        if (stop.length() > 0) stop = stop.substring(0, 1).toUpperCase() +
                                      stop.substring(1);
        str = start + s2 + stop;
      }

      return str;
    }


    /**
     * Replaces the characters that are special in XML text content: &, < and >.
     */
    public static String escapeXmlText(String text) {
        // Only &, < and > are replaced; quotes pass through unchanged, so the result suits element
        // content rather than quoted attribute values.
        if (text == null) return null;
        StringBuffer sb = new StringBuffer();
        for (int ix = 0; ix < text.length(); ix++) {
            char c = text.charAt(ix);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Joins the non-null values of all immediate children (text, CDATA, comments and processing
     * instructions; elements give null) with single spaces and trims the ends. For example, text
     * "a", a child element, and text "b" give "a b", while "\n 5\n" gives "5".
     */
    public static String getNodeValue(Node node) {
        String str = "";
        NodeList list = node.getChildNodes();

        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            String value = n.getNodeValue();
            if (value != null) {
                str = str + " " + value;
            }
        }
        return str.trim();
    }

    public static int getIntNodeValue(Node node) throws IOException
    {
        int retVal = 0;
        try
        {
            // Because of the joining above, an element whose text is split by a child element, for
            // example "1" and "2", becomes "1 2" and fails to parse. An empty element gives "" and
            // also fails, raising IOException.
            retVal = new Integer(XMLUtils.getNodeValue(node)).intValue();
        }
        catch (NumberFormatException nfe)
        {
            throw new IOException("Value is not an integer. Value of " + node.getNodeName()+ " element." + nfe);
        }
        catch (NullPointerException npe)
        {
            throw new IOException("No node value given. Value of " + node.getNodeName()+ " element." + npe);
        }

        return retVal;
    }
    public static int getIntValueFromMatchingChildNode(Node node, String name) throws IOException
    {
        // Only immediate children are searched; getMatchingChildNode returns null instead of
        // throwing, so the not-found case is raised here.
        Node childNode = XMLUtils.getMatchingChildNode(name, node);
        if(childNode == null){
            throw new IOException(name + ", child element of element: " + node.getNodeName() + " not found.");
        }
        return XMLUtils.getIntNodeValue(childNode);
    }

    /**
     * Returns the first immediate child whose node name matches ignoring case, or null when none
     * does. It does not search deeper.
     */
    public static Node getMatchingChildNode(String name, Node node) throws IOException
    {
        NodeList list = node.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n.getNodeName().equalsIgnoreCase(name)) {
                return n;
            }
        }
        return null;
    }

    public static boolean getBooleanNodeValue(Node node) throws IOException
    {
        String boolStr = XMLUtils.getNodeValue(node).trim();
        if(!(boolStr.equalsIgnoreCase("true") || boolStr.equalsIgnoreCase("false"))){
            throw new IOException("Boolean value should be true or false.  Error in  element: "+node.getNodeName());
        }
        Boolean b = new Boolean(boolStr);
        return b.booleanValue();
    }

    public static boolean getBooleanValueFromMatchingChildNode(Node node, String name) throws IOException
    {
        Node childNode = XMLUtils.getMatchingChildNode(name, node);
        if(childNode == null){
            throw new IOException(name + " element of element: " + node.getNodeName() + " not found.");
        }
        return XMLUtils.getBooleanNodeValue(childNode);
    }

    public static String getStringValueFromMatchingChildNode(Node node, String name) throws IOException
    {
        Node childNode = XMLUtils.getMatchingChildNode(name, node);
        if(childNode == null){
            throw new IOException(name + " element of element: " + node.getNodeName() + " not found.");
        }
        return XMLUtils.getNodeValue(childNode);
    }


    public static double getDoubleNodeValue(Node node) throws IOException
    {
        double retVal = 0.0;
        try
        {
            // Double parsing trims whitespace and accepts forms such as "1e3", "NaN" and
            // "Infinity".
            retVal = new Double(XMLUtils.getNodeValue(node)).doubleValue();
        }
        catch (NumberFormatException nfe)
        {
            throw new IOException("Value is not an integer. Value of " + node.getNodeName()+ " element." + nfe);
        }
        catch (NullPointerException npe)
        {
            throw new IOException("No node value given. Value of " + node.getNodeName()+ " element." + npe);
        }

        return retVal;
    }
    public static double getDoubleValueFromMatchingChildNode(Node node, String name) throws IOException
    {
        Node childNode = XMLUtils.getMatchingChildNode(name, node);
        if(childNode == null){
            throw new IOException(name + ", child element of element: " + node.getNodeName() + " not found.");
        }
        return XMLUtils.getDoubleNodeValue(childNode);
    }

    public static float getFloatNodeValue(Node node) throws IOException
    {
        float retVal = 0.0f;
        try
        {
            // Float parsing follows the same rules as Double, rounded to float precision.
            retVal = new Float(XMLUtils.getNodeValue(node)).floatValue();
        }
        catch (NumberFormatException nfe)
        {
            throw new IOException("Value is not an integer. Value of " + node.getNodeName()+ " element." + nfe);
        }
        catch (NullPointerException npe)
        {
            throw new IOException("No node value given. Value of " + node.getNodeName()+ " element." + npe);
        }

        return retVal;
    }
    public static float getFloatValueFromMatchingChildNode(Node node, String name) throws IOException
    {
        Node childNode = XMLUtils.getMatchingChildNode(name, node);
        if(childNode == null){
            throw new IOException(name + ", child element of element: " + node.getNodeName() + " not found.");
        }
        return XMLUtils.getFloatNodeValue(childNode);
    }

    public static Date getDateNodeValue(Node node) throws IOException
    {
        Date retVal = new Date();
        try
        {
            String nodeStr = XMLUtils.getNodeValue(node);
            // Only NumberFormatException and NullPointerException from parseDate are converted to
            // IOException; any other exception propagates unchanged. The new Date() above is
            // replaced on success.
            retVal = NmxDateFormat.parseDate(nodeStr);
        }
        catch (NumberFormatException nfe)
        {
            throw new IOException("Value is not an integer. Value of " + node.getNodeName()+ " element." + nfe);
        }
        catch (NullPointerException npe)
        {
            throw new IOException("No node value given. Value of " + node.getNodeName()+ " element." + npe);
        }

        return retVal;
    }
    public static Date getDateValueFromMatchingChildNode(Node node, String name) throws IOException
    {
        Node childNode = XMLUtils.getMatchingChildNode(name, node);
        if(childNode == null){
            throw new IOException(name + ", child element of element: " + node.getNodeName() + " not found.");
        }
        return XMLUtils.getDateNodeValue(childNode);
    }
    //-------------------------------------------------------------------------------------------

    /**
     * Returns a XML indentation for formatting out elements.
     *
     * @param indentLevels number of levels to indent
     * @return String tabbed string
     */
     public static String getIndent(int indentLevels){
         // One tab per level, so level 2 gives "\t\t", and zero or negative levels give an empty
         // string. XMLNode.toXML passes level + 1 for each child.
         StringBuffer indentSB = new StringBuffer();
         for (int indent=0; indent<indentLevels; indent++){
             indentSB.append("\t");
         }
         return indentSB.toString();
     }

      /**
       * Returns the first node with the given name, compared ignoring case.
       * Checks the root itself, then its immediate children, then searches the subtree of each
       * child in turn.
       * Returns null if not found.
       *
       * @param root Node
       * @param name String
       * @return Node matched node
       */
      public static Node getConfigNode(Node root,
                                       String name) {
        // Names are compared ignoring case, and the root itself counts as a match.
        if (root.getNodeName().equalsIgnoreCase(name)) { // found the first one
          return root;

        }
        else {

          Node node = root;
          NodeList nList = node.getChildNodes();
          if (nList.getLength() == 0)
            return null; // leaf
          // does a child have the name?
          for (int i = 0; i < nList.getLength(); i++) {
            Node n = nList.item(i);
            if (n.getNodeName().equalsIgnoreCase(name))
              return n;
          }
          // search each child's subtree
          for (int i = 0; i < nList.getLength(); i++) {
            Node n = nList.item(i);
            Node found = XMLUtils.getConfigNode(n, name);
            if (found != null)
              return found;
          }
        }

        // still here, not found
        return null;
      }

}
