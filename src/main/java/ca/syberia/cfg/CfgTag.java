package ca.syberia.cfg;

// ***************************************************************************
/** constants of the config byte-level encoding */

public interface CfgTag
{
	/** mask for top-two bits of item descriptor */
	public static final int FLAG_MASK = 0xC0;
	/** mask for tag bits of item descriptor */
	public static final int TAG_MASK = 0x3F;
	/** mask for the constructed bit */
	public static final int CONSTRUCTED_MASK = 0x20;
	/** mask for tag number (pure Tag bits) in item descriptor */
	public static final int TAG_NUMBER_MASK = 0x1F;
	/** mask for configuration bits of a configuration directive */
	public static final int TAG_CONFIG_MASK = 0x18;
	/** mask for hint bits of a configuration directive */
	public static final int HINT_MASK = 0x07;

	/** reserved flag bit of an item descriptor */
	public static final int FLAG_RESERVED = 0x80;
	/** flag to set in an item descriptor to indicate complete specification */
	public static final int FLAG_COMPLETE = 0x40;

	/** primitive descriptor tag value */
	public static final int TAG_PRIMITIVE = 0;
	/** constructed descriptor tag value */
	public static final int TAG_CONSTRUCTED = CONSTRUCTED_MASK;
	/** boolean descriptor tag value */
	public static final int TAG_BOOLEAN = 1;
	/** integer descriptor tag value */
	public static final int TAG_INTEGER = 2;
	/** float descriptor tag value */
	public static final int TAG_FLOAT = 3;
	/** octetString descriptor tag value */
	public static final int TAG_OCTETSTRING = 4;
	/** null descriptor tag value */
	public static final int TAG_NULL = 5;
	/** utcTime descriptor tag value */
	public static final int TAG_UTCTIME = 6;
	/** printString descriptor tag value */
	public static final int TAG_PRINTSTRING = 7;
	/** printString password descriptor tag value */
	public static final int TAG_PASSWDSTRING = 8;
	// - - - tag extensions
	/** integerArray descriptor tag value */
	public static final int TAG_INTARRAY = 18;
	/** floatArray descriptor tag value */
	public static final int TAG_FLOATARRAY = 19;
	
	/** configuration descriptor tag value */
	public static final int TAG_CONFIG = 16;

	/** tag for null constraint */
	public static final int CTAG_NONE = 1;
	/** tag for non-zero constraint */
	public static final int CTAG_NONZERO = 2;
	/** tag for range constraint */
	public static final int CTAG_RANGE = 3;
	/** tag for permitted discrete values constraint */
	public static final int CTAG_DISCRETE = 4;
	/** tag for enumerated integer values constraint */
	public static final int CTAG_ENUM = 5;
	/** tag for IP address bytestring constraint */
	public static final int CTAG_IPADDRESS = 6;
	/** tag for IP address mask bytestring constraint */
	public static final int CTAG_IPMASK = 7;

	/** config hint attribute: no hint */
	public static final int HINT_NONE = 0x00;
	/** config hint attribute: configurable tab */
	public static final int HINT_TAB = 0x01;
}


// ***************************************************************************
