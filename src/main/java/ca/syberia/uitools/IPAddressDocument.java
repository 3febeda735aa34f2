package ca.syberia.uitools;

/**
 * Document for dotted IPv4 text: up to four decimal fields of up to 3 digits and at most 255.
 */
public class IPAddressDocument extends DelimitedDocument {

    /** Document for IP address text.
     *
     * N.B. default delimiter is always '.'
     */
    public IPAddressDocument() {
        // '.' comes first, so a typed space is stored as a dot.
        super ("0123456789", ". ");
    }


    /** Returns true if token contains a non-negative integer
     *  of up to maxLength digits without exceeding maxVal.
     *  Empty string is permitted as an incomplete char sequence.
     */
    protected boolean checkIntArg (String token, int maxLength, int maxVal) {
        // check length first to prevent silly values
        if (token.length() > maxLength) return false;
        // Length is checked before parsing, so long digit runs never reach parseInt. An empty
        // token counts as 0.
        int val = token.length() > 0 ? Integer.parseInt (token) : 0;
        if (val > maxVal) return false;
        return true;
    }

    /** Check proposed string for content validity.
     *  At most 4 integer arguments, each of up to 3 digits and at most 255.
     *  Empty text is valid; a leading delimiter is not.
     */
    protected boolean isTextValid (String text) {
        // Empty text is valid so the field can be cleared.
        if (text.length() < 1) return true;
        // check for leading delimiter
        if (isDelimiter (text.charAt (0))) return false;

        try {
            String[] tokens = tokenize (text);
            int numTokens = tokens.length;
            // 4 numeric fields max
            if (numTokens > 4) return false;
            for (int ix = 0; ix < numTokens; ix++) {
                if (!checkIntArg (tokens[ix], 3, 0xff))
                    return false;
            }
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }


    /** Parse given string representation into 4-byte IPAddress.
     *  Each token supplies one byte, the first token being the highest byte.
     *  On error the bytes parsed so far are returned.
     */
    public int getIPAddress (String text) {
        int address = 0;
        try {
            String[] tokens = tokenize (text);
            int numTokens = tokens.length;
            // limit to 4 numeric fields
            if (numTokens > 4) numTokens = 4;
            for (int ix = 0; ix < numTokens; ix++) {
                int val = Integer.parseInt (tokens[ix]);
                // Masking keeps a value above 255 from spilling into the next byte.
                address |= (val & 0xff) << (24 - 8 * ix);
            }
            return address;
        }
        catch (Exception e) {}
        return address;
    }

    /** Gets the dot-separated String for given IPAddress.
     */
    public String getIPString (int address) {
        StringBuffer sb = new StringBuffer();
        // >> sign-extends, so each byte is masked, e.g. 0xC0A8010A >> 24 is -64 and masks to 192.
        sb.append ((address >> 24) & 0xff);
        sb.append ('.');
        sb.append ((address >> 16) & 0xff);
        sb.append ('.');
        sb.append ((address >> 8) & 0xff);
        sb.append ('.');
        sb.append (address & 0xff);
        return sb.toString();
    }
}
