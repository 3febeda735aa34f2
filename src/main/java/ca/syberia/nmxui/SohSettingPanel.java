/*
 * Edits one SohDisplaySetting: a combo box picks a limit type, four float fields hold that type's
 * bounds, and five coloured labels beside them name the zones the bounds separate. The constructor
 * builds the fields before the colour labels, because the colour panel sizes its labels from the
 * first field, and setSelection needs both arrays. Picking a type shows only the fields and zones
 * the setting assigns to it and notifies the change listener. Once a listener is set, every edit
 * in any field notifies it too. isEntryValid, hasChanged and saveSettings all read the current
 * field values against the selected limit type.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.SohDisplaySetting;
import ca.syberia.uitools.FloatEntryField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SohSettingPanel extends JPanel
{
	private SohDisplaySetting settings;
	protected JComboBox selector;
	private JLabel[] colorZone;
	private FloatEntryField[] entryField;

	private int limitType;
	private ChangeListener changeListener = null;
	private DocumentListener docListener = null;

	public SohSettingPanel(SohDisplaySetting sds, boolean editable)
	{
		super();

		settings = sds;
		// The display type is also used as the combo box index at selector.setSelectedIndex, so
		// display types must line up with the order of getChoices.
		limitType = settings.getDisplayType();

		// Must run before makeColorPanel, which reads entryField[0] and would fail if the fields
		// did not exist yet.
		JPanel fieldPanel = makeFieldPanel();
		JPanel colorPanel = makeColorPanel();

		JPanel editPanel = new JPanel(new GridLayout(1, 2));
			editPanel.add(fieldPanel);
			editPanel.add(colorPanel);
			// Fixes the preferred size while every field and zone is still visible, so hiding some
			// of them later in setSelection does not shrink the panel.
			editPanel.setPreferredSize(editPanel.getPreferredSize());

		selector = new JComboBox(settings.getChoices());
			selector.setSelectedIndex(limitType);
			// Called directly because SelectionHandler is only added on the next line, so
			// selecting the index does not reach it. No change listener exists yet, so the notify
			// inside does nothing.
			setSelection(limitType);
			selector.addActionListener(new SelectionHandler());

		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);

		JPanel limitPanel = new JPanel();
		limitPanel.add(new JLabel("Limit type: "));
		limitPanel.add(selector);

		add(limitPanel, gbc); gbc.gridy++;
		add(editPanel, gbc); gbc.gridy++;
			gbc.weighty = 1.0;
		// An empty filler with weighty 1.0 takes the spare vertical space and keeps the two rows
		// at the top.
		add(new JPanel(null), gbc); 

		selector.setEnabled(editable);

		for (int ix = 0; ix < 4; ix++)
		{
			entryField[ix].setEnabled(editable);
		}
	}

	public void setChangeListener(ChangeListener listener)
	{
		changeListener = listener;

		// The document listener is built and attached only on the first call. Later calls just
		// replace changeListener, so the fields never get duplicate listeners.
		if (docListener == null)
		{
			docListener = new FieldChecker();

		for (int ix = 0; ix < 4; ix++)
				entryField[ix].getDocument().addDocumentListener(docListener);
		}
	}

	private JPanel makeArrayPanel(JComponent[] comp)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);

		for (int ix = 0; ix < comp.length; ix++)
		{
			panel.add(comp[ix], gbc);
			gbc.gridy++;
		}

		return panel;
	}

	private void createFields(float bounds[])
	{
		// Always exactly four fields, so getBounds must supply at least four values.
		entryField = new FloatEntryField[4];
		for (int ix = 0; ix < 4; ix++)
		{
			entryField[ix] = new FloatEntryField(bounds[ix]);
			entryField[ix].setPreferredTextSize(12);
		}
	}

	private JPanel makeFieldPanel()
	{
		createFields(settings.getBounds());
		return makeArrayPanel(entryField);
	}

	private JLabel makeColorZone(Color color, String text)
	{
		JLabel label = new JLabel(text, SwingConstants.CENTER);
		label.setBackground(color);
		label.setForeground(Color.black);
		label.setBorder(new LineBorder(Color.darkGray));
		label.setOpaque(true);

		return label;
	}

	private JPanel makeColorPanel()
	{
		colorZone = new JLabel[5];
		colorZone[0] = makeColorZone(Color.red, " Too high ");
		colorZone[1] = makeColorZone(Color.yellow, " Marginal ");
		colorZone[2] = makeColorZone(Color.green, " OK ");
		colorZone[3] = makeColorZone(Color.yellow, " Marginal ");
		colorZone[4] = makeColorZone(Color.red, " Too low ");

		// Each zone label takes a field's preferred size, so both columns have rows of the same
		// height.
		Dimension dim = entryField[0].getPreferredSize();
		for (int ix = 0; ix < colorZone.length; ix++)
			colorZone[ix].setPreferredSize(dim);

		return makeArrayPanel(colorZone);
	}

	/**
	 * Reads every field, hidden ones included, in index order.
	 */
	private float[] getEntries()
	{
		int numEntries = entryField.length;
		float[] entries = new float[numEntries];

		for (int ix = 0; ix < numEntries; ix++)
			entries[ix] = (float) entryField[ix].getValue();

		return entries;
	}

	public boolean isEntryValid()
	{
		return settings.isValid(limitType, getEntries());
	}

	public void saveSettings()
	{
		settings.putBounds(limitType, getEntries());
	}

	public boolean hasChanged()
	{
		return !settings.equals(limitType, getEntries());
	}

	protected void notifyListener()
	{
		if (changeListener != null)
			changeListener.stateChanged(new ChangeEvent(this));
	}

	/**
	 * With first and last from the setting, fields first to last-1 and zones first to last are
	 * shown: one more zone than fields, so each visible bound sits between two zones. For example,
	 * first 1 and last 3 show fields 1 and 2 and zones 1 to 3 (Marginal, OK, Marginal).
	 */
	protected void setSelection(int newSelection)
	{
		limitType = newSelection;
		int first = settings.getFirst(limitType);
		int last = settings.getLast(limitType);

		for (int ix = 0; ix < entryField.length; ix++)
			entryField[ix].setVisible(ix >= first && ix < last);

		 for (int ix = 0; ix < colorZone.length; ix++)
			colorZone[ix].setVisible(ix >= first && ix <= last);

		// A new type can change both validity and whether the entries differ from the setting, so
		// the listener is told.
		notifyListener();
	}

	private class SelectionHandler implements ActionListener
	{
		SelectionHandler() { }

		public void actionPerformed(ActionEvent event)
		{
			setSelection(selector.getSelectedIndex());
		}
	}

	/**
	 * Fires on every document change, so the listener hears about each keystroke in any of the
	 * four fields.
	 */
	private class FieldChecker implements DocumentListener
	{
		FieldChecker() { }

		public void changedUpdate(DocumentEvent event) { notifyListener(); }

		public void insertUpdate(DocumentEvent event) { notifyListener(); }

		public void removeUpdate(DocumentEvent event) { notifyListener(); }
	}
}
