package ca.syberia.uitools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * A status bar panel. Just create an object of this and attach to the desired place in the container.
 */
public class StatusBarPanel extends JPanel {

//	PRIVATE MEMBERS
	private static final String BLANKS="        ";
	private JLabel[] labels;
	private int[] numChars;
	
//	PUBLIC MEMBERS
	/**
	 * Creates a status bar panel with a number of fields.
	 * 
	 * @param numFields The number of fields.
	 * @param elasticField The field that will expand when the window resizes.
	 */
	public StatusBarPanel(int numFields, int elasticField) {
		super();
		
		GridBagLayout gbl=new GridBagLayout();
		setLayout(gbl);
		GridBagConstraints gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.CENTER;
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		
		// At least one field is built, and an elastic index past the end moves to the last field.
		// Example: 3 fields with elastic 5 makes field 2 elastic.
		if (numFields<1) numFields=1;
		if (elasticField>=numFields) elasticField=numFields-1;
		
		labels=new JLabel[numFields];
		numChars=new int[numFields];

		for(int ix=0;ix<numFields;ix++){
			// Blank text gives each label a visible size before any text is set.
			labels[ix]=new JLabel(BLANKS);
			labels[ix].setBorder(new BevelBorder(BevelBorder.LOWERED));
			
			gbc.gridx=ix;
			// Only the elastic field takes extra width when the panel grows.
			if(ix==elasticField) gbc.weightx=1.0;
			else gbc.weightx=0.0;
			gbl.setConstraints(labels[ix],gbc);
			
			add(labels[ix]);
		}
	}
	
	public void setNumChars(int field, int numChar) {
		// Indexes outside the field range are ignored.
		if(field>=0 && field<labels.length) numChars[field]=numChar;
	}

	public void setFieldSize(int field, int numChar) {
		if (field>=0 && field<labels.length) {
			setNumChars(field, numChar);
			// Width is sized from the character 8. Example: 10 characters at 7 pixels each asks
			// for 70 pixels.
			int maxCharWidth=getFontMetrics(getFont()).charWidth('8');
			int maxCharHeight=getFontMetrics(getFont()).getHeight();
			labels[field].setPreferredSize(new Dimension(maxCharWidth*numChar,maxCharHeight));
		}
	}
	
	public void setField(int field, String text) {
		if(field>=0 && field<labels.length) labels[field].setText(text);
	}
	
	public void clearField(int field) {
		setField(field,BLANKS);
	}
	
	public int getFieldSize(int field) {
		if(field>=0 && field<numChars.length) return numChars[field];
		else return 0;
	}
}
