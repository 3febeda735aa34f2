/*
 * Callback interface through which text status messages are passed to a listener.
 */
package ca.syberia.libraui;

public interface StatusListener
{
    public void updateStatus( String msg );
}
