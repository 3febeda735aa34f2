package ca.syberia.uitools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Text field base class. It colours its text by state, selects all on focus, restores the initial
 * value on Escape, and lets subclasses reformat on focus loss.
 */
public abstract class EntryField extends JTextField {

    protected Color invalidForeground = Color.red;
    protected Color changedForeground = Color.blue;
    protected Color normalForeground  = Color.black;

    private String helpKey;


    public EntryField (Document doc, String helpKey) {
        // Zero columns, so the width comes from the preferred size, e.g. via setPreferredTextSize.
        super (doc, "", 0);

        this.helpKey = helpKey;
        if (helpKey != null) {
            setToolTipText (NmxHelp.getToolTip (helpKey));
            if (NmxHelp.hasHelp (helpKey)) {
                String fieldName = NmxHelp.getFieldName (helpKey, helpKey);
                addMouseListener (new PopupHelp (fieldName, helpKey));
            }
        }


        // autoselect the text in the field to prevent concatenating new entry to old
        addFocusListener (new TextSelector (this));
        // check for cancellation of edit attempt
        addKeyListener (new ResetListener());
        // Every insert, remove or attribute change rechecks the colour, including text set by
        // setValue.
        getDocument().addDocumentListener (new ChangeTracker());
    }

    public void setNormalForeground (Color color) {
        normalForeground = color;
    }

    public void setChangedForeground (Color color) {
        changedForeground = color;
    }

    public void setInvalidForeground (Color color) {
        invalidForeground = color;
    }

    public String getHelpKey() {
        return helpKey;
    }


    public abstract boolean isChanged();
    public abstract boolean isValueValid();
    protected abstract void reset();
    protected abstract void onFocusLost();


    /** Sets the color according to the field state.
     *  The first true case determines the color:
     *  red=invalid, blue=changed, else black=normal
     */
    protected void checkValue() {
        // Invalid takes precedence over changed, so a changed but invalid value shows red.
        if (!isValueValid())
            setForeground (invalidForeground);
        else if (isChanged())
            setForeground (changedForeground);
        else
            setForeground (normalForeground);
    }

    /**
     * Clearing first makes getPreferredSize compute from the current content. That size is then
     * fixed.
     */
    public void setCurrentSizePreferred() {
        // reset current size
        setPreferredSize (null);
        // set size to current
        setPreferredSize (getPreferredSize());
    }

    /**
     * Only the width is replaced: insets plus the width of text in the current font. Height keeps
     * its computed value.
     */
    public void setPreferredTextSize (String text) {
        setPreferredSize (null);
        Dimension dim = getPreferredSize();
        FontMetrics fm = getFontMetrics (getFont());

        Insets insets = getInsets();
        dim.width = insets.left + insets.right + fm.stringWidth (text);
        setPreferredSize (dim);
    }

    /**
     * Values below 1 become 1, and the width fits that many '0' glyphs, e.g. 4 gives "0000".
     */
    public void setPreferredTextSize (int numDigits) {
        if (numDigits < 1) numDigits = 1;
        StringBuffer sb = new StringBuffer ("");
        for ( int ix = 0; ix < numDigits; ix++)
            sb.append ('0');
        setPreferredTextSize (sb.toString());
    }


    /** Auto-select text after getting focus.
     *  This may defeat attempts to use the arrow keys.
     *
     *  Calls onFocusLost() when focus leaves field.
     */
    protected static class TextSelector extends FocusAdapter {

        final EntryField owner;

        protected TextSelector (EntryField field) {
            owner = field;
        }

        public void focusGained (FocusEvent ev) {
            // Selecting all makes new typing replace the old entry rather than append to it.
            owner.selectAll();
        }

        public void focusLost (FocusEvent ev) {
            // Subclasses reformat or normalise the text here.
            owner.onFocusLost();
        }
    }



    /** Reset field to initial value on 'esc' key.
     *  Client classes must implement reset() to custom-specify behaviour.
     */
    private class ResetListener implements KeyListener {

        ResetListener() {}

        public void keyPressed (KeyEvent e) {
            // Uses keyPressed, since Escape is reported by key code rather than as a typed
            // character.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                reset();
        }

        public void keyReleased (KeyEvent e)  {}
        public void keyTyped (KeyEvent e)  {}
    }


    /** Changes the foreground color when the field is edited.
     *  Client classes set the color sequence by setting three values:
     *  invalidForeground - problem(s) exist with content
     *  changedForeground - content changed since last accepted
     *  normalForeground - content accepted
     *
     *  Transition order: invalid, changed, normal
     *
     *  Setting the value by any mechanism will initialize the color.
     */
    private class ChangeTracker implements DocumentListener {

        ChangeTracker() {
        }

        public void changedUpdate (DocumentEvent e) {
            checkValue();
        }

        public void insertUpdate (DocumentEvent e) {
            checkValue();
        }

        public void removeUpdate (DocumentEvent e) {
            checkValue();
        }
    }
}
