package ca.syberia.cfg;

// ***************************************************************************
/** configuration directive object. a configuration is a data Cfg object
 *  that consists of a name, a formatting hint, and a group of other
 *  data Cfg objects.<br><br>
 */

	public class Config 
	extends BaseConfig
	{
	// ***************************************************************************
	// - - - public interface

	/** constructs a configuration. */

	public Config (
		int id,
		String name,
		int attrib,
		int hints)
	{
		super (
			CfgTag.TAG_CONFIG | CfgTag.TAG_CONSTRUCTED | (CfgTag.HINT_MASK & hints),
			id,
			attrib,
			name
		);
	}

		/** constructs a configuration, equivalent to calling
		 *  Config(id,name,attrib,0)
		 */

	public Config (
		int id,
		String name,
		int attrib)
	{
		this (id, name, attrib, 0);
	}
	
}


// ***************************************************************************
