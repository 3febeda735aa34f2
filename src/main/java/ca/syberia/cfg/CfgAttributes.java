package ca.syberia.cfg;

/**
 * Interface specifies the attribute set for CfgObjects.
 * Attributes are two groups of three bits:  the first group
 * are the read protection bits, the second group are the
 * write protection bits.
 */
public interface CfgAttributes {
	/** Mask of the read attribute bits. */
	public static final int ATTR_READ_MASK = 0x07;
	
	/** Mask of the write attribute bits. */
	public static final int ATTR_WRITE_MASK = 0x38;
	
	/** Shift is used when accessing write attributes. */
	public static final int ATTR_WRITE_SHIFT = 3;
	
	/** User has read access to all data. */
	public static final int RANY = 0;
	
	/** Default authentication required to read object. */
	public static final int RUSER = 1;
	
	/** Technician authentication required to read object. */
	public static final int RTECH = 2;
	
	/** Factory authentication required to read object. */
	public static final int RFACTORY = 3;
	
	/** Nobody has read access to object. */
	public static final int RNONE = 4;
	
	/** Client connected in any mode can write to object. */
	public static final int WANY = 0;
	
	/** Default authentication required to write object. */
	public static final int WUSER = 8;
	
	/** Technician authentication required to write object. */
	public static final int WTECH = 16;
	
	/** Factory authentication required to write object. */
	public static final int WFACTORY = 24;
	
	/** Nobody can write object. */
	public static final int WNONE = 32;
	
}
