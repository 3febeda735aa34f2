package ca.syberia.nmxui;

import ca.syberia.libra.param.Constraint;
import ca.syberia.libra.param.IntConstraint;
import ca.syberia.libra.param.IntParam;
import ca.syberia.uitools.IntEntryField;
import ca.syberia.uitools.IntValidator;
import ca.syberia.uitools.NLabel;

import java.io.IOException;

import javax.swing.JComponent;

/**
 * Integer parameter edited in an IntEntryField. It is checked against the parameter's
 * IntConstraint when it has one.
 */
public class LibraIntEntryField
  implements LibraParamField
{
  private NLabel label;
  private IntParam param;
  
  private IntEntryField control;

  public LibraIntEntryField (String name, String helpKey, IntParam intParam)
  {
    label = new NLabel (name, helpKey);
    param = intParam;

    // get the int constraint
    IntValidator ipv = null;
    // Any other kind of constraint, or none, leaves the validator null, and the field gets it as
    // is.
    Constraint sc = param.getConstraint ();

    // build an appropriate IntValidator
    if (sc instanceof IntConstraint)
      ipv = new LibraIntValidator ((IntConstraint) sc);
    
    // The initial value is read straight from the parameter. The constructor does not call
    // refresh.
    control = new IntEntryField (param.getValue(), ipv, helpKey);
  }


  /* methods for set/getting the control */

  /* set the size of the text field to contain the given number of digits */
  public void setPreferredTextSize (int numDigits)
  {
    control.setPreferredTextSize(numDigits);
  }

  /* set the size of the text field to contain the maximum size of text */
  public void setPreferredTextSize (String text)
  {
    control.setPreferredTextSize(text);
  }



  /* implement the LibraParamField interface */
  public void refresh (boolean init)
  {
    control.setValue(param.getValue(), init);
    control.setValidator (control.getValidator());
  }

  public void save ()
    throws IOException
  {
    param.putValue(control.getValue());
  }

  /** enable the control if the parameter is writable at the given access level
   */
  public void setAccessLevel (int level)
  {
    control.setEnabled (param.hasWriteAccess (level));
  }
  
  public void setEnabled (boolean enabled)
  {
    control.setEnabled(enabled);
  }

  public JComponent getControl ()
  {
    return (control);
  }
  
  public JComponent getLabel ()
  {
    return (label);
  }


  // nested class used to adapt the IntConstraint to the required IntValidator
  private class LibraIntValidator
    implements IntValidator
  {
    protected IntConstraint constraint;
  

    // constructor
    public LibraIntValidator (IntConstraint ic)
    {
      constraint = ic;
    }


    // implement the validator interface
    public boolean isValid (int value)
    {
      return (constraint.isValid (value));
    }
  
    public String getDescription ()
    {
      return (constraint.getDescription ());
    }
  }
}
