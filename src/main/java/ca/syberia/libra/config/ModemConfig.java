/*
 * Groups the modem's configuration into one Config subsystem: six scalar parameters, eleven limit
 * ranges, four calibration tables and a nested test sub-config. Each table, and each parameter
 * that has a range, is built in a field initialiser from a range field declared before it, so
 * defaults exist as soon as the object does. The printing, binary serialisation, XML export, XML
 * update and comparison paths each walk these members in a fixed list of their own. writeContent
 * and readContent must visit them in the same order. The ref and get accessors, other than
 * getTestMode, hand out the live member objects, so callers change this config in place.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.FloatParam;
import ca.syberia.libra.param.FloatRange;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class ModemConfig extends Config
{

	/**
	 * Temperature breakpoints in degC for the SSPB gain table. All ten lie inside temperatureRange
	 * (-40 to 60) and pair index by index with the gains below, so -40 degC maps to 48.75 dB.
	 */
	private static final float[] initialXvalues = {-40, -30, -20, -10,  0,  10,  20,  30,  40,  50};
	private static final float[] initialSSPBYvalues = {48.75F, 48.4F, 48.3F, 48.2F, 48.2F, 48.2F, 48.1F, 48.15F, 48.2F, 48.3F};

	private static final float[] initialIflXvalues = {-40F, -10F, 20F, 50F};
	/**
	 * Written as thousandths, so 747F/1000 is 0.747 dB. All four values sit within txIflDbLimits
	 * (0 to 20).
	 */
	private static final float[] initialIflYvalues = {747F/1000, 763F/1000, 826F/1000, 841F/1000};

	private static final float[] initialLBXvalues = {-20F, -0F, 20F, 40F, 60F};
	/**
	 * Tx gain corrections, from +0.110 dB at -20 degC down to -0.120 dB at 60 degC, inside
	 * txDbLimits (-1 to 1).
	 */
	private static final float[] initialLBYvalues = {110F/1000, 50F/1000, 0F/1000, -80F/1000, -120F/1000};

	/**
	 * Power breakpoints in dB, inside powerLimits (-40 to 10), paired with DAC counts 285 to 960,
	 * inside dacCountLimits (0 to 1024).
	 */
	private static final float[] initialDacXvalues = {-19.36F, -17.3F, -15.32F, -13.27F};
	private static final float[] initialDacYvalues = {285F, 450F, 672F, 960F};

    // This class associates config items (usually "parameters"
    // but also "ranges") into an aggregate which is a subsystem of the libra.
    // It also includes explicit enumeration so it can be written to and read from
    // a serial stream.
    //
    // The following block allocates the fundamental ranges to be
    // used in the next step.
    //
    //  Most of these could be declared "final" except for *Range  which is needed by deSerialisation method.
    //  The purpose of making these short and concise is to aid in the readibility of the subsequent code

    // First, some convenient fundamental FloatRanged and IntRanges


    private FloatRange sspbDbLimits = new FloatRange(35F, 70F);
    private FloatRange txDbLimits = new FloatRange(-1F, 1F);
    private FloatRange powerLimits = new FloatRange(-40F, 10F);
    private FloatRange dacCountLimits = new FloatRange(0F, 1024F);
    private FloatRange txIflDbLimits = new FloatRange(0F, 20F);
    /**
     * Shared as the x limits of three tables: SSPB, L-Band Tx and TxIfl.
     */
    private FloatRange temperatureRange = new FloatRange(-40F, 60F);
    private IntRange   sspbLocalOscRange = new IntRange(0, 140000000);
    private FloatRange txAntGainLimits = new FloatRange(30F, 60F);
    private IntRange  maxLnbOffsetRange = new IntRange(0, 10000);
    private IntRange txAttenuLimits = new IntRange(0, 200);
    private IntRange hhzRange = new IntRange(95000000, 145000000);




    // Now assemble the above to create the parameters and tables

    private IntParam  testMode = new IntParam("Test mode", 0, 9, null);
    /**
     * Declared after hhzRange so that the range object exists when passed in; the default
     * 107500000 sits inside 95000000..145000000. The params below follow the same pattern, e.g.
     * the sspbLocalOscHhz default 130500000 lies within 0..140000000.
     */
    private IntParam lnbLocalOscHhz = new IntParam("LnbLoFreq", 107500000, 18, hhzRange);
    private IntParam  maxLnbOffset = new IntParam("Maximum Lnb Offset", 1500, 18, maxLnbOffsetRange);
    private FloatParam  txAntGain = new FloatParam("TxAntGain", 46.5F, 18, txAntGainLimits);
    private IntParam  sspbLocalOscHhz = new IntParam("SSPB LO frequency", 130500000, 18, sspbLocalOscRange);
    private IntParam  txAttenuator = new IntParam("Tx txAttenuator", 0, 18, txAttenuLimits);

    /**
     * The seventh argument equals the length of the initial arrays passed with it (10 here; 5, 4
     * and 4 for the tables below). The x and y limit ranges come last.
     */
    private FloatTable  sspbTable =
    	new FloatTable(10, "SSPB gain", "temperature", "degC", "Gain", "dB", 10, 18, initialXvalues, initialSSPBYvalues, temperatureRange, sspbDbLimits );


    private FloatTable  lBandDacCountVsPowerTable =
			new FloatTable(10, "L-Band DAC count", "Power", "dB", "Calibration", "count", 4, 18, initialDacXvalues, initialDacYvalues, powerLimits, dacCountLimits );

    private FloatTable  lBandTxDbVsTempTable =
			new FloatTable(10, "L-Band Tx ", "temperature", "degC", "Gain", "dB", 5, 18, initialLBXvalues, initialLBYvalues, temperatureRange, txDbLimits );


    private FloatTable  txIflTable =
    	new FloatTable(10, "TxIfl gain", "temperature", "degC", "Gain", "dB", 4, 18, initialIflXvalues, initialIflYvalues, temperatureRange, txIflDbLimits );

	/**
	 * Nested sub-config that every print, serialise, XML and compare path handles last, after the
	 * tables.
	 */
	private ModemTestConfig modemTestConfig = new ModemTestConfig();






    // externally-visible publicly construtors/initializers
    public ModemConfig()
    {
    	// Passes 0 to the Config constructor. All member state comes from the field initialisers
    	// above, which run after this call returns.
    	super(0);
    }

//	Following are publicly visible non-class-specific methods

	public ModemTestConfig getModemTestConfig()
	{
		return modemTestConfig;
	}

	/**
	 * Returns the live parameter object, so a caller's update changes this config directly. The
	 * same holds for the other ref and get accessors except getTestMode.
	 */
	public IntParam refTestMode()
	{
		return testMode;
	}

	public IntParam refLnbLocalOscHhz()
	{
		return lnbLocalOscHhz;
	}

	public FloatParam refTxAntGain()
	{
		return txAntGain;
	}

	public IntParam refMaxLnbOffset()
	{
		return maxLnbOffset;
	}

	public IntParam refTxAttenuator()
	{
		return txAttenuator;
	}

	public IntParam refSspbLocalOscHhz()
	{
		return sspbLocalOscHhz;
	}

	public FloatTable getSspbTable ()
	{
		return sspbTable;
	}

	public FloatTable getLBandTxDbVsTempTable ()
	{
		return lBandTxDbVsTempTable;
	}

	public FloatTable getLBandDacCountVsPowerTable ()
	{
		return lBandDacCountVsPowerTable;
	}

	public FloatTable getTxIflTable ()
	{
		return txIflTable;
	}

	public int getTestMode ()
	{
		// Unwraps the current int value rather than returning the IntParam.
		return testMode.getValue();
	}

    /**
     * Print the contents of the instantiated parameters for this config element.
     *
     */

    protected void printContent(PrintWriter pw, int depth)
    {
    	// Prints the params, then the tables, then the sub-config, passing each table its own
    	// third argument (1 to 4). This order differs from the serialisation order and has no need
    	// to match it.
    	testMode.print(pw, depth);
    	lnbLocalOscHhz.print(pw, depth);
    	txAntGain.print(pw, depth);
    	maxLnbOffset.print(pw, depth);
    	txAttenuator.print(pw, depth);
    	sspbLocalOscHhz.print(pw, depth);
    	sspbTable.print(pw, depth, 1);
    	lBandTxDbVsTempTable.print(pw, depth, 2);
    	lBandDacCountVsPowerTable.print(pw, depth, 3);
    	txIflTable.print(pw, depth, 4);
        modemTestConfig.print(pw, depth);
     }


    /**
     * Write the contents to the serial stream in a binary format
     *
     * The write order must match the read order in readContent, but need not match the declaration order
     *
     * @param strm the serial out stream
     *
     * @see ca.syberia.libra.serialisation.SerialOutStream
     *
     */

    protected void writeContent(SerialOutStream strm) throws SerialiseException
    {
    	// The stream carries no field names, so position alone identifies each item. The eleven
    	// ranges go right after testMode and before the params and tables. A new member must be
    	// added at the same position here and in readContent.
    	testMode.serialise(strm);
        hhzRange.serialise(strm);
        sspbDbLimits.serialise(strm);
        txDbLimits.serialise(strm);
        powerLimits.serialise(strm);
        txIflDbLimits.serialise(strm);
        dacCountLimits.serialise(strm);
        temperatureRange.serialise(strm);
        sspbLocalOscRange.serialise(strm);
        txAntGainLimits.serialise(strm);
        maxLnbOffsetRange.serialise(strm);
        txAttenuLimits.serialise(strm);
    	lnbLocalOscHhz.serialise(strm);
    	txAntGain.serialise(strm);
    	maxLnbOffset.serialise(strm);
    	txAttenuator.serialise(strm);
    	sspbLocalOscHhz.serialise(strm);
    	sspbTable.serialise(strm);
    	lBandTxDbVsTempTable.serialise(strm);
    	lBandDacCountVsPowerTable.serialise(strm);
    	txIflTable.serialise(strm);

    	modemTestConfig.serialise(strm);
     }


    /**
     * Read the contents from the serial stream in a binary format
     *
     * Note that deSerialisation requires matching write order!
     *
     * @param strm the serial in stream
     *
     * @see ca.syberia.libra.serialisation.SerialInStream
     *
     */

    protected  void readContent(SerialInStream strm)
        throws SerialiseException, UpdateException
    {
    	// Mirrors writeContent item for item. Because the ranges are overwritten from the stream,
    	// the limits after reading are those that were written, not the initialiser values. A
    	// missed or extra call shifts every later read onto the wrong bytes.
    	testMode.deSerialise(strm);
        hhzRange.deSerialise(strm);
        sspbDbLimits.deSerialise(strm);
        txDbLimits.deSerialise(strm);
        powerLimits.deSerialise(strm);
        txIflDbLimits.deSerialise(strm);
        dacCountLimits.deSerialise(strm);
        temperatureRange.deSerialise(strm);
        sspbLocalOscRange.deSerialise(strm);
        txAntGainLimits.deSerialise(strm);
        maxLnbOffsetRange.deSerialise(strm);
        txAttenuLimits.deSerialise(strm);
    	lnbLocalOscHhz.deSerialise(strm);
    	txAntGain.deSerialise(strm);
    	maxLnbOffset.deSerialise(strm);
    	txAttenuator.deSerialise(strm);
    	sspbLocalOscHhz.deSerialise(strm);
    	sspbTable.deSerialise(strm);
    	lBandTxDbVsTempTable.deSerialise(strm);
    	lBandDacCountVsPowerTable.deSerialise(strm);
    	txIflTable.deSerialise(strm);

    	modemTestConfig.deSerialise(strm);
    }


    private String getParamXmlString(String indent)
        throws IOException
    {
        // Only the six params are emitted. Unlike the binary stream, the XML carries no range
        // objects, so limits are not carried through the XML path.
        StringBuffer retStr = new StringBuffer(String.valueOf(LibraHelper.getParamXmlString(indent, testMode)));
        retStr.append(LibraHelper.getParamXmlString(indent, lnbLocalOscHhz));
        retStr.append(LibraHelper.getParamXmlString(indent, maxLnbOffset));
        retStr.append(LibraHelper.getParamXmlString(indent, txAntGain));
        retStr.append(LibraHelper.getParamXmlString(indent, sspbLocalOscHhz));

        retStr.append(LibraHelper.getParamXmlString(indent, txAttenuator));


        return retStr.toString();
    }

    private String getConfigXmlString(String indent)
    	throws IOException

	{
        String str = getParamXmlString(indent);
        // Tables follow the params with an empty namespace. The DAC table is emitted before the
        // L-Band Tx table here, the reverse of updateConfigs, which finds tables by element name
        // rather than by position.
        str =str + sspbTable.getContentAsXml( indent ,"");
        str =str + lBandDacCountVsPowerTable.getContentAsXml( indent ,"");
        str =str + lBandTxDbVsTempTable.getContentAsXml( indent ,"");
        str =str + txIflTable.getContentAsXml( indent ,"");
        str =str + modemTestConfig.getContentAsXml( indent ,"");

        return str;

    }

    public String getContentAsXml(String indent, String nameSpace)
        throws IOException
	{

        String name = "ModemConfig";
        // With indent "" the result starts with "\n<ModemConfig>" and ends with
        // "\n</ModemConfig>". The children between them are built with an indent two spaces
        // deeper.
        String retStr = "\n" + indent + "<" + name + ">";
        retStr = retStr + getConfigXmlString( indent + "  " );
        retStr = retStr + "\n" + indent + "</" + name + ">";
        return retStr;
	}

    protected void updateFloatTableConfig(FloatTable fTable, Node parent, int access)
    	throws IOException
	{
    	// The element name is "FloatTable_" plus the table label, passed through
    	// XMLUtils.mangleForXml. The table is updated only if node has a child with that name;
    	// otherwise it keeps its current values and no error is raised.
    	String cfgName = XMLUtils.mangleForXml("FloatTable_" + fTable.getTableLabel());
    	Node child = XMLUtils.getMatchingChildNode(cfgName, parent);
    	if (child != null)
    		fTable.updateFromXml(child, access);
	}

    protected void updateParams(Node node, int access)
        throws IOException
    {
    	// Each param is looked up and updated through the inherited updateParam, using the same
    	// access level.
    	updateParam(testMode, node, access);
    	updateParam(lnbLocalOscHhz, node, access);
        updateParam(txAntGain, node, access);
        updateParam(maxLnbOffset, node, access);
        updateParam(txAttenuator, node, access);
        updateParam(sspbLocalOscHhz, node, access);
    }

    protected void updateConfigs(Node node, int access)
    	throws IOException
	{
    	//  params, tables and the test sub-config
        updateParams(node, access);
        // Params first, then the four tables, then the sub-config. Each table is updated on its
        // own from its named child of node.
        updateFloatTableConfig (sspbTable, node, access);
        updateFloatTableConfig (lBandTxDbVsTempTable, node, access);
        updateFloatTableConfig (lBandDacCountVsPowerTable, node, access);
        updateFloatTableConfig (txIflTable, node, access);
        updateConfig (modemTestConfig, node, access);
    }


    // lastly, provide method for comparing contntents of this object

    public boolean equalContent(ModemConfig cfg)
    {
    // first the straight-forward items: version and ranges
        if (getVersion() != cfg.getVersion())
            return false;

        // Returns false at the first mismatch, starting with the version; a null cfg throws
        // NullPointerException at the version check. Int ranges and params compare exactly and
        // float ones within 0.00001F, except the antenna gain limits and param, which use the ten
        // times tighter 0.000001F.
        if (!testMode.equalContent(cfg.testMode))
        	return false;

        if (!hhzRange.equalContent(cfg.hhzRange))
            return false;

        if (!sspbDbLimits.equalContent(cfg.sspbDbLimits, 0.00001F))
            return false;

        if (!txDbLimits.equalContent(cfg.txDbLimits, 0.00001F))
            return false;

        if (!powerLimits.equalContent(cfg.powerLimits, 0.00001F))
            return false;

        if (!txIflDbLimits.equalContent(cfg.txIflDbLimits, 0.00001F))
            return false;

        if (!dacCountLimits.equalContent(cfg.dacCountLimits, 0.00001F))
            return false;

        if (!temperatureRange.equalContent(cfg.temperatureRange,0.00001F ))
            return false;

        if (!sspbLocalOscRange.equalContent(cfg.sspbLocalOscRange))
            return false;

        if (!txAntGainLimits.equalContent(cfg.txAntGainLimits, 0.000001F))
            return false;

        if (!maxLnbOffsetRange.equalContent(cfg.maxLnbOffsetRange))
            return false;

        if (!txAttenuLimits.equalContent(cfg.txAttenuLimits))
            return false;

    // then the params and tables

        if (!lnbLocalOscHhz.equalContent(cfg.lnbLocalOscHhz))
        	return false;

		if (!txAntGain.equalContent(cfg.txAntGain, 0.000001F))
			return false;

		if (!maxLnbOffset.equalContent(cfg.maxLnbOffset))
			return false;

		if (!txAttenuator.equalContent(cfg.txAttenuator))
			return false;

		if (!sspbLocalOscHhz.equalContent(cfg.sspbLocalOscHhz))
			return false;

		if (!sspbTable.equalContent(cfg.sspbTable, 0.00001F))
			return false;

		if (!lBandTxDbVsTempTable.equalContent(cfg.lBandTxDbVsTempTable, 0.00001F))
			return false;

		if (!lBandDacCountVsPowerTable.equalContent(cfg.lBandDacCountVsPowerTable, 0.00001F))
			return false;

		if (!txIflTable.equalContent(cfg.txIflTable, 0.00001F))
			return false;

		// The sub-config is compared last, through its own equalContent, with no tolerance passed.
		if (!modemTestConfig.equalContent(cfg.modemTestConfig))
			return false;


        // everything compares equal...
    	return true;

    }

    /**
     * Compares one named member with cfg's, not the whole object, and returns as soon as a name
     * matches.
     */
    public boolean equalItem(ModemConfig cfg, String item)
        throws IOException
    {
        // Names match case-insensitively, so "txantgain" selects TxAntGain. A null item throws
        // NullPointerException here.
        if (item.equalsIgnoreCase("Version"))
            if (getVersion() == cfg.getVersion())
                return true;
            else
                return false;

        if (item.equalsIgnoreCase("TestMode"))
            return testMode.equalContent(cfg.testMode);

        if (item.equalsIgnoreCase("HhzRange"))
            return hhzRange.equalContent(cfg.hhzRange);

       	if (item.equalsIgnoreCase("SspbDbLimits"))
            return sspbDbLimits.equalContent(cfg.sspbDbLimits, 0.00001F);

       	if (item.equalsIgnoreCase("TxDbLimits"))
            return txDbLimits.equalContent(cfg.txDbLimits, 0.00001F);

       	if (item.equalsIgnoreCase("PowerLimits"))
            return powerLimits.equalContent(cfg.powerLimits, 0.00001F);

       	if (item.equalsIgnoreCase("TxIflDbLimits"))
            return txIflDbLimits.equalContent(cfg.txIflDbLimits, 0.00001F);

       	if (item.equalsIgnoreCase("DacCountLimits"))
            return dacCountLimits.equalContent(cfg.dacCountLimits, 0.00001F);

       	if (item.equalsIgnoreCase("TemperatureRange"))
            return temperatureRange.equalContent(cfg.temperatureRange, 0.00001F);

       	if (item.equalsIgnoreCase("SspbLocalOscRange"))
            return sspbLocalOscRange.equalContent(cfg.sspbLocalOscRange);

       	if (item.equalsIgnoreCase("TxAntGainLimits"))
            return txAntGainLimits.equalContent(cfg.txAntGainLimits, 0.00001F);

       	if (item.equalsIgnoreCase("MaxLnbOffsetRange"))
            return maxLnbOffsetRange.equalContent(cfg.maxLnbOffsetRange);

       	if (item.equalsIgnoreCase("TxAttenuLimits"))
            return txAttenuLimits.equalContent(cfg.txAttenuLimits);

       	if (item.equalsIgnoreCase("LnbLocalOscHhz"))
            return lnbLocalOscHhz.equalContent(cfg.lnbLocalOscHhz);

       	if (item.equalsIgnoreCase("TxAntGain"))
            return txAntGain.equalContent(cfg.txAntGain, 0.00001F);

       	if (item.equalsIgnoreCase("MaxLnbOffset"))
            return maxLnbOffset.equalContent(cfg.maxLnbOffset);

       	if (item.equalsIgnoreCase("TxAttenuator"))
            return txAttenuator.equalContent(cfg.txAttenuator);

       	if (item.equalsIgnoreCase("SspbLocalOscHhz"))
            return sspbLocalOscHhz.equalContent(cfg.sspbLocalOscHhz);

       	// These table names differ from the field names: "LBandGain" selects the L-Band Tx vs
       	// temperature table and "LBandDacCount" the DAC count vs power table.
       	if (item.equalsIgnoreCase("LBandGain"))
            return lBandTxDbVsTempTable.equalContent(cfg.lBandTxDbVsTempTable, 0.00001F);

       	if (item.equalsIgnoreCase("LBandDacCount"))
            return lBandDacCountVsPowerTable.equalContent(cfg.lBandDacCountVsPowerTable, 0.00001F);

       	if (item.equalsIgnoreCase("TxIflTable"))
            return txIflTable.equalContent(cfg.txIflTable, 0.00001F);

       	if (item.equalsIgnoreCase("SSPBTable"))
            return sspbTable.equalContent(cfg.sspbTable, 0.00001F);

       	if (item.equalsIgnoreCase("ModemTestConfig"))
            return modemTestConfig.equalContent(cfg.modemTestConfig);

        // Any name not listed above reaches this line and is reported as an IOException carrying
        // the name.
        throw new IOException ("Item: " + item + " not listed in equalItem()");

    }



}
