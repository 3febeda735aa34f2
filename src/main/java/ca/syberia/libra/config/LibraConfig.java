/*
 * Holds one instance of each sub-configuration and passes every operation on to them: printing,
 * serial write and read, XML update and XML output. The serial format depends on getVersion().
 * Version 0 carries no signature or data-manager section. Version 1 adds the signature section.
 * Later versions also carry the data-manager section. A section missing from a version is rebuilt
 * from the board, SohConfig and port-manager configs. Epoch settings are not part of that serial
 * content and move through the separate epoch methods instead.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class LibraConfig extends Config {
    private SystemSohDisplayConfig sohDisplayConfig;
    private InternetConfig internetConfig;
    /**
     * Created at field initialisation rather than in the constructor; either way every sub-config
     * field is non-null once construction ends.
     */
    private PortManagerConfig portManagerConfig = new PortManagerConfig();
    private GpsConfig gpsConfig;
    private BossConfig bossConfig;
    private BoardConfig boardConfig;
    private SohConfig sohConfig;
    private ModemConfig modemConfig;
    private SignatureManagerConfig signConfig;
    private DataManagerConfig dmConfig;
    private EpochsConfig epochsConfig;

    public LibraConfig() {
        super( 3 );

        internetConfig = new InternetConfig();
        sohDisplayConfig = new SystemSohDisplayConfig();
        gpsConfig = new GpsConfig();
        boardConfig = new BoardConfig();
        sohConfig = new SohConfig();
        modemConfig = new ModemConfig();
        signConfig = new SignatureManagerConfig();
        bossConfig = new BossConfig();
        dmConfig = new DataManagerConfig();
        epochsConfig = new EpochsConfig();
    }

    public LibraConfig( Node node, int access ) throws IOException {
        // this() must run first so every sub-config exists before the XML is applied to it.
        this();
        updateFromXml( node, access );
    }

    public SystemSohDisplayConfig getSystemSohDisplayConfig() {
        return sohDisplayConfig;
    }

    public InternetConfig getInternetConfig() {
        return internetConfig;
    }

    public PortManagerConfig getPortManagerConfig() {
        return portManagerConfig;
    }

    public GpsConfig getGpsConfig() {
        return gpsConfig;
    }

    public BossConfig getBossConfig() {
        return bossConfig;
    }

    public BoardConfig getBoardConfig() {
        return boardConfig;
    }

    public SohConfig getSohConfig() {
        return sohConfig;
    }

    public ModemConfig getModemConfig() {
        return modemConfig;
    }

    public SignatureManagerConfig getSignConfig() {
        return signConfig;
    }

    public DataManagerConfig getDataManagerConfig() {
        return dmConfig;
    }

    public EpochsConfig getEpochsConfig() {
        return epochsConfig;
    }

    public int getCommsControllerID() {
        // The comms controller ID is the board config's ID; no separate field holds it.
        return boardConfig.getID();
    }

    public int getTdmaVersion() {
        // The TDMA version comes from the current epoch, not from this config's own getVersion().
        return getCurrEpochConfig().getVersion();
    }

    public EpochConfig getPrevEpochConfig() {
        return epochsConfig.getPrevious();
    }

    public EpochConfig getCurrEpochConfig() {
        return epochsConfig.getCurrent();
    }

    public EpochConfig getNextEpochConfig() {
        return epochsConfig.getNext();
    }

    public void setNextEpoch( EpochConfig ec ) {
        // An UpdateException is only printed, so the caller gets no signal of the failure.
        try {
            epochsConfig.setNext( ec );
        }
        catch ( UpdateException ue ) {
            ue.printStackTrace();
        }
    }

    public void serialiseNextEpoch( SerialOutStream strm ) throws SerialiseException {
        getNextEpochConfig().serialise( strm );
    }

    public void deSerialiseEpochs( SerialInStream strm ) throws SerialiseException {
        try {
            epochsConfig.deSerialise( strm );
        }
        catch ( UpdateException ue ) {
            // The version is read from the existing epochs before the field is replaced, so the
            // fresh EpochsConfig takes the version of the current epoch held at this point.
            int ver = getTdmaVersion();

            epochsConfig = new EpochsConfig( ver );
        }
    }

    /**
     * Print order differs from serial order; only writeContent and readContent have to agree with
     * each other.
     */
    protected void printContent( PrintWriter pw, int depth ) {
        boardConfig.print( pw, depth );
        gpsConfig.print( pw, depth );
        sohConfig.print( pw, depth );
        sohDisplayConfig.print( pw, depth );
        modemConfig.print( pw, depth );
        portManagerConfig.print( pw, depth );
        internetConfig.print( pw, depth );
        signConfig.print( pw, depth );
        dmConfig.print( pw, depth );
        bossConfig.print( pw, depth );
        epochsConfig.print( pw, depth );
    }

    /**
     * readContent reads the same sections in this same order, so the two methods must change
     * together or later sections land in the wrong object.
     */
    protected void writeContent( SerialOutStream strm ) throws SerialiseException {
        bossConfig.serialise( strm );
        internetConfig.serialise( strm );
        portManagerConfig.serialise( strm );
        sohDisplayConfig.serialise( strm );
        gpsConfig.serialise( strm );
        boardConfig.serialise( strm );
        sohConfig.serialise( strm );
        modemConfig.serialise( strm );

        // Version checks
        if ( getVersion() == 0 ) {
            // Version 0 writes neither section; the data-manager config is rebuilt from the board,
            // SohConfig and port-manager configs with a new SignatureManagerConfig, as readContent
            // also does for that version.
            dmConfig = new DataManagerConfig( boardConfig, sohConfig, portManagerConfig, new SignatureManagerConfig() );
        }
        else {
            signConfig.serialise( strm );

            if ( getVersion() > 1 ) {
                dmConfig.serialise( strm );
            }
            else {
                // Version 1 has a signature section but no data-manager section, so the
                // data-manager config is derived from the current components.
                dmConfig = new DataManagerConfig( boardConfig, sohConfig, portManagerConfig, signConfig );
            }
        }
    }

    /**
     * Sub-configs are updated in place, except signConfig and dmConfig, which are replaced by new
     * objects for versions that lack their section.
     */
    protected void readContent( SerialInStream strm ) throws SerialiseException, UpdateException {
        bossConfig.deSerialise( strm );
        internetConfig.deSerialise( strm );
        portManagerConfig.deSerialise( strm );
        sohDisplayConfig.deSerialise( strm );
        gpsConfig.deSerialise( strm );
        boardConfig.deSerialise( strm );
        sohConfig.deSerialise( strm );
        modemConfig.deSerialise( strm );

        // Version checks
        if ( getVersion() > 0 ) {
            signConfig.deSerialise( strm );
        }
        else {
            signConfig = new SignatureManagerConfig();
        }

        if ( getVersion() > 1 ) {
            dmConfig.deSerialise( strm );
        }
        else {
            // Built only after the board, SohConfig, port-manager and signature configs have been
            // read, so it derives from the freshly loaded values.
            dmConfig = new DataManagerConfig( boardConfig, sohConfig, portManagerConfig, signConfig );
        }
    }

    /**
     * Contributes no XML of its own, so the config XML begins directly with the board config's
     * output.
     */
    private String getParamXmlString( String indent ) throws IOException {
        return "";
    }

    private String getConfigXmlString( String indent ) throws IOException {
        String xml = new StringBuffer( getParamXmlString( indent ) )
            .append( boardConfig.getContentAsXml( indent, "" ) )
            .append( gpsConfig.getContentAsXml( indent, "" ) )
            .append( sohConfig.getContentAsXml( indent, "" ) )
            .append( sohDisplayConfig.getContentAsXml( indent, "" ) )
            .append( portManagerConfig.getContentAsXml( indent, "" ) )
            .append( internetConfig.getContentAsXml( indent, "" ) )
            .append( signConfig.getContentAsXml( indent, "" ) )
            .append( dmConfig.getContentAsXml( indent, "" ) )
            .append( modemConfig.getContentAsXml( indent, "" ) )
            .append( bossConfig.getContentAsXml( indent, "" ) )
            .append( epochsConfig.getContentAsXml( indent, "" ) )
            .toString();

        return xml;

    }

    /**
     * Has no parameters of its own to update, matching the empty output of getParamXmlString.
     */
    protected void updateParams( Node node, int access ) {
    }

    /**
     * Board, SohConfig and port-manager are updated before the data-manager config may be rebuilt
     * from them, so this order matters.
     */
    protected void updateConfigs( Node node, int access ) throws IOException {
        updateParams( node, access );

        updateConfig( boardConfig, node, access );
        updateConfig( gpsConfig, node, access );
        updateConfig( sohConfig, node, access );
        updateConfig( sohDisplayConfig, node, access );
        updateConfig( portManagerConfig, node, access );
        updateConfig( internetConfig, node, access );

        // Version Checks
        if ( getVersion() == 0 ) {
            // Version 0 has no signature element; the data-manager element is applied directly.
            updateConfig( dmConfig, node, access );
        }
        else {
            updateConfig( signConfig, node, access );

            if ( getVersion() > 1 ) {
                updateConfig( dmConfig, node, access );
            }
            else {
                // For version 1 the data-manager element's content is ignored: its presence only
                // triggers a rebuild from the already updated components, and its absence leaves
                // dmConfig as it was.
                String name = dmConfig.getXmlLabel();
                Node cNode = XMLUtils.getMatchingChildNode( name, node );

                if ( cNode != null ) {
                    dmConfig = new DataManagerConfig( boardConfig, sohConfig, portManagerConfig, signConfig );
                }
            }
        }

        updateConfig( modemConfig, node, access );
        updateConfig( bossConfig, node, access );
        updateConfig( epochsConfig, node, access );
    }

    public String getContentAsXml( String indent, String nameSpace ) throws IOException {
        String name = "LibraConfig";
        // The namespace goes into an xmlns attribute on the root element, and the sub-config XML
        // is indented two spaces deeper than the root tag.
        String value = new StringBuffer( " xmlns = \"" ).append( nameSpace ).append( "\"" ).toString();
        String retStr = new StringBuffer( "\n" )
            .append( indent ).append( "<" ).append( name ).append( value ).append( ">" )
            .toString();

        retStr += getConfigXmlString( new StringBuffer( indent ).append( "  " ).toString() );

        return new StringBuffer( retStr ).append( '\n' ).append( "</" ).append( name ).append( ">" ).toString();
    }
}
