/*
 * Binds a combo box to an IntParam. The constructor selects the entry that matches the parameter's
 * current value. Each later selection index is mapped through the IntChoice to an int and stored
 * back in the parameter.
 */
package ca.syberia.nmxui;

import ca.syberia.cfg.IntChoice;
import ca.syberia.cfg.IntParam;
import ca.syberia.uitools.ComboChoice;

/**
 * A general combo edit control with list for a IntParam.
 */
public class IntParamComboBox extends ComboChoice {
	private IntParam param;
	private IntChoice constraint;
		
	public IntParamComboBox(IntParam fp, IntChoice choice, String helpKey) {
		super(choice.getChoices(), helpKey);
		param = fp;
		constraint = choice;
		setSelectedIndex(constraint.getChoice(param.getValue()), true);
	}
	
	/**
	 * Returns false after printing a console message if putValue throws.
	 */
	protected boolean updateSelection(int selection) {
		try {
			if (param != null) param.putValue(constraint.intValue(selection));
		} catch (Exception e) {
			System.out.println("cannot update parameter value " + param.getName());
			return false;
		}
		return true;
	}
}
