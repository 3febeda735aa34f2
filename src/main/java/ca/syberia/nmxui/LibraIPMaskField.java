package ca.syberia.nmxui;

import ca.syberia.libra.param.IntParam;
import ca.syberia.uitools.IntEntryField;
import ca.syberia.uitools.IntRangeValidator;
import ca.syberia.uitools.NLabel;

import java.io.IOException;

import javax.swing.JComponent;

/**
 * The parameter holds a 32-bit netmask, but the user edits it as a prefix length from 0 to 32.
 */
public class LibraIPMaskField
        implements LibraParamField
{
    private NLabel label;
    private IntParam param;

    private IntEntryField control;

    public LibraIPMaskField (String name, String helpKey, IntParam intParam)
    {
        label = new NLabel (name, helpKey);
	param = intParam;

        IntRangeValidator ipv = new IntRangeValidator (0, 32);

        control = new IntEntryField (0, ipv, helpKey);
        control.setPreferredTextSize ("1234");
        refresh (true);
    }


    // private functions

    private int maskToBits (int mask)
    {
        // Each trailing zero bit lowers the count from 32, so 0xFFFFFF00 gives 24. The bits guard
        // ends the loop for mask 0, which gives 0.
        int bits = 32;

        while ((mask & 1) == 0 && bits > 0)
        {
            bits--;
            mask >>= 1;
        }

        return (bits);
    }

    private int bitsToMask (int nbits)
    {
        // A long is used so that a shift of 32 clears every bit. An int shift count is taken mod
        // 32, so shifting an int by 32 would leave all ones. For example, 24 gives 0xFFFFFF00 and
        // 0 gives 0.
        long mask = 0xFFFFFFFFl;

        // Clamp to the same 0 to 32 range as the validator.
        if (nbits < 0)
            nbits = 0;
        if (nbits > 32)
            nbits = 32;

        mask <<= 32 - nbits;

        return ((int) mask);
    }


    /* methods for set/getting the control */

    /* set the size of the text field to contain the given number of digits */
    public void setPreferredTextSize (int numDigits)
    {
        control.setPreferredTextSize (numDigits);
    }

    /* set the size of the text field to contain the maximum size of text */
    public void setPreferredTextSize (String text)
    {
        control.setPreferredTextSize (text);
    }



    /* implement the LibraParamField interface */
    public void refresh (boolean init)
    {
      control.setValue (maskToBits (param.getValue ()), init);
      control.setValidator (control.getValidator ());
    }

    public void save ()
            throws IOException
    {
      param.putValue (bitsToMask (control.getValue ()));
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
