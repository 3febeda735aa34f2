/*
 * Int display field starting at 0, paired with an NLabel sharing its keyword; without formatSpec
 * it uses " %d ", which pads the number with a space on each side.
 */
package ca.syberia.uitools;

public class LabelledIntDisplay extends IntDisplayField {

	private NLabel nlabel;

    public LabelledIntDisplay(String label, String formatSpec, String keyword) {
		super(formatSpec, 0, keyword);
		nlabel = new NLabel(label, keyword);
    }

	public LabelledIntDisplay(String label, String keyword) {
		this(label, " %d ", keyword);
	}

    public NLabel getLabel() { return nlabel; }
}

// end-of-file LabelledIntDisplay.java
