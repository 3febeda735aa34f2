/*
 * Date entry field pairing DateTimeEntryField with a DateEntryDocument, adding a yyyy-mm-dd hint
 * to its tooltip.
 */
package ca.syberia.uitools;

public class DateEntryField
  extends DateTimeEntryField
{

  public DateEntryField(double value, String helpKey)
  {
    super(new DateEntryDocument(), value, helpKey);

    setToolTipText(NmxHelp.getToolTip(getHelpKey(), "") + " (date as yyyy-mm-dd)");
  }

  public DateEntryField(double value)
  {
    this (value, null);
  }
}
