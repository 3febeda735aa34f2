/*
 * Integer constraint under tag 1; IntArray and IntParam use it as their default.
 */
package ca.syberia.cfg;

public class NullIntConstraint extends BaseIntConstraint {

  public NullIntConstraint() {
    super(1);
  }
}
