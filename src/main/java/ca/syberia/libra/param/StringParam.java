/*
 * Keeps a String value for a Param and checks new values against a StringConstraint when one is
 * attached. The value is added to the serialised stream after the base fields. Its own
 * updateFromXml replaces the base version: it checks the node name, skips unchanged text, checks
 * write access, then stores the value through putValue.
 */
package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.xml.XMLUtils;

import java.io.IOException;

import org.w3c.dom.Node;

public class StringParam extends Param
{
    // - - - - - Ctor and Dtor - - - - -
    public StringParam(String label, String newvalue, int attrib,
                       StringConstraint constraint)
{
    super( label, attrib, constraint );
    value = newvalue;
}

    public String getValueString()
    {
        return( value );
    }

public String getValue()
{
    return( value );
}

    /**
     * Only a StringConstraint is checked; any other constraint, or null, lets every value through.
     * With StringRange(0,25), a 26-character value throws UpdateException and the old value stays.
     */
    public void putValue( String newvalue ) throws UpdateException
{
    Constraint tempc = getConstraint();
    if( tempc instanceof StringConstraint )
    {
	StringConstraint con = (StringConstraint)tempc;
	if( !con.isValid(newvalue) )
	{
            String msg = (getLabel() + ", new value bad: \"" + newvalue +
                "\". " + con.getDescription());
            throw new UpdateException(msg);
	}
    }
    value = newvalue;
}

    protected void writeContent( SerialOutStream strm )
{
    strm.serialiseString( value );
}

protected void readContent( SerialInStream strm )
    throws SerialiseException
{
    value = strm.deSerialiseString();
}

/**
 * The comparison uses the trimmed text, but putValue stores the untrimmed node text. So " a " over
 * an old "a" is skipped, while " b" is stored with its leading space. A refused write only prints
 * a message; a failed constraint throws.
 */
public void updateFromXml(Node node, int access) throws IOException
{
    String name = getXmlLabel();

    if( !name.equalsIgnoreCase( node.getNodeName() ) )
    {
        throw new IOException("Mismatched node to class: " +
            name);
    }
    String newVal  = XMLUtils.getNodeValue(node);
    String oldVal = value;

    // "*" is the placeholder for an unchanged value
    String testVal = newVal.trim();
    if (testVal.equals(oldVal) || testVal.trim().equalsIgnoreCase("*"))
    {
        return;
    }

    if (!hasWriteAccess(access))
    {
        System.out.println("Failed to update " + getXmlLabel() +
                          " parameter.\t" +
                          "Insufficient permission.");
        return;
    }

    putValue( newVal );
}

/**
 * Values match after trimming and ignoring case. Constraints match when both are StringConstraints
 * with equal content or both are null; otherwise the params differ.
 */
public boolean equalContent( StringParam sParam )
{
    if( !getValue().trim().equalsIgnoreCase( sParam.getValue().trim() ) )
	return( false );

    Constraint c = getConstraint();
    Constraint c2 = sParam.getConstraint();
    if( c instanceof StringConstraint && c2 instanceof StringConstraint)
    {
	StringConstraint sc = (StringConstraint)c;
	StringConstraint sc2 = (StringConstraint)c2;
	if( !sc.equalContent(sc2) )
	    return( false );
    }
    else if( c == null && c2 == null )
    {
	// they did nothing - OK
    }
    else
    {
	// one is null and one is not
	return( false );
    }
    return( true );
}

// **********************  Instance Data *********************
private String value;

// *************************************************************
}
