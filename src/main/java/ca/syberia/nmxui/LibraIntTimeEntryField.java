package ca.syberia.nmxui;

import ca.syberia.libra.param.IntParam;
import ca.syberia.uitools.NLabel;
import ca.syberia.uitools.TimeEntryField;

import java.io.IOException;

import javax.swing.JComponent;

/**
 * Integer parameter edited through a TimeEntryField.
 */
public class LibraIntTimeEntryField
  implements LibraParamField
{
  private NLabel label;
  private IntParam param;
  
  private TimeEntryField control;

  public LibraIntTimeEntryField (String name, String helpKey, IntParam intParam)
  {
    label = new NLabel (name, helpKey);
    param = intParam;

    control = new TimeEntryField (param.getValue(), helpKey);
  }

  /**
   * Uses a control supplied by the caller. The parameter's value is not loaded into it until
   * refresh is called.
   */
  public LibraIntTimeEntryField (String name, String helpKey, 
                                 IntParam intParam, TimeEntryField _control)
  {
	  label = new NLabel (name, helpKey);
	  param = intParam;

	  control = _control;
  }


  /* methods for set/getting the control */


  /* set the size of the text field to contain the maximum size of text */
  public void setPreferredTextSize (String text)
  {
    control.setPreferredTextSize(text);
  }

  /* implement the LibraParamField interface */
  public void refresh (boolean init)
  {
    control.setValue (param.getValue(), init);
  }

  public void save ()
    throws IOException
  {
    // Floor before the cast so values round down for negatives too: 12.7 gives 12 and -0.5 gives
    // -1, where a plain cast would give 0.
    int val = (int) java.lang.Math.floor (control.getValue());
    param.putValue (val);
  }
  
  public void setPreferredTextSize(int numDigits) {
	  control.setPreferredTextSize(numDigits);
  }

  /** enable the control if the parameter is writable at the given access level
   */
  public void setAccessLevel (int level)
  {
    control.setEnabled (param.hasWriteAccess (level));
  }

  public void setEnabled (boolean enabled)
  {
    control.setEnabled (enabled);
  }

  public JComponent getControl ()
  {
    return (control);
  }
  
  public JComponent getLabel ()
  {
    return (label);
  }
}
