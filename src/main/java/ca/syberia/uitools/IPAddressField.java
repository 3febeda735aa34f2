package ca.syberia.uitools;

import javax.swing.text.Document;

/**
 * Entry field for an IPv4 address held as an int, highest byte first.
 */
public class IPAddressField extends EntryField {

    /** Unicast mask
     */
    public  static final int UNICAST   = 223;
    /** Multicast mask
     */
    public  static final int MULTICAST = 239;
    /** Netmask mask
     */
    public  static final int NETMASK   = 255;

    private int initValue;
    /**
     * Kept as IPAddressDocument for parsing and formatting without a cast.
     */
    private IPAddressDocument doc; // local casted copy
    private IntValidator validator;


    public IPAddressField (IPAddressDocument document, int value, String helpKey, int fieldType) {
        super (document, helpKey);
        doc = document;
        setHorizontalAlignment (RIGHT);
        // NETMASK accepts anything. Any other fieldType caps the first byte, e.g. UNICAST accepts
        // up to 223.x.x.x.
        if (fieldType == NETMASK)
            validator = new IPMaskValidator();
        else
            validator = new IPAddressValidator (fieldType);
        setToolTipText (NmxHelp.getToolTip (getHelpKey(), "")
                        + " (" + validator.getDescription() + ")");
        // Runs last, so doc and validator exist when checkValue runs.
        setValue (value, true);
	}

	public IPAddressField (int value, String helpKey, int fieldType) {
	    this (new IPAddressDocument(), value, helpKey, fieldType);
	}

    public IPAddressField (IPAddressDocument document, int value, String helpKey, boolean isMask) {
        this (document, value, helpKey, isMask ? NETMASK : UNICAST);
    }

    public IPAddressField (int value, String helpKey, boolean isMask) {
        this (new IPAddressDocument(), value, helpKey, isMask);
    }

    public void setDocument (Document document) {
        // forbid change of document type
        boolean isDateDoc = document instanceof IPAddressDocument;
        // While doc is still null, during construction, any document passes. After that only an
        // IPAddressDocument is accepted.
        if (doc != null && !isDateDoc)
            throw new IllegalArgumentException ("requires IPAddressDocument");
        super.setDocument (document);
        if (isDateDoc)
            doc = (IPAddressDocument)document;
    }

    public boolean isChanged() {
        if (getValue() != initValue)
            return true;
        return false;
    }

    public boolean isValueValid() {
        return validator.isValid (getValue());
    }


    /** @return current initValue as last set with initValue or setValue (int, true).
     */
    public int getInitValue() {
        return initValue;
    }


    /** @return current field content.
     */
    public int getValue() {
        return doc.getIPAddress (super.getText());
    }


    /** Sets current field content to given value.
     *  Initialize the init value if requested.
     */
    public void setValue (int val, boolean init) {
        setText (doc.getIPString (val));
        // The initial value is re-read from the text. It matches val because getIPString prints
        // all four bytes.
        if (init)
            initValue = getValue();
        checkValue();
    }

    protected String getStringOf (int val) {
        return doc.getIPString (val);
    }

    /** Sets current field content to given value.
     */
    public void setValue (int val) {
        setValue (val, false);
    }


    /** Sets current field content and initial value to given value.
     *  Invokes setValue (int, boolean) to facilitate flexible behaviour by subclasses
     */
    public void initValue (int val) {
        setValue (val, true);
    }


    /** Restores current field content to initial value.
     */
    public void reset() {
        setValue (initValue);
    }

    protected void onFocusLost () {
        // reformat contents to show validity
        setValue (getValue());
    }

    public IntValidator getValidator() {
        return validator;
    }


    /** IPAddressField checks the highest address byte as integer
     *  against an upper bound.
     */
    protected class IPAddressValidator implements IntValidator {

        int maxAddress;

        /** Creates an IPAddressValidator with the given upper bound for the highest byte.
         *  Only the low byte is accepted (0xff) and treated as unsigned.
         */
        public IPAddressValidator (int fieldType) {
            // Only the low byte is kept, e.g. UNICAST gives 223.
            maxAddress = fieldType & 0xff;
        }

        public boolean isValid (int value) {
            // The first byte is read unsigned, e.g. 0xE0000001 gives 224, which UNICAST rejects.
            value = (value >> 24) & 0xff;
            if (value > maxAddress)
                return false;
            return true;
        }

        public String getDescription() {
            return "IP address up to " + maxAddress + ".x.x.x";
        }
    }


    /** IPAddressField does not limit the mask.
     */
    protected class IPMaskValidator implements IntValidator {

        /**
         * Every int is accepted as a mask.
         */
        public boolean isValid (int value) {
            return true;
        }

        public String getDescription() {
            return "unconstrained IP mask";
        }
    }
}
