package ca.syberia.nmxui;

import ca.syberia.libra.config.FloatTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action (callback) to popup and respond to a Volume Saturation configuration dialog.
 *
 */
public class VSatConfigAction implements ActionListener {
   private String title, xLabel, yLabel;
   private FloatTable table;
   
   /**
    * Create table configuration dialog
    * @param title - dialog title
    * @param xLabel -- label for x values
    * @param yLabel -- label for y values
    * @param table -- table data to modify
    */
   public VSatConfigAction(String title, String xLabel, String yLabel, FloatTable table) {
      this.title = title;
      this.xLabel = xLabel;
      this.yLabel = yLabel;
      this.table = table;
   }
   
   /**
    * Builds a new dialog on every event, so each popup loads its model fresh from the shared
    * table. The dialog's accept result is not read here.
    */
   public void actionPerformed(ActionEvent ev) {
      VSatConfigDialog vcd = new VSatConfigDialog(title, xLabel, yLabel, table);
      vcd.setVisible(true);
   }
}
