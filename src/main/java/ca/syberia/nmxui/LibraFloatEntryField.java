/*
 * Binds one float parameter to a labelled numeric text field. The constructor seeds the field from
 * the parameter and attaches a validator when the parameter's constraint is a FloatConstraint.
 * refresh copies the parameter into the field, and save writes the field back as a float.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.param.Constraint;
import ca.syberia.libra.param.FloatConstraint;
import ca.syberia.libra.param.FloatParam;
import ca.syberia.uitools.DoubleValidator;
import ca.syberia.uitools.FloatEntryField;
import ca.syberia.uitools.NLabel;

import java.io.IOException;

import javax.swing.JComponent;

/**
	Display a text field containing a single floating-point parameter to edit.
*/
public class LibraFloatEntryField
	implements LibraParamField
{
	private NLabel label;
	private FloatParam param;
	private FloatEntryField control;

	public LibraFloatEntryField(String name, String helpKey, FloatParam fltParam)
	{
		label=new NLabel(name, helpKey);
		param=fltParam;

		DoubleValidator fpv=null;
		Constraint sc=param.getConstraint();
		// Any other kind of constraint, or none, leaves the field with a null validator.
		if (sc instanceof FloatConstraint)
			fpv=new LibraFloatValidator((FloatConstraint)sc);
		control=new FloatEntryField(param.getValue(),fpv,helpKey);
	}

	public void setPreferredTextSize(String text)
	{ control.setPreferredTextSize(text); }

	public void refresh(boolean init)
	{
		control.setValue((double)param.getValue(),init);
		// Sets the current validator again after the new value is in place.
		control.setValidator(control.getValidator());
	}

	public void save()
		throws IOException
	{ param.putValue((float)control.getValue()); }

	public void setPreferredTextSize(int numDigits)
	{ control.setPreferredTextSize(numDigits); }

	public void setAccessLevel(int level)
	{ control.setEnabled(param.hasWriteAccess(level)); }

	public void setEnabled(boolean enabled)
	{ control.setEnabled(enabled); }

	public JComponent getControl()
	{ return control; }

	public JComponent getLabel()
	{ return label; }

}
