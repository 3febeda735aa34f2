package ca.syberia.libra.param;

/**
 Parameter constants to control user's access and visibility to various
 parameters
 */
public interface ParamConstants
{
    /**
        Write permission mask
        */
    static final byte WRITEMASK = (byte) 0x38;
    /**
        Read permission mask
        */
    static final byte READMASK = (byte) 0x03;

    /**
        Permission level code for nobody able to access Param (i.e., not
        a permission level)
        */
    static final byte NOBODY = 0;

    /**
     * Read levels, where a higher value means more privilege. Checks use >=, so FACTORY can also
     * do anything TECH or USER can. Write codes are these levels shifted left by 3, so WUSER |
     * WTECH = 24 = WFACTORY.
     */
    static final byte USER = 1;
    static final byte TECH= 2;
    static final byte FACTORY = 3;

    /**
        Permission level code for User able to write Param
        */
    static final byte WUSER = 8;
    /**
        Permission level code for Tech able to write Param
        */
    static final byte WTECH = 16;
    /**
        Permission level code for Factory able to write Param
        */
    static final byte WFACTORY = 24;

    /**
        Permission level code for Param with write access completely disabled
        */
    static final byte WNEVER=32;
    /**
        Permission level code for Param which exists but uninitialised.
        */
    static final byte WNOTYET=40;
}
