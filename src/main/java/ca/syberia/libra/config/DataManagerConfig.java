package ca.syberia.libra.config;

import ca.syberia.libra.param.BoolParam;
import ca.syberia.libra.param.IntEnum;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.packet.ChannelKey;
import ca.syberia.packet.Instrument;
import ca.syberia.util.Log;
import ca.syberia.util.NamedInt;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** This object contains the configuration settings for the Data Manager.
 */

public class DataManagerConfig extends Config {
    /** Offset for signature channel keys, signature channels
     *  have IDs >= SIGNATURE_CHANNEL_BIAS.
     */
    public static int SIGNATURE_CHANNEL_BIAS = 16;
    /**
     * Both the default and the upper bound of the max data rate.
     */
    private static final int TEN_MBPS = 10000000;
    
    /**
     * The names are what XML values are matched against; the ints are what recentRetxLimit holds.
     */
    private static final NamedInt[] retxChoices = {new NamedInt(0, "None"), new NamedInt(5, "5 minutes"),
                                                   new NamedInt(20, "20 minutes"), new NamedInt(60, "60 minutes"),
                                                   new NamedInt(1200, "All") };
                                           
    /**
     * Restricts recentRetxLimit to the retxChoices values; serialised only for version > 0.
     */
    private IntEnum retxEnum = new IntEnum(retxChoices);
    /**
     * The max data rate is bounded to 1200..TEN_MBPS.
     */
    private IntRange rateRange = new IntRange(1200, TEN_MBPS);
    /** The limit of backup in minutes.
     */
    private IntParam recentRetxLimit = new IntParam("Recent retx limit", 5, 17,retxEnum);
    public IntParam refRetxLimit() {return recentRetxLimit;}
    /** Whether or not to limit data rate
     */
    private BoolParam limitDataRate = new BoolParam("Limit data rate", false, 17, null);
    /** Max rate to transmit data when limiting
     */
    private IntParam maxDataRate = new IntParam("Max data rate", TEN_MBPS, 17, rateRange);
    public IntParam refMaxDataRate(){
    	return maxDataRate;
    }
    
    public BoolParam refLimitDataRate() {
    	return limitDataRate;
    }
    
    public boolean shouldLimitDataRate() {
    	return limitDataRate.getValue();
    }
    /** Total size of the set of ringbuffers
     */
    private IntParam availableSize
    = new IntParam("Total Size of RBFs",2000,17,null);
    /** Number of ringbuffers
     */
    private IntParam numRbfs
    = new IntParam("Number of RBFs",2,17,null);
    /** Complete set of ringbuffers
     */
    private RingbufferConfig rbfs[];

    
    /** Default constructor: version 1, size 2000
     */
    
    public DataManagerConfig() {
        // Builds only the log and SOH ringbuffers in slots 0 and 1.
        this(1,2000);
    }
    
    /** Main constructor takes version and size
     */
    
    public DataManagerConfig(int ver,int size) {
        super(ver);
        
        try {
            // set log ringbuffer
            numRbfs.putValue(2);
            availableSize.putValue(size);
            rbfs = new RingbufferConfig[2];
            rbfs[0] = new RingbufferConfig();
            // Type 5 is what haveLogAndSoh counts as log, type 2 as SOH.
            int key = ChannelKey.getKeyOf(5, 0, 0);
            rbfs[0].setParams(key, 16);
            
            // set SOH ringbuffer
            rbfs[1] = new RingbufferConfig();
            key = ChannelKey.getKeyOf(2, 0, 0);
            rbfs[1].setParams(key, 40);
        }
        catch (UpdateException e) {
            // shouldn't happen
        }
        
    }
    /** Creates configuration from board, soh, port and signature configurations
     */
    
    public DataManagerConfig(BoardConfig bc, SohConfig sc, PortManagerConfig pc, SignatureManagerConfig smc) {
        super(1);
        int id = Instrument.getIDOf(bc.getModelType(), bc.getSerialNumber());
        // Always log plus SOH, plus one per serial port and one per signature channel.
        int numberOfRbf = 2;
        
        int ports = pc.getNumPorts();
        
        int serialIndex[] = new int[3];
        
        // initialize to no serial ports
        
        serialIndex[0] = -1;
        // -1 marks a port that is not serial.
        serialIndex[1] = -1;
        serialIndex[2] = -1;
        
        for (int ix=0; ix<ports; ix++) {
            
            int pType = pc.getAPortConfig(ix).getPortType();
            if (pType == 2) { // serial port type
                serialIndex[ix] = ix;
                numberOfRbf += 1;	// number of ringbuffers increased
            }
        }
        
        int signers = smc.getNumberChannels();
        int signIndex[] = new int[signers];
        
        // there are the same number of signature ringbuffers as signature channels
        
        for (int ix=0; ix<signers; ix++) {
            signIndex[ix] = ix;
            numberOfRbf += 1;
        }
        
        try {
            numRbfs.putValue(numberOfRbf);
            // The total size is always 2000 here, whatever the buffer sizes are.
            availableSize.putValue(2000);
            rbfs = new RingbufferConfig[numberOfRbf];
            int key = 0;
            
            //log ringbuffer
            rbfs[0] = new RingbufferConfig();
            key = ChannelKey.getKeyOf(5, 0, 0);
            rbfs[0].setParams(key, 16);
            
            //soh ringbuffer
            rbfs[1] = new RingbufferConfig();
            key = ChannelKey.getKeyOf(2, 0, 0);
            rbfs[1].setParams(key, sc.getSohBufferSize());
            
            // Layout: 0 log, 1 SOH, then serial ports in port order, then signature channels. E.g.
            // one serial port at index 1 and two signature channels give 5 buffers: log, SOH,
            // (6,1,id), (6,16,id), (6,17,id).
            int iy=2;   // to keep track of number of buffers
            if (iy < numberOfRbf) {
                
                //ringbuffers for serial ports
                rbfs[iy] = new RingbufferConfig();
                for (int ix=0; ix<ports; ix++) {
                    if (serialIndex[ix] != -1) {
                        int val = pc.getAPortConfig(ix).getBufConfig().refBufferSize().getValue();
                        key = ChannelKey.getKeyOf(6, ix, id);
                        rbfs[iy].setParams(key, val);
                        iy += 1;
                        if (iy>=numberOfRbf) break;	// all ringbuffers set
                        // Each slot is allocated before it is filled, so the break above stops an
                        // allocation past the last slot.
                        rbfs[iy] = new RingbufferConfig();
                    }
                }
            }
            
            if (iy < numberOfRbf) {
                //signature ringbuffers for signature channels
                
                for (int ix=0; ix<signers; ix++) {
                    int val = smc.getRingbuffSize();
                    // The bias keeps signature keys apart from serial-port keys, which use the
                    // port index.
                    key = ChannelKey.getKeyOf(6, ix + SIGNATURE_CHANNEL_BIAS, id);
                    rbfs[iy].setParams(key, val);
                    iy += 1;
                    if (iy>=numberOfRbf) break;	// all ringbuffers set
                    rbfs[iy] = new RingbufferConfig();
                }
            }
            
            
        }
        catch(UpdateException e) {
        }
        
    }
    
    /** Access the number of ringbuffers
     */
    
    public int getNumberOfRbf() {
        return numRbfs.getValue();
    }
    /** Access the total ringbuffer size.
     */
    
    public int getAvailableBufferSize() {
        return availableSize.getValue();
    }
    
    /** Get a ringbuffer
     */
    
    public RingbufferConfig getRingbufferConfigAt(int index) {
        // Bounded by numRbfs rather than the array length; out of range gives null.
        if ((index < 0) ||
                (index >= numRbfs.getValue())) return null;
        return rbfs[index];
    }
    
    /** Set the ringbuffer set
     */
    
    public void setRbfs(RingbufferConfig[] rcs) {
        try {
            
            // The count is set first, so if it is rejected the old array is kept.
            numRbfs.putValue(rcs.length);
            // Array clone is shallow: the caller's RingbufferConfig objects are shared, not
            // copied.
            rbfs = (RingbufferConfig[])rcs.clone();
        }
        catch (UpdateException e) {
            // shouldn't happen
        }
    }
    
    
    /** DataManagerConfig specific details
     */
    
    protected void printContent(PrintWriter pw,int depth) {
        if (this.getVersion() > 0) {
            recentRetxLimit.print(pw, depth);
            limitDataRate.print(pw, depth);
            maxDataRate.print(pw, depth);
        } 
        
        availableSize.print(pw,depth);
        numRbfs.print(pw,depth);
        
        for (int ix=0; ix<numRbfs.getValue(); ix++) {
            rbfs[ix].print(pw,depth,ix+1);
        }
    }
    
    /** Serialise this into a stream.  Note we have to deal with the
     * 		ringbuffer config separately as we don't know at compile
     * 		time how many there will be.
     */
    
    protected void writeContent(SerialOutStream strm)
    throws SerialiseException {
        // The field order here must match readContent exactly; the version > 0 fields come first.
        if (this.getVersion() > 0) {
            retxEnum.serialise(strm);
            recentRetxLimit.serialise(strm);
            limitDataRate.serialise(strm);
            rateRange.serialise(strm);
            maxDataRate.serialise(strm);
        }
        availableSize.serialise(strm);
        numRbfs.serialise(strm);
        
        for (int ix=0; ix<numRbfs.getValue(); ix++) {
            rbfs[ix].serialise(strm);
        }
    }
    
    /** Deserialise this from a stream
     */
    
    protected void readContent(SerialInStream strm)
    throws SerialiseException, UpdateException {
        if (this.getVersion() > 0) {
            retxEnum.deSerialise(strm);
            recentRetxLimit.deSerialise(strm);
            limitDataRate.deSerialise(strm);
            rateRange.deSerialise(strm);
            maxDataRate.deSerialise(strm);
        }
        availableSize.deSerialise(strm);
        numRbfs.deSerialise(strm);
        // A fresh array sized from the stream replaces the old one; each ringbuffer reads its own
        // content.
        rbfs = new RingbufferConfig[numRbfs.getValue()];
        for (int ix=0; ix<numRbfs.getValue(); ix++) {
            rbfs[ix] = new RingbufferConfig();
            rbfs[ix].deSerialise(strm);
        }
        
    }
    
    
    /** A version 0 object identifies itself as an RbfConfig.
     */
    public String toString() {
        // Version 0 objects print as "RbfConfig@".
        if (this.getVersion() == 0)
            return ("RbfConfig@");
        return super.toString();
    }
     /** Ensure that there must be at least one log and one soh ringbuffer */
    private boolean haveLogAndSoh(RingbufferConfig[] rbfs){
        boolean haveLog = false, haveSoh = false;
        // Returns as soon as both types have been seen; an empty array gives false.
        for (int i=0; i<rbfs.length; i++){
            RingbufferConfig rCfg = rbfs[i];
            int type = ChannelKey.getTypeOf(rCfg.getKey());
            if (type == 5 ) {
                haveLog = true;
            }
            else if (type == 2 ) {
                haveSoh = true;
            }
            if (haveLog && haveSoh){
                return true;
            }
        }
        return false;
    }
    
    /** Create the string consisting of the concatenated parameter xml strings.
     * */
    private String getParamXmlString (String indent) throws IOException {
        String result = "";
        if (this.getVersion() > 0) {
            result += LibraHelper.getParamXmlString(indent, recentRetxLimit);
            result += LibraHelper.getParamXmlString(indent, limitDataRate);
            result += LibraHelper.getParamXmlString(indent, maxDataRate);
        } 
        result += LibraHelper.getParamXmlString(indent, availableSize);
        result += LibraHelper.getParamXmlString(indent, numRbfs);
        
        return result;
    }
    
    /** Get the complete xml string that represents this object.  */
    private String getConfigXmlString (String indent) throws IOException {
        String result = getParamXmlString(indent);
        
        for (int ix=0; ix<numRbfs.getValue(); ix++) {
            result += rbfs[ix].getContentAsXml(indent, "");
        }
        return result;
    }
    
    /**Get the xml document fragment that completely represents this configuration.
     * @param indent the current level to indent the document segment
     * @param nameSpace not used in this method
     *
     */
    public String getContentAsXml(String indent, String nameSpace)
    throws IOException {
        // The element name is fixed and the namespace is ignored; children are indented two spaces
        // deeper.
        String name = "DataManagerConfig";
        String retStr = "\n";
        retStr += indent +"<"+name+">";
        retStr += this.getConfigXmlString(indent+"  ");
        retStr += "\n"+indent+"</"+name+">";
        
        return retStr;
    }
    
    private void updateRetxLimitParam(IntParam param, Node parent,int access) throws IOException {
        String name = param.getXmlLabel();
        Node child = XMLUtils.getMatchingChildNode(name,parent);
        // no xml content, so just return
        if (child == null) return;
        // value of child
        String value = XMLUtils.getNodeValue(child);
        
        // if no change in value, just return
        if (value.equalsIgnoreCase(param.getValueString())) return;
        
        try {
            // Lacking write access is only logged and the value is left as it was.
            if (param.hasWriteAccess(access)) {
                int val = getIntFromRetxChoices(value);
                param.putValue(val);
            }
            else Log.report(this, 1, 2, "Failed to update " + getXmlLabel() +
            " parameter.  Insufficient permission.");
        }
        catch(Exception e) {
            // Any failure, including from putValue, is rethrown as an IOException carrying the
            // value.
            throw new IOException ("Failed to update " + getXmlLabel() +
                    " parameter with value: " + value + "\nException: "
                    + e.getMessage() );
        }
    }
    
    private int getIntFromRetxChoices(String value) {
        for (int i=0; i < DataManagerConfig.retxChoices.length; i++) {
            NamedInt nInt = DataManagerConfig.retxChoices[i];
            // Only the choice name is trimmed, not the value; no match gives -1.
            if (nInt.getName().trim().equalsIgnoreCase(value)) return nInt.intValue();
        }
        return -1;
    }
    private void updateParams (Node node,int access)
    throws IOException {
        if (this.getVersion() > 0) {
            // now handle the parameters
            updateRetxLimitParam(recentRetxLimit,node,access);
            updateParam(limitDataRate, node,access);
            updateParam(maxDataRate, node,access);
        }
        updateParam(availableSize,node,access);
        // numRbfs may take a count from the XML here; updateConfigs sets it back to the real array
        // length.
        updateParam(numRbfs,node,access);
    }
    
    private RingbufferConfig[] getRingbuffersFromNode(Node node)
    throws IOException{
        // Build RingbufferConfigs from nodes.
        // First build a list of the nodes corresponding to our RbfConfigs.
        ArrayList aList = new ArrayList();
        NodeList nodeList = node.getChildNodes();
        for (int i=0; i<nodeList.getLength(); i++){
            Node n = nodeList.item(i);
            // Any child whose name contains "Ringbuffer_" counts, kept in document order.
            if (n.getNodeName().indexOf("Ringbuffer_") >= 0) aList.add(n);
        }
        int listsize = aList.size();
        // null means the XML has no ringbuffers and the existing set is kept.
        if (listsize == 0) return null;
        
        //Now create a ringbuffer config for each node
        RingbufferConfig[] newRbfs = new RingbufferConfig[aList.size()];
        for (int i=0; i<newRbfs.length; i++){
            newRbfs[i] = new RingbufferConfig((Node)aList.get(i), this.getVersion());
        }
        return newRbfs;
    }
    protected void updateConfigs(Node node,int access)
    throws IOException {
        // Parameters are updated before the ringbuffers, even if the ringbuffers are then refused.
        updateParams (node,access);
        
        
        // Replacing the ringbuffers requires write access on the existing set.
        // A new set must contain at least one log and one soh ringbuffer,
        // otherwise an IOException is thrown.
        
        RingbufferConfig rBuff = this.getRingbufferConfigAt(0);
        // Permission is checked on the first existing ringbuffer only; with none there is no
        // check.
        if (rBuff != null){
            if (!rBuff.hasWriteAccess(access)){
                Log.report(this, 2, 2, "Unable to replace RingbufferConfigs.  Insufficient permission level.");
                // Undoes any count read from the XML by updateParams, so numRbfs matches rbfs
                // again.
                this.numRbfs.putValue(rbfs.length);
                return;
            }
        }
        
        RingbufferConfig[] newRbfs = getRingbuffersFromNode(node);
        // Validation happens before assignment, so a rejected set leaves the old ringbuffers in
        // place.
        if (newRbfs != null && !haveLogAndSoh(newRbfs)) {
            this.numRbfs.putValue(rbfs.length);
            throw new IOException("Ringbuffer set must have log and soh ringbuffers.");
        }
        if (newRbfs != null) {
            rbfs = newRbfs;
        }
        numRbfs.putValue(rbfs.length);
    }
    /**Compare contents of two configs.  This uses equalContent for all the members.
     */
    
    public boolean equalContent(DataManagerConfig other) {
        if (!this.retxEnum.equalContent(other.retxEnum)) return false;
        if (this.getVersion() != other.getVersion()) return false;
        if (!this.recentRetxLimit.equalContent(other.recentRetxLimit)) return false;
        if (!this.limitDataRate.equalContent(other.limitDataRate)) return false;
        if (!this.rateRange.equalContent(other.rateRange)) return false;
        if (!this.maxDataRate.equalContent(other.maxDataRate)) return false;
        if (!this.availableSize.equalContent(other.availableSize)) return false;
        if (!this.numRbfs.equalContent(other.numRbfs)) return false;
        // numRbfs has already been found equal, so both arrays are walked to the same count.
        for (int ix=0; ix<numRbfs.getValue(); ix++){
            if (!this.rbfs[ix].equalContent(other.rbfs[ix])) return false;
        }
        
        return true;
    }
    /** Compare the given item (parameter name) within this to the corresponding
     *  item in the config, cfg.
     */
    public boolean equalItem(DataManagerConfig cfg, String item) throws IOException{
        if (item.equalsIgnoreCase("Version")){
            if (this.getVersion() == cfg.getVersion())return true;
            else return false;
        }
        if (item.equalsIgnoreCase("RetxEnum")){
            return this.retxEnum.equalContent(cfg.retxEnum);
        }
        if (item.equalsIgnoreCase("RecentRetxLimit")){
            return this.recentRetxLimit.equalContent(cfg.recentRetxLimit);
        }
        if (item.equalsIgnoreCase("LimitDataRate")){
            return this.limitDataRate.equalContent(cfg.limitDataRate);
        }
        if (item.equalsIgnoreCase("RateRange")){
            return this.rateRange.equalContent(cfg.rateRange);
        }
        if (item.equalsIgnoreCase("MaxDataRate")){
            return this.maxDataRate.equalContent(cfg.maxDataRate);
        }
        if (item.equalsIgnoreCase("AvailableSize")){
            return this.availableSize.equalContent(cfg.availableSize);
        }
        if (item.equalsIgnoreCase("NumRbfs")){
            return this.numRbfs.equalContent(cfg.numRbfs);
        }
        // Rbf1..Rbf5 name slots 0..4, and item names are matched ignoring case.
        if (item.equalsIgnoreCase("Rbf1")){
            return this.rbfs[0].equalContent(cfg.rbfs[0]);
        }
        if (item.equalsIgnoreCase("Rbf2")){
            return this.rbfs[1].equalContent(cfg.rbfs[1]);
        }
        if (item.equalsIgnoreCase("Rbf3")){
            return this.rbfs[2].equalContent(cfg.rbfs[2]);
        }
        if (item.equalsIgnoreCase("Rbf4")){
            return this.rbfs[3].equalContent(cfg.rbfs[3]);
        }
        if (item.equalsIgnoreCase("Rbf5")){
            return this.rbfs[4].equalContent(cfg.rbfs[4]);
        }
        // Names not listed above throw rather than compare as unequal.
        throw new IOException("Item: " + item + " not listed in equalItem()");
    }
    
}
