/*
 * An IOException that carries an optional location string next to its reason; the reason is stored
 * as the exception message and read back through getReason.
 */
package ca.syberia.libraui.comm;

import java.io.IOException;

public class CommandException extends IOException
{
	private String location;

	public CommandException(final String errorLocation, final String errorReason)
	{
		super(errorReason);
        location = errorLocation;
    }
    
	public CommandException(final String errorReason)
	{
		this(null, errorReason);
    }
    
	/**
	 * Only the other exception's toString text is kept as the reason; the exception itself is not
	 * chained as a cause.
	 */
	public CommandException(final String errorLocation, final Exception exception)
	{
		this(errorLocation, exception.toString());
	}

	public boolean hasLocation()
	{
		if (location != null)
			return true;
		return false;
	}

	public String getLocation()
	{
		return location;
	}

	public String getReason()
	{
		return getMessage();
	}
}
