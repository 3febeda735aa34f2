/*
 * Holds the settings for a modem test as typed parameter objects, plus integer ranges that several
 * of them refer to, and converts that set between forms: readable printing, a binary stream, an
 * XML string and updates from a DOM node. Each form visits the parameters in one fixed order.
 * writeContent and readContent also put seven ranges ahead of the parameters, including the
 * modulation range held statically by TxSlotConfig, so those two methods must stay in step.
 * equalContent compares everything, while equalItem compares one member picked by a
 * case-insensitive name. The constructor stamps the start time with the current clock in seconds.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.BoolParam;
import ca.syberia.libra.param.FloatParam;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * The parameter objects are created by field initialisers, so every instance starts with the
 * defaults written here until readContent or updateParams replaces them.
 */
public class ModemTestConfig extends Config {

    // parameter ranges
    private IntRange numSwitchRange = new IntRange(1, 6);
    /**
     * Each range below is passed as the last constructor argument of one or more parameters, and
     * each is also written and read as its own item in the binary stream, ahead of all parameters.
     */
    private IntRange swLenRange = new IntRange(1, 360);
    private IntRange sohIntervalRange = new IntRange(1, 600);
    private IntRange durationMinsRange = new IntRange(1, 60);
    private IntRange startDelayLimits = new IntRange(1, 60);
    private IntRange seqCountRange = new IntRange(1, 50);
    
    // modem test parameters
    private IntParam txFreqHhz = new IntParam("Tx frequency", 140000000,
            9, null);
    
    /**
     * Frequencies are plain ints with no range object, so they are limited only by the int type,
     * up to 2147483647.
     */
    private IntParam rxFreqHhz = new IntParam("Rx frequency", 121289560,
            9, null);
    
    /**
     * The range given here is a static member of TxSlotConfig, so this parameter shares its limits
     * with TxSlotConfig and with every other ModemTestConfig.
     */
    private IntParam modulation = new IntParam("Modulations", 
            1,
            9, TxSlotConfig.modulationRange);
    
    private IntParam levelType = new IntParam("Level Type", 
            1, 9, null);
    
    /**
     * Float parameters are compared with a tolerance in equalContent and equalItem rather than
     * exactly; see those methods.
     */
    private FloatParam level = new FloatParam("level", 0.0F, 9, null); // dflt 0
    
    private BoolParam txOn = new BoolParam("Tx On", false, 9, null); // dflt
    
    private BoolParam doSweep = new BoolParam("Do Sweep", false, 9, null); // dflt
    
    private IntParam sweepRangeHz = new IntParam("Sweep Range", 300000,
            9, null);
    
    private BoolParam doStepFreq = new BoolParam("Step Freq", false, 9, null); // dflt
    private IntParam numFSteps = new IntParam("Num of freq. steps", 4,
            9, null);
    
    private BoolParam doStepLevel = new BoolParam("Do step level", false, 9, null); // dflt
    private IntParam deltaFHz = new IntParam("Frq. increase", 0,
            9, null); // dflt
    private IntParam numLSteps = new IntParam("Num. of level steps", 3,
            9, null);
    private FloatParam deltaLevel = new FloatParam("Level increase", 0.0F, 9, null); // dflt
    private IntParam stepLen = new IntParam("stepLength for L&F", 0,
            9, null);
    private IntParam sohPerStep = new IntParam("Soh per step", 0,
            9, null);
    private BoolParam rxTracksTx = new BoolParam("Rx tracks Tx", false, 9, null); // dflt
    
    // switches
    private IntParam numSwitch = new IntParam("Num. of switches", 0,
            9, numSwitchRange);
    private BoolParam swEnable = new BoolParam("Enable switching", false, 9, null); // dflt
    private BoolParam allSwitch = new BoolParam("Through all switches", false, 9, null); // dflt
    /**
     * Shares the same numSwitchRange object with numSwitch, so changing that range, for example
     * through readContent, affects the limits of both parameters at once.
     */
    private IntParam thisSw = new IntParam("Current sw num.", 0,
            9, numSwitchRange);
    private IntParam swLen = new IntParam("Duration on this sw.", 0,
            9, swLenRange);
    private IntParam sohMode = new IntParam("SOH mode", 0,  9, null);
    private IntParam sohInterval = new IntParam("SOH interval", 0,
            9, sohIntervalRange);
    private BoolParam option1 = new BoolParam("Option 1", true, 9, null); // dflt
    private BoolParam option2 = new BoolParam("Option 2", false, 9, null); // dflt
    private BoolParam option3 = new BoolParam("Option 3", false, 9, null); // dflt

    // sequencer
    private BoolParam enable = new BoolParam("Sequencer enable", false, 9, null);
    private IntParam durationMins = new IntParam("Seq. duration", 0, 9, durationMinsRange);
    /**
     * Stored as an int but read back through getStartTime as an unsigned 32-bit count of seconds;
     * the default of 0 is replaced in the constructor.
     */
    private IntParam startTime = new IntParam("Test start time", 0, 9, null);
    private IntParam startDelay = new IntParam("Start delay", 0, 9, startDelayLimits);
    private IntParam seqCount = new IntParam("Sequence count", 0, 9, seqCountRange);
        
    /**
     * The body runs after all field initialisers, so startTime already exists when setStartTime is
     * called; moving that call into a field initialiser placed above startTime would make it use a
     * null field.
     */
    public ModemTestConfig() {
        super(0);
        // Dividing by 1000 turns the millisecond clock into whole seconds, so two configs built in
        // the same second get equal start times, and equalContent can still match them.
        setStartTime(System.currentTimeMillis()/1000); // set to current time for default
    }
    
    // references to the parameters
    public IntParam refTxFreqHhz(){return txFreqHhz;}
    /**
     * These accessors return the live parameter objects held in the fields, so changes made
     * through them alter this config and show up in later printing, serialising and comparison.
     * Only some of the parameters are exposed this way.
     */
    public IntParam refRxFreqHhz(){return rxFreqHhz;}
    public IntParam refModulation(){return modulation;}
    public IntParam refLevelType(){return levelType;}
    public IntParam refSweepRangeHz(){return sweepRangeHz;}
    public FloatParam refLevelValue(){return level;}
    public BoolParam refTxOn(){return txOn;}
    public BoolParam refSweepOn(){return doSweep;}
    public BoolParam refOption1(){return option1;}
    public BoolParam refOption2(){return option2;}
    public BoolParam refOption3(){return option3;}
    
    /**
     * Get the test start time
     * @return time as secs since epoch
     */
    public long getStartTime(){
        // The mask reads the int's bits as unsigned, so values past the int limit survive a round
        // trip: setStartTime(3000000000) stores -1294967296, and this returns 3000000000 again.
        // Times from 2^32 seconds upward wrap to small values.
        return startTime.getValue() & 0xFFFFFFFFL;
    }
    
    /**
     * Set the test start time
     * @param timeSec time as seconds since epoch
     */
    private void setStartTime(long timeSec){
        // The cast keeps only the low 32 bits of timeSec, which pairs with the unsigned mask in
        // getStartTime. Any exception from putValue is discarded, so the constructor does not fail
        // because of it.
        try {
            startTime.putValue((int)timeSec);
        } catch (Exception ex) {} // no action
    }
    
    /**
     * Prints only the parameters, in declaration order; the range objects are left out of this
     * output.
     */
    protected void printContent(PrintWriter pw, int depth) {
        txFreqHhz.print(pw, depth);
        rxFreqHhz.print(pw, depth);
        modulation.print(pw, depth);
        levelType.print(pw, depth);
        level.print(pw, depth);
        txOn.print(pw, depth);
        doSweep.print(pw, depth);
        sweepRangeHz.print(pw, depth);
        doStepFreq.print(pw, depth);
        numFSteps.print(pw, depth);
        doStepLevel.print(pw, depth);
        deltaFHz.print(pw, depth);
        numLSteps.print(pw, depth);
        deltaLevel.print(pw, depth);
        stepLen.print(pw, depth);
        sohPerStep.print(pw, depth);
        rxTracksTx.print(pw, depth);
        numSwitch.print(pw, depth);
        swEnable.print(pw, depth);
        allSwitch.print(pw, depth);
        thisSw.print(pw, depth);
        swLen.print(pw, depth);
        sohMode.print(pw, depth);
        sohInterval.print(pw, depth);
        option1.print(pw, depth);
        option2.print(pw, depth);
        option3.print(pw, depth);
        enable.print(pw, depth);
        durationMins.print(pw, depth);
        startTime.print(pw, depth);
        startDelay.print(pw, depth);
        seqCount.print(pw, depth);
    }

    /**
     * The stream carries no field names, only values in sequence, so readContent must read the
     * same items in exactly this order; adding, removing or reordering a line here needs the same
     * change there.
     */
    protected void writeContent(SerialOutStream strm) throws SerialiseException {
        // Writes the static modulation range into each ModemTestConfig stream, so the limits used
        // by the modulation parameter travel with this config.
        TxSlotConfig.modulationRange.serialise(strm); // editable list for modulation param
        numSwitchRange.serialise(strm);
        swLenRange.serialise(strm);
        sohIntervalRange.serialise(strm);
        durationMinsRange.serialise(strm);
        startDelayLimits.serialise(strm);
        seqCountRange.serialise(strm);
        
        // Parameters follow the ranges, in the same order as the field declarations.
        txFreqHhz.serialise(strm);
        rxFreqHhz.serialise(strm);
        modulation.serialise(strm);
        levelType.serialise(strm);
        level.serialise(strm);
        txOn.serialise(strm);
        doSweep.serialise(strm);
        sweepRangeHz.serialise(strm);
        doStepFreq.serialise(strm);
        numFSteps.serialise(strm);
        doStepLevel.serialise(strm);
        deltaFHz.serialise(strm);
        numLSteps.serialise(strm);
        deltaLevel.serialise(strm);
        stepLen.serialise(strm);
        sohPerStep.serialise(strm);
        rxTracksTx.serialise(strm);
        numSwitch.serialise(strm);
        swEnable.serialise(strm);
        allSwitch.serialise(strm);
        thisSw.serialise(strm);
        swLen.serialise(strm);
        sohMode.serialise(strm);
        sohInterval.serialise(strm);
        option1.serialise(strm);
        option2.serialise(strm);
        option3.serialise(strm);
        
        // Sequencer parameters come last; startTime is written as its stored int, not as the
        // unsigned value from getStartTime.
        enable.serialise(strm);
        durationMins.serialise(strm);
        startTime.serialise(strm);
        startDelay.serialise(strm);
        seqCount.serialise(strm);
        
    }

    /**
     * Mirrors writeContent item for item: seven ranges first, then the parameters in the same
     * sequence. Each range is read into its existing object, so the parameters that point to it
     * see the new limits without being rebuilt.
     */
    protected void readContent(SerialInStream strm) throws SerialiseException {
        // Reading into this static range changes it for TxSlotConfig and for every ModemTestConfig
        // in the process, not only for this instance.
        TxSlotConfig.modulationRange.deSerialise(strm); // editable list for modulation param
        numSwitchRange.deSerialise(strm);
        swLenRange.deSerialise(strm);
        sohIntervalRange.deSerialise(strm);
        durationMinsRange.deSerialise(strm);
        startDelayLimits.deSerialise(strm);
        seqCountRange.deSerialise(strm);
        
        // Parameters are read after the ranges, so any range they refer to already holds the
        // values from the stream.
        txFreqHhz.deSerialise(strm);
        rxFreqHhz.deSerialise(strm);
        modulation.deSerialise(strm);
        levelType.deSerialise(strm);
        level.deSerialise(strm);
        txOn.deSerialise(strm);
        doSweep.deSerialise(strm);
        sweepRangeHz.deSerialise(strm);
        doStepFreq.deSerialise(strm);
        numFSteps.deSerialise(strm);
        doStepLevel.deSerialise(strm);
        deltaFHz.deSerialise(strm);
        numLSteps.deSerialise(strm);
        deltaLevel.deSerialise(strm);
        stepLen.deSerialise(strm);
        sohPerStep.deSerialise(strm);
        rxTracksTx.deSerialise(strm);
        numSwitch.deSerialise(strm);
        swEnable.deSerialise(strm);
        allSwitch.deSerialise(strm);
        thisSw.deSerialise(strm);
        swLen.deSerialise(strm);
        sohMode.deSerialise(strm);
        sohInterval.deSerialise(strm);
        option1.deSerialise(strm);
        option2.deSerialise(strm);
        option3.deSerialise(strm);
        
        enable.deSerialise(strm);
        durationMins.deSerialise(strm);
        // Replaces the clock value stamped by the constructor with whatever the stream holds.
        startTime.deSerialise(strm);
        startDelay.deSerialise(strm);
        seqCount.deSerialise(strm);
    }
    
    /**
     * Concatenates the XML fragment that LibraHelper returns for each parameter, in declaration
     * order, all at the same indent; the range objects are not included, so XML output carries no
     * limits.
     */
    private String getParamXmlString(String indent) throws IOException {
        String retStr;
        retStr = LibraHelper.getParamXmlString(indent, txFreqHhz);
        retStr += LibraHelper.getParamXmlString(indent, rxFreqHhz);
        retStr += LibraHelper.getParamXmlString(indent, modulation);
        retStr += LibraHelper.getParamXmlString(indent, levelType);
        retStr += LibraHelper.getParamXmlString(indent, level);
        retStr += LibraHelper.getParamXmlString(indent, txOn);
        retStr += LibraHelper.getParamXmlString(indent, doSweep);
        
        retStr += LibraHelper.getParamXmlString(indent, sweepRangeHz);
        retStr += LibraHelper.getParamXmlString(indent, doStepFreq);
        retStr += LibraHelper.getParamXmlString(indent, numFSteps);
        
        retStr += LibraHelper.getParamXmlString(indent, doStepLevel);
        retStr += LibraHelper.getParamXmlString(indent, deltaFHz);
        retStr += LibraHelper.getParamXmlString(indent, numLSteps);
        
        retStr += LibraHelper.getParamXmlString(indent, deltaLevel);
        retStr += LibraHelper.getParamXmlString(indent, stepLen);
        retStr += LibraHelper.getParamXmlString(indent, sohPerStep);
        
        retStr += LibraHelper.getParamXmlString(indent, rxTracksTx);
        
        retStr += LibraHelper.getParamXmlString(indent, numSwitch);
        retStr += LibraHelper.getParamXmlString(indent, swEnable);
        retStr += LibraHelper.getParamXmlString(indent, allSwitch);
        retStr += LibraHelper.getParamXmlString(indent, thisSw);
        retStr += LibraHelper.getParamXmlString(indent, swLen);
        
        retStr += LibraHelper.getParamXmlString(indent, sohMode);
        retStr += LibraHelper.getParamXmlString(indent, sohInterval);
        
        retStr += LibraHelper.getParamXmlString(indent, option1);
        retStr += LibraHelper.getParamXmlString(indent, option2);
        retStr += LibraHelper.getParamXmlString(indent, option3);
        
        retStr += LibraHelper.getParamXmlString(indent, enable);
        retStr += LibraHelper.getParamXmlString(indent, durationMins);
        retStr += LibraHelper.getParamXmlString(indent, startTime);
        retStr += LibraHelper.getParamXmlString(indent, startDelay);
        retStr += LibraHelper.getParamXmlString(indent, seqCount);
        
        return retStr;
    }    
    
    /**
     * Adds nothing to the parameter list; it is the step getContentAsXml calls for the body of the
     * element.
     */
    private String getConfigXmlString(String indent) throws IOException {
        String retStr = getParamXmlString(indent);
        return retStr;
    }
    
    /**
     * Wraps the parameter fragments in a ModemTestConfig element, children indented two spaces
     * deeper than the tags. With indent "  " the result starts with a newline, then "
     * <ModemTestConfig>", then the fragments built with indent "    ", then a newline and "
     * </ModemTestConfig>". The nameSpace argument is not used in building the string.
     */
    public String getContentAsXml(String indent, String nameSpace)
            throws IOException { 
        String retStr;
        String name = "ModemTestConfig";
        retStr = "\n" + indent + "<" + name + ">";    
        retStr += getConfigXmlString(indent + "  ");
        retStr += "\n" + indent + "</" + name + ">";
        return retStr;
    }

    /**
     * Passes each parameter, with the node and access level, to the inherited updateParam, in
     * declaration order; ranges are not updated from XML.
     */
    protected void updateParams(Node node, int access) throws IOException {
        updateParam(txFreqHhz, node, access);
        updateParam(rxFreqHhz, node, access);
        // Modulation is the one parameter updated through the overload that also takes
        // TxSlotConfig.moduItems.
        updateParam(TxSlotConfig.moduItems, modulation, node, access);
        updateParam(levelType, node, access);
        updateParam(level, node, access);
        updateParam(txOn, node, access);
        updateParam(doSweep, node, access);
        updateParam(sweepRangeHz, node, access);
        updateParam(doStepFreq, node, access);
        updateParam(numFSteps, node, access);
        updateParam(doStepLevel, node, access);
        updateParam(deltaFHz, node, access);
        updateParam(numLSteps, node, access);
        updateParam(deltaLevel, node, access);
        updateParam(stepLen, node, access);
        updateParam(sohPerStep, node, access);
        updateParam(rxTracksTx, node, access);
        updateParam(numSwitch, node, access);
        updateParam(swEnable, node, access);
        updateParam(allSwitch, node, access);
        updateParam(thisSw, node, access);
        updateParam(swLen, node, access);
        updateParam(sohMode, node, access);
        updateParam(sohInterval, node, access);
        updateParam(option1, node, access);
        updateParam(option2, node, access);
        updateParam(option3, node, access);
        updateParam(enable, node, access);
        updateParam(durationMins, node, access);
        updateParam(startTime, node, access);
        updateParam(startDelay, node, access);
        updateParam(seqCount, node, access);
    }

    /**
     * Delegates straight to updateParams, so the node passed in must be the one that holds the
     * parameters.
     */
    protected void updateConfigs(Node node, int access) throws IOException {
        updateParams(node, access);
    }
    
    /**
     * Compare two configs contents.
     * 
     * @param cfg comparison config
     * @return true only if all contents are equivalent
     */
    public boolean equalContent(ModemTestConfig cfg) {
        // Checks the version, then the six ranges owned by this class, then every parameter, and
        // returns false at the first mismatch. The static modulation range is never compared,
        // since both configs share it.
        if (getVersion()!=cfg.getVersion()) return false;
        if (!numSwitchRange.equalContent(cfg.numSwitchRange)) return false;
        if (!swLenRange.equalContent(cfg.swLenRange)) return false;
        if (!sohIntervalRange.equalContent(cfg.sohIntervalRange)) return false;
        if (!durationMinsRange.equalContent(cfg.durationMinsRange)) return false;
        if (!startDelayLimits.equalContent(cfg.startDelayLimits)) return false;
        if (!seqCountRange.equalContent(cfg.seqCountRange)) return false;
        
        if (!txFreqHhz.equalContent(cfg.txFreqHhz)) return false;
        if (!rxFreqHhz.equalContent(cfg.rxFreqHhz)) return false;
        if (!modulation.equalContent(cfg.modulation)) return false;
        if (!levelType.equalContent(cfg.levelType)) return false;
        // Levels count as equal when they differ by no more than 0.00001, so small float rounding
        // after a round trip does not cause a mismatch.
        if (!level.equalContent(cfg.level,0.00001F)) return false;
        if (!txOn.equalContent(cfg.txOn)) return false;
        if (!doSweep.equalContent(cfg.doSweep)) return false;
        if (!sweepRangeHz.equalContent(cfg.sweepRangeHz)) return false;
        if (!doStepFreq.equalContent(cfg.doStepFreq)) return false;
        if (!numFSteps.equalContent(cfg.numFSteps)) return false;
        if (!doStepLevel.equalContent(cfg.doStepLevel)) return false;
        if (!deltaFHz.equalContent(cfg.deltaFHz)) return false;
        if (!numLSteps.equalContent(cfg.numLSteps)) return false;
        if (!deltaLevel.equalContent(cfg.deltaLevel,0.00001F)) return false;
        if (!stepLen.equalContent(cfg.stepLen)) return false;
        if (!sohPerStep.equalContent(cfg.sohPerStep)) return false;
        if (!rxTracksTx.equalContent(cfg.rxTracksTx)) return false;
        
        // switches
        if (!numSwitch.equalContent(cfg.numSwitch)) return false;
        if (!swEnable.equalContent(cfg.swEnable)) return false;
        if (!allSwitch.equalContent(cfg.allSwitch)) return false;
        if (!thisSw.equalContent(cfg.thisSw)) return false;
        if (!swLen.equalContent(cfg.swLen)) return false;
        if (!sohMode.equalContent(cfg.sohMode)) return false;
        if (!sohInterval.equalContent(cfg.sohInterval)) return false;
        if (!option1.equalContent(cfg.option1)) return false;
        if (!option2.equalContent(cfg.option2)) return false;
        if (!option3.equalContent(cfg.option3)) return false;

        // sequencer
        if (!enable.equalContent(cfg.enable)) return false;
        if (!durationMins.equalContent(cfg.durationMins)) return false;
        // Compares the stored ints, so two configs built in different seconds differ here unless
        // one has been read or updated from the other.
        if (!startTime.equalContent(cfg.startTime)) return false;
        if (!startDelay.equalContent(cfg.startDelay)) return false;
        if (!seqCount.equalContent(cfg.seqCount)) return false;
        
        return true;
    }

    /**
     * Compare named item between two configs for equality
     * 
     * @param cfg comparison config
     * @param item name of item to be compared
     * @return true if items are equivalent
     */
    public boolean equalItem(ModemTestConfig cfg, String item)
            throws IOException {
       
       // Names are matched ignoring case, so "txfreqhhz" and "TXFREQHHZ" both pick txFreqHhz. Each
       // branch returns at once, and a name matching no branch falls through to the exception at
       // the end.
       if (item.equalsIgnoreCase("Version")){
           if (getVersion()==cfg.getVersion())return true;
           return false;
       }
       
       // Range names compare the range objects owned by each config; the shared modulation range
       // has no entry.
       if (item.equalsIgnoreCase("NumSwitchRange")){
           return numSwitchRange.equalContent(cfg.numSwitchRange);
       }

       if (item.equalsIgnoreCase("SwLenRange")) {
           return swLenRange.equalContent(cfg.swLenRange);
       }

       if (item.equalsIgnoreCase("SohIntervalRange")) {
           return sohIntervalRange.equalContent(cfg.sohIntervalRange);
       }

       if (item.equalsIgnoreCase("DurationMinsRange")) {
           return durationMinsRange.equalContent(cfg.durationMinsRange);
       }

       if (item.equalsIgnoreCase("StartDelayLimits")) {
           return startDelayLimits.equalContent(cfg.startDelayLimits);
       }

       if (item.equalsIgnoreCase("SeqCountRange")) {
           return seqCountRange.equalContent(cfg.seqCountRange);
       }

       if (item.equalsIgnoreCase("TxFreqHhz")){
           return txFreqHhz.equalContent(cfg.txFreqHhz);
       }

       if (item.equalsIgnoreCase("RxFreqHhz")){
           return rxFreqHhz.equalContent(cfg.rxFreqHhz);
       }

       if (item.equalsIgnoreCase("Modulation")){
           return modulation.equalContent(cfg.modulation);
       }

       if (item.equalsIgnoreCase("LevelType")){
           return levelType.equalContent(cfg.levelType);
       }

       if (item.equalsIgnoreCase("Level")){
           // This single-item check uses a tolerance of 0.000001F, while equalContent uses
           // 0.00001F, so a difference of 0.000005 passes equalContent but fails here.
           return level.equalContent(cfg.level,0.000001F);
       }

       if (item.equalsIgnoreCase("TxOn")){
           return txOn.equalContent(cfg.txOn);
       }

       if (item.equalsIgnoreCase("DoSweep")){
           return doSweep.equalContent(cfg.doSweep);
       }

       if (item.equalsIgnoreCase("SweepRangeHz")){
           return sweepRangeHz.equalContent(cfg.sweepRangeHz);
       }

       if (item.equalsIgnoreCase("DoStepFreq")){
           return doStepFreq.equalContent(cfg.doStepFreq);
       }

       if (item.equalsIgnoreCase("NumFSteps")){
           return numFSteps.equalContent(cfg.numFSteps);
       }

       if (item.equalsIgnoreCase("DoStepLevel")){
           return doStepLevel.equalContent(cfg.doStepLevel);
       }

       if (item.equalsIgnoreCase("DeltaFHz")){
           return deltaFHz.equalContent(cfg.deltaFHz);
       }

       if (item.equalsIgnoreCase("NumLSteps")){
           return numLSteps.equalContent(cfg.numLSteps);
       }

       if (item.equalsIgnoreCase("DeltaLevel")){
           // Uses the same 0.000001F tolerance as the Level item.
           return deltaLevel.equalContent(cfg.deltaLevel,0.000001F);
       }

       if (item.equalsIgnoreCase("StepLen")){
           return stepLen.equalContent(cfg.stepLen);
       }

       if (item.equalsIgnoreCase("SohPerStep")){
           return sohPerStep.equalContent(cfg.sohPerStep);
       }

       if (item.equalsIgnoreCase("RxTracksTx")){
           return rxTracksTx.equalContent(cfg.rxTracksTx);
       }

       if (item.equalsIgnoreCase("NumSwitch")){
           return numSwitch.equalContent(cfg.numSwitch);
       }

       if (item.equalsIgnoreCase("SwEnable")){
           return swEnable.equalContent(cfg.swEnable);
       }

       if (item.equalsIgnoreCase("AllSwitch")){
           return allSwitch.equalContent(cfg.allSwitch);
       }

       if (item.equalsIgnoreCase("ThisSw")){
           return thisSw.equalContent(cfg.thisSw);
       }

       if (item.equalsIgnoreCase("SwLen")){
           return swLen.equalContent(cfg.swLen);
       }

       if (item.equalsIgnoreCase("SohMode")){
           return sohMode.equalContent(cfg.sohMode);
       }

       if (item.equalsIgnoreCase("SohInterval")){
           return sohInterval.equalContent(cfg.sohInterval);
       }

       if (item.equalsIgnoreCase("Option1")){
           return option1.equalContent(cfg.option1);
       }

       if (item.equalsIgnoreCase("Option2")){
           return option2.equalContent(cfg.option2);
       }

       if (item.equalsIgnoreCase("Option3")){
           return option3.equalContent(cfg.option3);
       }

       if (item.equalsIgnoreCase("Enable")){
           return enable.equalContent(cfg.enable);
       }

       if (item.equalsIgnoreCase("DurationMins")){
           return durationMins.equalContent(cfg.durationMins);
       }

       // Compares the raw stored ints, as equalContent does.
       if (item.equalsIgnoreCase("StartTime")){
           return startTime.equalContent(cfg.startTime);
       }

       if (item.equalsIgnoreCase("StartDelay")){
           return startDelay.equalContent(cfg.startDelay);
       }

       if (item.equalsIgnoreCase("SeqCount")){
           return seqCount.equalContent(cfg.seqCount);
       }

       // An IOException is thrown for any name not matched above, including null-free misspellings
       // such as "TxFreq", rather than returning false.
       throw new IOException("Item: " + item + " not listed in equalItem()");
    }
}
