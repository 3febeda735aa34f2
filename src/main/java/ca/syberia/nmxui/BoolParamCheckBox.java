/*
 * Check box bound to a BoolParam: it starts with the parameter's current value, and each click
 * writes the new selection back through update.
 */
package ca.syberia.nmxui;

import ca.syberia.cfg.BoolParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class BoolParamCheckBox extends JCheckBox {

    private BoolParam param;
	
    public BoolParamCheckBox(BoolParam param, String helpKey) {
        this.param = param;
        setSelected(param.getValue());
        addActionListener(new ActionHandler());
    }
	
    public void update() {
        try {
            if (param != null)
                param.putValue(isSelected());
        }
        catch (Exception any) {
            System.out.println("cannot set " + param.getName() + " to " + isSelected());
        }
    }

    private class ActionHandler implements ActionListener {
        ActionHandler() {}

        public void actionPerformed(ActionEvent ev) {
            update();
        }
    }
}
