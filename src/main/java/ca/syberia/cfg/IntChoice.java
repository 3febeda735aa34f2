package ca.syberia.cfg;

/** Interface constraint to query permitted values.
 */
public interface IntChoice {

  /** Get the persistent descriptions of the permitted values. */
  String[] getChoices();

  /** Get the actual integer value of a parameter's choice. */
  int intValue(int choice);

  /** Get the choice corresponding to a parameter's actual value. */
  int getChoice(int value);

}
