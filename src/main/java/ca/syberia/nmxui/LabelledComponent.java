package ca.syberia.nmxui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 *   A container for a labelled component to ensure that the
 *   label remains a close companion to the component.
 *   The label and the component share one row of a grid bag layout.
 */
public class LabelledComponent extends JPanel {

	/**
	 * Set once by the constructor; setText changes its text in place.
	 */
	private JLabel label                = null;

	private JComponent contentPane      = null;     

	/**
	 *   Generate a labelled component with the given label and content.
	 *
	 *   @param jlabel         label
	 *   @param component      the component content
	 */
	public LabelledComponent(JLabel jlabel, JComponent component) {

		this.setBorder(new BevelBorder(BevelBorder.LOWERED));

		// use a grid bag layout
		GridBagLayout layout = new GridBagLayout();
		this.setLayout(layout);
		GridBagConstraints gbc = new GridBagConstraints();

		// define constraints for grid bag layout
		gbc.anchor     = GridBagConstraints.CENTER;
		gbc.fill       = GridBagConstraints.BOTH;
		gbc.ipadx      = 0;
		gbc.ipady      = 0;
		gbc.gridx      = 0;
		gbc.gridy      = 0;
		// Both cells have weightx 1, so extra width is split between the label and the content.
		gbc.weightx    = 1;
		gbc.weighty    = 0;
		gbc.gridwidth  = 1;
		gbc.gridheight = 1;

		// define label
		label = jlabel;
		contentPane = component;

		// GridBagLayout copies the constraints here, so changing gbc afterwards does not move the
		// label.
		layout.setConstraints(label, gbc);
		this.add(label);
		gbc.gridx++;

		// define content pane
		gbc.weightx    = 1;					// flexible in horizontal direction
		// 0 is GridBagConstraints.REMAINDER, which makes the content the last cell in its row.
		gbc.gridwidth  = 0;					// end of row
		layout.setConstraints(contentPane, gbc);
		this.add(contentPane);
		gbc.gridx++;
	}
	
	/**
	 *   Generate a labelled component with the given label and content.
	 *
	 *   @param text           label text
	 *   @param component      the component content
	 */
	public LabelledComponent(String text, JComponent component) {
		this(new JLabel(text), component);
	}
	
	public void setText(String text) {
		label.setText(text);
	}
	
	public String getText() {
		return label.getText();
	}
	
	public JLabel getLabel() {
		return label;
	}
	
	public JComponent getContentPane() {
		return contentPane;
	}
}
