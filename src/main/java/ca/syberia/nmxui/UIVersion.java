package ca.syberia.nmxui;

/**
 * UIVersion simply holds two static strings that describe the UI version (used
 * in the title of the main window) and the copyright.  These should both 
 * be updated before release.
 */
public class UIVersion {
    /**
     * Returned unchanged by getVersion. Nothing here derives it from build data, so it changes
     * only when edited by hand.
     */
    private static final String m_version = "Sample Instruments UI v5.14.12";
    private static final String m_copyright = "copyright (C) Sample Instruments 1998-2006";
    
    /**
     * return the version string
     */
    public static String getVersion () { return m_version; }
    
    /**
     * return the copyright string
     */
    public static String getCopyright () { return m_copyright; }
}
