/*
 * Base for parameter constraints. On its own it describes itself as unconstrained and has no
 * content, and subclasses add their bounds through writeContent and readContent.
 */
package ca.syberia.libra.param;

import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;

public class Constraint
{
    private int version;

    public Constraint() { version = 0; }

    public int getVersion() { return version; }

    public String getDescription() { return "unconstrained"; }

    protected void writeContent(SerialOutStream strm)
    {
    }

    protected void readContent(SerialInStream strm)
        throws SerialiseException
    {
    }

    /**
     * Simple class name, e.g. "ca.syberia.libra.param.CharRange" gives "CharRange".
     */
    public final String getClassName()
    {
       String className = this.getClass().getName();
       int lastDot = className.lastIndexOf(".");
       return className.substring(lastDot+1);
    }	
    
    /**
     * Wraps the subclass content between a class header carrying the version and a class end
     * marker.
     */
    public final void serialise(SerialOutStream strm)
    {
        strm.serialiseClass(this, version);
        writeContent(strm);
        strm.serialiseClassEnd(this);
    }

    public final void deSerialise(SerialInStream strm)
        throws SerialiseException
    {
        // The version returned from the header replaces the stored one before the content is read.
        version = strm.deSerialiseClass(this, version);
        readContent(strm);
        strm.deSerialiseClassEnd(this);
    }
}
