package ca.syberia.libra.config;

import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* Configuration for LiBRA epochs.
* <br><b>Note:</b>  setNumRxSlots does not resize the RxSlotConfig array;
* setRxSlotConfig sets the number of RxSlots itself.
*/
public class EpochConfig extends Config {
  // the config epoch time.  It is serialised with the config and
  // compared when checking two epoch configs for equality.
  private long timeStamp = 0;

  /**
   * The defaults below are given without their ranges being checked here; the ranges go into the
   * stream in writeContent, and equalContent compares them.
   */
  private IntRange frameModuloRange = new IntRange(80, 60000);
  private IntRange frameCountRange = new IntRange(20, 400);
  private IntRange lockFrameRange = new IntRange(10, 200);
  private IntParam frameModuloMsec = new IntParam("Next frame Modulo", 10000, 10, frameModuloRange);
  private IntParam epochFrameCount = new IntParam("Number of frames", 15, 10, frameCountRange);
  private IntParam lockFrameCount = new IntParam("Lock frame count", 7, 18, lockFrameRange);
  private IntParam numNetworks = new IntParam("Number of networks", 1, 10, null);
  private IntParam numRxSlots = new IntParam("Number of RxSlots", 4, 10, null);
  private IntParam networkKey = new IntParam("Network Key", 1, 10, null);

  private SatelliteConfig[] satelliteConfig = null;
  private RxSlotConfig[] rxSlotConfig = null;

  /**
  * Default constructor.
  */
  public EpochConfig() {
    // New configs start at version 1, so networkKey is serialised and RxSlot cleanup runs.
    this(1);
  }

  /**
  * Constructor that allocates space for Satellite Config objects as indicated by
  * numNetworks and rxSlot as indicated by numRxSlots.
  */
  public EpochConfig(int ver) {
    super(ver);
    // The arrays are sized from the parameter defaults, so a new config holds 1 SatelliteConfig
    // and 4 RxSlotConfigs.
    satelliteConfig = new SatelliteConfig[numNetworks.getValue()];
    for (int ix = 0; ix < numNetworks.getValue(); ix++) {
      satelliteConfig[ix] = new SatelliteConfig(ver);
    }
    rxSlotConfig = new RxSlotConfig[numRxSlots.getValue()];
    for (int ix = 0; ix < numRxSlots.getValue(); ix++) {
      rxSlotConfig[ix] = new RxSlotConfig(ver);
    }
  }

  /**
  * creates a copy of this EpochConfig
  * @return an EpochConfig with the same content as 'this'.
  */
  public EpochConfig createCopy() throws SerialiseException, UpdateException {
    // copy by writing to and reading back from a serial stream.
    SerialOutStream outstrm = new SerialOutStream(4000);
    // The copy is a round trip through the stream, so it holds only what writeContent writes and
    // readContent reads back.
    serialise(outstrm);
    SerialInStream input = new SerialInStream(outstrm.getString());
    // The copy is built at version 1 before the stream is read into it.
    EpochConfig copy = new EpochConfig();
    copy.deSerialise(input);
    return copy;
  }

  /**
  *  whether this Config item can be written to by the specified issuer.
  *  @param access   the permission level of the issuer.
  *  @return true only if every controlling param grants write access.
  */
  public boolean hasWritePermission(int access) {
    // Checks stop at the first param that denies access. networkKey is not among the params
    // checked.
    if (!frameModuloMsec.hasWriteAccess(access)) {
      return false;
    }
    if (!epochFrameCount.hasWriteAccess(access)) {
      return false;
    }
    if (!lockFrameCount.hasWriteAccess(access)) {
      return false;
    }
    if (!numNetworks.hasWriteAccess(access)) {
      return false;
    }
    if (!numRxSlots.hasWriteAccess(access)) {
      return false;
    }
    return true;
  }

  /**
  * Sets the frame time of every satellite config to the current
  * frame modulo time.
  */
  public void validateTxSlots() throws UpdateException {
    // Every loop that uses getNumNetworks expects satelliteConfig to hold at least that many
    // entries.
    int value =  getFrameModuloMsec();
    // recalculate frame time for each of the txslots
    for (int ix = 0; ix < getNumNetworks(); ix++) {
      getSatelliteConfig(ix).setFrameTime(value);
    }
  }

  /**
  * RxSlot's are only valid if they refer to valid Networks.  The Networks
  * are defined by the number of SatelliteConfig's.  So, RxSlot's are valid
  * if, for RxSlot r:
  *   1) r.getRxNetworkNum() and r.getTxNetworkNum() >= 0
  *   2) r.getRxNetworkNum() and r.getTxNetworkNum() < getNumNetworks()
  *   3) r.getRxSlotNum() is >= 0 and < getSatelliteConfig(r.getRxNetworkNum()).getNumTxSlots()
  *   4) r.getTxSlotNum() is >= 0 and < getSatelliteConfig(r.getTxNetworkNum()).getNumTxSlots()
  *      or r.getTxSlotNum() is a valid multi-slot
  */
  protected boolean isValid(RxSlotConfig slotConfig) {
    // The order of these checks matters. Both network numbers are bounds-checked before
    // getSatelliteConfig indexes the array with them.
    int numNets = getNumNetworks();

    // ensure the network numbers are valid
    int rxNet = slotConfig.getRxNetworkNum();
    if (rxNet < 0 || rxNet >= numNets) {
      return false;
    }
    int txNet = slotConfig.getTxNetworkNum();
    if (txNet < 0 || txNet >= numNets) {
      return false;
    }
    // ensure the rx slot is valid
    int rxSlot = slotConfig.getRxSlotNum();
    int rxSlotLimit = getSatelliteConfig(rxNet).getNumTxSlots();
    if (rxSlot < 0 || rxSlot >= rxSlotLimit) {
      return false;
    }
    // ensure the tx slot is valid (or Multi-slot is valid)
    int txSlot = slotConfig.getTxSlotNum();
    // A txSlot at or beyond the limit passes only if the RxSlotConfig accepts it as a multi-slot.
    // A negative txSlot always fails.
    int txSlotLimit = getSatelliteConfig(txNet).getNumTxSlots();
    // there can be more transmit slots than receive slots because
    // multi-slots are in use.
    if (txSlot < 0 || (txSlot >= txSlotLimit && !slotConfig.isValidMultiSlot(txSlot))) {
      return false;
    }

    return true;
  }

  /**
  * Removes all RxSlotConfig's that do not meet the definion of <i>valid</i>
  * as defined for this class.  An EpochConfig config is invalid if
  * there is an RxSlot whose settings violate any of the criteria described in
  * isValid(RxSlot).
  */
  public void removeInvalidRxSlots() {
    // Version 0 configs are left untouched; convertTdma raises them to a positive version.
    if (getVersion() <= 0) return;

    // rxSlotConfig must hold at least getNumRxSlots entries, or the scan below goes out of bounds.
    int numSlots = getNumRxSlots();

    // create index list for valid slots
    int[] validSlots = new int[numSlots];
    int numValid = 0;
    // Example: with 4 slots where slot 1 is invalid, validSlots becomes [0, 2, 3] and numValid is
    // 3. The surviving slots keep their order.
    for (int ix = 0; ix < numSlots; ix++) {
      if (isValid(rxSlotConfig[ix])) {
        validSlots[numValid] = ix;
        numValid++;
      }
    }

    // has an invalid slot been found.  If so then remove it
    if (numValid < numSlots) {
      RxSlotConfig[] copy = new RxSlotConfig[numValid];
      for (int ix = 0; ix < numValid; ix++) {
        copy[ix] = rxSlotConfig[validSlots[ix]];
      }
      // The array is replaced before the count is updated. If setNumRxSlots throws, the exception
      // is dropped and the array has shrunk anyway.
      rxSlotConfig = copy;
      try {
        setNumRxSlots(numValid);
      } catch (Exception any) {
      }
      System.out.println("removed " + (numSlots - numValid)
                         + " invalid RxSlots");
    }
  }
  

  /**
  * Allows the effective quiet period between frame starts to be set.
  * @return The Frame Modulo Time parameter.
  */
  public IntParam refFrameModuloMsec() {
    return frameModuloMsec;
  }

  /**
  *  The integer parameter which describes the number of frames a base
  *  station must receive from the unconnected satellite before determining
  *  that the satellite is in lock.
  *  @return The Lock Frame Count parameter whose value is in the range 10
  *          to 200.
  */
  public IntParam refLockFrameCount() {
    return lockFrameCount;
  }

  /**
  *   The integer parameter which describes the number of
  *   frames the satellite should send to an unconnected base
  *   station before going into dormancy.
  *   @return  The Epoch Frame Count parameter whose value is in
  *            the range 20 to 400.
  */
  public IntParam refEpochFrameCount() {
    return epochFrameCount;
  }

  /**
  *   Defines the network key for this Epoch.
  *   @return The Network Key parameter.
  */
  public IntParam refNetworkKey() {
    return networkKey;
  }

  /**
  * retrieves a SatelliteConfig from a possible list of many objects.
  */
  public SatelliteConfig getSatelliteConfig(int network) {
    // There is no bounds check. network must be below the array length, which can differ from
    // getNumNetworks.
    return satelliteConfig[network];
  }

  /**
  * retrieve the configuration for an individual receiver.
  * @param slot             the RxSlot of interest.
  */
  public RxSlotConfig getRxSlotConfig(int slot) {
    return rxSlotConfig[slot];
  }

  /**
  * Retrieves the current Frame Modulo Time in milliseconds.
  * @return The Frame Modulo Time in milliseconds.
  */
  public int getFrameModuloMsec() {
    return frameModuloMsec.getValue();
  }

  /**
  *  Obtains the current Number of Networks defined for this
  *  satellite/base station configuration.
  *  @return The number of networks defined.
  */
  public int getNumNetworks() {
    return numNetworks.getValue();
  }

  /**
  * getNumRxSlots - Obtain the configured number of RxSlots
  * @return int - Configured number of RxSlots defined
  */
  public int getNumRxSlots() {
    return numRxSlots.getValue();
  }

  /**
  * Replaces the RxSlotConfigs with a copy of the given array and sets
  * the number of RxSlots to its length.
  */
  public void setRxSlotConfig(RxSlotConfig[] slots) throws UpdateException {
    // The count is set first, so if putValue rejects the length, the existing array is kept.
    setNumRxSlots(slots.length);
    // The array clone is shallow, so the RxSlotConfig objects are shared with the caller.
    rxSlotConfig = (RxSlotConfig[]) slots.clone();
  }

  /**
  * Sets the number of receive slots.  The RxSlotConfig array itself is
  * not resized.
  */
  public void setNumRxSlots(int value) throws UpdateException {
    // The new count can disagree with the array length, and loops over getNumRxSlots index the
    // array directly.
    numRxSlots.putValue(value);
  }

  // *********************************************************************
  // Config Methods
  // *********************************************************************

  /**
  * Convert old Tdma settings to Tdma Config.
  */
  public void convertTdma(int newver) {
    // Conversion happens only from version 0 to a positive version. Satellite configs are
    // converted, while RxSlots only get the new version number.
    if (getVersion() == 0 && newver > 0) {
      setVersion(newver);
      for (int ix = 0; ix < numNetworks.getValue(); ix++) {
        satelliteConfig[ix].convertTdma(newver);
      }
      for (int ix = 0; ix < numRxSlots.getValue(); ix++) {
        rxSlotConfig[ix].setVersion(newver);
      }  
    }  
  }  

  /**
  * Inserts a representation of the configuration item into the stream
  * in human readable form suitable as a backup for the configuration
  * features controlled by this item.
  * @param pw  the output writer stream
  * @param depth    the current indent level.
  */
  protected void printContent(PrintWriter pw, int depth) {
    frameModuloMsec.print(pw, depth);
    epochFrameCount.print(pw, depth);
    lockFrameCount.print(pw, depth);
    numNetworks.print(pw, depth);
    numRxSlots.print(pw, depth);
    for (int ix = 0; ix < numNetworks.getValue(); ix++) {
      satelliteConfig[ix].print(pw, depth);
    }
    for (int ix = 0; ix < numRxSlots.getValue(); ix++) {
      // RxSlots are numbered from 1 in printed output, matching the RxSlotConfig_n XML names.
      rxSlotConfig[ix].print(pw, depth, ix + 1);
    }
  }

  /**
  * Serialises the configuration item into a stream.
  * @param strm  the out stream of serialised byte values.
  */
  protected void writeContent(SerialOutStream strm) throws SerialiseException {
    // This order must match readContent field for field: ranges, params, timeStamp, then
    // networkKey for version > 0, then the child configs.
    frameModuloRange.serialise(strm);
    frameCountRange.serialise(strm);
    lockFrameRange.serialise(strm);

    frameModuloMsec.serialise(strm);
    epochFrameCount.serialise(strm);
    lockFrameCount.serialise(strm);
    numNetworks.serialise(strm);
    numRxSlots.serialise(strm);
    strm.serialiseLong(timeStamp);
    if (getVersion() > 0) {
      networkKey.serialise(strm);
    }
    for (int ix = 0; ix < numNetworks.getValue(); ix++) {
      satelliteConfig[ix].serialise(strm);
    }
    for (int ix = 0; ix < numRxSlots.getValue(); ix++) {
      rxSlotConfig[ix].serialise(strm);
    }
  }

  /**
  * Reads this configuration item from a stream of serialised values.
  * @param strm  the input stream of serialised byte values.
  */
  protected void readContent(SerialInStream strm) throws SerialiseException, UpdateException {
    frameModuloRange.deSerialise(strm);
    frameCountRange.deSerialise(strm);
    lockFrameRange.deSerialise(strm);

    frameModuloMsec.deSerialise(strm);
    epochFrameCount.deSerialise(strm);
    lockFrameCount.deSerialise(strm);
    numNetworks.getValue();
    numNetworks.deSerialise(strm);
    numRxSlots.getValue();
    numRxSlots.deSerialise(strm);
    // timeStamp is read with the header fields and is not a param, so XML updates never change it.
    timeStamp = strm.deSerialiseLong();
    if (getVersion() > 0) {
      networkKey.deSerialise(strm);
    }
    int netCount = numNetworks.getValue();
    int slotCount = numRxSlots.getValue();
    // This check runs after all header fields are read. A negative count rejects the stream before
    // any child config is read.
    if (netCount < 0 || slotCount < 0) {
      throw new UpdateException("Negative number of networks or RxSlots in stream.");
    }
    // the arrays grow with the entries actually read from the stream
    ArrayList nets = new ArrayList();
    // The new arrays are assigned only after every entry has been read. If a read throws partway,
    // the old arrays stay while the counts already hold the stream values.
    for (int ix = 0; ix < netCount; ix++) {
      SatelliteConfig sat = new SatelliteConfig(getVersion());
      sat.deSerialise(strm);
      nets.add(sat);
    }
    satelliteConfig = (SatelliteConfig[]) nets.toArray(new SatelliteConfig[nets.size()]);
    ArrayList slots = new ArrayList();
    for (int ix = 0; ix < slotCount; ix++) {
      RxSlotConfig slot = new RxSlotConfig(getVersion());
      slot.deSerialise(strm);
      slots.add(slot);
    }
    rxSlotConfig = (RxSlotConfig[]) slots.toArray(new RxSlotConfig[slots.size()]);
    // This must come after both arrays are replaced, because isValid looks up the newly read
    // SatelliteConfigs.
    removeInvalidRxSlots();
  }

  /**
   * get xml string with only the content of this object, this method
   * is used when the xml string is used inside other objects that will
   * add an appropriate wrapping around the content.
   */
  public String getContentOnlyAsXml(String indent) throws IOException {
    // This gives the content without an enclosing element; the caller adds the wrapper, e.g.
    // EpochConfig_current in EpochsConfig.
    return getConfigXmlString(indent);
  }

  /**
   * networkKey is not written to XML here, although updateParams reads it when the version is
   * positive.
   */
  private String getParamXmlString(String indent) throws IOException {
        String str =
        LibraHelper.getParamXmlString(indent, frameModuloMsec) +
        LibraHelper.getParamXmlString(indent, epochFrameCount) +
        LibraHelper.getParamXmlString(indent, lockFrameCount) +
        LibraHelper.getParamXmlString(indent, numNetworks) +
        LibraHelper.getParamXmlString(indent, numRxSlots);
        return str;
      }

  private String getConfigXmlString(String indent) throws IOException {
    String str = getParamXmlString(indent);

    for (int ix = 0; ix < numNetworks.getValue(); ix++) {
      // The name argument is passed empty here.
      str = str + satelliteConfig[ix].getContentAsXml(indent, "");
    }
    for (int ix = 0; ix < numRxSlots.getValue(); ix++) {
      String name = "RxSlotConfig_" + (ix+1);
      str += "\n" + indent + "<" + name + ">";
      str += rxSlotConfig[ix].getXmlContentOnly(indent+"  ");
      str += "\n" + indent + "</" + name + ">" ;
    }
    return str;
  }

  /**
  * Gets the contents of the configuration item as an xml string.
  * @param indent     the current indent.
  * @param nameSpace  not used.
  */
  public String getContentAsXml(String indent, String nameSpace)
    throws IOException
  {
    String name = "EpochConfig";
    String retStr = "\n" + indent + "<" + name + ">";
    retStr += getConfigXmlString(indent + "  ");
    retStr = retStr + "\n" + indent + "</" + name + ">";
    return retStr;
  }

  private RxSlotConfig[] getRxSlotsFromNode(Node node) throws IOException {
    ArrayList aList = new ArrayList();
    NodeList nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
      Node n = nodeList.item(i);
            // Any child whose name contains "RxSlotConfig_" is counted, wherever the match falls
            // in the name.
            if (n.getNodeName().indexOf("RxSlotConfig_") >= 0) {
              aList.add(n);
            }
          }
    int listSize = aList.size();
    // null means the node defines no RxSlots, and updateConfigs then keeps the current array.
    if (listSize == 0) {  // no Rx defs in node
      return null;
    }

    // numRxSlots has already been updated from this same node by updateParams, so this checks the
    // node against its own count.
    if (numRxSlots.getValue() != aList.size()) {
      throw new IOException("NumberOfRxSlots do not match the number of RxSlotConfig elements.");
    }

    // parse the list and create the correct number rx slots (we can do this
    // because the code above has checked to ensure number rx's is the same
    // as the number of rx elements in the xml node.
    RxSlotConfig[] newRxSlots = new RxSlotConfig[aList.size()];
    for (int i = 0; i < newRxSlots.length; i++) {
      newRxSlots[i] = new RxSlotConfig((Node)aList.get(i), getVersion());
    }
    return newRxSlots;
  }

  private void updateParams(Node node, int access) throws IOException {
      updateParam(frameModuloMsec, node, access);
      updateParam(epochFrameCount, node, access);
      updateParam(lockFrameCount, node, access);
      updateParam(numNetworks, node, access);
      updateParam(numRxSlots, node, access);
    if (getVersion() > 0) {
      updateParam(networkKey, node, access);
    }
  }

  protected void updateConfigs(Node node, int access) throws IOException {

    // The params must be updated first, because getRxSlotsFromNode checks the element count
    // against the new numRxSlots.
    updateParams(node, access);

    if (satelliteConfig.length < numNetworks.getValue()) {
      SatelliteConfig[] grown = new SatelliteConfig[numNetworks.getValue()];
      System.arraycopy(satelliteConfig, 0, grown, 0, satelliteConfig.length);
      for (int ix = satelliteConfig.length; ix < grown.length; ix++) {
        grown[ix] = new SatelliteConfig(getVersion());
      }
      satelliteConfig = grown;
    }

    for (int ix = 0; ix < numNetworks.getValue(); ix++) {
      updateConfig(satelliteConfig[ix], node, access);
    }

    // Write access to RxSlots is judged by the first existing slot only.
    RxSlotConfig rxSlot = (rxSlotConfig.length > 0) ? getRxSlotConfig(0) : null;
    // first check if we are authorised to create the rx sots
    if (rxSlot != null) {
      if (!rxSlot.hasWriteAccess(access)) {
        Log.report(this, 1, 2, "Unable to replace RxSlotConfigs.  Insufficient permission level.");
        // force the number of rx slots to the correct number
        numRxSlots.putValue(rxSlotConfig.length);
        return;
      }
    }

    // create any (and as many) rx objects as are defined in the xml config
    RxSlotConfig[] newRxSlots = getRxSlotsFromNode(node);
    if (newRxSlots != null) {
    rxSlotConfig = newRxSlots;
    }
  }

  /**
  * Updates the configuration item from the xml node specified.
  * @param node    the xml node representing the content of the item.
  * @param access  the level of the user wanting to change the config.
  */
  public void updateFromXml(Node node, int access)
    throws IOException
  {
    String cname = node.getNodeName();
    // The node name must contain "EpochConfig_", as in the suffixed names EpochsConfig writes. A
    // bare "EpochConfig" element is rejected.
    if (cname.indexOf("EpochConfig_") < 0) {
       throw new IOException("Node does not match EpochConfig object.");
    }

    updateConfigs(node, access);
  }

  /**
  * Compares the content of two objects for equality.
  * Null is not a valid parameter.
  */
  public boolean equalContent(EpochConfig cfg) {
    // cfg must not be null.
    if (getVersion() != cfg.getVersion()) {
      return false;
    }
    if (!frameModuloRange.equalContent(cfg.frameModuloRange)) {
      return false;
    } else if (!frameCountRange.equalContent(cfg.frameCountRange)) {
      return false;
    } else if (!lockFrameRange.equalContent(cfg.lockFrameRange)) {
      return false;
    } else if (!frameModuloMsec.equalContent(cfg.frameModuloMsec)) {
      return false;
    } else if (!epochFrameCount.equalContent(cfg.epochFrameCount)) {
      return false;
    } else if (!lockFrameCount.equalContent(cfg.lockFrameCount)) {
      return false;
    } else if (!numNetworks.equalContent(cfg.numNetworks)) {
      // The counts are compared before the arrays, so the loops below can index cfg's arrays with
      // this object's counts.
      return false;
    } else if (!numRxSlots.equalContent(cfg.numRxSlots)) {
      return false;
    } else if (!networkKey.equalContent(cfg.networkKey)) {
      return false;
    } else if (timeStamp != cfg.timeStamp) {
      return false;
    }

    // go through configs... return false as soon as any fails
    for (int ix=0; ix<numNetworks.getValue(); ix++) {
      if (!satelliteConfig[ix].equalContent(cfg.satelliteConfig[ix])) {
        return false;
      }
    }
    for (int ix=0; ix<numRxSlots.getValue(); ix++) {
      if (!rxSlotConfig[ix].equalContent(cfg.rxSlotConfig[ix])) {
        return false;
      }
    }
    return true;
  }


  /**
  * The caller asks whether an item is the same.  The return
  *  value is true if they are the same, and false otherwise.
  * @param cfg      the object with which this object is being
  *                 compared.
  * @param item      the item in question
  * @return  true or false depending upon whether the item
  *          has the same value in both this object and
  *          its comparison object.
  */
  public boolean equalItem(EpochConfig cfg, String item)
    throws IOException
  {
    // Item names match case-insensitively. A name not listed here throws.
    if (item.equalsIgnoreCase("Version")) {
      if (getVersion() == cfg.getVersion()) {
        return true;
      } else {
        return false;
      }
    } else if (item.equalsIgnoreCase("FrameModuloRange")) {
      return frameModuloRange.equalContent(cfg.frameModuloRange);
    } else if (item.equalsIgnoreCase("FrameCountRange")) {
      return frameCountRange.equalContent(cfg.frameCountRange);
    } else if (item.equalsIgnoreCase("LockFrameRange")) {
      return lockFrameRange.equalContent(cfg.lockFrameRange);
    } else if (item.equalsIgnoreCase("FrameModuloMsec")) {
      return frameModuloMsec.equalContent(cfg.frameModuloMsec);
    } else if (item.equalsIgnoreCase("EpochFrameCount")) {
      return epochFrameCount.equalContent(cfg.epochFrameCount);
    } else if (item.equalsIgnoreCase("LockFrameCount")) {
      return lockFrameCount.equalContent(cfg.lockFrameCount);
    } else if (item.equalsIgnoreCase("NumNetworks")) {
      return numNetworks.equalContent(cfg.numNetworks);
    } else if (item.equalsIgnoreCase("NumRxSlots")) {
      return numRxSlots.equalContent(cfg.numRxSlots);
    } else if (item.equalsIgnoreCase("TimeStamp")) {
      if (timeStamp == cfg.timeStamp) {
        return true;
      } else {
        return false;
      }
    } else if (item.equalsIgnoreCase("NetworkKey")) {
      return networkKey.equalContent(cfg.networkKey);
    } else if (item.equalsIgnoreCase("SatelliteConfig")) {
      // Only the first network's SatelliteConfig is compared.
      return satelliteConfig[0].equalContent(cfg.satelliteConfig[0]);
    } else if (item.equalsIgnoreCase("RxSlotConfig_1")) {
      return rxSlotConfig[0].equalContent(cfg.rxSlotConfig[0]);
    } else if (item.equalsIgnoreCase("RxSlotConfig_2")) {
      return rxSlotConfig[1].equalContent(cfg.rxSlotConfig[1]);
    } else if (item.equalsIgnoreCase("RxSlotConfig_3")) {
      return rxSlotConfig[2].equalContent(cfg.rxSlotConfig[2]);
    } else if (item.equalsIgnoreCase("RxSlotConfig_4")) {
      return rxSlotConfig[3].equalContent(cfg.rxSlotConfig[3]);
    } else {
      throw new IOException("Item: " + item + " not listed in equalItem()");
    }
  }

}
