package ca.syberia.nmxui;

import ca.syberia.libraui.FileUploadInfo;
import ca.syberia.uitools.AppDialog;
import ca.syberia.uitools.DisplayField;
import ca.syberia.uitools.NLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/** 
*  Dialog asking for confirmation before uploading a file.
*/

public
class ConfirmFileUploadDialog

	extends AppDialog {

	/** the memo field */
	private JTextArea memoField;

	/** was the proceed option selected? */
	protected boolean proceed = false;

	/***************************************************************/

	/** default constructor */

	public
	ConfirmFileUploadDialog(
		FileUploadInfo info	/* description of the file upload */ ) {

		// standard constructor for all our dialogs

		super(
			"Confirm file upload", 
			true // dialog is modal
		);

		JPanel content  = new JPanel(new BorderLayout());

		// set up the info, comment, and button panes.

		JPanel infoPane = createInfoPane(info);
		memoField = new JTextArea(6,30);
		memoField.setLineWrap(true);
		memoField.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(memoField);
		// The scroll pane is sized from the 6-row text area. Reducing the area to 5 rows
		// afterwards keeps that 6-row viewport size.
		scrollPane.setPreferredSize(memoField.getPreferredSize());
		memoField.setRows(memoField.getRows()-1);

		// layout the main part of the dialog

		JPanel mainPane = new JPanel(new GridBagLayout());
		mainPane.setBorder(new EmptyBorder(10,10,10,10));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 0;
		mainPane.add(infoPane,gbc);
		// Each component goes on its own row, with the info rows above the memo.
		gbc.gridy ++;
		mainPane.add(scrollPane,gbc);
		gbc.gridy ++;
		gbc.weighty = 1.0;
		// This empty panel takes all the extra height, keeping the rows packed at the top.
		mainPane.add(new JPanel(null),gbc);

		// layout the button pane

		JPanel buttonPane = new JPanel(new FlowLayout());
		JButton proceedButton = new JButton(" Continue ");
		proceedButton.addActionListener(new ProceedAction());
		buttonPane.add(proceedButton);

		JButton cancelButton = new JButton(" Cancel ");
		cancelButton.addActionListener(new CancelAction());
		buttonPane.add(cancelButton);

		// lay out the two sub-panes

		content.add(mainPane,BorderLayout.CENTER);
		content.add(buttonPane,BorderLayout.SOUTH);
		setContentPane(content);

		// add a listener to deal with the escape character

		EscapeMonitor escapeMonitor = new EscapeMonitor();
		addKeyListener(escapeMonitor);
		memoField.addKeyListener(escapeMonitor);

		// install the button as the default one so a <CR> will trigger the
		// action without selecting explicitly

		getRootPane().setDefaultButton(proceedButton);
		// Packing happens after the content is set, and the size is then fixed.
		pack();
		setResizable(false);

	} // ConfirmFileUploadDialog constructor

	/***********************************************************************/

	/** setup a row in the info pane */

	private void
	addRow(
		JPanel panel,		/* panel to add the row to */
		String mainLabel,	/* main label */
		String subLabel,	/* data label can be null */
		GridBagConstraints gbc /* set of contraints */ ) {

		// The gbc is shared between calls. Each call fills columns 0 to 2 of the current row and
		// then moves gridy down by one.
		gbc.weightx = 0;
		gbc.gridwidth = 1;

		NLabel label = new NLabel(mainLabel);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		gbc.gridx = 0;
		panel.add(label,gbc);

		gbc.gridx++;
		// A null subLabel leaves column 1 empty, as in the Comments row.
		if(subLabel!=null) {
			DisplayField dfield = new DisplayField(" "+subLabel);
			// A sample timestamp text sets the field width, so all value fields line up.
			dfield.setPreferredTextSize("2002-04-10 12:34:56.789");
			panel.add(dfield,gbc);
		}

		gbc.gridx++;
		gbc.weightx = 1;
		// This filler column takes the extra width, keeping the labels and values at the left.
		panel.add(new JPanel(null),gbc);
		gbc.gridy++;

	} // addRow

	/***********************************************************************/

	/** create the file info information pane */

	private JPanel
	createInfoPane(
		FileUploadInfo info	/* info about the file */ ) {

		JPanel infoPane = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3,10,3,10);

		addRow(infoPane,"Partition ID:",String.valueOf(info.getPartitionID()),gbc);

		addRow(infoPane,"Partition Name:",info.getPartitionName(),gbc);

		addRow(infoPane,"File Name:",info.getFilename(),gbc);
		addRow(infoPane,"size:",String.valueOf(info.getFileSize()),gbc);
		addRow(infoPane,"date:",info.getFileTimeString(),gbc);
		addRow(infoPane,"CRC:",info.getCrcString(),gbc);

		addRow(infoPane,"Comments:",null,gbc);
		return infoPane;

	} // createInfoPane

	/***********************************************************************/

	/** overridden version of the seVisible method */

	public void
	setVisible(
		boolean bool	/* visible? */ ) {

		// Each showing starts as not proceeding, so a Continue from an earlier use does not carry
		// over.
		if(bool)
			proceed = false;
		super.setVisible(bool);

	} // setVisible

	/***********************************************************************/

	/** was the Continue button pressed? */

	public boolean
	isProceed() {

		return proceed;

	} // isProceed

	/***********************************************************************/

	/** return the user comments */

	public String
	getMemo() {

		// Surrounding blanks are dropped. An untouched memo gives an empty string.
		return memoField.getText().trim();

	} // getMemo

	/***********************************************************************/

	/** proceed action. */

	private
	class ProceedAction implements ActionListener {

		ProceedAction() {
		}

		/** 
		* accept the upload and close the dialog.
		*/

		public void
		actionPerformed(
			ActionEvent event ) {

			// The flag is set before hiding. Hiding a modal dialog returns control to the caller,
			// which then reads isProceed.
			proceed = true;
			setVisible(false);

		} // actionPerformed

	} // ProceedAction

	/********************************************************************/

	private
	class CancelAction implements ActionListener {

		CancelAction() {
		}

		public void
		actionPerformed(
			ActionEvent event ) {

			// Cancel only hides the dialog, so proceed stays false.
			ConfirmFileUploadDialog.this.setVisible(false);

		} // actionPerformed

	} // CancelAction

	/********************************************************************/

	/**
	*  monitor for escape, cancels the dialog.
	*/

	private 
	class EscapeMonitor 

		implements KeyListener {

		EscapeMonitor() {
		}

		public void
		keyPressed( 
			KeyEvent keyEvent	/* key event */ ) { 

			if(keyEvent.getKeyCode()==KeyEvent.VK_ESCAPE)
				ConfirmFileUploadDialog.this.setVisible(false);

		} // keyPressed

		public void keyReleased( KeyEvent keyEvent ) { }

		public void keyTyped( KeyEvent keyEvent ) { }

	} // EscapeMonitor

	/********************************************************************/

} /* end class ConfirmFileUploadDialog */
