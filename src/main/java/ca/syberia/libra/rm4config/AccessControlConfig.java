/*
 * Holds the login names and passwords for the user, tech and factory levels as six StringParams,
 * all built with one shared length constraint of 0 to 25 characters. Values change through the
 * setters, through updateThis or through updateFromXml. The whole set, constraint first, goes to
 * and from a serialisation stream. Its XML export shows every value as "*", which
 * StringParam.updateFromXml treats as an unchanged value.
 */
package ca.syberia.libra.rm4config;

import ca.syberia.libra.config.Config;
import ca.syberia.libra.param.StringParam;
import ca.syberia.libra.param.StringRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class AccessControlConfig extends Config
{

    // **********************  Attributes *********************

    private StringRange strlen = new StringRange(0,25);
    private char version;
    /**
     * WUSER | WTECH | FACTORY is 8 | 16 | 3 = 27 (0x1B): the write field is 24 >> 3 = 3 and the
     * read field is 3, so only level 3 or higher may read or change it; the factory password uses
     * the same value.
     */
    private StringParam factoryName = 
        new StringParam("Factory name", "factory",
		    (WUSER | WTECH | FACTORY ),
		    strlen);
    /**
     * WTECH | TECH is 18: the write and read fields are both 2, the tech level.
     */
    private StringParam techName = 
        new StringParam("Tech name","tech",
		    (WTECH | TECH ), strlen);
    /**
     * WUSER | USER is 9: the write and read fields are both 1, the user level.
     */
    private StringParam userName = 
        new StringParam("User name","user", 
		    (WUSER | USER ), strlen);
    private StringParam factoryPassword = 
        new StringParam("Factory password","nmx", 
		    (WUSER | WTECH | FACTORY ), strlen);
    private StringParam techPassword = 
        new StringParam("Tech password","nmx", 
		    (WTECH | TECH ), strlen);
    private StringParam userPassword = 
        new StringParam("User password","nmx",
		    (WUSER | USER ), strlen);

    // HIS user name and password - compiled in but viewable from this class
    private String hisUserName = new String("factory");
    private String hisPassword = new String("factory");

    // **********************  Public Methods *********************
    // - - - - - Ctor and Dtor - - - - -

    public AccessControlConfig()
    {
        super( 0 );
        version = '0';
    }

    public String getHisUserName(){
        return( hisUserName );
    }

    public String getHisPassword(){
        return( hisPassword );
    }

    /**
     * Copies each value through its setter, so every value is checked against strlen. Steps are
     * not undone: if the tech name fails, the new user name is already stored, while the factory
     * name and the passwords keep their old values.
     */
    public void updateThis( AccessControlConfig newConfig )
            throws UpdateException
    {
        setUserName( newConfig.getUserName() );
        setTechName( newConfig.getTechName() );
        setFactoryName( newConfig.getFactoryName() );
        setUserPassword( newConfig.getUserPassword() );
        setTechPassword( newConfig.getTechPassword() );
        setFactoryPassword( newConfig.getFactoryPassword() );
    }

    // - - - - - Public accessors - - - - -

public StringRange getStrlen(){
    return( strlen );
}

public String getFactoryName() { return( factoryName.getValue() ); }
public String getTechName() { return( techName.getValue() ); }
public String getUserName() { return( userName.getValue() ); }
public String getUserPassword() { return( userPassword.getValue() ); }
public String getTechPassword() { return( techPassword.getValue() ); }
public String getFactoryPassword() {
    return( factoryPassword.getValue() );
}

public void setUserName( String value ) throws UpdateException
{
    userName.putValue( value );
}

public void setTechName( String value ) throws UpdateException
{
    techName.putValue( value );
}

public void setFactoryName( String value ) throws UpdateException
{
    factoryName.putValue( value );
}

public void setUserPassword( String value ) throws UpdateException
{
    userPassword.putValue( value );
}

public void setTechPassword( String value ) throws UpdateException
{
    techPassword.putValue( value );
}

public void setFactoryPassword( String value ) throws UpdateException
{
    factoryPassword.putValue( value );
}

// **********************  Serialisation *********************
    public String getClassName() { return "AccessControlConfig"; }

    /**
     * readContent must read the fields in this same order: strlen, the factory, tech and user
     * names, the three passwords, then the two plain strings. Reordering either method breaks
     * existing streams.
     */
    protected void writeContent( SerialOutStream strm )
                                throws SerialiseException
    {
        strlen.serialise( strm );
        factoryName.serialise( strm );
        techName.serialise( strm );
        userName.serialise( strm );
        factoryPassword.serialise( strm );
        techPassword.serialise( strm );
        userPassword.serialise( strm );
        strm.serialiseString( hisUserName );
        strm.serialiseString( hisPassword );
    }

    protected void readContent( SerialInStream strm )
                                throws SerialiseException, UpdateException
    {
        strlen.deSerialise( strm );
        factoryName.deSerialise( strm );
        techName.deSerialise( strm );
        userName.deSerialise( strm );
        factoryPassword.deSerialise( strm );
        techPassword.deSerialise( strm );
        userPassword.deSerialise( strm );
        hisUserName = strm.deSerialiseString();
        hisPassword = strm.deSerialiseString();
    }

protected void printContent( PrintWriter pw, int depth )
{
}

    // values are written as "*" so the actual names and passwords are not exposed
    private String getParamXmlString( String indent )
        throws java.io.IOException
    {
            // Elements go name then password for each level, factory first, which differs from the
            // serialisation order.
            String label = factoryName.getXmlLabel();
            String str = "\n" + indent + "<" + label + ">" +
                "*" + "</" + label + ">";
            label = factoryPassword.getXmlLabel();
            str += "\n" + indent + "<" + label + ">" +
                "*" + "</" + label + ">";
            label = techName.getXmlLabel();
            str += "\n" + indent + "<" + label + ">" +
                "*" + "</" + label + ">";
            label = techPassword.getXmlLabel();
            str += "\n" + indent + "<" + label + ">" +
                "*" + "</" + label + ">";
            label = userName.getXmlLabel();
            str += "\n" + indent + "<" + label + ">" +
                "*" + "</" + label + ">";
            label = userPassword.getXmlLabel();
            str += "\n" + indent + "<" + label + ">" +
                "*" + "</" + label + ">";

        return( str );
    }

    private String getConfigXmlString( String indent )
                    throws java.io.IOException
    {
        String str;

        str  = getParamXmlString( indent );

        return( str );
    }

    /**
     * nameSpace is ignored. The wrapper tag must stay equal to getClassName, which updateFromXml
     * matches, so the exported XML is accepted back. Children are indented two spaces deeper than
     * indent.
     */
    public String getContentAsXml( String indent, String nameSpace )
                    throws java.io.IOException
    {
        String name = "AccessControlConfig";
        String retStr;

        retStr = "\n" + indent + "<" + name + ">";

        retStr += getConfigXmlString( indent + "  " );

        retStr += "\n" + indent + "</" + name + ">";

        return( retStr );
    }


    public void updateFromXml(Node node, int access)
                throws java.io.IOException
    {
        String className = getClassName();
        // The node name is matched against the literal class name, ignoring case, so a renamed
        // class still reads the same tag.
        if (!node.getNodeName().equalsIgnoreCase( className ))
        {
            throw new java.io.IOException("Node does not match " +
                        className + " object.");
        }

        updateConfigs(node, access);
    }

    protected void updateConfigs(Node node, int access)
        throws java.io.IOException
    {
        updateParams(node, access);
    }

    /**
     * Passes each param, with the same node and access level, to updateParam in the same level
     * order as the XML export.
     */
    protected void updateParams(Node node, int access)
                    throws java.io.IOException
    {
        updateParam(factoryName, node, access);
        updateParam(factoryPassword, node, access);
        updateParam(techName, node, access);
        updateParam(techPassword, node, access);
        updateParam(userName, node, access);
        updateParam(userPassword, node, access);
    }

}
