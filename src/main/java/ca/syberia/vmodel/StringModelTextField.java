/*
 * Text field bound to a StringModel: Enter or focus loss sends the field's text into the model
 * through setText, the model's notification rewrites the field in valueChanged, and Escape
 * restores the model's text.
 */
package ca.syberia.vmodel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class StringModelTextField extends JTextField implements ValueListener {
    private StringModel model;

    public StringModelTextField(StringModel amodel) {
        this.model = amodel;
        if (this.model == null) {
            throw new IllegalArgumentException("null model in StringModelTextField");
        }
        this.model.addValueListener(this);
        addKeyListener(new KeyMonitor());
        addFocusListener(new FocusMonitor());
    }

    public StringModelTextField(StringModel amodel, int columns) {
        this(amodel);
        setColumns(columns);
    }

    /* (non-Javadoc)
     * @see ca.syberia.vmodel.ValueListener#valueChanged(java.lang.Object)
     */
    public void valueChanged(Object source) {
        // super.setText bypasses the override below, which would pass the text back into the
        // model; a null model value shows as empty.
        super.setText(this.model.getValue());
    }

    @Override
    public void setText(String text) {
        // With StringModel's default isValid this returns true and any notification refreshes the
        // field; only a subclass that rejects the text makes it fall back to the model's value.
        if (!this.model.setValue(text)) {
            // lacks consistency -- force
            valueChanged(this.model);
        }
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
                valueChanged(StringModelTextField.this.model);
            }
        }
        public void keyReleased(KeyEvent e) {
        }
        public void keyTyped(KeyEvent e) {
        }
    }
}
