/*
 * Holds GPS settings: whether GPS is used, whether duty cycling is on, and the cycle's on time and
 * period. The on time and period share one range of 1 to 120. All parameters and both ranges are
 * created by field initialisers, so they exist before the constructor body runs. Streaming writes
 * both ranges and then the four parameters, while printing, XML output and XML update cover only
 * the four parameters.
 */
package ca.syberia.libra.rm4config;

import ca.syberia.libra.config.LibraHelper;
import ca.syberia.libra.param.BoolEnum;
import ca.syberia.libra.param.BoolParam;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;

import org.w3c.dom.Node;

public class Rm4GpsConfig extends ca.syberia.libra.config.Config {
	public Rm4GpsConfig() {
		super(0);
		version = '0';
	}
	private char version;
	/**
	 * Shared by both boolean parameters.
	 */
	private BoolEnum boolRange = new BoolEnum("Y", "N");
	/**
	 * Shared by the on time and period, whose defaults of 5 and 60 both fall within 1 to 120.
	 */
	private IntRange timeRange = new IntRange(1, 120);
	private BoolParam useGps = new BoolParam("If Gps is installed", false,
            17, this.boolRange);
	private BoolParam dutyCycleEnabled = new BoolParam("Duty cycling enabled", false,
            9, this.boolRange);
	private IntParam dutyCycleOn = new IntParam("Duty cycle on time", 5,
            9, this.timeRange);
	private IntParam dutyCyclePeriod = new IntParam("Duty cycle period", 60,
            9, this.timeRange);
	
	public int getDutyCycleOn() {
		return this.dutyCycleOn.getValue();
	}
	
	public BoolEnum getBoolRange() {
		return boolRange;
	}

	public IntRange getTimeRange() {
		return timeRange;
	}
	
	public int getDutyCyclePeriod() {
		return this.dutyCyclePeriod.getValue();
	}
	
	public boolean getDutyCycleEnabled() {
		return this.dutyCycleEnabled.getValue();
	}
	
	public boolean getUseGps() {
		return this.useGps.getValue();
	}
	
	public void setDutyCycleOn(int value) throws UpdateException {
		this.dutyCycleOn.putValue(value);
	}
	
	public void setDutyCyclePeriod(int value) throws UpdateException {
		this.dutyCyclePeriod.putValue(value);
	}
	
	public void setDutyCycleEnabled(boolean value) throws UpdateException {
		this.dutyCycleEnabled.putValue(value);
	}
	
	/**
	 * Unlike the other setters it declares no UpdateException, so the BoolParam.putValue overload
	 * it calls cannot throw that checked exception.
	 */
	public void setUseGps(boolean value) {
		this.useGps.putValue(value);
	}
	
	public String getClassName()
	{
	  return "Rm4GpsConfig";
	}
	
	/**
	   * Serialise the configuration.
	   *
	   * @param strm  The stream to serialise to.
	   */
	protected void writeContent(
			SerialOutStream strm)
			throws SerialiseException 
	{
	  // Both ranges are written ahead of the parameters, and readContent expects exactly this
	  // order.
	  this.boolRange.serialise(strm);
	  this.timeRange.serialise(strm);
	  this.useGps.serialise(strm);
	  this.dutyCycleEnabled.serialise(strm);
	  this.dutyCycleOn.serialise(strm);
	  this.dutyCyclePeriod.serialise(strm);
	}

	/**
	   * Deserialise the configuration.
	   *
	   * @param strm  The stream to deserialise from.
	   */
	protected void readContent(
			SerialInStream strm)
			throws SerialiseException, UpdateException
	{
	  // Reads in the same order as writeContent, so the ranges come back before the parameters
	  // that use them.
	  this.boolRange.deSerialise(strm);
	  this.timeRange.deSerialise(strm);
	  this.useGps.deSerialise(strm);
	  this.dutyCycleEnabled.deSerialise(strm);
	  this.dutyCycleOn.deSerialise(strm);
	  this.dutyCyclePeriod.deSerialise(strm);
	}

	/**
	   * Print the content of the configuration.
	   *
	   * @param pw     The writer to print to.
	   * @param depth  The indent depth.
	   */
	protected void printContent(java.io.PrintWriter pw, int depth)
	{
	  // The two ranges are streamed but not printed.
	  this.useGps.print(pw, depth);
	  this.dutyCycleEnabled.print(pw, depth);
	  this.dutyCycleOn.print(pw, depth);
	  this.dutyCyclePeriod.print(pw, depth);
	}
	  
	  /**
	   * Children are indented two spaces deeper than the Rm4GpsConfig open and close tags, which
	   * each start on a new line.
	   */
	  public String getContentAsXml(String indent, String nameSpace) 
	  		throws java.io.IOException
	  {
	  	String indPlus = indent + " " + " " ;
	  	String name = "Rm4GpsConfig" ;
	  	
	  	StringBuffer strBuf = new StringBuffer() ;
	  	strBuf.append("\n") ;
	  	strBuf.append(indent) ;
	  	strBuf.append("<").append(name).append(">") ;
	  	strBuf.append(this.getConfigXmlString(indPlus)) ;
	  	strBuf.append("\n") ;
	  	strBuf.append(indent) ;
	  	strBuf.append("</").append(name).append(">") ;

	  	return (strBuf.toString()) ;
	  }

	  private String getConfigXmlString(String indent) throws java.io.IOException
	  {
	  	String xmlStr = this.getParamXmlString(indent) ;
	  	return xmlStr ;
	  }
	  
	  /**
	   * The element order here matches the order updateParams reads the values back.
	   */
	  private String getParamXmlString(String indent)
	  		throws java.io.IOException
	  {
	  	String xmlStr = LibraHelper.getParamXmlString(indent, this.useGps) ;
	  	xmlStr += LibraHelper.getParamXmlString(indent, this.dutyCycleEnabled) ;
	  	xmlStr += LibraHelper.getParamXmlString(indent, this.dutyCycleOn) ;
	  	xmlStr += LibraHelper.getParamXmlString(indent, this.dutyCyclePeriod) ;
	  	return (xmlStr) ;
	  }
	  
	  /**
	   * With no nested configs, updating configs reduces to updating the parameters.
	   */
	  protected void updateConfigs(Node node, int target)
   		  throws IOException
	  {
		  updateParams(node, target);
	  }
	  
	  /**
	   * Each parameter is read from the given node through the inherited updateParam in the same
	   * order getParamXmlString writes them.
	   */
	  protected void updateParams(Node node, int target)
	      throws IOException
	  {
		  this.updateParam(this.useGps, node, target) ;
	      this.updateParam(this.dutyCycleEnabled, node, target) ;
	      this.updateParam(this.dutyCycleOn, node, target) ;
	      this.updateParam(this.dutyCyclePeriod, node, target) ;
	  }
}
