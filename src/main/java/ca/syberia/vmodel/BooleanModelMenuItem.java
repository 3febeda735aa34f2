/*
 * Check-box menu item bound to a BooleanModel the same way as BooleanModelCheckBox, with its text
 * to the right of the box rather than the left.
 */
package ca.syberia.vmodel;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.SwingConstants;

public class BooleanModelMenuItem extends JCheckBoxMenuItem implements
        ValueListener, ItemListener {
    private BooleanModel model;

    public BooleanModelMenuItem(String text, BooleanModel amodel) {
        super(text);

        this.model = amodel;
        if (this.model == null) {
            throw new IllegalArgumentException("null model in BooleanModelMenuItem");
        }
        setHorizontalTextPosition(SwingConstants.RIGHT);
        setMargin(new Insets(0, 0, 0, 0));
        // Registration calls valueChanged at once, so the item starts out showing the model's
        // value.
        this.model.addValueListener(this);
        addItemListener(this);
    }

    @Override
    public void valueChanged(Object source) {
        super.setSelected(this.model.getValue());
    }

    @Override
    public void setSelected(boolean selected) {
        // The field stays null until the constructor assigns it after super(text), so a call
        // arriving before then is ignored rather than throwing.
        if (this.model != null) {
            this.model.setValue(selected);
        }
    }

    public void itemStateChanged(ItemEvent e) {
        this.model.setValue(isSelected());
    }

    /**
     * Unregisters from the model so it stops holding and updating this item.
     */
    public void dispose() {
        this.model.removeValueListener(this);
    }
}
