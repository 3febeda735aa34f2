package ca.syberia.uitools;

import java.awt.Color;

import javax.swing.JComboBox;

/**
 * Implements a JComboBox that tracks changes to its choice.
 */
public class ComboChoice
   extends JComboBox
{
  public ComboChoice(String[] choices, String helpKey)
  {
    super(choices);
    setToolTipText(NmxHelp.getToolTip(helpKey));
  }

  public ComboChoice(String[] choices, int selection, String helpKey)
  {
    this(choices, helpKey);
    setSelectedIndex(selection, true);
  }

  /**
   * Hook for subclasses. Returning false vetoes the selection, leaving the index, baseline and
   * colour unchanged.
   */
  protected boolean updateSelection(int selection)
  {
    return true;
  }

  /**
   * Selects the given index if updateSelection permits it.
   * @param selection int the index to select
   * @param init boolean true to make this selection the initial value
   */
  public void setSelectedIndex(int selection, boolean init)
  {
    if (updateSelection(selection))
    {
      super.setSelectedIndex(selection);

      if (init)
      {
        initValue = selection;
      }
      checkSelection();
    }
  }

  /**
   * Routes through the veto hook without moving the baseline.
   */
  public void setSelectedIndex(int selection)
  {
    setSelectedIndex(selection, false);
  }

  public void reset()
  {
    setSelectedIndex(initValue);
  }

  public void checkSelection()
  {
    // Blue marks a selection that differs from the baseline.
    if (getSelectedIndex() == initValue)
      setForeground(normalForeground);
    else
      setForeground(changedForeground);
  }

  /**
   * The baseline is index 0 unless the selecting constructor sets it.
   */
  private int initValue = 0;
  protected Color changedForeground = Color.blue;
  protected Color normalForeground = Color.black;
} // ComboChoice
