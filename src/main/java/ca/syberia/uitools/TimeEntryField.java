/*
 * A time entry field that parses with a TimeEntryDocument and adds a format hint to the help-map
 * tooltip.
 */
package ca.syberia.uitools;

public class TimeEntryField extends DateTimeEntryField {

	public TimeEntryField(double value, String helpKey) {
		super(new TimeEntryDocument(), value, helpKey);
		setToolTipText(NmxHelp.getToolTip(getHelpKey(), "")+" (time as HH-mm-ss.SSSS)");
	}
	
	/**
	 * A missing help tooltip or hint becomes empty, so the tooltip is at least a single space.
	 */
	public TimeEntryField(double value, String helpKey, TimeEntryDocument timeEntryDoc, String tooltip) {
		super(timeEntryDoc, value, helpKey);
		String ttip = NmxHelp.getToolTip(getHelpKey());
		if (ttip == null) ttip = "";
		if (tooltip == null) tooltip = "";
        ttip = ttip + " " + tooltip;
		setToolTipText(ttip);
	}
	
	public TimeEntryField(double value) {
		this(value, null);
	}
	
}
