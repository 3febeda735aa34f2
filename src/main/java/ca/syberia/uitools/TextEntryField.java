package ca.syberia.uitools;

import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

/**
 * Entry field for text. Echoes left-justified text and implements 
 * configurable validation (validator initialized in constructor).
 */
public class TextEntryField extends EntryField {
	
	/**
	 * One shared instance serves every field because it holds no state.
	 */
	protected static final TextValidator nullValidator = new NullValidator();
	private String initValue;
	private TextValidator validator;

	/**
	 * Creates a TextEntryField and configures it with a help map key and
	 * a validator. 
	 * 
	 * @param val The initial value.
	 * @param dv The validator used to control text input.
	 * @param helpKey The key used to configure the text entry field.
	 */
	public TextEntryField(String val, TextValidator dv, String helpKey) {
		// The document is plain. Acceptance is decided by the validator, not by input filtering.
		super(new PlainDocument(), helpKey);
		
		// left justify text
		setHorizontalAlignment(JTextField.LEFT);

		// save the validator
		setValidator(dv);
		
		// store the initial value
		setValue(val, true);
	}
	
	/**
	 * Creates a TextEntryField and configures it with a validator. 
	 * 
	 * @param val The initial value.
	 * @param dv The validator used to control text input.
	 */
	public TextEntryField(String val, TextValidator dv) {
		this(val, dv, null);
	}
	
	/**
	 * Creates a TextEntryField and configures it with a help map key and
	 * no validator.
	 * 
	 * @param val The initial value.
	 * @param helpKey The key used to configure the text entry field.
	 */
	public TextEntryField(String val, String helpKey) {
		this(val, null, helpKey);
	}
	
	/**
	 * Creates a TextEntryField no validator. 
	 * 
	 * @param val The initial value.
	 */
	public TextEntryField(String val) {
		this(val, null, null);
	}
	
	/**
	 * Indicates if the value has changed. 
	 */
	public boolean isChanged() {
		// Compares against the last value set with init. With a null initValue this is always
		// true.
		return !getValue().equals(initValue);
	}
	
	/**
	 * Indicates if the TextEntryField has a valid value. 
	 */
	public boolean isValueValid() {
		return validator.isValid(getValue());
	}

	/**
	 * Gets the value in the TextEntryField.
	 */
	public String getValue() {
		return getText();
	}

	/**
	 * Changes the value in the TextEntryField and optionally sets the initValue.
	 * 
	 * @param val The value.
	 * @param init Set true to init the value,.
	 */
	public void setValue(String val, boolean init) {
		// With init, the value becomes the baseline for isChanged and reset.
		if(init) initValue = val;
		setText(val);
		checkValue();
	}
	
	/**
	 * Changes the value in the TextEntryField, does not reset initValue.
	 * 
	 * @param val The value.
	 */
	public void setValue(String val) {
		setValue(val, false);
	}

	/**
	 * Changes and initializes the value in the TextEntryField.
	 */
	public void initValue(String val) {
		setValue(val, true);
	}

	/**
	 * Resets the TextEntryField to the initValue.
	 */
	public void reset() {
		// Returns to the baseline without moving it.
		setValue(initValue);
	}

	/**
	 * Called when the field focus is lost. Does nothing here, but a subclass
	 * may get the newly entered field value to save, check, etc.
	 */
	protected void onFocusLost() {
	}

	/** 
	 * Sets the validator and changes the tooltip text to display the associated
	 * constraint information.
	 */
	public void setValidator(TextValidator dv) {
		// A null validator is replaced by one that accepts everything, so isValid never needs a
		// null check.
		if(dv == null) {
			validator = nullValidator;
		}
		else {
			validator = dv;
		}
		// The tooltip is the help tip plus the constraint, for example "Station name
		// (unconstrained)". With no tip entry it starts with an empty string.
		setToolTipText(NmxHelp.getToolTip(getHelpKey(), "")+" ("+validator.getDescription()+")");
	}

	protected static class NullValidator implements TextValidator 
	{
		public boolean isValid(String value) {
			return true;
		}

		public String getDescription() {
			return "unconstrained";
		}
	}
}
