/*
 * Presents an integer parameter as a combo box and maps between selection indexes and parameter
 * values through an IntChoice constraint. The constructor picks that constraint: explicit choices
 * win, then the parameter's own choice constraint, and otherwise a discrete list built from a
 * small range or from the current value. It then selects the current value. refresh and save
 * convert value to index and back, and the access level controls editability.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.param.Constraint;
import ca.syberia.libra.param.IntChoice;
import ca.syberia.libra.param.IntDiscrete;
import ca.syberia.libra.param.IntEnum;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.uitools.ComboChoice;
import ca.syberia.uitools.NLabel;
import ca.syberia.util.NamedInt;

import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JComponent;

public class LibraComboChoice
    implements LibraParamField
{

    private NLabel label;
    private IntParam param;
    private ComboChoice control;
    private IntChoice constraint;

    public LibraComboChoice(String name, String helpKey, IntParam intParam, NamedInt[] choices) {

        label = new NLabel(name, helpKey);
        param = intParam;

        Constraint ic = param.getConstraint();

        if (choices != null) constraint = new IntEnum(choices); // override interpretation
        else if (ic instanceof IntChoice) constraint = (IntChoice) ic;

        else {

            // no constraint given, or it is a range.  make an integer choice.

            int[] values = new int[] {param.getValue()};

            // A range of at most eight values is listed in full; for example, min 2 and max 5 give
            // range 4 and the choices 2, 3, 4, 5. Larger ranges, or no constraint at all, offer
            // only the current value.
            if (ic instanceof IntRange) {
                IntRange ir = (IntRange) ic;
                int irmin = ir.getMin();
                int range = ir.getMax() + 1 - irmin;
                if (range <= 8) {
                    values = new int[range];
                    for (int ix = 0; ix < range; ix ++)
                        values[ix] = irmin + ix;
                    }
                }

            constraint = new IntDiscrete(values);

            }

        control = new ComboChoice(constraint.getChoices(), helpKey);

        refresh(true);

    }


    public LibraComboChoice(String name, String helpKey, IntParam intParam) {

        this(name, helpKey, intParam, null);

    }


    public void addActionListener(ActionListener al) {

        control.addActionListener(al);

    }


    public void removeActionListener(ActionListener al) {

        control.removeActionListener(al);

    }


    public void refresh(boolean init) {

        int index = constraint.getIndex(param.getValue());
        // A value that is not among the choices selects the first entry instead.
        if (index < 0) index = 0;
        control.setSelectedIndex(index, init);

    }


    public void save() throws IOException {

        // Writes the value behind the selected index, so a value that refresh replaced with the
        // first entry is saved as that entry.
        param.putValue(constraint.getValue(control.getSelectedIndex()));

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
