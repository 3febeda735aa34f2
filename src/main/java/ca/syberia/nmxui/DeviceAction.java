package ca.syberia.nmxui;

import ca.syberia.libraui.comm.CommandException;
import ca.syberia.uitools.AppDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
*  Device controller action.
*/

public abstract
class DeviceAction 

	implements ActionListener {

	/** name of this action */
	private String actionName;

	/***********************************************************************/

	/**
	*  constructor with explicit command name.
	*/

	protected DeviceAction(
		String actionName	/* name of this action */ ) {

		this.actionName =  actionName;

	} // DeviceAction constructor [String]

	/***********************************************************************/

	/** default constructor with a generic action name */

	protected DeviceAction() {

		// This generic name is used in error dialogs unless setActionName replaces it.
		this("Talking to device");

	} // DeviceAction constructor 

	/***********************************************************************/

	/**
	*  set the action name.
	*/

	protected void
	setActionName(
		String actionName	/* name of this action */ ) {

		this.actionName = actionName;

	} // setActionName 

	/***********************************************************************/

	/**
	*  Get the action name.
	*/

	protected String
	getActionName(
		String actionName	/* unused */ ) {

		// The parameter is ignored. The stored name is returned.
		return this.actionName;

	} // getActionName 

	/***********************************************************************/

	/**
	*  Callback for the actual action.
	*/

	public void 
	actionPerformed(
		ActionEvent actionEvent ) {

		// Any exception from the action is shown in a dialog and not passed on to the caller.
		try { actionToDo(); }
		catch(Exception any) { showErrorDialog(any); }

	} // actionPerformed

	/***********************************************************************/

	/**
	*  The actual action to do.
	*/

	protected abstract void 
	actionToDo()

		throws Exception;

	/***********************************************************************/

	/**
	*  Show a failure dialog.
	*/

	protected void
	showErrorDialog(
		Exception exception		/* the exception */ ) {

		showErrorDialog(actionName,exception);

	} // showErrorDialog

	/***********************************************************************/

	/**
	*  Show a failure dialog.
	*/

	protected void
	showErrorDialog(
		String title,				/* title in the dialog */
		Exception exception			/* the exception */ ) {

		exception.printStackTrace();

		// The two entries are shown as separate lines in the message dialog.
		String[] message = new String[2];
		// A CommandException supplies its own location and reason. Any other exception is shown
		// through toString.
		if(exception instanceof CommandException) {
			CommandException cmdx = (CommandException) exception;
			if(cmdx.hasLocation())
				message[0] = "Command failed while "+cmdx.getLocation();
			else
				message[0] = "Command failed.";
			message[1] = cmdx.getReason();
		} else {
			message[0] = "Command failed.";
			message[1] = exception.toString();
		}

		JOptionPane.showMessageDialog(
			AppDialog.getFrame(),
			message,
			title,
			JOptionPane.WARNING_MESSAGE
		);

	} // showErrorDialog

	/***********************************************************************/

	/**
	*  Show a success dialog.
	*/

	protected void
	showSuccessDialog(
		byte[] sucessNotice            /* message bytes to use */ ) {

		// The bytes are decoded with the platform default charset.
		showSuccessDialog(actionName,new String(sucessNotice));

	} // showSuccessDialog

	/**
	*  Show a success dialog.
	*/

	protected void
	showSuccessDialog(
		String title,				/* title to use */
		byte[] sucessNotice            /* message bytes to use */ ) {

		showSuccessDialog(title,new String(sucessNotice));

	} // showSuccessDialog

	/***********************************************************************/

	/**
	*  Show a success dialog.
	*/

	protected void
	showSuccessDialog(
		String successNotice            /* message to use */ ) {

		showSuccessDialog(actionName,successNotice);

	} // showSuccessDialog

	/**
	*  Show a success dialog.
	*/

	protected void
	showSuccessDialog(
		String title,				/* title to use */
		String successNotice            /* message to use */ ) {

		JOptionPane.showMessageDialog(
			AppDialog.getFrame(), 
			successNotice, 
			title, 
			JOptionPane.INFORMATION_MESSAGE
		);

	} // showSuccessDialog

	/***********************************************************************/

} /* end class DeviceAction */
