/*
 * Double display field starting at 0.0 under formatSpec, paired with an NLabel sharing its keyword
 * and returned by getLabel.
 */
package ca.syberia.uitools;

public class LabelledDoubleDisplay extends DoubleDisplayField {

	private NLabel nlabel;

    public LabelledDoubleDisplay(String label, String formatSpec, String keyword) {
		super(formatSpec, 0.0, keyword);
		nlabel = new NLabel(label, keyword);
    }

    public NLabel getLabel() { return nlabel; }
}

// end-of-file LabelledDoubleDisplay.java
