/*
 * Holds the signature manager's settings and moves them between printed text, a binary serial
 * stream, XML text and updates from an XML DOM node. The settings are named int and string
 * parameters, three int ranges, a state-monitor sub-config and a fixed array of signed-channel
 * configs. printContent, writeContent, readContent and the XML builders walk the fields in a fixed
 * order. They visit channel entries only when the inherited version is above zero, and then only
 * the first numberChannels of them. updateConfigs applies the scalar parameters before it reads
 * SignedChannel_ elements, so the channel-count check uses the incoming count. equalContent and
 * equalItem compare two instances, whole or by item name.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.StringParam;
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

public class SignatureManagerConfig extends Config {

    /**
     * Sets both the length of the channel array and the upper end of channelRange, so the two stay
     * in step.
     */
    public static final int MAX_CHANNELS = 3;

    /**
     * The ranges are fields in their own right because writeContent, readContent and equalContent
     * handle them alongside the parameters.
     */
    private IntRange cdVersionRange = new IntRange(0, 1);
    private IntParam cdVersion = new IntParam("CD Version", 0, 17, cdVersionRange);
    private IntRange channelRange = new IntRange(0, MAX_CHANNELS);
    private IntParam numberChannels = new IntParam("Number of Channels", 0, 25, channelRange);
    private IntParam durationSec = new IntParam("Frame Duration sec", 10, 25, null);
    private IntParam scheduleSec = new IntParam("SOH Schedule sec", 1, 25, null);
    private IntRange buffSizeRange = new IntRange(0, 100*1024);
    private IntParam ringbuffSize = new IntParam("Ringbuffer Size", 40, 25, buffSizeRange);
    private StringParam tokenPin = new StringParam("Token PIN", "CHANGE_ME", 25, null);
	private StringParam tokenConfirmPin = new StringParam("Token Confirm", "CHANGE_ME", 25, null);
    private StringParam keyID = new StringParam("Key ID", "1", 25, null);

    private StateMonitorConfig statusConfig = new StateMonitorConfig();

    /**
     * Every slot is filled by the constructor; numberChannels only chooses how many leading slots
     * are printed, serialised and written as XML.
     */
    private SignedChannelConfig[] signedChannels = new SignedChannelConfig[MAX_CHANNELS];


    public SignatureManagerConfig()
    {  
        // Passes 1 to the base constructor, which is the value the getVersion() checks below
        // compare against zero.
        super(1);
        for (int ix = 0; ix < signedChannels.length; ix++) 
        {
            // Filling all slots up front lets the loops below and getSignedChannel(0) in
            // updateConfigs work without null checks on the entries.
            signedChannels[ix] = new SignedChannelConfig(); 
        }
    }

    public StateMonitorConfig getStateMonitorConfig()
    {  return statusConfig; }

    public IntParam refCdVersion()
    {  return cdVersion; }

    public IntParam refNumberChannels()
    {  return numberChannels; }

    public IntParam refDurationSec()
    {  return durationSec; }

    public IntParam refScheduleSec()
    {  return scheduleSec; }

    public IntParam refRingbuffSize()
    {  return ringbuffSize; }

    public StringParam refTokenPin()
    {  return tokenPin; }

    public StringParam refTokenConfirmPin()
	{  return tokenConfirmPin; }

    public StringParam refKeyID()
    {  return keyID; }

    public SignedChannelConfig getSignedChannel(int ix)
    {  
        // Out-of-range indexes, including negative ones, yield null rather than an exception, so
        // callers must check the result.
        if (ix >= 0 && ix < signedChannels.length)
        {  return signedChannels[ix]; }
        return null;
    }

    public int getCdVersion()
    {  return cdVersion.getValue(); }

    public int getNumberChannels()
    {  return numberChannels.getValue(); }

    public int getRingbuffSize()
    {  return ringbuffSize.getValue(); }

    public void setNumberChannels(int val) throws UpdateException
    {  numberChannels.putValue(val); }

    protected void printContent(PrintWriter pw, int depth)
    {
        cdVersion.print(pw, depth);
        numberChannels.print(pw, depth);
        durationSec.print(pw, depth);
        scheduleSec.print(pw, depth);
        ringbuffSize.print(pw, depth);
        statusConfig.print(pw, depth);

        if (getVersion() > 0)
        {
            // The label is one-based: with numberChannels at 2, channels are printed as 1 and 2
            // from slots 0 and 1.
            for (int ix = 0; ix < getNumberChannels(); ix++)
            {  signedChannels[ix].print(pw, depth, ix+1); }
        } 
    } 

    /**
     * The write order here defines the stream layout: ranges, then scalar parameters, then the
     * status config, then the active channels. readContent must consume them in exactly this
     * sequence.
     */
    protected void writeContent(SerialOutStream strm) throws SerialiseException
    { 
        cdVersionRange.serialise(strm);
        channelRange.serialise(strm);
        buffSizeRange.serialise(strm);

        cdVersion.serialise(strm); 
        numberChannels.serialise(strm); 
        durationSec.serialise(strm); 
        scheduleSec.serialise(strm); 
        ringbuffSize.serialise(strm); 
        tokenPin.serialise(strm); 
        keyID.serialise(strm); 
        statusConfig.serialise(strm); 

        if (getVersion() > 0)
        {
            for (int ix = 0; ix < getNumberChannels(); ix++)
            {  signedChannels[ix].serialise(strm); }
        } 
    }

    protected void readContent(SerialInStream strm) throws SerialiseException, UpdateException
    { 
        cdVersionRange.deSerialise(strm);
        channelRange.deSerialise(strm);
        buffSizeRange.deSerialise(strm);

        cdVersion.deSerialise(strm); 
        // numberChannels is read before the channel loop, so the loop bound below comes from the
        // stream's value, not the previous one.
        numberChannels.deSerialise(strm); 
        durationSec.deSerialise(strm); 
        scheduleSec.deSerialise(strm); 
        ringbuffSize.deSerialise(strm); 
        tokenPin.deSerialise(strm); 
        keyID.deSerialise(strm); 
        statusConfig.deSerialise(strm); 

        if (getVersion() > 0)
        {
            // Only the leading channel slots are overwritten from the stream; slots past the count
            // keep whatever they held.
            for (int ix = 0; ix < getNumberChannels(); ix++)
            {  signedChannels[ix].deSerialise(strm); }
        }  
    }


    /**
     * Returns null when the node has no SignedChannel_ children, which tells updateConfigs to keep
     * the current array. Otherwise it returns a new full-length array.
     */
    private SignedChannelConfig[] getSignedChannelsFromNode(Node node) throws IOException
    {
        ArrayList aList = new ArrayList();
        NodeList nodeList = node.getChildNodes();
        for( int i = 0; i < nodeList.getLength(); i++ )
        {
            Node n = nodeList.item(i); 
            // indexOf matches the marker anywhere in the element name, not just as a prefix.
            if (n.getNodeName().indexOf("SignedChannel_") >= 0)
            {  aList.add(n); }
        }

        int listsize = aList.size();
        if (listsize == 0) return null;

        // numberChannels has already been updated from this same node by updateParams, so the
        // check compares the incoming count with the incoming elements.
        if (numberChannels.getValue() != aList.size())
        {  throw new IOException("Number of SignedChannels do not match the number of SignedChannel_ elements.");  }

        // Channel 0's current config is passed to every new SignedChannelConfig, whatever slot
        // that config is built for.
        SignedChannelConfig oldConfig = getSignedChannel(0);
        SignedChannelConfig[] newSignedChannels = new SignedChannelConfig[MAX_CHANNELS];
        for (int i = 0; i < newSignedChannels.length; i++)
        {  newSignedChannels[i] = (i < listsize) ? new SignedChannelConfig((Node)aList.get(i), oldConfig) : signedChannels[i];  }
        return newSignedChannels;
    }


    private String getParamXmlString(String indent) throws IOException
    {
        // The order of parameters here fixes the order of the child elements in the produced XML.
        return  LibraHelper.getParamXmlString(indent, cdVersion) +
                LibraHelper.getParamXmlString(indent, numberChannels) +
                LibraHelper.getParamXmlString(indent, durationSec) + 
                LibraHelper.getParamXmlString(indent, scheduleSec) + 
                LibraHelper.getParamXmlString(indent, ringbuffSize) + 
                LibraHelper.getParamXmlString(indent, tokenPin) + 
                LibraHelper.getParamXmlString(indent, keyID); 
    }


    private String getConfigXmlString(String indent) throws IOException
    {
        // Parameters come first, then the status config, then the active channels, mirroring the
        // binary stream order.
        String str = getParamXmlString(indent);

        str += statusConfig.getContentAsXml(indent, "");

        if (getVersion() > 0)
        {
            for (int ix = 0; ix < getNumberChannels(); ix++)
            {  str += signedChannels[ix].getContentAsXml(indent, ""); } 
        }
        return str; 
    } 

    public String getContentAsXml(String indent, String nameSpace) throws IOException
    {
        String name = "SignatureManagerConfig";
        // Child content is indented two spaces deeper than the enclosing SignatureManagerConfig
        // element.
        String retStr = "\n" + indent + "<" + name + ">";
        retStr += getConfigXmlString(indent + "  ");
        retStr += "\n" + indent + "</" + name + ">";
        return retStr; 
    }  
    
    /**
     * Each parameter goes through the inherited updateParam with the caller's access level.
     */
    private void updateParams(Node node, int access) throws IOException
    {
        updateParam(cdVersion, node, access);
        updateParam(numberChannels, node, access);
        updateParam(durationSec, node, access);
        updateParam(scheduleSec, node, access);
        updateParam(ringbuffSize, node, access);
        updateParam(tokenPin, node, access);
        updateParam(keyID, node, access);
    }


    protected void updateConfigs(Node node, int access) throws IOException
    {
        updateParams(node, access);
        updateConfig(statusConfig, node, access);

        // Write access is judged on channel 0 alone and gates the replacement of all channels at
        // once.
        SignedChannelConfig sChanCfg = getSignedChannel(0); 
        if (sChanCfg != null && !sChanCfg.hasWriteAccess(access))
        {  
            // The parameters and status config updated above stay applied even when the channel
            // replacement is refused here.
            Log.report(this, 1, 2, "Unable to replace SignedChannelConfigs.  Insufficient permission level."); 
            return;
        }
        SignedChannelConfig[] newRbfs = getSignedChannelsFromNode(node);
        // The array is swapped whole, so a count mismatch thrown earlier leaves the old channels
        // untouched.
        if (newRbfs != null)
        {  signedChannels = newRbfs; }
    } 

    /**
     * Checks ranges, parameters and the status config first, returning false at the first
     * difference.
     */
    public boolean equalContent(SignatureManagerConfig cfg)
    {  
        if (! cdVersionRange.equalContent(cfg.cdVersionRange)) return false;
        if (! channelRange.equalContent(cfg.channelRange)) return false;
        if (! buffSizeRange.equalContent(cfg.buffSizeRange)) return false;

        if (! cdVersion.equalContent(cfg.cdVersion)) return false;
        if (! numberChannels.equalContent(cfg.numberChannels)) return false;
        if (! durationSec.equalContent(cfg.durationSec)) return false;
        if (! scheduleSec.equalContent(cfg.scheduleSec)) return false;
        if (! ringbuffSize.equalContent(cfg.ringbuffSize)) return false;
        if (! tokenPin.equalContent(cfg.tokenPin)) return false;
        if (! keyID.equalContent(cfg.keyID)) return false;

        if (! statusConfig.equalContent(cfg.statusConfig)) return false;

        // The loop bound is this object's channel count, and the channel slots of both objects are
        // compared index by index.
        for (int ix = 0; ix < getNumberChannels(); ix++)
        {  if (! signedChannels[ix].equalContent(cfg.signedChannels[ix])) return false; } 

        return true; 
    }

    /**
     * Item names match case-insensitively, and an unknown name throws IOException instead of
     * returning false.
     */
    public boolean equalItem(SignatureManagerConfig cfg, String item) throws IOException
    {
        if (item.equalsIgnoreCase("CdVersionRange"))
        {  return cdVersionRange.equalContent(cfg.cdVersionRange); }
        if (item.equalsIgnoreCase("ChannelRange"))
        {  return channelRange.equalContent(cfg.channelRange); }
        if (item.equalsIgnoreCase("BuffSizeRange"))
        {  return buffSizeRange.equalContent(cfg.buffSizeRange); }

        if (item.equalsIgnoreCase("CdVersion"))
        {  return cdVersion.equalContent(cfg.cdVersion); }
        if (item.equalsIgnoreCase("NumberChannels"))
        {  return numberChannels.equalContent(cfg.numberChannels); }
        if (item.equalsIgnoreCase("DurationSec"))
        {  return durationSec.equalContent(cfg.durationSec); }
        if (item.equalsIgnoreCase("ScheduleSec"))
        {  return scheduleSec.equalContent(cfg.scheduleSec); }
        if (item.equalsIgnoreCase("RingbuffSize"))
        {  return ringbuffSize.equalContent(cfg.ringbuffSize); }
        if (item.equalsIgnoreCase("TokenPin"))
        {  return tokenPin.equalContent(cfg.tokenPin); }
        if (item.equalsIgnoreCase("KeyID"))
        {  return keyID.equalContent(cfg.keyID); }
        if (item.equalsIgnoreCase("Version")) 
        {  
            if (getVersion() == cfg.getVersion()) return true;
            return false; 
        } 

        // SignedChannel1 to SignedChannel3 map to slots 0 to 2 regardless of the current
        // numberChannels.
        if (item.equalsIgnoreCase("SignedChannel1"))
        {  return signedChannels[0].equalContent(cfg.signedChannels[0]); }
        if (item.equalsIgnoreCase("SignedChannel2"))
        {  return signedChannels[1].equalContent(cfg.signedChannels[1]); }
        if (item.equalsIgnoreCase("SignedChannel3"))
        {  return signedChannels[2].equalContent(cfg.signedChannels[2]); }
        if (item.equalsIgnoreCase("StatusConfig"))
        {  return statusConfig.equalContent(cfg.statusConfig); }

        throw new IOException("Item: " + item + " not listed in equalItem()");
    }

}
