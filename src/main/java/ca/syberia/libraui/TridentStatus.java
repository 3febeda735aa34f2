package ca.syberia.libraui;

/**
 *  Contains status information about a Trident.
 * 
 *
 */
public class TridentStatus extends AbstractStatus
{
    /**
     * Number of status fields AbstractStatus allocates for a Trident.
     */
    public final static int FIELD_COUNT = 7;

    public TridentStatus( int id )
    {
        super( id, FIELD_COUNT );
    }
}
