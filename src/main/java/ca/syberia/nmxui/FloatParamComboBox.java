package ca.syberia.nmxui;

import ca.syberia.cfg.FloatChoice;
import ca.syberia.cfg.FloatParam;
import ca.syberia.uitools.ComboChoice;

/**
 * FloatParamComboBox class is a ComboChoice for setting a FloatParam.
 */
public class FloatParamComboBox extends ComboChoice
{
  private FloatParam param;
  private FloatChoice constraint;

  /**
   * Create field for a FloatParam
   * @param fp FloatParam to set
   * @param choice a constraint to present options choice
   * @param helpKey the key to retrieve the help for this field
   */
  public FloatParamComboBox(FloatParam fp, FloatChoice choice, String helpKey)
  {
    super( choice.getChoices(), helpKey);
    param = fp;
    constraint = choice;
    // The initial selection comes from the parameter's current value, mapped to a choice index.
    setSelectedIndex( constraint.getChoice( param.getValue()), true);
  }

  /**
   * update selection, return true if the change is accepted by the param
   */
  protected boolean updateSelection( int selection)
  {
    // Returns false only when the parameter rejects the value. With no parameter, the change is
    // accepted.
    try
    {
      if( param != null)
      {
        param.putValue(constraint.doubleValue( selection));
      }
      return true;
    }
    catch(Exception any)
    {
      System.out.println(
        new StringBuffer().append("cannot update parameter value ")
          .append(param.getName())
          .toString());
    }
    return false;
  }
}
