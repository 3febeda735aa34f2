/*
 * Groups a save-state flag with a nested Port80Config and passes serialisation, printing and XML
 * work to that nested config. Only port80Config's content goes to the stream and to XML;
 * saveStateNow is reached only through its getter and setter. The same literal name, BossConfig,
 * tags the XML export and is required by updateFromXml.
 */
package ca.syberia.libra.rm4config;

import ca.syberia.libra.config.Config;
import ca.syberia.libra.param.BoolEnum;
import ca.syberia.libra.param.BoolParam;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class BossConfig extends Config
{
    // **********************  Attributes *********************

    private char version;
    /**
     * TECH is 2, with no write bits set.
     */
    private BoolParam saveStateNow = new BoolParam("Save state: ",false,
					       TECH,
					       new BoolEnum( "true",
							     "false" ));
    private Port80Config	port80Config;

    // - - - - - Ctor and Dtor - - - - -

    public BossConfig()
{
    super( 0 );
    version = '0';
    // Created in the constructor so every serialise, print and XML call has a nested config to
    // delegate to.
    port80Config = new Port80Config();
}


/**
 * Returns this same object, not a copy.
 */
public BossConfig getBossConfig()
{
    return(this);
}
    // - - - - - Public accessors - - - - -

public boolean getSaveStateNow() {
    return( saveStateNow.getValue());
}

public void setSaveStateNow( boolean value ){
    saveStateNow.putValue( value );
}

// **********************  Serialisation *********************

    public String getClassName() { return( "BossConfig" ); }

    protected void writeContent( SerialOutStream strm )
                            throws SerialiseException
    {
        port80Config.serialise( strm );
    }

    // - - - - -  deSerialise - - - - -

    protected void readContent( SerialInStream strm )
        throws SerialiseException, UpdateException
    {
        port80Config.deSerialise(strm);
    }

protected void printContent( PrintWriter pw, int depth )
{
    port80Config.print( pw, depth );
}

    public String getContentAsXml( String indent, String nameSpace )
                    throws java.io.IOException
    {
        String name = "BossConfig";
        String retStr;

        retStr = "\n" + indent + "<" + name + ">";

        retStr += getConfigXmlString( indent + "  " );

        retStr += "\n" + indent + "</" + name + ">";

        return( retStr );
    }

    /**
     * The output is the empty param string followed by port80Config's XML, indented one step
     * inside the BossConfig tag. port80Config gets an empty nameSpace, since the caller's
     * nameSpace is not passed on.
     */
    private String getConfigXmlString( String indent )
                    throws java.io.IOException
    {
        String str;

        str  = getParamXmlString( indent );

        str += port80Config.getContentAsXml( indent, "" );

        return( str );
    }

    private String getParamXmlString( String indent )
        throws java.io.IOException
    {
            String str = "";
        return( str );
    }


    public void updateFromXml(Node node, int access)
                throws java.io.IOException
    {
        if (!node.getNodeName().equalsIgnoreCase( "BossConfig" ))
        {
            throw new java.io.IOException("Node does not match BossConfig object.");
        }
        updateConfigs(node, access);
    }

    /**
     * Params are applied before the nested config; updateParams is empty here, so only
     * port80Config can change.
     */
    protected void updateConfigs(Node node, int access)
        throws java.io.IOException
    {
        updateParams(node, access);
        updateConfig(port80Config, node, access);
    }

    protected void updateParams(Node node, int access)
    {
    }

}
