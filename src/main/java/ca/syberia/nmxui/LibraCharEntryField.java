/*
 * Binds one integer parameter to a labelled character entry control. refresh copies the
 * parameter's value into the control, save writes the control's value back, and write access at a
 * given level decides whether the control is enabled.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.param.IntParam;
import ca.syberia.uitools.CharEntryField;
import ca.syberia.uitools.NLabel;

import java.io.IOException;

import javax.swing.JComponent;

public class LibraCharEntryField
    implements LibraParamField
{

    private NLabel label;
    private IntParam param;
    private CharEntryField control;


    public LibraCharEntryField(String name, String helpKey, IntParam intParam) {

        label = new NLabel(name, helpKey);
        param = intParam;
        // The control starts with the parameter's current value; later changes to the parameter
        // appear only after refresh.
        control = new CharEntryField(param.getValue(), helpKey);

    }


    public void setPreferredTextSize(String text) {

        control.setPreferredTextSize(text);

    }


    public void refresh(boolean init) {

        control.setValue(param.getValue(), init);

    }


    public void save() throws IOException {

        param.putValue(control.getValue());

    }


    public void setAccessLevel(int level) {

        control.setEnabled(param.hasWriteAccess(level));

    }


    public void setEnabled(boolean enabled) {

        control.setEnabled(enabled);
    }


    public JComponent getControl() {

        return control;

    }


    public JComponent getLabel() {

        return label;

    }

}
