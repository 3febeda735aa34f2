/*
 * Int entry field whose text is parsed on demand: unparsable text reads as 0, isChanged compares
 * it with the value last set with init true, and the validator's description is appended to the
 * tooltip.
 */
package ca.syberia.uitools;

public class IntEntryField extends EntryField {

	/**
	 * Shared validator that accepts every value, used whenever null is passed.
	 */
	protected static final IntValidator nullValidator = new NullValidator();

	private int initValue;
	private IntValidator validator;

    public IntEntryField(int value, IntValidator dv, String helpKey) {
		super(new IntEntryDocument(), helpKey);
		setValidator(dv);
		setHorizontalAlignment(RIGHT);
		setValue(value, true);
    }

	public IntEntryField(int value, IntValidator dv) {
		this(value, dv, null);
	}

    public IntEntryField(int value, String helpKey) {
		this(value, null, helpKey);
    }

	public IntEntryField(int value) {
		this(value, null, null);
	}

	public boolean isChanged() {
		if(this.getValue() != initValue) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isValueValid() {
		return validator.isValid(getValue());
	}

	public int getValue() {
		try {
			return Integer.parseInt(getText());
		} catch (Exception e) {
			return 0;
		}
	}

	public void setValue(int val, boolean init) {
		if(init) initValue = val;
		setText(String.valueOf(val));
		checkValue();
	}

	public void setValue(int val) {
		setValue(val, false);
	}

	public void initValue(int val) {
		setValue(val, true);
	}

	public void reset() {
		setValue(initValue);
	}

	protected void onFocusLost() {
		// Rewrites the text in canonical form on focus loss, e.g. "-" becomes "0" and "007"
		// becomes "7".
		setValue(getValue());
	}

	public IntValidator getValidator() {
        return validator;
    }

	public void setValidator(IntValidator dv) {
           if(dv == null) {
			  validator = nullValidator;
		   } else {
			  validator = dv;
		   }
           // The tooltip becomes help text plus the rule, e.g. " (1 <= x <= 10)".
           setToolTipText(NmxHelp.getToolTip(getHelpKey(), "") + " (" + validator.getDescription() + ")");
	}

	protected static class NullValidator implements IntValidator {
		public boolean isValid(int value) { return true; }
		public String getDescription() { return "unconstrained"; }
	}

}

// end-of-file IntEntryField.java
