/*
 * Text field bound to an IntegerModel: Enter or focus loss passes the typed text through setText
 * into the model, a rejected entry redisplays the model's value, and Escape discards the edit. It
 * also sizes itself from its own column count, measured in digit widths, instead of JTextField's
 * columns.
 */
package ca.syberia.vmodel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class IntegerModelTextField extends JTextField implements ValueListener {
    private IntegerModel model;
    /**
     * Width in digits used only by the size overrides; 0 leaves sizing to JTextField.
     */
    private int columns;

    public IntegerModelTextField(IntegerModel amodel) {
        this.model = amodel;
        if (this.model == null) {
            throw new IllegalArgumentException("null model in IntegerModelTextField");
        }
        this.model.addValueListener(this);
        addKeyListener(new KeyMonitor());
        addFocusListener(new FocusMonitor());
    }

    public IntegerModelTextField(IntegerModel amodel, int acolumns) {
        this(amodel);
        setColumns(acolumns);
    }

    /**
     * Stores the count here only and does not call super, so JTextField's own column setting is
     * left unchanged.
     */
    public void setColumns(int acolumns) {
        this.columns = acolumns;
    }

    protected int charWidth() {
        FontMetrics fm = getFontMetrics(getFont());
        return fm.stringWidth("9");
    }

    public Dimension getMinimumSize() {
        Dimension mins = super.getMinimumSize();
        if (this.columns > 0) {
            Insets insets = getInsets();
            // Example: 4 columns, a "9" 7 pixels wide and insets of 2 on each side give 2 + 2 + 28
            // = 32 pixels; the height stays as JTextField computes it.
            mins.width = insets.left + insets.right + this.columns * charWidth();
        }
        return mins;
    }

    public Dimension getPreferredSize() {
        Dimension mins = super.getPreferredSize();
        if (this.columns > 0) {
            Insets insets = getInsets();
            // One extra digit of room over the minimum, so the same example gives 39 pixels.
            mins.width = insets.left + insets.right + (this.columns + 1) * charWidth();
        }
        return mins;
    }

    /**
     * @see ca.syberia.vmodel.ValueListener#valueChanged(java.lang.Object)
     */
    public void valueChanged(Object source) {
        int val = this.model.getValue();
        // super.setText bypasses the override below, which would send the text back into the
        // model.
        super.setText(convertValueToText(val));
    }

    public void setValue(int val) {
        if (!this.model.setValue(val)) {
            // lacks consistency -- force
            valueChanged(this.model);
        }
    }

    @Override
    public void setText(String text) {
        // Text that parses to the current value leaves the model silent, so "007" stays shown
        // while the model holds 7.
        if (!this.model.setValue(text)) {
            // lacks consistency -- force
            valueChanged(this.model);
        }
    }

    public String convertValueToText(int val) {
        // default conversion method ...
        return new StringBuffer().append(val).toString();
    }

    public void update() {
        // Commits whatever is typed, as on Enter or focus loss.
        String text = getText();
        setText(text);
    }

    public void dispose() {
        this.model.removeValueListener(this);
    }

    class FocusMonitor implements FocusListener {
        public void focusLost(FocusEvent e) {
            update();
        }

        public void focusGained(FocusEvent e) {
        }
    }

    class KeyMonitor implements KeyListener {
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                update();
            }
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                valueChanged(IntegerModelTextField.this.model);
            }
        }
        public void keyReleased(KeyEvent e) {
        }
        public void keyTyped(KeyEvent e) {
        }
    }
}
