/*
 * Integer constraint contract: validity test, string parsing and value formatting.
 */
package ca.syberia.cfg;

/** Integer value constraint.
 */
public interface IntConstraint extends Constraint {

  boolean isValid(int val);

  int intValue(String str);

  String getStringOf(int value);

}
