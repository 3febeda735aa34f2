/*
 * Binds an integer parameter to a row of radio buttons, mapping each button index to a value
 * through an IntChoice constraint. The constructor picks that constraint and selects the button
 * for the parameter's current value. refresh later re-selects from the parameter, and save writes
 * the selected value back. As an Observable, it notifies observers only when a caller uses
 * setChangedAndNotify.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.param.Constraint;
import ca.syberia.libra.param.IntChoice;
import ca.syberia.libra.param.IntDiscrete;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.uitools.NLabel;
import ca.syberia.uitools.RadioChoice;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Observable;

import javax.swing.JComponent;

//=========================================================================
public class LibraRadioChoice extends Observable
   implements LibraParamField
{
   private NLabel label;
   private IntParam param;
   private RadioChoice control;
   private IntChoice constraint;
   
   //---------------------------------------------------------------------
   public LibraRadioChoice(String name, String helpKey, IntParam intParam,
                           IntChoice choices, boolean vertical)
   {
      label = new NLabel(name, helpKey);
      param = intParam;

      // Constraint priority is explicit choices first, then the parameter's own IntChoice, else a
      // list built here.
      Constraint ic = param.getConstraint();
      if (choices != null)
         constraint = choices;
      else if (ic instanceof IntChoice)
         constraint = (IntChoice) ic;
      else
         {
            // The fallback offers just the current value unless the constraint is a small
            // IntRange. Range 2..5 gives range 4 and buttons for 2, 3, 4 and 5. Range 0..9 gives
            // 10, which is above 7, so only the current value is offered.
            int[] values = { param.getValue() };
            if (ic instanceof IntRange)
               {
                  IntRange ir = (IntRange) ic;
                  int irmin = ir.getMin();
                  int range = 1 + ir.getMax() - irmin;
                  if (range <= 7) // only small ranges are listed as choices
                     {
                        values = new int[range];
                        for (int ix = 0; ix < range; ix++)
                           values[ix] = irmin + ix;
                     }
               }
            constraint = new IntDiscrete(values);
         }
      // Starts at index 0; refresh then moves the selection to the current value.
      control = new RadioChoice(constraint.getChoices(), 0, helpKey, vertical);
      refresh(true);
   }
   
   public LibraRadioChoice(String name, String helpKey, IntParam intParam)
   {
      this(name, helpKey, intParam, null, false);
   }
      
   public void refresh(boolean init)
   {
      // A value not among the choices (getIndex below zero) falls back to the first button.
      int index = constraint.getIndex(param.getValue());
      if (index < 0)
         index = 0;
      control.setSelectedIndex(index, init);
   }

   //---------------------------------------------------------------------
   public void save()
      throws IOException
   {
      // Stores the value mapped to the selected index, not its label.
      param.putValue(constraint.getValue(control.getSelectedIndex()));
   }

   //---------------------------------------------------------------------
   public void addActionListener(ActionListener listener)
   {
      control.addActionListener(listener);
   }
   
   //---------------------------------------------------------------------
   public void removeActionListener(ActionListener listener)
   {
      control.removeActionListener(listener);
   }

   //---------------------------------------------------------------------
   public String getSelectedString()
   {
      RadioChoice rC = (RadioChoice) getControl(); 
      int index = rC.getSelectedIndex();

      // Returns the label at the same index that the value mapping uses.
      String [] strs = constraint.getChoices();
      return strs[index];
   }
   //---------------------------------------------------------------------
   public void setAccessLevel(int level)
   {
      control.setEnabled(param.hasWriteAccess(level));
   }

   //---------------------------------------------------------------------
   public void setEnabled(boolean enabled)
   {
      control.setEnabled(enabled);
   }

   //---------------------------------------------------------------------
   public void setEnabled(String choice, boolean enabled)
   {
      control.setEnabled(choice, enabled);
   }
   
   //---------------------------------------------------------------------
   public void setChangedAndNotify(Object arg)
   {
      // setChanged must come first: Observable skips notifyObservers while its changed flag is
      // clear, and clears the flag after notifying.
      setChanged();
      notifyObservers(arg);
   }
   
   //---------------------------------------------------------------------
   public JComponent getControl()
   {
      return control;
   }

   //---------------------------------------------------------------------
   public JComponent getLabel()
   {
      return label;
   }
}
