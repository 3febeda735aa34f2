package ca.syberia.nmxui;

import ca.syberia.cfg.FloatArray;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * FloatArrayEntryField class is a panel for displaying and setting
 * a FloatArray, which consists of an array of floats.
 */
public class FloatArrayEntryField extends JPanel
{
  private JComponent[] elements;

  /**
   * Create field for a FloatArray.
   * @param array FloatArray to set
   * @param helpKey the key used to retrieve the help for this field
   */
  public FloatArrayEntryField(FloatArray array, String helpKey)
  {
    int numElements = array.getNumElements();
    elements = new JComponent[numElements];
    for( int ix=0; ix<numElements; ix++)
    {
      elements[ix] = new FloatElementEntryField( array, ix, helpKey);
    }

    // One to three elements go in a single row, exactly four in a labelled column, and five or
    // more in a scrolled labelled column. With zero elements the row layout is used and stays
    // empty.
    if( numElements > 4)
    {
      doScrolledLayout();
    }
    else if( numElements > 3)
    {
      doVerticalLayout();
    }
    else
    {
      doHorizontalLayout();
    }
  }

  /**
   * Create field for a FloatArray, with the given field length.
   * @param array FloatArray to set
   * @param helpKey the key used to retrieve the help for this field
   * @param width the width of the field in characters
   */
  public FloatArrayEntryField( FloatArray array, String helpKey, int width)
  {
    this( array, helpKey); // call the two-argument constructor
    // Now loop through the array of components, and reset the size
    for (int ix=0; ix<elements.length; ix++)
    {
      // The cast holds because the two-argument constructor fills elements only with
      // FloatElementEntryField. This width is applied after layout and replaces the width derived
      // from the constraint.
      FloatElementEntryField field = (FloatElementEntryField)elements[ix];
      field.setFieldLength( width);
    }    
  }

  private void doHorizontalLayout()
  {
    setLayout( new GridLayout(1,3));
    int numElements = elements.length;
    for( int ix=0; ix<numElements; ix++)
    {
      add(elements[ix]);
    }
  }

  private void layoutVerticalPanel(JPanel panel)
  {
    panel.setLayout( new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets( 1,2,1,2);

    gbc.gridy = 0;
    int numElements = elements.length;
    for( int ix=0; ix<numElements; ix++)
    {
      gbc.gridx = 0;
      // Row labels are 1-based, so the first element is labelled "1:".
      panel.add(new JLabel(String.valueOf(ix+1)+":"), gbc);
      gbc.gridx++;
      panel.add(elements[ix], gbc);

      gbc.gridy++;
    }
  }

  private void doVerticalLayout()
  {
    // Four elements are laid out directly on this panel, without scrolling.
    JPanel panel = this;
    layoutVerticalPanel( panel);
  }

  private void doScrolledLayout()
  {
    JPanel panel = new JPanel();
    layoutVerticalPanel( panel);

    Dimension dim = panel.getPreferredSize();
    int numElements = elements.length;
    if( numElements > 4)
    {
      // The viewport shows about four rows. For example, 8 elements with a preferred height of 200
      // give a viewport 100 high.
      dim.height = dim.height * 4 / numElements;
    }
    JScrollPane scroller = new JScrollPane(panel);
    scroller.getViewport().setPreferredSize( dim);

    setLayout( new BorderLayout());
    add(scroller, BorderLayout.CENTER);
  }

  /**
   * The enabled state is forwarded to each element field.
   */
  public void setEnabled(boolean enabled)
  {
    int numElements = elements.length;
    for( int ix=0; ix<numElements; ix++)
    {
      elements[ix].setEnabled( enabled);
    }
  }
}
