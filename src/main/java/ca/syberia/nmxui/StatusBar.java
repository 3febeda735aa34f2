/*
 * Fills a control bar from left to right with a shared NDMP checkbox, a caller-chosen number of
 * status text labels, and then SOH interval and freeze controls bound to models from SohControls.
 * ndmpBox is static, so useNdmp reads it without an instance, and listeners added through
 * addNdmpListener build up on that single box.
 */
package ca.syberia.nmxui;

import ca.syberia.libraui.SohControls;
import ca.syberia.vmodel.BooleanModelCheckBox;
import ca.syberia.vmodel.IntegerModelTextField;

import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
* status bar for user interface
*/
public class StatusBar extends ControlBar
{
	private int numFields = 0;
	private JLabel[] statusFields;

	private static JCheckBox ndmpBox = new JCheckBox(" use NDMP", true);
	public static boolean useNdmp() { return ndmpBox.isSelected(); }

	public StatusBar(SohControls sohc, int fieldcount)
	{
		ndmpBox.setHorizontalTextPosition(SwingConstants.LEFT);
		ndmpBox.setMargin(new Insets(0, 0, 0, 0));
		addLabelledControl("", ndmpBox, false);		// show checkbox w/out label

		// -- status "LCDs"

		numFields = Math.max(0, fieldcount);
		// A negative fieldcount becomes zero status labels.
		statusFields = new JLabel[numFields];
		for (int ix = 0; ix < numFields; ix++)
		{
			JLabel field = new JLabel("About so long");
			// Fixes the width to that of the sample text and then clears it, so each label keeps
			// that width when it is empty or holds short text.
			field.setPreferredSize(field.getPreferredSize());
			field.setText("");
			addLabelledControl("", field, false);
			statusFields[ix] = field;
		}

		// -- SOH controls

		JLabel spacer = new JLabel("  ");
		addLabelledControl("", spacer, true);

		IntegerModelTextField intervalField;
		intervalField = new IntegerModelTextField(sohc.getSohInterval(), 3);
		intervalField.setPreferredSize(intervalField.getPreferredSize());
		addLabelledControl(" soh interval: ", intervalField, false);

		BooleanModelCheckBox freezeBox;
		freezeBox = new BooleanModelCheckBox(" freeze soh", sohc.getSohFreeze());
		addLabelledControl("", freezeBox, false);
	}

	public void setField(int field, String text)
	{
		// Indexes outside the labels created in the constructor are ignored without an error.
		if (field < 0 || field >= statusFields.length)
			return;

		statusFields[field].setText(text);
	}

	public void addNdmpListener(ConfigUI.NdmpListener listener)
	{
		ndmpBox.addActionListener(listener);
	}
}
