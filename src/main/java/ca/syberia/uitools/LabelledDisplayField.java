/*
 * Display field starting empty, with an NLabel built from the same label text and keyword, exposed
 * by getLabel.
 */
package ca.syberia.uitools;

public class LabelledDisplayField extends DisplayField {

	private NLabel nlabel;

    public LabelledDisplayField(String label, String keyword) {
		super("", keyword);
		nlabel = new NLabel(label, keyword);
    }

    public NLabel getLabel() { return nlabel; }
}

// end-of-file LabelledDisplayField.java
