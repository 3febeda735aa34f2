/*
 * Holds the settings of one transmit slot as typed parameters and converts them to and from XML, a
 * binary stream, a text printout and field-by-field comparisons. Almost every conversion branches
 * on getVersion(). Version 0 uses the long location name and ten parameters, including IP address,
 * slot stop, byte count and key. Higher versions use the short location name, the instrument ID
 * and seven fields. readContent consumes values in exactly the order writeContent emits them for
 * the same version, so the two lists must change together. The setters are shared by callers and
 * by readContent, so setter rules also apply to data read from a stream.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.BoolParam;
import ca.syberia.libra.param.IntEnum;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.StringParam;
import ca.syberia.libra.param.StringRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.packet.Instrument;
import ca.syberia.util.NamedInt;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * TxSlotConfig represents one transmit slot of an instrument, in which
 * it may send its data.
 *
 * Version 0 uses the long location name and the full parameter set;
 * later versions use the short location name and the instrument ID.
 */

public class TxSlotConfig extends Config {
   
  // modulation choices
  static final NamedInt[] moduItems = {
      new NamedInt(0,"None"),
      new NamedInt(1,"BPSK 32KB 1/2FEC"),
      new NamedInt(2,"QPSK 64KB 1/2FEC"),
      new NamedInt(3,"QPSK 100KB 3/4FEC"),
      new NamedInt(4,"QPSK 112KB 7/8FEC")
  };
  
  /**
   * The constraint of the modulation parameter; the XML constructor reads the choice names back
   * out of it through modulation.getConstraint(). Being static, it is shared by every instance.
   */
  static IntEnum modulationRange = 
    new IntEnum(moduItems);
  
  /**
   * Bounds passed as the constraint of bandwidthBps; eirpUpRange below is used the same way by
   * eirpUp.
   */
  private IntRange bandwidthBpsRange = 
    new IntRange(0, 256000);
  
  private IntRange eirpUpRange = 
    new IntRange(-100,100);
  
  /**
   * Twenty matches the length setLocationName truncates the long name to.
   */
  private StringRange locationNameRange = 
    new StringRange(0,20);
  
  /**
   * Eight matches the length setLocationName and the XML constructor truncate the short name to.
   */
  private StringRange shortLocNameRange = 
    new StringRange(0,8);

  /**
   * Used only when the version is 0, for printing, serialising, XML and write-access checks.
   */
  private StringParam locationName =
      new StringParam("Location name","12 Sample Street",
			    18,
			    locationNameRange);
  
  /**
   * Shares the label "Location name" with locationName; used only when the version is above 0.
   */
  private StringParam shortLocName =
      new StringParam("Location name","Sample",
              18,
              shortLocNameRange);
  
  private BoolParam enableTx =
    new BoolParam("Enable Tx",false,
	        18, null);

  private IntParam ipAddress =
    new IntParam("Other side's Vsat Ip add.",0,
	         18, null);

  /**
   * Only ever set through setInstrumentId or updateParam, and setInstrumentId keeps just the low
   * 16 bits.
   */
  private IntParam instrumentId =
      new IntParam("Instruemnt ID",0,
              18, null);

  private IntParam bandwidthBps =
      new IntParam("BPS for the slot",9600,
	         18, bandwidthBpsRange);

  private IntParam eirpUp =
    new IntParam("Uplink Eirp",0,
		 18, eirpUpRange);

  private IntParam slotStart =
      new IntParam("Slot start Time",0,
		   18, null);

  private IntParam slotStop =
    new IntParam("Slot stop time",0,
	      18, null);
  
  private IntParam byteCount =
      new IntParam("Byte count",1024,
          18, null);

  private IntParam modulation =
      new IntParam("Modulation",1,
              27, modulationRange);

  private IntParam key = 
    new IntParam("Transmitter's key",0, 
	      27, null);
  
  /**
   * A plain int rather than a parameter, so it is never serialised, printed, written to XML or
   * compared by equalContent.
   */
  private int networkRoleIndex = 4; // 4 is also the fallback for out-of-range indexes
  
  public TxSlotConfig() {
    // Defaults to version 1, so a config built without arguments uses the short-name layout.
    this(1);
  }
  
  public TxSlotConfig(int ver){
	  super(ver);
  }
  
  /**
   * Builds the config for the given version, then overwrites each parameter from the matching
   * child element, calling putValue only when the value differs. instrumentId and eirpUp are not
   * read here and keep their defaults of 0.
   */
  public TxSlotConfig(Node node, int version) throws IOException {
    this(version);
    
    String locName = XMLUtils.getStringValueFromMatchingChildNode(node,"LocationName");
    if (!locationName.getValueString().equals(locName))
        locationName.putValue(locName);
    // The null check guards the substring call; a name like "12 Sample Street" (16 chars) becomes
    // "12 Sampl".
    if (locName != null && !shortLocName.getValueString().equals(locName))
        shortLocName.putValue(locName.length() > 8 ? locName.substring(0, 8) : locName);
    
    boolean enable =
      XMLUtils.getBooleanValueFromMatchingChildNode(node, "EnableTx");
    if (enableTx.getValue() != enable)
      enableTx.putValue(enable);
    
    int intVal = 
      XMLUtils.getIntValueFromMatchingChildNode(node,"OtherSidesVsatIpAdd");
    if (intVal != ipAddress.getValue())
      ipAddress.putValue(intVal);
    
    
    intVal = 
      XMLUtils.getIntValueFromMatchingChildNode(node,"BPSForTheSlot");
    if (intVal != bandwidthBps.getValue())
      bandwidthBps.putValue(intVal);
    
    intVal = XMLUtils.getIntValueFromMatchingChildNode(node,"SlotStartTime");
    if (intVal != slotStart.getValue())
      slotStart.putValue(intVal);
    
    intVal = XMLUtils.getIntValueFromMatchingChildNode(node,"SlotStopTime");
    if (intVal != slotStop.getValue())
      slotStop.putValue(intVal);
    
    intVal = XMLUtils.getIntValueFromMatchingChildNode(node,"ByteCount");
        if (intVal != byteCount.getValue())
          byteCount.putValue(intVal);
    
    // modulation is given by its choice name
    String modStr = XMLUtils.getStringValueFromMatchingChildNode(node,"Modulation");
    // Modulation arrives as a choice name, matched case-insensitively: "qpsk 64kb 1/2fec" matches
    // the third choice, whose value is 2. If no choice matches, modulation keeps its default of 1.
    IntEnum intEnum = (IntEnum)modulation.getConstraint();
    String[] choices = intEnum.getChoices();
    for(int i=0;i<choices.length;++i) {
    	String choice = choices[i];
    	if (modStr.equalsIgnoreCase(choice)) {
    		// Converts the matched index into the enum's numeric value.
    		int val = intEnum.getValue(i);
    		if (modulation.getValue() != val)
    			modulation.putValue(val);
    	}
    }
    
    intVal = 
      XMLUtils.getIntValueFromMatchingChildNode(node,
                    "TransmittersKey");
    if (intVal != key.getValue())
      key.putValue(intVal);
  }

  public boolean getEnableTx() {
    return enableTx.getValue();
    }

  public int getInstrumentId() {
    return instrumentId.getValue();
  }

  public int getBandwidthBps() {
    return bandwidthBps.getValue();
  }

  public int getEirpUp() {
    return eirpUp.getValue();
  }

  public int getSlotStart() {
    return slotStart.getValue();
  }
  
  public int getByteCount() {
    return byteCount.getValue();
    }

  public int getModulation() {
    return modulation.getValue();
  }
  
  public int getKey() {
    return key.getValue();
    }
  
  public int getNetworkRoleIndex() {
      return networkRoleIndex;
      }
  
  /**
   * Returns the name Instrument.getNameOf gives for the stored ID, the same text printContent and
   * the XML writer output.
   */
  public String getInstrumentIdStr() {
    return Instrument.getNameOf(getInstrumentId());
  }

  public String getLocationName() {
	  // Versions above 0 report the short name, so callers see at most 8 characters there and at
	  // most 20 for version 0.
	  if(getVersion() > 0){
		  return shortLocName.getValue();
	  }
    return locationName.getValue();
  }

  public void setEnableTx(boolean _enableTx) {
      enableTx.putValue(_enableTx);
  }
  
  public void setIpAddress(int _ipAddress) throws UpdateException {
      ipAddress.putValue(_ipAddress);
  }
  
  /**
   * Masks to the low 16 bits, e.g. 0x12345 becomes 0x2345, and swallows any UpdateException, so
   * this setter never reports a rejected value.
   */
  public void setInstrumentId(int _id) {
    try {
      instrumentId.putValue(_id&0xFFFF);
    } catch (UpdateException e) {}
  }
  

  public void setBandwidthBps(int _bandwidthBps) throws UpdateException {
    bandwidthBps.putValue(_bandwidthBps);
  }
  
  public void setEirpUp(int _eirpUp) throws UpdateException {
    eirpUp.putValue(_eirpUp);
  }
  
  public void setSlotStart(int _slotStart) throws UpdateException {
    slotStart.putValue(_slotStart);
  }
  
  public void setSlotStop(int _slotStop) throws UpdateException {
      slotStop.putValue(_slotStop);
  }
  
  public void setByteCount(int _byteCount) throws UpdateException {
    byteCount.putValue(_byteCount);
  }
  
  public void setModulation(int _modulation) throws UpdateException {
    modulation.putValue(_modulation);
  }
  
  /**
   * Sets both names from one string, truncating each to its range length regardless of version.
   * For example, "12 Sample Street, North" (23 chars) gives the short name "12 Sampl" and the long
   * name "12 Sample Street, No".
   */
  public void setLocationName(String _location) throws UpdateException {
      
	  if(_location.length() >8)
		  shortLocName.putValue(_location.substring(0,8));
	  else shortLocName.putValue(_location);
	  
	  if(_location.length() >20)
		  locationName.putValue(_location.substring(0,20));
	  else locationName.putValue(_location);
  }
  
  public void setKey(int _key) throws UpdateException {
    key.putValue(_key);
    }

  /**
   * Clamps to 0..4, but both overflow directions land on 4: 7 gives 4, -1 gives 4, and 2 is kept.
   */
  public void setNetworkRoleIndex(int index) {
      if (index > 4)
          index = 4;

      if (index < 0)
          index = 4;

      networkRoleIndex = index;
  }

  /**
   * Maps a modulation value to bits per second. 0 and 1 both give 32000, 2 gives 64000 and 3 gives
   * 100000. Any other value, including 4 or a negative number, gives 112000.
   */
  public static int getSlotBitRate(int modval) {

      //modval 		
      // 0 = none
      // 1 = BPSK 32KBs 1/2FEC
      // 2 = QPSK 64KBs 1/2FEC
      // 3 = QPSK 100KBs 3/4FEC
      // otherwise QPSK 112KBs 7/8FEC

      if (modval == 0) return 32000; //treat none as 32KBs
      if (modval == 1) return 32000; //BPSK
      if (modval == 2) return 64000;
      if (modval == 3) return 100000;
      return 112000;
  }

  /**
   * Uses the current modulation value, so the result changes whenever setModulation or an XML
   * update changes it.
   */
  public int getBitRate() {
      return getSlotBitRate(modulation.getValue());
  }

  /**
   * Prints the active version's fields in the same order as writeContent; for versions above 0 the
   * instrument is shown by name rather than by number.
   */
  protected void printContent(PrintWriter pw, int depth) {
  	
	if(getVersion() > 0){
                shortLocName.print(pw, depth);
                enableTx.print(pw, depth);
                pw.println(getIndent(depth)+"Instrument ID = "+Instrument.getNameOf(getInstrumentId()));
                bandwidthBps.print(pw, depth);
                eirpUp.print(pw, depth);
                slotStart.print(pw, depth);
                modulation.print(pw, depth);
	}
	else{
            locationName.print(pw, depth);
            enableTx.print(pw, depth);
            ipAddress.print(pw, depth);
            bandwidthBps.print(pw, depth);
            eirpUp.print(pw, depth);
            slotStart.print(pw, depth);
            slotStop.print(pw, depth);
            byteCount.print(pw, depth);
            modulation.print(pw, depth);
            key.print(pw, depth);
	}
  }

  /**
   * Versions above 0 narrow eirpUp and modulation to one byte and mask instrumentId and slotStart
   * to 16 bits. A slot start of 70000 is written as 70000 & 0xffff = 4464. eirpUp's range of
   * -100..100 fits in a signed byte.
   */
  protected void writeContent(SerialOutStream strm) throws SerialiseException {
  	
	// The chosen branch fixes the binary layout; readContent must take the same branch for the
	// same version.
	if(getVersion() > 0){
		strm.serialiseString(shortLocName.getValue());
	     strm.serialiseBool(enableTx.getValue());
             strm.serialiseInt(instrumentId.getValue()&0xffff);
	     strm.serialiseInt(bandwidthBps.getValue());
	     strm.serialiseByte((byte) eirpUp.getValue());
	     strm.serialiseInt(slotStart.getValue()&0xffff);
	     strm.serialiseByte((byte) modulation.getValue());
		}
	else{
	     strm.serialiseString(locationName.getValue());
	     strm.serialiseBool(enableTx.getValue());
	     strm.serialiseInt(ipAddress.getValue());
	     strm.serialiseInt(bandwidthBps.getValue());
	     strm.serialiseInt(eirpUp.getValue());
	     strm.serialiseInt(slotStart.getValue());
	     strm.serialiseInt(slotStop.getValue());
	     strm.serialiseInt(byteCount.getValue());
	     strm.serialiseInt(modulation.getValue());
	     strm.serialiseInt(key.getValue());
		}
  }
  
  /**
   * Reads in writeContent's order for the current version, so this config's version must match the
   * writer's. Any UpdateException from a setter is rethrown as a new UpdateException with a fixed
   * message.
   */
  protected void readContent(SerialInStream strm) throws SerialiseException, 
							 UpdateException {
    try {
      // Goes through setLocationName, so both names are filled from one stored string whichever
      // version wrote it.
      setLocationName(strm.deSerialiseString());
      setEnableTx(strm.deSerialiseBool());
      
	if(getVersion() > 0){
		// The bytes read for eirpUp and modulation are widened back to int by the setters, keeping
		// their sign.
		setInstrumentId(strm.deSerialiseInt()&0xffff);
		setBandwidthBps(strm.deSerialiseInt());
		setEirpUp(strm.deSerialiseByte());
		setSlotStart(strm.deSerialiseInt()&0xffff);
		setModulation(strm.deSerialiseByte());
		}
	else{
          setIpAddress(strm.deSerialiseInt());
          setBandwidthBps(strm.deSerialiseInt());
          setEirpUp(strm.deSerialiseInt());
          setSlotStart(strm.deSerialiseInt());
          setSlotStop(strm.deSerialiseInt());
          setByteCount(strm.deSerialiseInt());
          setModulation(strm.deSerialiseInt());
          setKey(strm.deSerialiseInt());
	  	}
	  
    } catch (UpdateException ie) {
      throw new UpdateException("Update in deserialise tx config");
    }
  }
  
  /**
   * Concatenates one XML fragment per active parameter with the given indent, in the same field
   * order as printContent.
   */
  private String getParamXmlString(String indent) throws IOException {
    String xml = "";
        
	if(getVersion() > 0){
		xml += LibraHelper.getParamXmlString(indent, shortLocName);
		xml += LibraHelper.getParamXmlString(indent, enableTx);
		// The instrument ID is written as its instrument name in a hand-built element rather than
		// through LibraHelper.
		String label = "InstrumentID"; 
		xml += "\n"+indent+"<"+label+">"+Instrument.getNameOf(getInstrumentId())+"</"+label+">";
		xml += LibraHelper.getParamXmlString(indent, bandwidthBps);
		xml += LibraHelper.getParamXmlString(indent, eirpUp);
		xml += LibraHelper.getParamXmlString(indent, slotStart);
		xml += LibraHelper.getParamXmlString(indent, modulation);
	}else{
		xml += LibraHelper.getParamXmlString(indent, locationName);
		xml += LibraHelper.getParamXmlString(indent, enableTx);
		xml += LibraHelper.getParamXmlString(indent, ipAddress);
		xml += LibraHelper.getParamXmlString(indent, bandwidthBps);
		xml += LibraHelper.getParamXmlString(indent, eirpUp);
		xml += LibraHelper.getParamXmlString(indent, slotStart);
		xml += LibraHelper.getParamXmlString(indent, slotStop);
		xml += LibraHelper.getParamXmlString(indent, byteCount);
		xml += LibraHelper.getParamXmlString(indent, modulation);
		xml += LibraHelper.getParamXmlString(indent, key);
	}
    return xml;
    
  }

  /**
   * True only when the access level allows writing every parameter of the active layout; one
   * refusing parameter makes the whole config read-only for that level.
   */
  public boolean hasWriteAccess(int access) {
    	
	if(getVersion() > 0){
		if (shortLocName.hasWriteAccess(access) &&
		        enableTx.hasWriteAccess(access) &&
		        instrumentId.hasWriteAccess(access) &&
		        bandwidthBps.hasWriteAccess(access) &&
		        eirpUp.hasWriteAccess(access) &&
		        slotStart.hasWriteAccess(access) &&
		        modulation.hasWriteAccess(access)) {
		      return true;
		    } 
		    else {
		      return false;
		    }
		}
	else{
		if (locationName.hasWriteAccess(access) &&
		        enableTx.hasWriteAccess(access) &&
		        ipAddress.hasWriteAccess(access) &&
		        bandwidthBps.hasWriteAccess(access) &&
		        eirpUp.hasWriteAccess(access) &&
		        slotStart.hasWriteAccess(access) &&
		        slotStop.hasWriteAccess(access) &&
		        byteCount.hasWriteAccess(access) &&
                modulation.hasWriteAccess(access) &&
		        key.hasWriteAccess(access)) {
		      return true;
		    } 
		    else {
		      return false;
		    }
	}
  }

  public String getXmlContentOnly(String indent) throws IOException {
    return getParamXmlString(indent);
  }

  /**
   * Applies updateParam from the node to each parameter of the active layout only; parameters of
   * the other layout keep their values.
   */
  protected void updateParams(Node node, int access) throws IOException  {
 	if(getVersion() > 0){
		updateParam(shortLocName, node, access);
		updateParam(enableTx, node, access);
		updateParam(instrumentId, node, access);
		updateParam(bandwidthBps, node, access);
		updateParam(eirpUp, node, access);
		updateParam(slotStart, node, access);
		updateParam(modulation, node, access);
		}
	else{
            updateParam(locationName, node, access);
            updateParam(enableTx, node, access);
            updateParam(ipAddress, node, access);
            updateParam(bandwidthBps, node, access);
            updateParam(eirpUp, node, access);
            updateParam(slotStart, node, access);
            updateParam(slotStop, node, access);
            updateParam(byteCount, node, access);
            updateParam(modulation, node, access);
            updateParam(key, node, access);
        }
  }

  protected void updateConfigs(Node node, int access) throws IOException  {
    updateParams(node, access);
  }

  public void updateFromXml(Node node, int access) throws IOException {
    // A substring test, so any element whose name contains "TxSlotConfig" is accepted, such as
    // "MyTxSlotConfig".
    if (node.getNodeName().indexOf("TxSlotConfig") < 0) {
      throw new IOException("Node does not match TxSlotConfig object.");
    }
    updateConfigs(node, access);
  }
  
  /**
   * Compares the version and all twelve parameters, including those the active layout does not
   * use, so two configs that print identically can still differ. networkRoleIndex is not compared.
   */
  public boolean equalContent(TxSlotConfig cfg) {
	  if(getVersion() != cfg.getVersion())
		  return false;
	  
	  if(!shortLocName.equalContent(cfg.shortLocName))
		  return false;
  	
	if(!enableTx.equalContent(cfg.enableTx))
		return false;
	if(!instrumentId.equalContent(cfg.instrumentId))
		return false;
	if(!bandwidthBps.equalContent(cfg.bandwidthBps))
		return false;
	if(!eirpUp.equalContent(cfg.eirpUp))
		return false;
	if(!slotStart.equalContent(cfg.slotStart))
		return false;
	if(!modulation.equalContent(cfg.modulation))
		return false;
	if(!locationName.equalContent(cfg.locationName))
		return false;
	if(!ipAddress.equalContent(cfg.ipAddress))
		return false;
	if(!slotStop.equalContent(cfg.slotStop))
		return false;
	if(!byteCount.equalContent(cfg.byteCount))
		return false;
	
	if(!key.equalContent(cfg.key))
		return false;
	  
	  return true;
  }
  
  public boolean equalItem(TxSlotConfig cfg, String item ) throws IOException {
	  
  	// Item names are matched case-insensitively: "slotstop" compares slotStop. "Version" compares
  	// the versions instead of a parameter.
  	if(item.equalsIgnoreCase("Version")){
    	if(getVersion() == cfg.getVersion())
    		return true;
    	else
    		return false;
  		}
	if(item.equalsIgnoreCase("ShortLocName")){
             return shortLocName.equalContent(cfg.shortLocName);                 
	}
  	if(item.equalsIgnoreCase("EnableTx")){
    	     return enableTx.equalContent(cfg.enableTx);                 
  			}
  	if(item.equalsIgnoreCase("InstrumentId")){
    	     return instrumentId.equalContent(cfg.instrumentId);                 
  			}
  	if(item.equalsIgnoreCase("BandwidthBps")){
    	     return bandwidthBps.equalContent(cfg.bandwidthBps);                 
  			}
  	if(item.equalsIgnoreCase("EirpUp")){
    	     return eirpUp.equalContent(cfg.eirpUp);                 
  			}
  	if(item.equalsIgnoreCase("SlotStart")){
    	     return slotStart.equalContent(cfg.slotStart);                 
  			}
  	if(item.equalsIgnoreCase("Modulation")){
    	     return modulation.equalContent(cfg.modulation);                 
  			}
  	if(item.equalsIgnoreCase("LocationName")){
    	     return locationName.equalContent(cfg.locationName);                 
  			}
  	if(item.equalsIgnoreCase("IpAddress")){
    	     return ipAddress.equalContent(cfg.ipAddress);                 
  			}
  	if(item.equalsIgnoreCase("SlotStop")){
    	     return slotStop.equalContent(cfg.slotStop);                 
  			}
  	if(item.equalsIgnoreCase("ByteCount")){
    	     return byteCount.equalContent(cfg.byteCount);                 
  			}
  	if(item.equalsIgnoreCase("Key")){
    	     return key.equalContent(cfg.key);                 
  			}
  	// Any name not listed above raises an IOException rather than returning false.
  	throw new IOException("Item: "+item+" not listed in equalItem()");
  }
}
