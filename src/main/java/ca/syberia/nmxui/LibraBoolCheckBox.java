package ca.syberia.nmxui;

import ca.syberia.libra.param.BoolParam;
import ca.syberia.uitools.NLabel;
import ca.syberia.uitools.NmxHelp;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

//------------------------------------------------------------------------------

/**
 * The LibraBoolCheckBox is a LibraParamField implemented with a JCheckBox.
 *
 */
public class LibraBoolCheckBox implements LibraParamField {

    //--------------------------------------------------------------------------
    // Data Members
    //--------------------------------------------------------------------------

    // Interface widgets and data
    private BoolParam param;
    private NLabel label;
    /**
     * Both the control and initVal are protected so subclasses can read and change them.
     */
    protected JCheckBox control;

    // Boolean value of this param when first initialized.
    protected boolean initVal;

    //--------------------------------------------------------------------------
    // Construction
    //--------------------------------------------------------------------------

    /**
     * Constructs a LibraBoolCheckBox with the given parameters.
     *
     * @param name the long name that appears in the label.
     * @param helpKey the short name in the help dictionary file.
     * @param boolParam The boolean parameter being set with this check box.
     * @param useName get the button's text from help and put the name of
     *    the parameter over the check box.
     */
    public LibraBoolCheckBox(String name, String helpKey, BoolParam boolParam,
      boolean useName) {

        // create the label
        label = new NLabel(name, helpKey);

        // setup parameters
        param = boolParam;

        // create and initialize check box
        control = new JCheckBox();

        // If requested, take the check box text from the help dictionary.
        if( useName )
            control.setText(NmxHelp.getFieldName(helpKey, name));
        // The tooltip is set whether or not useName is given.
        control.setToolTipText(NmxHelp.getToolTip(helpKey));

        // Arrange for the color of the check box to change when it changes.
        addActionListener(new SetChangedAction());

        // initialize check box
        refresh(true);
    }

    /**
     * Constructs a LibraBoolCheckBox with the given parameters, without
     * the useName flag.
     *
     * @param name the long name that appears in the label.
     * @param helpKey the short name in the help dictionary file.
     * @param boolParam The boolean parameter being set with this check box.
     */
    public LibraBoolCheckBox(String name, String helpKey, BoolParam boolParam){
        // Same as the four-argument constructor with useName false, so the check box has no text
        // of its own.
        this(name, helpKey, boolParam, false);
    }

    //--------------------------------------------------------------------------
    // LibraParamField Implementation
    //--------------------------------------------------------------------------

    /**
     * The refresh() method should retrieve values from the model
     * and display them within the view.
     */
    public void refresh(boolean init) {
        // With init false, only the selection is updated. initVal and the current color are left
        // as they are.
        control.setSelected(param.getValue());
        // With init true, the model value becomes the new starting value and the colors go back to
        // black.
        if( init ) {
           initVal = param.getValue();
           makeCheckBoxBlue(false);
        }
    }

    /**
     * The save() method stores the state of the check box in the model.
     */
    public void save() { param.putValue(control.isSelected()); }

    /**
     * The setAccessLevel() method should configure the access level of the view.
     */
    public void setAccessLevel(int level) { 

        // Enable the check box only if the param is writable at this level.
        control.setEnabled(param.hasWriteAccess( level ));
    }

    /**
     * Set the data check box to be enabled, or not.
     */
    public void setEnabled(boolean enabled) { control.setEnabled(enabled); }

    /**
     * The getControl() method obtains the origin GUI component of the field.
     */
    public JComponent getControl() { return control; }

    /**
     * Adds an action listener to the check box.
     */
    public void addActionListener(ActionListener listener) {
        // Listeners added later run alongside SetChangedAction, which is added in the constructor.
        control.addActionListener(listener);
    }

    /**
     * Colors the label and check box blue, or black when not requested.
     */
    protected void makeCheckBoxBlue(boolean doit) {
        Color color = Color.black;
        // Blue marks a state that differs from initVal; black marks an unchanged one.
        if( doit )  color = Color.blue;
        setForeground(color);
    }

    /**
     * Returns the label of the field.
     */
    public JComponent getLabel() { return label; }

    /**
     * Sets the foreground of both the label and check box.
     */
    public void  setForeground(Color color) {
      // The label is colored together with the check box, so the change shows even when the check
      // box has no text.
      getControl().setForeground(color);
      getLabel().setForeground(color);
    }

    //--------------------------------------------------------------------------
    // Inner Classes
    //--------------------------------------------------------------------------

    /**
     * The SetChangedAction is used to make the check box blue whenever
     * its state has been changed from its initial value.  This gives
     * the user selecting the check box some indication of the fact that
     * the state has been changed, and that unless a submit is done,
     * the change will be lost.
     */
    private class SetChangedAction implements ActionListener {

        /**
         * When the user wants to change the select state of the check box,
         * make it blue if it differs from its unchanged value.
         */
        public void actionPerformed(ActionEvent ev) {

            // Set the blueness of the check box depending on
            // whether or not the current state is different from its
            // initial value.
            makeCheckBoxBlue(initVal ^ control.isSelected());
        }
    }
}
