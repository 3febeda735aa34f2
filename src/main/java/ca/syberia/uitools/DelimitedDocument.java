package ca.syberia.uitools;

import ca.syberia.util.StrictTokenizer;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that accepts only permitted characters and delimiters. An insertion or removal goes
 * through only while the subclass's isTextValid accepts the whole resulting text.
 */
public abstract class DelimitedDocument extends PlainDocument {

    private String permitted;
    private String delimiters;
    private char delimiter;


    /**
     * Both sets must be non-empty. The first delimiter becomes the default, and every typed
     * delimiter is converted to it.
     */
    protected DelimitedDocument (String permitted, String delimiters) {
        super();
        setPermitted(permitted);
        setDelimiters(delimiters);
    }

    protected DelimitedDocument() {
        this("0123456789", "-/ ");
    }

    private void setPermitted(String set) {
        if (set == null || set.length() < 1)
            throw new IllegalArgumentException("permitted.length < 1");
        permitted = set;
    }

    private void setDelimiters(String set) {
        if (set == null || set.length() < 1)
            throw new IllegalArgumentException("delimiters.length < 1");
        delimiters = set;
        delimiter = delimiters.charAt(0);
    }

    protected String getPermitted() {
        return permitted;
    }

    protected String getDelimiters() {
        return delimiters;
    }

    /**
     * indexOf(int) compares character codes, so ch is a char value widened to int.
     */
    protected boolean isPermitted(int ch) {
        if (permitted.indexOf(ch) >= 0) return true;
        return false;
    }

    protected boolean isDelimiter(int ch) {
        if (delimiters.indexOf(ch) >= 0) return true;
        return false;
    }

    /** Returns the default delimiter, which is the first of the allowed delimiters.
     */
    protected char getDelimiter() {
        return delimiter;
    }

    /** Check proposed text for content validity.
     *  The entire string is checked so sub-classes can
     *  check its content and order, e.g. dates are m/d/y.
     */
    protected abstract boolean isTextValid (String text);


    /** Filters the input before inserting it.
     *  If delimiters are inserted then they are converted
     *  to the default delimiter, except after a delimiter
     *  when they are removed.
     */
    public void insertString (int offset, String input,
                              AttributeSet attr) throws BadLocationException {
        // The filtered text may be shorter than input, or hold added delimiters, so the inserted
        // length can differ from input.length().
        input = makeValidInput (offset, input);
        super.insertString (offset, input, attr);
    }

    /**
     * Removal is all or nothing. If the remaining text would be invalid, nothing is removed and
     * the toolkit beeps.
     */
    public void remove (int offset, int length) throws BadLocationException {
        String newText = removeText (offset, length);
        if (isTextValid (newText))
            super.remove (offset, length);
        else
            Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Builds the text as it would read after removal, e.g. "12/34" with offset 2 and length 1
     * gives "1234".
     */
    private String removeText (int offset, int length) throws BadLocationException {
        String oldText  = getText (0, getLength());
        String beforeText = oldText.substring (0, offset);
        String afterText  = oldText.substring (offset + length);
        return beforeText + afterText;
    }

    /** Splits a given string into an array of tokens at the
     *  required non-digit delimiters.
     */
    protected String[] tokenize (String text) {
        StrictTokenizer st = new StrictTokenizer (text, getDelimiters());
        int numTokens = st.countTokens();
        String[] tokens = new String[numTokens];
        for (int ix = 0; ix < numTokens; ix++) {
            tokens[ix] = st.nextToken();
        }
        return tokens;
    }


    /** Scan a proposed insertion for characters that would alter
     *  the add-on string to be invalid (the existing text and add-on
     *  strings are already considered valid).
     *  Any valid characters encountered in the input are added to
     *  the insertion buffer which is returned to the caller (filtered input).
     */
    private String makeValidInput (int offset, String input) throws BadLocationException {
        // get existing text before & after offset
        String oldText  = getText (0, getLength());
        String preText  = oldText.substring (0, offset);
        String postText = oldText.substring (offset);

        // preChar is the existing text up to the offset plus everything accepted so far. Each
        // candidate character is tested between it and postText.
        String preChar = preText;
        char delimiter = getDelimiter();
        // assume initial state is damage-free
        boolean lastIsDelimiter = false;
        // otherwise examine char before origin
        if (preText.length() > 0)
            lastIsDelimiter = isDelimiter (preText.charAt (preText.length() - 1));

        // Characters are tested one at a time, so a rejected character drops only itself and the
        // rest of a paste can still go in.
        StringBuffer insertBuffer = new StringBuffer();
        int inputLength = input.length();
        for (int ix = 0; ix < inputLength; ix++) {
            char nextChar = input.charAt (ix);
            boolean nextIsDelimiter = isDelimiter (nextChar);
            // Delimiters are normalised before testing, e.g. with "-/ " a typed '/' is stored as
            // '-'.
            if (nextIsDelimiter) nextChar = delimiter;
            // test for damage
            if (lastIsDelimiter && nextIsDelimiter)
                // swallow clumps of delimiters
                continue;
            else if (nextIsDelimiter || isPermitted (nextChar)) {
                // build new string and check damage
                String testChar = preChar + nextChar + postText;
                // If the character alone breaks the text, a default delimiter is tried in front of
                // it. For example, with IPAddressDocument, typing '1' after "255" fails as "2551"
                // but passes as "255.1".
                if (isTextValid (testChar)) {
                    insertBuffer.append (nextChar);
                    preChar = preText + insertBuffer;
                    lastIsDelimiter = nextIsDelimiter;
                }
                else {
                    // see if default delimiter will restore a valid string
                    testChar = preChar + delimiter + nextChar + postText;
                    if (isTextValid (testChar)) {
                        insertBuffer.append (delimiter);
                        insertBuffer.append (nextChar);
                        preChar = preText + insertBuffer;
                        lastIsDelimiter = nextIsDelimiter;
                    }
                }
            }
            // otherwise ignore invalid chars
        }
        // Characters that fit neither way are dropped silently, and an empty result inserts
        // nothing.
        return insertBuffer.toString();
    }
}
