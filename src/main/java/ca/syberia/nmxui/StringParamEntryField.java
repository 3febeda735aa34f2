/*
 * Text field tied to a StringParam. It starts with the parameter's value, checks the text length
 * against the parameter's length constraint when there is one, and sizes itself from that
 * constraint's maximum. setValue writes the text back to the parameter, and focus loss does the
 * same.
 */
package ca.syberia.nmxui;

import ca.syberia.cfg.IntConstraint;
import ca.syberia.cfg.IntRange;
import ca.syberia.cfg.LengthRange;
import ca.syberia.cfg.StringParam;
import ca.syberia.uitools.TextEntryField;
import ca.syberia.uitools.TextValidator;

public class StringParamEntryField extends TextEntryField
{
	private StringParam param;

	public StringParamEntryField(StringParam strParam, String helpKey)
	{
		super(strParam.getValue(), helpKey);
		param = strParam;

		IntConstraint constraint = param.getLengthConstraint();
		if (constraint != null) { setValidator(new TextLengthValidator(constraint)); }

		setFieldLength(constraint);
	}

	public void setFieldLength(IntConstraint constraint)
	{
		// Used when there is no constraint or it is some other kind. Two characters of room are
		// added, so a LengthRange max of 8 gives a text size of 10.
		int maxLen = 12;

		if (constraint instanceof IntRange)
			maxLen = ((IntRange) constraint).getMax();

		if (constraint instanceof LengthRange)
			maxLen = ((LengthRange) constraint).getMax();

		setPreferredTextSize(maxLen + 2);
	}

	public void setValue(String val, boolean init)
	{
		super.setValue(val, init);

		try
		{
			// A failing putValue is only printed, and the field keeps the new text the superclass
			// already set.
			if (param != null) param.putValue(val);
		}
		catch (Exception ex)
		{
			System.out.println("cannot set " + param.getName() + " to "
				+ val);
		}
	}

	/**
	 * The text entered goes to the parameter when the field loses the focus.
	 */
	protected void onFocusLost()
	{
		setValue(getValue());
	}

	private class TextLengthValidator implements TextValidator
	{
		protected IntConstraint constraint;

		protected TextLengthValidator(IntConstraint ic)
		{
			constraint = ic;
		}

		public boolean isValid(String value)
		{
			// Checks only the length of the text, never its characters.
			return constraint.isValid(value.length());
		}

		public String getDescription()
		{
			return constraint.getDescription();
		}
	}
}
