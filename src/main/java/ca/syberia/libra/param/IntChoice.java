package ca.syberia.libra.param;

/**
 * Interface to constraints that have a fixed set of values,
 * and therefore values can be conveniently presented in a 
 * selection user interface component.
 *
 */
public interface IntChoice
{

	/**
	 * Returns array of the permitted integer values for this constraint.
	 */
	public int[] getValues();

	/**
	 * Returns array of strings describing the permitted choice values. 
	 * The value for string element [N] is the value for int 
	 * element [N].
	 */
	public String[] getChoices();
	
	/**
	 * Returns the index in the value array of the given value.
	 * If value is not one of the permitted values, return -1.
	 * @param value
	 * @return index into value array
	 */
	public int getIndex(int value);
	
	/**
	 * Returns the value represented by the index supplied.
	 * If index is out of range, returns first element of value array.
	 * @param index
	 * @return value specified by index
	 */
	public int getValue(int index);
}
