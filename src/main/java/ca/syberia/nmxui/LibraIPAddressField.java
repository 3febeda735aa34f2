/*
 * Binds an integer parameter to an IP address entry control: refresh copies the parameter into the
 * control, and save copies the control's value back.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.param.IntParam;
import ca.syberia.uitools.IPAddressField;
import ca.syberia.uitools.NLabel;

import java.awt.Insets;
import java.io.IOException;

import javax.swing.JComponent;

public class LibraIPAddressField
        implements LibraParamField
{
  public static final int DEFAULT_WIDTH = 170;
  private NLabel label;
  private IntParam param;
  
  private IPAddressField control;

  public LibraIPAddressField (String fieldName,
                              String helpKey, IntParam intParam,
                              boolean multi)
  {
    super ();

    label = new NLabel (fieldName, helpKey);
    param = intParam;

    // address type: 239 for multicast, 223 for unicast
    int addrType = multi ? 239 : 223;
    // The control starts at 0 and is loaded from the parameter by refresh(true) below; the address
    // type chosen above is its third argument.
    control = new IPAddressField (0, helpKey, addrType);
    control.setMargin (new Insets (0, 0, 0, 2));
    // The width is sized for the longest dotted-quad text plus one extra character.
    control.setPreferredTextSize ("x255.255.255.255");

    refresh (true);
  }

  public LibraIPAddressField (String fieldName,
                              String helpKey, IntParam intParam)
  {
    // Passing false selects the unicast address type.
    this (fieldName, helpKey, intParam, false);
  }

  public void refresh (boolean init)
  {
    control.setValue (param.getValue (), init);
  }

  public void save () throws IOException
  {
    param.putValue (control.getValue ());
  }

  /** enable the control if the parameter is writable at the given access level
   */
  public void setAccessLevel (int level)
  {
    // The enabled state follows the parameter's write access at the given level, while setEnabled
    // sets it directly.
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
}
