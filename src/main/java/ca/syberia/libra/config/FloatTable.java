package ca.syberia.libra.config;

import ca.syberia.libra.param.FloatArrayParam;
import ca.syberia.libra.param.FloatConstraint;
import ca.syberia.libra.param.StringParam;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * Derived concrete Config that holds 2 float arrays
 * <p>FloatTable extends {@link ca.syberia.libra.config.Config Config}.
 * It holds an X array and a Y array which may be
 * used to specify channel names, gain, etc. These parameters can also be used to
 * create other objects (bandpass, ...).
 * Note the array sizes are set by <code>_maxNumEntries</code>. This size must
 * be set on creation since it cannot be changed subsequently.
 * getY() function lets you compute Y at an arbitrary X position by fitting the
 * X,Y data to a polynomial fit.
 *
 */
public class FloatTable extends Config {
  /**
   * X and Y share one entry count and one maximum, set together in the constructor and in
   * updateValues, so entry i of each array forms one point.
   */
  private StringParam tableLabel;
  StringParam xUnits;
  StringParam yUnits;
  FloatArrayParam xValues;
  FloatArrayParam yValues;

  /**
   * Class constructor.
   * <p>The size of the X and Y arrays is fixed and is set in this method.
   * <code>_maxNumEntries</code> sets the size which cannot be changed. The array
   * size is set by <code>_numEntries</code>
   * @param _maxNumEntries maximum number of entries that can be set in Float Array
   * @param _tableLabel User label for the array
   * @param _xName label for the X axis
   * @param _xUnits label for the X axis
   * @param _yName label for the Y axis
   * @param _yUnits label for the Y axis
   * @param _numEntries number of entries in initial array
   * @param _attrib attributes of array
   * @param _pXvalues the X data array
   * @param _pYvalues the Y data array
   * @param _pXconstraint constraints on the X array
   * @param _pYconstraint constraints on the Y array
   */
  public FloatTable(int _maxNumEntries, String _tableLabel, String _xName, String _xUnits, 
                    String _yName, String _yUnits,
                    int _numEntries, int _attrib, float[] _pXvalues, float[] _pYvalues, 
                    FloatConstraint _pXconstraint, FloatConstraint _pYconstraint) {
    // This config is version 0; equalContent compares versions before it compares any content.
    super(0);
    tableLabel = new StringParam("Table Label", _tableLabel, 18, null);
    xUnits = new StringParam("X-axis unit", _xUnits, 18, null);
    yUnits = new StringParam("Y-axis unit", _yUnits, 18, null);
    // Both arrays get the same initial count, attributes and maximum size, so the two always start
    // with matching lengths.
    xValues = new FloatArrayParam(_xName, _pXvalues, _numEntries, _attrib,
                                  _maxNumEntries, _pXconstraint);
    yValues = new FloatArrayParam(_yName, _pYvalues, _numEntries, _attrib,
                                  _maxNumEntries, _pYconstraint);
  }
  
  /**
   * Compute Y value at arbitrary X value.
   * Y is computed by fitting a polynomial to the X and Y parameters.
   * The polynomial has the same size as the current data array size.
   * Care should be taken when the X,Y array sizes are changed. The fit may fail in such cases 
   * depending on the values of the data in the array.
   * @param x value to determine Y at
   * @return the computed Y value
   */
  public float getY(float x) {
    // Lagrange interpolation. The result is the sum over i of y[i] times the product, over every j
    // other than i, of (x - x[j]) / (x[i] - x[j]). The polynomial has degree arraySize - 1 and
    // passes through every stored point. For points (0,1) and (2,5) at x = 1: 1*(-1)/(-2) +
    // 5*(1)/(2) = 0.5 + 2.5 = 3.
    int arraySize;
    float[] xArray;
    float[] yArray;
    double sumx = 0;
    
    // The count is taken from X only, so Y must hold at least as many entries. With no entries the
    // sum stays 0. With one entry, every x returns that single Y value.
    arraySize = xValues.getArraySize();
    xArray = this.xValues.getParray();
    yArray = this.yValues.getParray();

    for (int i = 0; i < arraySize; i++) {
      double nom = 1;
      double den = 1;
      int j;
      // Together, the two loops skip j == i. X values must be distinct: a repeated X makes den
      // zero, and double division then yields infinity or NaN instead of throwing.
      for (j = 0; j < i; j++) {
        nom *= (x - xArray[j]);
        den *= (xArray[i] - xArray[j]);;
      }
      for (j = i + 1; j < arraySize; j++) {
        nom *= (x - xArray[j]);
        den *= (xArray[i] - xArray[j]);;
      }
      // The sum is built in double and narrowed to float only on return.
      sumx += nom * yArray[i]/ den;
    }
    
    return (float)sumx;
  }
  
  /** 
   * Gets the X axis label
   * @return the X axis label
   */
  public String getXunits() {
    return xUnits.getValue();
  }
  
  /** 
   * Gets the Y axis label
   * @return the Y axis label
   */
  public String getYunits() {
    return yUnits.getValue();
  }

  /**
   * Sets the X axis unit label.
   * @param _xUnits the X axis label
   * @exception UpdateException thrown when a parameter is outside its range.
   */
  public void setXunits(String _xUnits) throws UpdateException {
    xUnits.putValue(_xUnits);
  }
  
  /**
   * Sets the Y ayis label.
   * @param _yUnits the Y axis label
   * @exception UpdateException thrown when a parameter is outside its range.
   */
  public void setYunits(String _yUnits) throws UpdateException {
    yUnits.putValue(_yUnits);
  }

  /**
   * Gets the X array parameter
   * @return the X float array parameter
   */
  public FloatArrayParam getXvalues() {
    return xValues;
  }

  /**
   * Gets the Y array parameter
   * @return the Y float array parameter
   */
  public FloatArrayParam getYvalues() {
    return yValues;
  }
  
  /**
   * Sets the table label.
   * This value is the combination of the tag and a numeric value.
   * @param label table label
   * @exception UpdateException thrown when label is invalid.
   */
  public void setTableLabel(String label) throws UpdateException {
    tableLabel.putValue(label);
  }

  /**
   * Gets the table label.
   */
  public String getTableLabel() {
   return tableLabel.getValue(); 
  }
  
  /**
   * Sets the X,Y arrays with new values.
   * @param x X-axis values
   * @param y Y-axis values
   * @param length number of entries in updated arrays
   * @exception UpdateException thrown when the array has its invalid.
   */
  public void updateValues(float[] x, float[] y, int length) throws UpdateException {
    // X is stored before Y. If the Y update throws, the X update is not undone here.
    xValues.putValue(x, length);
    yValues.putValue(y, length);
  }
  
  /**
   * Sets the X,Y arrays with new values.
   * @param _xy X-axis and Y-axis values
   * @param _length number of entries in updated arrays
   * @exception UpdateException thrown when the array has its invalid.
   */
  public void updateValues(float[][] _xy, int _length) throws UpdateException {
    float[] x = new float[_length];
    float[] y = new float[_length];
    
    // Each row is one point, with row[0] as X and row[1] as Y. _xy needs at least _length rows of
    // two elements, or an ArrayIndexOutOfBoundsException is thrown. A negative _length fails
    // earlier, when the arrays are allocated.
    for(int i = 0; i < _length; i++) {
      x[i] = _xy[i][0];
      y[i] = _xy[i][1];
    }
    
    xValues.putValue(x, _length);
    yValues.putValue(y, _length);
  }
  
  /**
   * Prints the serialised content of the FloatTable to the specified
   * PrintWriter.  Intended as a debugging aid.
   * @param pw the PrintWriter
   * @param depth the current indentation level
   */
  protected void printContent(PrintWriter pw, int depth) {
    tableLabel.print(pw, depth);
    xUnits.print(pw, depth);
    yUnits.print(pw, depth);
    xValues.print(pw, depth);
    yValues.print(pw, depth);
  }

  /**
   * Serialises the Config to the stream.
   * Serialises the Config's content to the instance of SerialOutStream.
   * The derived class's implementation of this method is should first call
   * write name and version.
   * @param strm the out stream.
   * @exception ca.syberia.libra.serialisation.SerialiseException thrown when
   *     a problem is set.
   */
  protected void writeContent(SerialOutStream strm) throws SerialiseException {
    // The field order must match readContent exactly, since readContent reads the fields back in
    // this same sequence.
    tableLabel.serialise(strm);
    xUnits.serialise(strm);
    yUnits.serialise(strm);
    xValues.serialise(strm);
    yValues.serialise(strm);
  }

  /**
   * Read the compressed binary config from the stream.
   * Reads values from the instance of SerialInStream to update this instance of
   * Config.
   * <p>Is implemented by directly updating the values in this Config,
   * so it will not throw an UpdateException.
   *
   * @param strm the input stream.
   * @exception ca.syberia.libra.serialisation.SerialiseException thrown
   *       when there is an error in reading from the stream.
   */
  protected void readContent(SerialInStream strm) throws SerialiseException {
    // This mirrors writeContent field for field; changing one order without the other misreads the
    // stream.
    tableLabel.deSerialise(strm);  
    xUnits.deSerialise(strm);
    yUnits.deSerialise(strm);
    xValues.deSerialise(strm);
    yValues.deSerialise(strm);
  }

  /**
   * The table label is not written as a child element. It is carried in the enclosing element name
   * built by getContentAsXml.
   */
  private String getParamXmlString(String indent) throws IOException {
    String str;

    // get units
    String label = xUnits.getXmlLabel();
    str = "\n" + indent +"<" + label + ">" + 
           xUnits.getValueString() +
           "</" + label + ">";  
    
    // get units
    label = yUnits.getXmlLabel();
    str = str + "\n" + indent +"<" + label + ">" + 
           yUnits.getValueString() +
           "</" + label + ">";  
    
    // get x array
    label = xValues.getXmlLabel();
    str = str + "\n" + indent +"<" + label + ">" + 
           xValues.getValueString() +
           "</" + label + ">";  
    
    // get y array
    label = yValues.getXmlLabel();
    str = str + "\n" + indent +"<" + label + ">" + 
           yValues.getValueString() +
           "</" + label + ">";
    return str;
  }

  private String getConfigXmlString(String indent) throws IOException {
    String str;
    str = getParamXmlString(indent);
    return str;
  }

  /**
   * 
   * @param indent indentation level
   * @param nameSpace name space
   * @return content as a string
   * @exception IOException 
   */
  public String getContentAsXml(String indent, String nameSpace) throws IOException {
    // The label becomes part of the element name, so it is mangled into a legal XML name. A label
    // with spaces or symbols therefore does not appear verbatim.
    String name = "FloatTable_" + getTableLabel();
    name = XMLUtils.mangleForXml(name);
    String retStr = "\n" + indent + "<" + name + ">";
    retStr += getConfigXmlString(indent + "  ");
    retStr += "\n" + indent + "</" + name + ">";
    return retStr;
  }

  /**
   * The table label is not read back from XML; only the units and the two arrays are updated.
   */
  protected void updateParams(Node node, int access) throws IOException {
    updateParam(xUnits, node, access);
    updateParam(yUnits, node, access);
    updateParam(xValues, node, access);
    updateParam(yValues, node, access);
  }

  protected void updateConfigs(Node node, int access) throws IOException {
    updateParams(node, access);
  }
  public void updateFromXml(Node node, int access) throws IOException {
    String nodeName;
    nodeName = node.getNodeName();

    // make sure this is a FloatTable Node being passed to us
    if (nodeName.indexOf("FloatTable_") < 0) {
      throw new IOException("Node does not match FloatTable object.");
    }

    updateConfigs(node, access);
  }
  
  
/**
   * Compare content to specified FloatTable.
   * Compares all the config contents to the specified FloatTable.
   * X array and Y array are compared using the specified
   * <code>limit</code> of percent difference.
   *
   * @param cfg the Config to compare
   * @param limit the percent difference limit
   * @return true if params are equal
   */
  public boolean equalContent(FloatTable cfg, float limit) {

    // Labels and units must match exactly, while the X and Y arrays are allowed the percent
    // difference given in limit.
    if (getVersion() != cfg.getVersion()) {
      return false;
    }

    if (!tableLabel.equalContent(cfg.tableLabel)) {
      return false;
    }

    if (!xUnits.equalContent(cfg.xUnits)) {
      return false;
    }

    if (!yUnits.equalContent(cfg.yUnits)) {
      return false;
    }
    
    if (!xValues.equalContent(cfg.xValues, limit)) {
      return false;
    }

    if (!yValues.equalContent(cfg.yValues, limit)) {
      return false;
    }

    return true;
  }
  
}
