/*
 * Holds ten threshold settings for state-of-health display values, each a SohDisplaySetting built
 * from an integer and four floats, and moves them between a text listing, a serial stream and XML.
 * printContent, writeContent, readContent, getConfigXmlString and updateConfigs all visit the same
 * eight settings in one fixed order: SSPB, ctrl and modem temperature, battery, three external,
 * then tx freq cal. They handle the two subframe settings only when getVersion() is non-zero, so
 * order and version test must stay matched for a stream or XML document to read back what was
 * written. equalContent compares all ten regardless of version, while equalItem compares one
 * setting chosen by name.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.xml.XMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Node;

public class SystemSohDisplayConfig extends Config
{
    /**
     * Finite extremes used in the subframe defaults: numSubframeVal takes MAXVAL in its first two
     * slots and badSubframeVal takes MINVAL in its last two.
     */
    private static final float MAXVAL = 1.0e20f;
    private static final float MINVAL = -1.0e20f;

    /**
     * Each setting is created once in the constructor and never replaced; the getters below return
     * these same objects, so a caller's changes through a getter alter this configuration
     * directly.
     */
    private SohDisplaySetting batterySetting;
    private SohDisplaySetting sspbTempSetting;
    private SohDisplaySetting ctrlTempSetting;
    private SohDisplaySetting modemTempSetting;
    private SohDisplaySetting externalSoh1Setting;
    private SohDisplaySetting externalSoh2Setting;
    private SohDisplaySetting externalSoh3Setting;
    private SohDisplaySetting txFreqCalibSetting;
    private SohDisplaySetting numSubframeSetting;
    private SohDisplaySetting badSubframeSetting;

    public SystemSohDisplayConfig()
    {
        super(0);

        // default SOH ranges
        float []battVal =       new float [] {20.0f,  17.0f,    12.0f,  11.0f};
        float []tempVal =       new float [] {90.0f,  86.0f,    -25.0f, -40.0f};
        float []externalVal =   new float [] {5.2f,   3.4f,     -2.0f,  -10.0f};
        // Subframe count uses MAXVAL for its first two values and 1.0 for its last two. Bad
        // subframes use the reverse pattern, with 6.0 first and MINVAL last.
        float []numSubframeVal =   new float [] {MAXVAL,   MAXVAL,     1.0f,  1.0f};
        float []badSubframeVal =   new float [] {6.0f,   6.0f,     MINVAL,  MINVAL};

        // The first argument is 2 for the eight original settings, 1 for numSubframeSetting and 0
        // for badSubframeSetting; how it is used lies inside SohDisplaySetting.
        batterySetting       = new SohDisplaySetting(2, battVal);
        sspbTempSetting      = new SohDisplaySetting(2, tempVal);
        ctrlTempSetting      = new SohDisplaySetting(2, tempVal);
        modemTempSetting     = new SohDisplaySetting(2, tempVal);
        externalSoh1Setting  = new SohDisplaySetting(2, externalVal);
        externalSoh2Setting  = new SohDisplaySetting(2, externalVal);
        externalSoh3Setting  = new SohDisplaySetting(2, externalVal);
        txFreqCalibSetting   = new SohDisplaySetting(2, battVal);
        numSubframeSetting   = new SohDisplaySetting(1, numSubframeVal);
        badSubframeSetting   = new SohDisplaySetting(0, badSubframeVal);
    }

    public SohDisplaySetting getBatterySetting()
    {
        return batterySetting;
    }

    public SohDisplaySetting getSspbTempSetting()
    {
        return sspbTempSetting;
    }

    public SohDisplaySetting getCtrlTempSetting()
    {
        return ctrlTempSetting;
    }


    public SohDisplaySetting getModemTempSetting()
    {
        return modemTempSetting;
    }

    public SohDisplaySetting getExternalSoh1Setting()
    {
        return externalSoh1Setting;
    }

    public SohDisplaySetting getExternalSoh2Setting()
    {
        return externalSoh2Setting;
    }

    public SohDisplaySetting getExternalSoh3Setting()
    {
        return externalSoh3Setting;
    }

    public SohDisplaySetting getTxFreqCalibSetting()
    {
        return txFreqCalibSetting;
    }

    public SohDisplaySetting getNumSubframeSetting()
    {
        return numSubframeSetting;
    }

    public SohDisplaySetting getBadSubframeSetting()
    {
        return badSubframeSetting;
    }

    /**
     * Sets up my lines of description.
     */
    protected void printContent(PrintWriter pw, int indentTabs)
    {
        // Writes one labelled line per setting, each prefixed with the indent built from
        // indentTabs. The labels are for display only and differ from the XML element names.
        String indent = getIndent(indentTabs);

        pw.println (indent + "SSPB Temp Thresholds  = " + sspbTempSetting.getValueString());
        pw.println (indent + "Ctrl Temp Thresholds  = " + ctrlTempSetting.getValueString());
        pw.println (indent + "Modem Temp Thresholds = " + modemTempSetting.getValueString());
        pw.println (indent + "Battery Thresholds    = " + batterySetting.getValueString());
        pw.println (indent + "ExtSOH 1 Thresholds   = " + externalSoh1Setting.getValueString());
        pw.println (indent + "ExtSOH 2 Thresholds   = " + externalSoh2Setting.getValueString());
        pw.println (indent + "ExtSOH 3 Thresholds   = " + externalSoh3Setting.getValueString());
        pw.println (indent + "TxFreq Cal Thresholds = " + txFreqCalibSetting.getValueString());

        // With version 0 the listing stops after the tx freq cal line, matching what writeContent
        // and readContent carry for that version.
        if (getVersion() != 0)
        {
            pw.println (indent + "SubFrame Thresholds   = " + numSubframeSetting.getValueString());
            pw.println (indent + "SignError Thresholds  = " + badSubframeSetting.getValueString());
        }

    }


    /**
     * Settings are written back to back with no names between them, so readContent must read them
     * in exactly this order. Reordering either method, or changing the version test in only one of
     * them, shifts every later value onto the wrong setting.
     */
    protected void writeContent(SerialOutStream strm) throws SerialiseException
    {
        sspbTempSetting.serialise(strm);
        ctrlTempSetting.serialise(strm);
        modemTempSetting.serialise(strm);
        batterySetting.serialise(strm);
        externalSoh1Setting.serialise(strm);
        externalSoh2Setting.serialise(strm);
        externalSoh3Setting.serialise(strm);
        txFreqCalibSetting.serialise(strm);
        if (getVersion() != 0)
        {
            numSubframeSetting.serialise(strm);
            badSubframeSetting.serialise(strm);
        }
    }

    /**
     * Reads in the same order writeContent writes. The version held by this object when the call
     * is made decides whether the two subframe settings are read, so it must match the version the
     * stream was written with.
     */
    protected void readContent(SerialInStream strm) throws SerialiseException, UpdateException
    {
        sspbTempSetting.deSerialise(strm);
        ctrlTempSetting.deSerialise(strm);
        modemTempSetting.deSerialise(strm);
        batterySetting.deSerialise(strm);
        externalSoh1Setting.deSerialise(strm);
        externalSoh2Setting.deSerialise(strm);
        externalSoh3Setting.deSerialise(strm);
        txFreqCalibSetting.deSerialise(strm);
        if (getVersion() != 0)
        {
            numSubframeSetting.deSerialise(strm);
            badSubframeSetting.deSerialise(strm);
        }


    }

    /**
     * Wraps one setting's XML content in an element named cfgName, with the content indented two
     * spaces deeper. For example, indent "  " and "BatteryThresholds" yield "\n
     * <BatteryThresholds>", then the content, then "\n  </BatteryThresholds>".
     */
    private String getXmlForThresholds(String indent, String cfgName, SohDisplaySetting cfgData)
    {
        String configXml = "";
        configXml += "\n" + indent + "<" + cfgName + ">";

        String xmlContents = cfgData.getXmlContentOnly( indent + "  ");
        configXml += xmlContents;

        configXml += "\n" + indent + "</" + cfgName + ">";

        return configXml;
    }

    private String getConfigXmlString(String indent)
            throws java.io.IOException
    {
        String configXml = "";

        // These element names must match the ones looked up in updateConfigs, or XML written here
        // will not update the same settings when read back.
        configXml += getXmlForThresholds(indent, "SSPBTempThresholds", sspbTempSetting);
        configXml += getXmlForThresholds(indent, "CtrlTempThresholds", ctrlTempSetting);
        configXml += getXmlForThresholds(indent, "ModemTempThresholds", modemTempSetting);
        configXml += getXmlForThresholds(indent, "BatteryThresholds",   batterySetting);
        configXml += getXmlForThresholds(indent, "ExtSOH1Thresholds",   externalSoh1Setting);
        configXml += getXmlForThresholds(indent, "ExtSOH2Thresholds",   externalSoh2Setting);
        configXml += getXmlForThresholds(indent, "ExtSOH3Thresholds",   externalSoh3Setting);
        configXml += getXmlForThresholds(indent, "TxFreqCalThresholds", txFreqCalibSetting);

        if (getVersion() != 0)
        {
            configXml += getXmlForThresholds(indent, "SubFrameThresholds",   numSubframeSetting);
            configXml += getXmlForThresholds(indent, "SignErrorThresholds",   badSubframeSetting);
        }

        return configXml;
    }

    /**
     * Builds a SystemSohDisplayConfig element whose children come from getConfigXmlString,
     * indented two spaces further. Each tag is preceded by a newline, so the returned string
     * starts with a newline.
     */
    public String getContentAsXml(String indent, String nameSpace)
        throws java.io.IOException
    {
        String name = "SystemSohDisplayConfig";
        String retStr = "\n" + indent + "<" + name  + ">";

        retStr += getConfigXmlString(indent + "  ");

        retStr += "\n" + indent + "</" + name + ">";


        return retStr;
    }


    /**
     * Called first by updateConfigs with the same root node and XML version. Here it changes
     * nothing.
     */
    protected void updateParams(Node rootNode, int versionOfXML)
    {
    }

    /**
     * When rootNode has no child with this name, the setting keeps whatever values it already
     * held, such as the constructor defaults. Only a found node is passed on, together with its
     * name and the XML version.
     */
    private void updateConfig(SohDisplaySetting cfg, Node rootNode, String name, int versionOfXML )
            throws java.io.IOException
    {
        Node configNode = XMLUtils.getMatchingChildNode(name, rootNode);
        if ( configNode != null )
          cfg.updateDisplaySettingFromXml(configNode, name, versionOfXML);
    }

    /**
     * Updates the settings one at a time in the same order used for writing XML. The first
     * IOException is rethrown as a new IOException naming the failing element and carrying only
     * the original message. The settings before it stay updated, and the ones after it are left as
     * they were.
     */
    protected void updateConfigs(Node rootNode, int versionOfXML)
            throws java.io.IOException
    {
        updateParams(rootNode, versionOfXML);

        try
        {
            updateConfig(sspbTempSetting, rootNode, "SSPBTempThresholds", versionOfXML);
        }
        catch (java.io.IOException ioe)
        {
            throw new java.io.IOException(
                    "Failed to update SSPBTempThresholds, Error: " + ioe.getMessage());

        }
        try
        {
            updateConfig(ctrlTempSetting, rootNode, "CtrlTempThresholds", versionOfXML);
        }
        catch (java.io.IOException ioe)
        {
            throw new java.io.IOException(
                    "Failed to update CtrlTempThresholds, Error: " + ioe.getMessage());
        }
        try
        {
            updateConfig(modemTempSetting, rootNode, "ModemTempThresholds", versionOfXML);
        }
        catch (java.io.IOException ioe)
        {
            throw new java.io.IOException(
                    "Failed to update ModemTempThresholds, Error: " + ioe.getMessage());

        }
        try
        {
            updateConfig(batterySetting, rootNode, "BatteryThresholds", versionOfXML);
        }
        catch (java.io.IOException ioe)
        {
            throw new java.io.IOException(
                    "Failed to update BatteryThresholds, Error: " + ioe.getMessage());
        }
        try
        {
            updateConfig(externalSoh1Setting, rootNode, "ExtSOH1Thresholds", versionOfXML);
        }
        catch (java.io.IOException ioe)
        {
            throw new java.io.IOException(
                    "Failed to update ExtSOH1Thresholds, Error: " + ioe.getMessage());

        }
        try
        {
            updateConfig(externalSoh2Setting, rootNode, "ExtSOH2Thresholds", versionOfXML);
        }
        catch (java.io.IOException ioe)
        {
            throw new java.io.IOException(
                    "Failed to update ExtSOH2Thresholds, Error: " + ioe.getMessage());

        }
        try
        {
            updateConfig(externalSoh3Setting, rootNode, "ExtSOH3Thresholds", versionOfXML);
        }
        catch (java.io.IOException ioe)
        {
            throw new java.io.IOException(
                    "Failed to update ExtSOH3Thresholds, Error: " + ioe.getMessage());

        }
        try
        {
            updateConfig(txFreqCalibSetting, rootNode, "TxFreqCalThresholds", versionOfXML);
        }
        catch (java.io.IOException ioe)
        {
            throw new java.io.IOException(
                    "Failed to update TxFreqCalThresholds, Error: " + ioe.getMessage());

        }

        // The subframe elements are read only when this object's own version is non-zero;
        // versionOfXML does not decide this.
        if (getVersion() != 0)
        {
            try
            {
                updateConfig(numSubframeSetting, rootNode, "SubFrameThresholds", versionOfXML);
            }
            catch (java.io.IOException ioe)
            {
                throw new java.io.IOException(
                        "Failed to update SubFrameThresholds, Error: " + ioe.getMessage());

            }
            try
            {
                updateConfig(badSubframeSetting, rootNode, "SignErrorThresholds", versionOfXML);
            }
            catch (java.io.IOException ioe)
            {
                throw new java.io.IOException(
                        "Failed to update SignErrorThresholds, Error: " + ioe.getMessage());

            }

        }

    }

    /**
     * Compares all ten settings with a tolerance of 0.01 and returns false at the first setting
     * that differs. The subframe pair is compared even when the version is 0. nextConfig must not
     * be null, because its fields are read directly.
     */
    public boolean equalContent(SystemSohDisplayConfig nextConfig)
    {
        float epsilon = (float)0.01;
        if( !sspbTempSetting.equalContent(nextConfig.sspbTempSetting, epsilon) ) return false;
        if( !ctrlTempSetting.equalContent(nextConfig.ctrlTempSetting, epsilon) ) return false;
        if( !modemTempSetting.equalContent(nextConfig.modemTempSetting, epsilon) ) return false;

        if( !batterySetting.equalContent(nextConfig.batterySetting, epsilon) ) return false;
        if( !externalSoh1Setting.equalContent(nextConfig.externalSoh1Setting, epsilon) ) return false;
        if( !externalSoh2Setting.equalContent(nextConfig.externalSoh2Setting, epsilon) ) return false;
        if( !externalSoh3Setting.equalContent(nextConfig.externalSoh3Setting, epsilon) ) return false;
        if( !txFreqCalibSetting.equalContent(nextConfig.txFreqCalibSetting, epsilon) ) return false;

        if( !numSubframeSetting.equalContent(nextConfig.numSubframeSetting, epsilon) ) return false;
        if( !badSubframeSetting.equalContent(nextConfig.badSubframeSetting, epsilon) ) return false;

        return true;

    }

    /**
     * Compares a single setting with a tolerance of 0.001, ten times tighter than equalContent.
     * Names are matched ignoring case, so "batterysetting" selects the battery setting. The first
     * two cases use the XML element names and the rest use names such as "ModemTempSetting" and
     * "NumSubframeSetting".
     */
    public boolean equalItem(SystemSohDisplayConfig nextConfig, String name)
    {
        float epsilon = (float)0.001;
        if (name.equalsIgnoreCase("SSPBTempThresholds"))
        {
            return sspbTempSetting.equalContent(nextConfig.sspbTempSetting, epsilon);
        }
        else if (name.equalsIgnoreCase("CtrlTempThresholds"))
        {
            return ctrlTempSetting.equalContent(nextConfig.ctrlTempSetting, epsilon);
        }
        else if (name.equalsIgnoreCase("ModemTempSetting"))
        {
            return modemTempSetting.equalContent(nextConfig.modemTempSetting, epsilon);
        }
        else if (name.equalsIgnoreCase("BatterySetting"))
        {
            return batterySetting.equalContent(nextConfig.batterySetting, epsilon);
        }
        else if (name.equalsIgnoreCase("ExternalSoh1Setting"))
        {
            return externalSoh1Setting.equalContent(nextConfig.externalSoh1Setting, epsilon);
        }
        else if (name.equalsIgnoreCase("ExternalSoh2Setting"))
        {
            return externalSoh2Setting.equalContent(nextConfig.externalSoh2Setting, epsilon);
        }
        else if (name.equalsIgnoreCase("ExternalSoh3Setting"))
        {
            return externalSoh3Setting.equalContent(nextConfig.externalSoh3Setting, epsilon);
        }
        else if (name.equalsIgnoreCase("TxFreqCalibSetting"))
        {
            return txFreqCalibSetting.equalContent(nextConfig.txFreqCalibSetting, epsilon);
        }
        else if( name.equalsIgnoreCase("NumSubframeSetting") )
        {
            return numSubframeSetting.equalContent(nextConfig.numSubframeSetting, epsilon);
        }
        else if (name.equalsIgnoreCase("BadSubframeSetting"))
        {
            return badSubframeSetting.equalContent(nextConfig.badSubframeSetting, epsilon);
        }
        else
        {
            // A name matching none of the cases returns false, the same result as a real
            // difference, so callers cannot tell the two apart.
            return false;
        }
    }

}
