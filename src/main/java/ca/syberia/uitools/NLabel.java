package ca.syberia.uitools;

/**
 * A label component that obtains its text contents and tooltip text from a 
 * NmxHelp map. This allows labels to be dynamically configured at runtime
 * using a map written in a config file.
 * <p>
 * <h3>Notes</h3><br>
 * <ul>
 * <li>&nbsp;If the map does not have the requested keyword the name will be
 *     set to the supplied default name.
 * <li>&nbsp;A keyword value of null can be used to create a label that is
 *     not configured.
 * </ul>
 * @see JLabel
 * @see NmxHelp
 */
public class NLabel extends BaseLabel {

	/**
	 * Creates a new Label.
	 * 
	 * @param tempName The default name of the label.
	 * @param keyword The keyword used to get the text from the help map.
	 */
	public NLabel(String tempName, String keyword) {
		super(tempName);
		// A null keyword leaves the default name, with no tooltip and no help popup.
		if(keyword != null) {
			String name = NmxHelp.getFieldName(keyword, tempName);
			setText(name);
			setToolTipText(NmxHelp.getToolTip(keyword));
			if(NmxHelp.hasHelp(keyword)) {
				// The listener is only added when a help entry exists, so labels without help
				// ignore popup requests.
				addMouseListener(new PopupHelp(name, keyword));
			}
		}
	}
	
	/** Creates an NLabel that is not configured from the help map. */
	public NLabel(String tempName) {
		this(tempName, null);
	}

}
