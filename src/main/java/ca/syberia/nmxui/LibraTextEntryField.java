/*
 * Binds a string parameter to a labelled text entry control. The constructor loads the parameter's
 * value into the control, refresh copies that value in again, and save writes the control's text
 * back into the parameter. setAccessLevel enables the control only where the parameter grants
 * write access. Input is checked against the parameter's constraint when that constraint is a
 * string constraint.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.param.Constraint;
import ca.syberia.libra.param.StringConstraint;
import ca.syberia.libra.param.StringParam;
import ca.syberia.uitools.NLabel;
import ca.syberia.uitools.TextEntryField;
import ca.syberia.uitools.TextValidator;

import java.io.IOException;

import javax.swing.JComponent;

public class LibraTextEntryField
	implements LibraParamField
{
	private NLabel label;
	private StringParam param;
	private TextEntryField control;
	
	public LibraTextEntryField(String name, String helpKey, StringParam strParam)
	{
		label = new NLabel(name, helpKey);
		param = strParam;
		// Stays null when the constraint is null or of another kind, so the control is then built
		// with no validator.
		TextValidator spv = null;
		Constraint sc = param.getConstraint();
		if(sc instanceof StringConstraint)
			spv = new LibraTextValidator((StringConstraint)sc);
		control = new TextEntryField(param.getValue(),spv,helpKey);
	}

    public void setPreferredTextSize(String text)
    {
		control.setPreferredTextSize(text);
	}

    public void setPreferredTextSize(int numDigits)
    {
		control.setPreferredTextSize(numDigits);
	}

	public void refresh(boolean init)
	{
		// The init flag is passed through to the control unchanged.
		control.setValue(param.getValue(), init);
	}
	
	/**
	 * Store the value from the control back in the parameter object.
	*/
	public void save() throws IOException
	{
		param.putValue(control.getValue());
	}
	
	public void setAccessLevel(int level)
	{
		// This sets the control's state directly, replacing whatever an earlier setEnabled call
		// chose.
		control.setEnabled(param.hasWriteAccess(level));
	}
	
	public void setEnabled(boolean enabled)
	{
		control.setEnabled(enabled);
	}
	
	public JComponent getControl()
	{
		return control;
	}
	
	public JComponent getLabel()
	{
		return label;
	}

//============ implement the TextValidator interface =====================
	
	private class LibraTextValidator
		implements TextValidator
	{
		/**
		 * Adapts a string constraint to the text entry's validator interface by delegating both
		 * checks to it.
		 */
		protected StringConstraint constraint;
		
		public LibraTextValidator(StringConstraint ic)
		{
			constraint = ic;
		}
		
		/**
		 * Return true if the text satisfies the constraint.
		*/
		public boolean isValid(String value)
		{
			return(constraint.isValid(value));
		}

		/**
		 * Return the text description of the string constraint.
		*/
		public String getDescription()
		{
			return(constraint.getDescription());
		}
	}

}
