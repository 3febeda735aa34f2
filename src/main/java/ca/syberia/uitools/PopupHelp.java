package ca.syberia.uitools;

import java.awt.event.MouseEvent;

/**
 * Class used to popup help on user request of label. The help is obtained by
 * querying NmxHelp for the given keyword. If found the help is displayed in
 * a <code>HelpViewer</code>, if not it is ignored. Request for a popup is
 * usually a right button click.
 */
public class PopupHelp extends PopupAction {

// PRIVATE INSTANCE VARIABLES
	private String title;
	private String keyword;

// PUBLIC MEMBERS
	
	/**
	 * Creates a popup help class for a component. Help is obtained from NmxHelp
	 * using the given keyword.
	 * 
	 * @param title The title for the help, eg. the field name.
	 * @param keyword The keyword to search for in NmxHelp.
	 */
	public PopupHelp(String title, String keyword) {
		super();
		this.title = title;
		this.keyword = keyword;
	}
	
	/** 
	 * Displays the help upon user request, usually a right button click.
	 */
	public void popupAction(MouseEvent e) {
		// Help is looked up when the popup is requested, so a later initialize changes what is
		// shown. Nothing happens when there is no entry.
		String help = NmxHelp.getHelp(keyword);
		if(help != null) {
			// A new viewer opens on every request.
			HelpViewer hv = new HelpViewer("Help for "+title, help); 
			hv.setVisible(true);
		}
	}
}
