/*
 * Edits a dotted four-byte value as four ByteEntryField octets separated by disabled dot fields,
 * packed into one int with the first octet in the top byte. setIPAddress with init true records
 * the baseline value. Every edit to an octet's document runs checkValue, which colours all seven
 * fields blue while the packed value differs from that baseline and black when it matches.
 */
package ca.syberia.uitools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class IPEntryField extends JPanel {

	protected Color changedForeground = Color.blue;
	protected Color normalForeground = Color.black;

	private ByteEntryField[] ipField;
	/**
	 * All seven children in display order: octet fields at indexes 0, 2, 4 and 6, dots at 1, 3 and
	 * 5.
	 */
	private JTextField[] fields;
	/**
	 * Baseline for checkValue; only setIPAddress with init true changes it, and it starts at 0.
	 */
	private int initValue;
	private int preferredWidth;

	private class ChangeTracker implements DocumentListener {
		public void changedUpdate(DocumentEvent e) {
			checkValue();
		}
		public void insertUpdate(DocumentEvent e) {
			checkValue();
		}
		public void removeUpdate(DocumentEvent e) {
			checkValue();
		}
	}
	
	public IPEntryField(final String helpKey, int width, boolean isMask) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBorder(UIManager.getBorder("TextField.border"));
		setOpaque(true);
		setBackground(Color.white);

		ipField = new ByteEntryField[4];
		fields = new JTextField[7];
		initValue = 0;

		// Only the first octet gets 239 as its limit when isMask is false; the loop resets maxval
		// to 255 after the first pass.
		int maxval = (isMask ? 255 : 239);
		for(int ix = 0; ix < 4; ix++) {
			ipField[ix] = createField(maxval);
			fields[2*ix] = ipField[ix];
			if(ix < 3) fields[2*ix+1] = createDot();
			maxval = 255;
		}
		add(Box.createHorizontalStrut(15));
		for(int ix = 0; ix < 7; ix++) {
			add(fields[ix]);
		}
		add(Box.createHorizontalStrut(15));
		setToolTipText(NmxHelp.getToolTip(helpKey));
		setPreferredWidth(width);

		ChangeTracker tracker = new ChangeTracker();
		for(int ix = 0; ix < 4; ix++) {
			ipField[ix].getDocument().addDocumentListener(tracker);
		}
	}

	private ByteEntryField createField(int maxval) {
		ByteEntryField tf = new ByteEntryField(maxval);
		tf.setBorder(null);
		tf.optimizeSize();
		return tf;
	}

	private JTextField createDot() {
		JTextField tf = new JTextField(".");
		tf.setBorder(null);
		// Pins the dot's preferred size at its measure for the current font, so setFont does not
		// resize it later.
		tf.setPreferredSize(tf.getPreferredSize());
		tf.setHorizontalAlignment(JTextField.RIGHT);
		tf.setEnabled(false);
		return tf;
	}

	public void setEnabled(boolean toEnable) {
		// The null guards here and below cover calls made before the constructor has built the
		// arrays, as can happen during superclass construction; only the four octets are toggled,
		// and the dots stay disabled.
		if(ipField == null) return;
		for(int ix = 0; ix < 4; ix++) {
			ipField[ix].setEnabled(toEnable);
		}
	}

	public void setToolTipText(String text) {
		super.setToolTipText(text);
		if(fields == null) return;
		for(int ix = 0; ix < 7; ix++) {
			fields[ix].setToolTipText(text);
		}
	}

	public void setForeground(Color color) {
		super.setForeground(color);
		if(fields == null) return;
		for(int ix = 0; ix < 7; ix++) {
			fields[ix].setForeground(color);
		}
	}

	public void setFont(Font font) {
		super.setFont(font);
		if(fields == null) return;
		for(int ix = 0; ix < 7; ix++) {
			fields[ix].setFont(font);
		}
		for(int ix = 0; ix < 4; ix++) {
			ipField[ix].optimizeSize();
		}
	}

	public void setPreferredWidth(int width) {
		preferredWidth = width;
		invalidate();
	}

	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		if(preferredWidth > 0) dim.width = preferredWidth;
		return dim;
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	protected void checkValue() {
		int addr = getIPAddress();
		if(addr != initValue) {
			setForeground(changedForeground);
		} else {
			setForeground(normalForeground);
		}
	}

	public void setIPAddress(int val, boolean init) {
		for(int ix = 0; ix < 4; ix++) {
			// Extracts octet ix from the top byte down, e.g. 0xC0A80001 gives 192, 168, 0, 1.
			int bval = (val >> (8*(3-ix))) & 0xFF;
			ipField[ix].setValue(bval);
		}
		if(init)	initValue = val;
		// Runs after initValue is updated, so the colour reflects the new baseline whatever
		// document events fired during the loop.
		checkValue();
	}

	public int getIPAddress() {
		int address = 0;
		// Each value is masked to one byte before shifting; 192 in the top byte makes the int
		// negative, which still compares correctly with initValue.
		address |= (ipField[0].getValue() & 0xFF) << 24;
		address |= (ipField[1].getValue() & 0xFF) << 16;
		address |= (ipField[2].getValue() & 0xFF) <<  8;
		address |=  ipField[3].getValue() & 0xFF         ;
		return address;
	}

	public String getText() {
		StringBuffer sb = new StringBuffer();
		for(int ix = 0; ix < 4; ix++) {
			sb.append(ipField[ix].getText());
			if(ix < 3) sb.append(".");
		}
		return sb.toString();
	}
}
