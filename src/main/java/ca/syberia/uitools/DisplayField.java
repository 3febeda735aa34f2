/*
 * A label styled to look like a read-only text field, with an "empty" state that paints text and
 * background in one color so the text cannot be seen. The overridden color setters remember the
 * normal colors, which lets leaving the empty state restore them. Any setText call leaves the
 * empty state. When a help key is given, the label gets a tooltip, and also a popup help listener
 * if help exists for that key.
 */
package ca.syberia.uitools;

import java.awt.Color;

import javax.swing.UIManager;

public class DisplayField extends BaseLabel {

    private Color foregroundColor = Color.black;
    private Color backgroundColor = Color.white;
    private Color emptyColor      = Color.lightGray;

    private boolean isEmpty = false;

    public DisplayField (String text, String helpKey) {
        super (text);
        setOpaque (true);
        setForeground (UIManager.getColor ("TextField.foreground"));
        setBackground (UIManager.getColor ("TextField.background"));
        setBorder (UIManager.getBorder ("TextField.border"));
        if (helpKey != null) {
            setToolTipText (NmxHelp.getToolTip (helpKey));
            if (NmxHelp.hasHelp (helpKey)) {
                String fieldName = NmxHelp.getFieldName (helpKey, helpKey);
                addMouseListener (new PopupHelp (fieldName, helpKey));
            }
        }
    }

    public DisplayField (String text) {
        this (text, null);
    }

    public void setForeground (Color color) {
        foregroundColor = color;
        super.setForeground (color);
    }

    public void setBackground (Color color) {
        backgroundColor = color;
        super.setBackground (color);
    }

    /**
     * Re-applies the current state, so an empty field is repainted at once in the new color; a
     * non-empty field is left as it is.
     */
    public void setEmptyColor (Color color) {
        emptyColor = color;
        setEmpty (isEmpty);
    }

    /**
     * Colors are restored only on a change from empty to non-empty, so calling setEmpty(false) on
     * a field that is already non-empty never overwrites its colors.
     */
    public void setEmpty (boolean empty) {
        if (empty) {
            super.setForeground (emptyColor);
            super.setBackground (emptyColor);
        }
        else if (isEmpty) {
            super.setForeground (foregroundColor);
            super.setBackground (backgroundColor);
        }
        isEmpty = empty;
    }

    public void setText (String text) {
        setEmpty (false);
        super.setText (text);
    }
}
