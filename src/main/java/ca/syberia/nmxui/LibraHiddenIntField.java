/*
 * Edits an integer device parameter through a password-style field, so the stored value is never
 * displayed: refresh(true) clears the field, and save parses the typed text back into the
 * parameter. getLabel and getControl hand out the two components separately for the caller's
 * layout.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.param.IntParam;
import ca.syberia.uitools.NLabel;

import java.awt.Color;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

public class LibraHiddenIntField
        implements LibraParamField
{
    private NLabel label;
    private IntParam param;
    private int initialValue;

    private JPasswordField control;

    public LibraHiddenIntField (String name, String helpKey, IntParam intParam)
    {
        label = new NLabel (name, helpKey);
	param = intParam;

        control = new JPasswordField ();
        control.setForeground (Color.blue);


	initialValue = param.getValue ();
        refresh (true);
    }


    // private functions

    private String getFieldText ()
    {
        // The typed characters become a String, which is trimmed so surrounding spaces do not
        // break parsing in save.
        char[] pwchars = control.getPassword ();

	String text = "";
	if (pwchars != null)
	    text = new String (pwchars);

	return (text.trim ());
    }



    /* methods for set/getting the control */

    /* set the size of the text field to contain the maximum size of text */
    public void setPreferredTextSize (String text)
    {
        // Measures width by briefly putting the sample text in the field, clearing the preferred
        // size so it is recomputed, then pinning that size and restoring the user's text in
        // trimmed form.
        String oldText = getFieldText ();
        control.setText (text);
        control.setPreferredSize (null);
        control.setPreferredSize (control.getPreferredSize ());
        control.setText (oldText);
    }


    /* implement the LibraParamField interface */
    public void refresh (boolean init)
    {
      // A refresh without init leaves the typed text untouched.
      if (init)
      {
        initialValue = param.getValue ();
        control.setText ("");
      }
    }

    public void save ()
            throws IOException
    {
        try
        {
          // Empty or non-numeric text, for example "" or "12a", fails parseInt and writes 0
          // instead.
          param.putValue (Integer.parseInt (getFieldText ()));
        }
        catch (Exception any)
        {
          param.putValue (0);
        }
    }

    /** enable the control if the parameter is writable at the given access level
     */
    public void setAccessLevel (int level)
    {
        setEnabled (param.hasWriteAccess (level));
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
