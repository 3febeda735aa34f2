/*
 * Reports a rejected parameter value as an IOException subtype.
 */
package ca.syberia.libra.param;

import java.io.IOException;

public class UpdateException extends IOException
{
    public UpdateException( String message )
    {
        super( message );
    }
}
