/*
 * Check box kept in step with a BooleanModel both ways: user toggles reach the model through
 * itemStateChanged, and model changes come back through valueChanged, which sets the box directly.
 */
package ca.syberia.vmodel;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class BooleanModelCheckBox extends JCheckBox implements
        ValueListener, ItemListener {
    private BooleanModel model;

    public BooleanModelCheckBox(String text, BooleanModel amodel) {
        super(text);
        this.model = amodel;
        if (this.model == null) {
            throw new IllegalArgumentException("null model in BooleanModelCheckBox");
        }
        setHorizontalTextPosition(SwingConstants.LEFT);
        setMargin(new Insets(0, 0, 0, 0));
        // Registration calls valueChanged at once, so the box starts with the model's value; the
        // item listener is added afterwards, so that first sync does not go through
        // itemStateChanged.
        this.model.addValueListener(this);
        addItemListener(this);
    }

    @Override
    public void valueChanged(Object source) {
        super.setSelected(this.model.getValue());
    }

    @Override
    public void setSelected(boolean selected) {
        this.model.setValue(selected);
    }

    public void itemStateChanged(ItemEvent e) {
        this.model.setValue(isSelected());
    }

    /**
     * Unregisters from the model, which otherwise keeps a reference to this box and goes on
     * updating it.
     */
    public void dispose() {
        this.model.removeValueListener(this);
    }
}
