/*
 * A length constraint that accepts strings whose length lies in an inclusive range, and serialises
 * its two bounds as content. getStringLength and setStringLength read and write the upper bound.
 */
package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

public class StringRange extends StringConstraint
{
    // - - - - - Ctor and Dtor - - - - -

    public StringRange(int newmin, int newmax)
{
    minlen	= newmin;
    maxlen	= newmax;
}

    // - - - - - Public accessors - - - - -

public int getStringMin() {
    return	minlen;
}
public int getStringLength() {
    return	maxlen;
}

public void setStringMin(int value){
    minlen = value;
}
public void setStringLength(int value){
    maxlen = value;
}

// - - - - - Public methods - - - - -

    public String getDescription()
    {
        return ("Valid length is " + minlen + " to " + maxlen + " characters");
    }


/**
 * Both bounds are inclusive: with 0 to 25, an empty string and a 25-character string pass, and 26
 * characters fail.
 */
public boolean isValid(String val)
{
    if ( (val.length() <= maxlen) && (val.length() >= minlen) )
	return true;
    else
	return false;
}

// **********************  Serialisation *********************
    protected void writeContent( SerialOutStream strm )
    {
        // Writes the minimum, then the maximum; readContent reads them back in this order.
        strm.serialiseInt( minlen );
        strm.serialiseInt( maxlen );
    }

    protected void readContent( SerialInStream strm )
                                        throws SerialiseException
    {
        minlen = strm.deSerialiseInt();
        maxlen = strm.deSerialiseInt();
    }

/**
 * Only another StringRange with the same two bounds counts as equal.
 */
public boolean equalContent( StringConstraint sc )
{
    if( !( sc instanceof StringRange ) )
	return( false );
    StringRange sRange = (StringRange)sc;
    if( minlen != sRange.minlen || maxlen != sRange.maxlen )
	return( false );
    return( true );
}


// **********************  Instance Data *********************
private int 		minlen;
private int		maxlen;

// *************************************************************
}
