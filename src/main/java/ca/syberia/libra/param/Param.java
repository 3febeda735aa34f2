/*
 * Holds one named parameter with a packed access byte and a Constraint, and leaves the value
 * itself to subclasses. Bits 0-1 of attrib hold the read level and bits 3-5 hold the write level.
 * serialise and deSerialise handle the label, attrib and constraint, then call writeContent or
 * readContent for the subclass content. updateFromXml stores XML text through putValueAsString.
 */
package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class Param implements ParamConstants 
{

    // **********************  Attributes *********************

    private int	attrib;
    private int       version = 0;
    private String 	label;
    private Constraint 	constraint=new Constraint();

    // **********************  Public Methods *********************
    // - - - - - Ctor and Dtor - - - - -

    public Param()
    {
    }

    /**
     * Package-private; c replaces the default constraint and is stored as given, null included.
     */
    Param(String aLabel, int newattrib, Constraint c)
    {
	label	= aLabel;
	// mask it to eliminate top bits
	attrib	= newattrib & 0xFF;
        constraint = c;
    }

    Param(String aLabel, int newattrib)
    {
	label	= aLabel;
	// mask it to eliminate top bits
	attrib	= newattrib & 0xFF;
    }

    // - - - - - Public accessors - - - - -

    public int getAttrib() 
    {
	return attrib;
    }

    public String getLabel() 
    {
	return label;
    }

    /**
     * (attrib & WRITEMASK) >> 3 maps WUSER 8, WTECH 16 and WFACTORY 24 to 1, 2 and 3, the same
     * scale as USER, TECH and FACTORY, while WNEVER and WNOTYET give 4 and 5. For attrib 0x1B that
     * is 24 >> 3 = 3, so who must be 3 or more. Masking turns a who of -1 into 255, which passes.
     */
    boolean havePermission(int who)
    {
	int tempwho  = who & 0xFF;	// eliminate top bits
	if( tempwho >= (attrib & WRITEMASK) >> 3)
	    return(true);
	else
	    return(false);
    }

    /**
     * The read field ranges from 0 to 3; with NOBODY (0), any masked who passes, because masked
     * values are never negative.
     */
    boolean haveReadPermission(int who)
    {
	int tempwho  = who & 0xFF;	// eliminate top bits
	if( tempwho >= (attrib & READMASK) )
	    return(true);
	else
	    return(false);
    }

    /**
     * A read field of 0 and write fields of 4 and above (WNEVER, WNOTYET) fall to the Unknown
     * branches.
     */
    void showAttribs()
    {
	switch (getAttrib() & READMASK)
	{
	case USER:
	    System.out.println("Permission: USER   ");
	    break;
	case TECH:
	    System.out.println("Permission: TECH   ");
	    break;
	case FACTORY:
	    System.out.println("Permission: FACTORY");
	    break;
	default:
	    System.out.println("Unknown attribute");
	}

        switch ((getAttrib() & WRITEMASK) >> 3)
        {
	case USER:
	    System.out.println(" | WUSER");
	    break;
	case TECH:
	    System.out.println(" | WTECH");
	    break;
	case FACTORY:
	    System.out.println(" | WFACTORY");
	    break;
	default:
	    System.out.println(" | Unknown");
	}
    }

    /**
     * Uses the same test as havePermission, but level is not masked, so any negative level is
     * refused, even against a write field of 0.
     */
    public boolean hasWriteAccess( int level )
    {
	if( level >= ((attrib & WRITEMASK) >> 3 ))
	    return true;
	else
	    return false;
    }

    public Constraint getConstraint()
    {
	return( constraint );
    }

    /**
     * Depth 3 gives six spaces; depth 0 or a negative depth gives an empty string.
     */
    public final String getIndent( int depth )
    {
        StringBuffer sb = new StringBuffer("");
        for( int ix=0; ix<depth; ix++ )
            sb.append("  ");
        return(sb.toString());
    }

    public String getValueString()
    {
        return("unknown");
    }

    public final void print( PrintWriter pw, int depth )
    {
        String indent = getIndent( depth );
        pw.println( indent+getLabel()+" = "+getValueString() );
    }

    /**
     * For example, "ca.syberia.libra.param.StringParam" gives "StringParam". If the name has
     * no dot, lastIndexOf returns -1 and the whole name is kept.
     */
    public final String getClassName()
    {
        String className = this.getClass().getName();
        int lastDot = className.lastIndexOf(".");
        return className.substring( lastDot+1 );
    }


    // **********************  Serialisation *********************

    protected void writeContent( SerialOutStream strm )
    {
    }

    protected void readContent( SerialInStream strm )
                                        throws SerialiseException
    {
    }


    /**
     * The write order must match deSerialise exactly: outer start, optional inner Param start,
     * label, attrib, constraint reference, optional inner end, subclass content, then outer end.
     */
    public final void serialise( SerialOutStream strm )
    {
        strm.serialiseClass(  this, version );	// start tag
        if( version == 0 )
        {
            // version 0 wraps the Param fields in their own class block
            strm.serialiseClass(  new Param(), 0 );
        }
        // Param content
        strm.serialiseString( label );
        strm.serialiseInt( attrib );
        strm.serialiseClassRef( constraint );

        if( version == 0 )
        {
            strm.serialiseClassEnd( this );		// end tag
        }
        // content
        this.writeContent( strm );
        strm.serialiseClassEnd( this );		// end tag
    }

    // - - - - -  deSerialise - - - - -

    public final void deSerialise( SerialInStream strm )
                                                throws SerialiseException
    {
        // The version the stream returns, not the field's prior value, decides whether the inner
        // Param block is read.
        version = strm.deSerialiseClass( this, version );
        if( version == 0 )
        {
            strm.deSerialiseClass( new Param(), 0 );
        }
        // Param contents
        label	    = strm.deSerialiseString();
        attrib	    = strm.deSerialiseInt() & 0xFF;	// masked for safety
        constraint  = (Constraint) strm.deSerialiseClassRef();
        if( version == 0 )
        {
            strm.deSerialiseClassEnd( this );
        }
        // content
        this.readContent( strm );
        strm.deSerialiseClassEnd( this );
    }

    // IO interface
    public String getXmlLabel() throws java.io.IOException
    {
        return( XMLUtils.mangleForXml( getLabel() ) );
    }

    /**
     * Text equal to getValueString, ignoring case, counts as unchanged and skips the permission
     * check. Without write access a message is printed and the method returns normally, so callers
     * see no error. Any exception from putValueAsString comes back as an IOException naming the
     * label and value.
     */
    public void updateFromXml(Node node, int access)
                throws java.io.IOException
    {
        String value = XMLUtils.getNodeValue(node);
        if( value.equalsIgnoreCase( getValueString() ) )
        {
            return;
        }

        try
        {
            if (hasWriteAccess(access))
            {
                putValueAsString(value);
            }
            else
                System.out.println("Failed to update " + getXmlLabel() +
                                   " parameter.  Insufficient permission.");
            return;
        }
        catch(Exception e)
        {
            throw new
            java.io.IOException("Failed to update " + getXmlLabel() +
                                " parameter with value: " + value +
                                "\nException: " + e.getMessage() );
            }

    }


    /**
     * Finds the child of parent named by param's mangled XML label; with no such child, the param
     * keeps its value and nothing is reported.
     */
    protected void updateParam(Param param, Node parent, int access)
                    throws IOException
    {
        String name = param.getXmlLabel();
        Node child = XMLUtils.getMatchingChildNode(name, parent);
        if( child != null )
            param.updateFromXml(child, access);
        return;

    }

    /**
     * Prints a notice and leaves the value unchanged, so an XML update that reaches this base
     * method raises no error yet changes nothing.
     */
    public void putValueAsString( String val ) throws java.io.IOException
    {
        System.out.println(
            "This class: " + getClassName() + " does not have a " +
            "putValueAsString method.");
    }

}
