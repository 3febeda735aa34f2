package ca.syberia.libraui;

/**
 *  Contains status information about a TimeServer.
 * 
 *
 */
public class TimeServerStatus extends AbstractStatus
{
    /**
     * Number of status fields AbstractStatus allocates for a TimeServer.
     */
    public final static int FIELD_COUNT = 7;

    public TimeServerStatus( int id )
    {
        super( id, FIELD_COUNT );
    }
    
}
