package ca.syberia.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Provides an XML DOM reader that keeps client boilerplate code to a minimum.<br><p>
 *
 * This is a wrapper around the JAXP DOM parser and the Xalan XPath API, so make sure the
 * Xerces and Xalan jars are on your CLASSPATH.
 *
 * Code features:<ul>
 * <li> supports xsd validation of the XML
 * <li> parses namespace aware
 * <li> keeps the parsed document for subsequent extraction of nodes
 * <li> supports XPath via the Xalan API
 * </ul><p>
 *
 */
public class SimpleXMLReader
{
  /**
   * JAXP 1.2 property names. The language must be W3C XML Schema for the source file to be used as
   * an XSD.
   */
  private static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
  private static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
  private static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";

  /**
   * Stays null when a File constructor is given an empty or missing file. Callers should check
   * getDocument() before using the path methods.
   */
  private Document doc = null;

  public SimpleXMLReader(File xmlFile, File xsdFile) throws ParserConfigurationException, SAXException, IOException
  {
    doc = loadXMLFile(xmlFile, xsdFile);
  }

  public SimpleXMLReader(File xmlFile) throws ParserConfigurationException, SAXException, IOException
  {
    this(xmlFile, null);
  }

  public SimpleXMLReader(InputStream xmlStream, File xsdFile) throws ParserConfigurationException, SAXException, IOException
  {
    doc = loadXMLFile(xmlStream, xsdFile);
  }

  public SimpleXMLReader(InputStream xmlStream) throws ParserConfigurationException, SAXException, IOException
  {
    this(xmlStream, null);
  }

  public SimpleXMLReader(Reader xmlReader, File xsdFile) throws ParserConfigurationException, SAXException, IOException
  {
    doc = loadXMLFile(xmlReader, xsdFile);
  }

  public SimpleXMLReader(Reader xmlReader) throws ParserConfigurationException, SAXException, IOException
  {
    this(xmlReader, null);
  }

  /**
   * Builds a namespace-aware parser. It validates only when an XSD file is given.
   */
  private static DocumentBuilder createDocumentBuilder(File xsdFile) throws ParserConfigurationException
  {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

    dbf.setNamespaceAware(true);
    if (xsdFile != null)
    {
      // With JAXP 1.2 schema validation, validating must be on for the schema language and source
      // attributes to take effect.
      dbf.setValidating(true);
      try
      {
        // Parsers without JAXP 1.2 support reject this attribute with IllegalArgumentException.
        // The build then goes on without it.
        dbf.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
      }
      catch (IllegalArgumentException iae)
      {
        // nothing to be done
      }
      // Validate against the given schema file
      dbf.setAttribute(JAXP_SCHEMA_SOURCE, xsdFile);
    }
    else
    {
      dbf.setValidating(false);
    }
    // Comment nodes are dropped, so child lists hold only elements, text and other non-comment
    // nodes.
    dbf.setIgnoringComments(true);
    // Whitespace-only text between elements is kept as Text children, so child loops in XMLUtils
    // see them.
    dbf.setIgnoringElementContentWhitespace(false);
    // CDATA is merged into adjacent text, so one element body usually comes back as a single Text
    // node.
    dbf.setCoalescing(true);
    // Entity references stay as EntityReference nodes in the tree instead of being replaced by
    // their content.
    dbf.setExpandEntityReferences(false);
    // Do not resolve external entities
    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

    // A new builder is made on every load, so no parser state is shared between documents.
    return dbf.newDocumentBuilder();
  }

  /**
   * Loads and parses XML file
   *
   * @param xmlFile XML file to be parsed
   * @param xsdFile XSD file for XML validation
   * @return DOM document, or null if the file is empty
   */
  public static Document loadXMLFile(File xmlFile, File xsdFile) throws ParserConfigurationException, SAXException, IOException
  {
    // File.length() is 0 for a missing file as well as an empty one. Both return null instead of
    // throwing FileNotFoundException.
    if (xmlFile.length() <=0)
      return null;

    // The stream is closed when parsing returns. The Document is already fully built by then.
    try (FileInputStream xmlStream = new FileInputStream(xmlFile))
    {
      return loadXMLFile(new InputSource(xmlStream), xsdFile);
    }
  }

  /**
   * Loads and parses InputSource
   *
   * @param xmlSource   InputSource to be parsed
   * @param xsdFile   XSD file for XML validation
   * @return DOM document
   */
  public static Document loadXMLFile(InputSource xmlSource, File xsdFile) throws ParserConfigurationException, SAXException, IOException
  {
    DocumentBuilder db = createDocumentBuilder(xsdFile);
    if (xsdFile != null)
    {
      db.setErrorHandler(new ErrorHandler()
      {
        public void warning(SAXParseException e)
        {
        }

        public void error(SAXParseException e) throws SAXException
        {
          throw e;
        }

        public void fatalError(SAXParseException e) throws SAXException
        {
          throw e;
        }
      });
    }
    Document doc = db.parse(xmlSource);
    return doc;
  }

  /**
   * Loads and parses InputStream
   *
   * @param xmlStream  InputStream to be parsed
   * @param xsdFile   XSD file for XML validation
   * @return DOM document
   */
  public static Document loadXMLFile(InputStream xmlStream, File xsdFile) throws ParserConfigurationException, SAXException, IOException
  {
    return loadXMLFile(new InputSource(xmlStream), xsdFile);
  }

  /**
   * Loads and parses Reader
   *
   * @param xmlReader Reader to be parsed
   * @param xsdFile  XSD file for XML validation
   * @return DOM document
   */
  public static Document loadXMLFile(Reader xmlReader, File xsdFile) throws ParserConfigurationException, SAXException, IOException
  {
    return loadXMLFile(new InputSource(xmlReader), xsdFile);
  }

  /**
   * Returns reference to the DOM document
   *
   * @return Document
   */
  public Document getDocument()
  {
    return doc;
  }

  /**
   * Returns reference to root node of the document
   *
   * @return root Node
   */
  public Node getRootNode()
  {
    // The document element is returned, even when a doctype or processing instruction comes
    // before it.
    return doc.getDocumentElement();
  }

  /**
    * Returns text of simple XML element.
    * Collects and returns all immediate Text children of the given
    * node, including CDATA sections.
    * @param node node
    * @return join of all immediate children of the given
    * <code>Node</code> object that are <code>Text</code> objects.
    */
  public static String getNodeText(Node node)
  {
    return XMLUtils.getSimpleElementText(node);
  }

  /**
   * The path must match a node. A null match is passed on to getSimpleElementText.
   */
  public String getNodeText(String path) throws TransformerException
  {
    return getNodeText(getNode(path));
  }

  /**
   * Returns node for the given path relative to the reference node.
   * Uses XPathAPI.selectSingleNode(reference, path)
   *
   * @param path String
   * @param reference Node
   * @return Node
   * @throws TransformerException
   */
  public static Node getNode(String path, Node reference) throws TransformerException
  {
    // Returns the first match in document order, or null when nothing matches.
    return XPathAPI.selectSingleNode(reference, path);
  }

  /**
   * Returns node for the given path relative to the root node.
   * Uses XPathAPI.selectSingleNode(reference, path)
   *
   * @param path String
   * @return Node
   * @throws TransformerException
   */
  public Node getNode(String path) throws TransformerException
  {
    // Relative paths are evaluated from the root element. For example, "a/b" selects b under a
    // child a of the root.
    return getNode(path, getRootNode());
  }

  /**
   * Returns node list for the given path relative to the reference node.
   * Uses XPathAPI.selectNodeList(reference, path)
   *
   * @param path String
   * @param reference Node
   * @return NodeList
   * @throws TransformerException
   */
  public static NodeList getNodeList(String path, Node reference) throws TransformerException
  {
    return XPathAPI.selectNodeList(reference, path);
  }
  /**
   * Returns node list for the given path relative to the root node.
   * Uses XPathAPI.selectNodeList(reference, path)
   *
   * @param path String
   * @return NodeList
   * @throws TransformerException
   */
  public NodeList getNodeList(String path) throws TransformerException
  {
    // An empty match gives an empty NodeList, not null.
    return getNodeList(path, getRootNode());
  }
}
