package ca.syberia.cfg;

// ***************************************************************************
/** cfgConstraint interface specifies methods provided by constraint objects
 *  used to validate and range-check values of Cfg structured data objects.<br><br>
 */

public interface Constraint
{
	/** descriptive string [may be multiline] describing this constraint.
	 */
	public String getDescription ();

	/** read content of Constraint from an input stream
	 *  @param input	stream of bytes to read value from
	 */
	public void read (CfgInput input) throws java.io.IOException;
	/** write content of Constraint to an output stream
	 *  @param output	stream of bytes to write value to
	 */
	public void write (CfgOutput output) throws java.io.IOException;

	/** @return byte-level length of encoding when writing to stream in encoded format
	 *  [does not produce byte count for equivalent text stream!!!]
	 */
	public int getEncodedLength ();
}


// ***************************************************************************
