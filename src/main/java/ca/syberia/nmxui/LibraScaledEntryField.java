/*
 * Edits an integer parameter as a scaled decimal. The field shows the stored value divided by
 * m_scale, and save stores the entry times m_scale, truncated to an integer. An inner validator
 * checks entries against the parameter's integer constraint after the same scaling. When a scale
 * message is set, pressing Enter or leaving the field shows it if the scaled entry has a fraction
 * that save would drop; m_messageSent keeps the two paths from both showing it.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.param.Constraint;
import ca.syberia.libra.param.IntConstraint;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.uitools.DoubleValidator;
import ca.syberia.uitools.FloatEntryField;
import ca.syberia.uitools.NLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

//=========================================================================
public class LibraScaledEntryField implements LibraParamField
{
   private NLabel label;
   private IntParam param;
   /**
    * Both display and save use this factor; a zero factor is replaced by 1.
    */
   protected double m_scale = 1.0;
   protected String m_scaleMsg = null;
   protected FloatEntryField m_currentComponent;
   protected double m_currentValue;
   /**
    * True only while EntryActionListener shows its dialog.
    */
   protected boolean m_messageSent = false;

   private class LibraScaledValidator implements DoubleValidator
   {
      protected IntConstraint constraint;

      public LibraScaledValidator(IntConstraint ic)
      {
         constraint = ic;
      }

      public boolean isValid(double value)
      {
         // The product is cast to int, truncating toward zero, before the check. With scale 10, an
         // entry of 1.29 gives 12.9 and is checked as 12.
         return constraint.isValid((int) (m_scale * value));
      }

      public String getDescription()
      {
         // Range bounds are shown in displayed units: range 0..1000 with scale 10 reads "permitted
         // range: 0.0 <= X <= 100.0".
         if (constraint instanceof IntRange)
            {
               IntRange range = (IntRange) constraint;
               StringBuffer sb = new StringBuffer("permitted range: ");
               sb.append(range.getMin()/m_scale);
               sb.append(" <= X <= ");
               sb.append(range.getMax()/m_scale);
               return sb.toString();
            }
         return constraint.getDescription();
      }
   }

   private LibraFloatEntryField control;

   // ---------------------------------------------------------------------
   public LibraScaledEntryField(String name, String helpKey,
         IntParam intParam, double scaleFactor, String scaleMsg)
   {
      if (scaleFactor != 0)
         m_scale = scaleFactor;
      else
         m_scale = 1;
      m_scaleMsg = scaleMsg;

      label = new NLabel(name, helpKey);
      param = intParam;

      DoubleValidator fpv = null;
      Constraint sc = param.getConstraint();
      // With a constraint that is not an IntConstraint, no validator is attached.
      if (sc instanceof IntConstraint)
         fpv = new LibraScaledValidator((IntConstraint) sc);

      control = new LibraFloatEntryField(this, param.getValue() / m_scale, fpv,
            helpKey);
      control.addActionListener(new EntryActionListener());
   }

   public void setPreferredTextSize(String text)
   {
      control.setPreferredTextSize(text);
   }

   public void setPreferredTextSize(int numDigits)
   {
      control.setPreferredTextSize(numDigits);
   }

   public void setFormat(String fmt)
   {
      control.setFormat(fmt);
   }

   // ---------------------------------------------------------------------
   @Override
   public void refresh(boolean init)
   {
      // A stored 125 with scale 10 shows as 12.5.
      control.setValue(((double) param.getValue()) / m_scale, init);
      control.setValidator(control.getValidator());
   }

   // ---------------------------------------------------------------------
   public void save()
         throws IOException
   {
      // intValue truncates toward zero, so any fraction left after scaling is dropped.
      param.putValue(scale(control.getValue()).intValue());
   }

   // ---------------------------------------------------------------------
   // The value times the scale, worked in exact decimal from the digits shown.
   private BigDecimal scale(double val)
   {
      // Double.toString gives the shortest decimal form of each operand. So 1.1 times 100 comes
      // out as exactly 110.00, where the plain double product is 110.00000000000001.
      return new BigDecimal(Double.toString(val))
            .multiply(new BigDecimal(Double.toString(m_scale)));
   }

   // ---------------------------------------------------------------------
   public void setAccessLevel(int level)
   {
      control.setEnabled(param.hasWriteAccess(level));
   }

   // ---------------------------------------------------------------------
   public void setEnabled(boolean enabled)
   {
      control.setEnabled(enabled);
   }

   // ---------------------------------------------------------------------
   public JComponent getControl()
   {
      return control;
   }

   // ---------------------------------------------------------------------
   public JComponent getLabel()
   {
      return label;
   }

   // ---------------------------------------------------------------------
   private static class LibraFloatEntryField extends FloatEntryField
   {
      final LibraScaledEntryField scaledField;

      public LibraFloatEntryField(LibraScaledEntryField field, double value,
            DoubleValidator dv, String helpKey)
      {
         super(value, dv, helpKey);
         scaledField = field;
      }

      protected void onFocusLost()
      {
         // Uses the default handling when there is no message, or while the action listener's
         // dialog is open, so a focus loss during that dialog does not show a second one.
         if (scaledField.m_scaleMsg == null || scaledField.m_messageSent)
         {
            super.onFocusLost();
         }
         else
         {
            double val = scaledField.control.getValue();

            double dVal = scaledField.scale(val).doubleValue();
            int intVal = (int) dVal;

            // With scale 10, an entry of 1.25 gives 12.5, which truncates to 12, so the message
            // appears. An entry of 1.2 gives 12.0, and no message appears.
            if (Math.abs(dVal - intVal) > 0 && scaledField.m_scaleMsg != null)
            {
               JOptionPane.showMessageDialog(null, scaledField.m_scaleMsg);
            }
            scaledField.control.setValue(scaledField.control.getValue());
         }
      }
   }

   // ---------------------------------------------------------------------
   private class EntryActionListener implements ActionListener
   {
      EntryActionListener()
      {
      }

      // ---------------------------------------------------------------------
      public void actionPerformed(ActionEvent e)
      {
         // Runs the same fraction check as onFocusLost when the field fires an action.
         double val = control.getValue();

         double dVal = scale(val).doubleValue();
         int intVal = (int) dVal;

         if (Math.abs(dVal - intVal) > 0 && m_scaleMsg != null)
         {
            // Set around the modal dialog so that onFocusLost, seeing it true, uses the default
            // handling instead of repeating the message.
            m_messageSent = true;
            JOptionPane.showMessageDialog(null, m_scaleMsg);
            m_messageSent = false;
         }

         control.setValue(control.getValue());
      }
   }
}
