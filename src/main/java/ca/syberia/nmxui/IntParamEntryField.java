package ca.syberia.nmxui;

import ca.syberia.cfg.IntConstraint;
import ca.syberia.cfg.IntParam;
import ca.syberia.cfg.IntRange;
import ca.syberia.uitools.IntEntryField;
import ca.syberia.uitools.IntValidator;

/**
 * An IntEntryField that is driven by an IntParam.
 * Set the matching length to the parameter's constraints.
 * Validate entries by the parameter's constraint.
 * Set the parameter value when the user enters a new value in the field.
 */
public class IntParamEntryField extends IntEntryField {
	
	private IntParam param;

	public IntParamEntryField(IntParam intParam, String helpKey) {
		super(intParam.getValue(), helpKey);
		param = intParam;

		IntConstraint constraint = param.getConstraint();
		if (constraint != null) setValidator(new IntConstrainer(constraint));
		// Called even when the constraint is null; the field is then sized for the full int range.
		setFieldLength(constraint);
	}
	
	/**
	 * Set the field length for the entry, based on the parameter's range.
	 */
	public void setFieldLength(IntConstraint constraint) {
		// Example: range -10..100 gives "-10" and "100", 3 chars each, so size 5. Without a range,
		// "-2147483648" has 11 chars, so size 13.
		int rangeMin = Integer.MIN_VALUE;
		int rangeMax = Integer.MAX_VALUE;
		if (constraint instanceof IntRange) {
			IntRange range = (IntRange)constraint;
			rangeMin = range.getMin();
			rangeMax = range.getMax();
		}
		String strMin = String.valueOf(rangeMin);
		String strMax = String.valueOf(rangeMax);
		int digits = Math.max(strMin.length(), strMax.length());
		setPreferredTextSize(digits + 2);
	}
	
	
	/**
	 * Override so that when the user sets a new value, or when the program changes
	 * the value (e.g., initialization), the setting goes through to the parameter.
	 * A value the parameter cannot accept is reported on the console.
	 */
	public void setValue(int val, boolean init) {
		// The field is updated first. If the parameter rejects the value, it still shows in the
		// field.
		super.setValue(val, init);
		try {
			if (param != null) param.putValue(val);
		} catch (Exception e) {
			System.out.println("cannot set " + param.getName() + " to " + val);
		}
	}
	
	/**
	 * Lets the parameter's constraint act as the field's validator and supply its description.
	 */
	private class IntConstrainer implements IntValidator {
		
		protected IntConstraint constraint;
		
		protected IntConstrainer(IntConstraint ic) {
			constraint = ic;
		}
		
		public boolean isValid(int value) {
			return constraint.isValid(value);
		}
		
		public String getDescription() {
			return constraint.getDescription();
		}
	}
}
