/*
 * Float constraint under tag 1 that adds no behaviour of its own.
 */
package ca.syberia.cfg;

public class NullFloatConstraint extends BaseFloatConstraint {

  public NullFloatConstraint() {
    super(1);
  }

}
