/*
 * Constraint under tag 2 that accepts every integer except zero.
 */
package ca.syberia.cfg;

public class IntNonZero extends BaseIntConstraint {

  public IntNonZero() {
    super(2);
  }

  public String getDescription() {
    return "value must be non-zero";
  }

  public boolean isValid(int val) {
    if (val != 0)
      return true;
    return false;
  }

}
