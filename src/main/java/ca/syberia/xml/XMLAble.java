package ca.syberia.xml;

/**
 * Classes that implement this interface provide a convenient method to convert themselves to a XML
 * node for writing.<P>
 * The XMLNode class provides a simple, generalised facility for construction of XML elements.<br><p>
 *
 */
public interface XMLAble
{
  /**
   * Implementations return a node that toXML writes as one element with its attributes and child
   * elements.
   */
  public XMLNode toXMLNode();  // assume will be used for Element nodes
}
