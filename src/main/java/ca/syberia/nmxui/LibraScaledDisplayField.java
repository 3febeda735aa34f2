/*
 * A labelled numeric display whose background shows which zone of a SohDisplaySetting each new
 * value falls in: green for zone 0, yellow for zone 1, red for any other.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.SohDisplaySetting;
import ca.syberia.uitools.LabelledDoubleDisplay;

import java.awt.Color;

//=========================================================================
public class LibraScaledDisplayField extends LabelledDoubleDisplay
{
   private static final Color COLOR_OK = Color.green;
   private static final Color COLOR_MARGINAL = Color.yellow;
   private static final Color COLOR_WARNING = Color.red;

   // decides which color zone a value is in
   private SohDisplaySetting settings;

   public LibraScaledDisplayField(String label, String formatSpec,
                                  String keyword, SohDisplaySetting sohSettings)
   {
      super(label, formatSpec, keyword);
      settings = sohSettings;
   }

   //---------------------------------------------------------------------
   private void setBackgroundColor(double value)
   {
      // Without settings, the background keeps its current color.
      if (settings == null)
         return;

      // zone 0 is OK, zone 1 is marginal, anything else is a warning
      int zone = settings.getZone(value);
      if (zone == 0)
         setBackground(COLOR_OK);
      else if (zone == 1)
         setBackground(COLOR_MARGINAL);
      else
         setBackground(COLOR_WARNING);
   }

   //---------------------------------------------------------------------
   public void setValue(double value)
   {
      // The value is shown before recoloring, and every setValue call recolors.
      super.setValue(value);
      setBackgroundColor(value);
   }
}
