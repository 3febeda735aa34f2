package ca.syberia.uitools;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Base class for Labels.
 */
public class BaseLabel
      extends JLabel
{
  public BaseLabel(String text)
  {
    super(text);
  }

  /**
   * Part of preferred size madness.
   * When a component says setPreferredSize(getPreferredSize()) it means to
   * fix the component size to the current value of the preferred size.
   */
  public void setCurrentSizePreferred()
  {
    // Clearing first makes getPreferredSize compute from the content instead of returning the
    // previously fixed size.
    setPreferredSize(null);
    setPreferredSize(getPreferredSize());
  }

  /**
   * Sets the label preferred width to accomodate the supplied text.
   * @param text text to test for display width
   */
  public void setPreferredTextSize(String text)
  {
    // Measures using the sample text and then restores the old text, so the size stays fixed at
    // the sample's width.
    String oldText = getText();
    setText(text);
    setCurrentSizePreferred();
    setText(oldText);
  }

  /**
   * Sets the preferred width, in pixels.
   * 
   * @param width the new preferred width.
   */
  public void setPreferredWidth(int width)
  {
    // Height is kept from the current preferred size.
    Dimension dim = getPreferredSize();
    dim.width = width;
    setPreferredSize(dim);
  }

  /**
   * Returns the current preferred width.
   * 
   * @return int the preferred width.
   */
  public int getPreferredWidth()
  {
    return getPreferredSize().width;
  }
}
