/*
 * Text field bound to a DoubleModel: typed text is committed on Enter or focus loss by passing it
 * through setText into the model, whose notification rewrites the field via valueChanged and
 * convertValueToText. A rejected entry makes the field redisplay the model's value, and Escape
 * does the same to discard an edit.
 */
package ca.syberia.vmodel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class DoubleModelTextField extends JTextField implements ValueListener {
    private DoubleModel model;

    public DoubleModelTextField(DoubleModel amodel) {
        this.model = amodel;
        if (this.model == null) {
            throw new IllegalArgumentException("null model in DoubleModelTextField");
        }
        // Registering calls valueChanged at once, so the field starts with the model's value.
        this.model.addValueListener(this);
        addKeyListener(new KeyMonitor());
        addFocusListener(new FocusMonitor());
    }

    public DoubleModelTextField(DoubleModel amodel, int columns) {
        this(amodel);
        setColumns(columns);
    }

    /**
     * @see ca.syberia.vmodel.ValueListener#valueChanged(java.lang.Object)
     */
    public void valueChanged(Object source) {
        double val = this.model.getValue();
        // super.setText bypasses the override below, which would send the text back into the
        // model.
        super.setText(convertValueToText(val));
    }

    public void setValue(double val) {
        if (!this.model.setValue(val)) {
            // lacks consistency -- force
            valueChanged(this.model);
        }
    }

    @Override
    public void setText(String text) {
        // Text that parses to the value already held leaves the model silent, so the typed form
        // stays: "2.50" remains shown while the model holds 2.5.
        if (!this.model.setValue(text)) {
            // lacks consistency -- force
            valueChanged(this.model);
        }
    }

    public String convertValueToText(double val) {
        // default conversion method ...
        return new StringBuffer().append(val).toString();
    }

    public void update() {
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
                valueChanged(DoubleModelTextField.this.model);
            }
        }
        public void keyReleased(KeyEvent e) {
        }
        public void keyTyped(KeyEvent e) {
        }
    }

}
