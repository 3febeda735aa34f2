package ca.syberia.nmxui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/** Provides a control panel (status bar) into which controls can be placed. */

public
class ControlBar extends JPanel {

	private static final String
		BLANKS = "        ";

	private GridBagLayout layout;

	private GridBagConstraints gbc;

	/***********************************************************************/

	/** Creates a ControlBar with no controls. */

	public
	ControlBar() {

		layout = new GridBagLayout();
		setLayout(layout);

		gbc = new GridBagConstraints();
		gbc.fill = gbc.HORIZONTAL;
		gbc.anchor = gbc.CENTER;
		// This overrides the fill set above, so components fill their cell both ways.
		gbc.fill = gbc.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

	} // ControlBar constructor

	/***********************************************************************/

	/** Adds a specified control to the ControlBar. */

	public void
	addControl(
		JComponent control,
		boolean canStretch ) {

		// A null control is rejected before any layout state changes.
		if(control==null)
			throw new IllegalArgumentException(
				"null component in ControlBar"
			);

		// The constraints object is shared, so the weight must be set again for every control.
		if(canStretch)
			gbc.weightx = 1.0;
		else
			gbc.weightx = 0.0;
		// GridBagLayout keeps its own copy of the constraints, so later changes to gbc do not move
		// earlier controls.
		layout.setConstraints(control,gbc);

		add(control);
		// Controls fill a single row, each one in the next column.
		gbc.gridx++;

	} // addControl

	/***********************************************************************/

	/** Adds a labelled component into the control bar. */

	public void
	addLabelledControl(
		String label,
		JComponent control,
		boolean canStretch ) {
	
		LabelledComponent labelledComponent = new LabelledComponent(
			label,
			control
		);

		addControl(labelledComponent,canStretch);

	} // addLabelledComponent

	/***********************************************************************/

	/** Adds a JLabel at the next position. */

	public JLabel
	addLabel(
		String text,
		boolean canStretch ) {

		JLabel label = new JLabel(text);
		label.setBorder(new BevelBorder(BevelBorder.LOWERED));

		addControl(label,canStretch);
		return label;

	} // addLabel

	/***********************************************************************/

	/** Adds a stretcher at the next position. */

	public JLabel
	addStretcher() {

		// The stretcher is a blank label with weight 1 that absorbs the spare width.
		return addLabel(BLANKS,true);

	} // addStretcher

	/***********************************************************************/

} /* end class ControlBar */
