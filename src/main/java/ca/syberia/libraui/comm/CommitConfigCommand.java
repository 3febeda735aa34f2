/*
 * A device command whose type is "application/commit" followed directly by the page name, with no
 * payload or credentials of its own.
 */
package ca.syberia.libraui.comm;

public class CommitConfigCommand extends DeviceCommand
{

	public CommitConfigCommand(final int id, final String pageName)
	{
		super(id, new StringBuffer("application/commit").append(pageName).toString(), null, null,
				null);
	}
}
