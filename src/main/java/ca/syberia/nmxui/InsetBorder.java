package ca.syberia.nmxui;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 *   A border with a given title and insets.
 */
public class InsetBorder extends CompoundBorder {

	/**
	 * The title is drawn outside; the empty insets lie between the title and the content.
	 */
	public InsetBorder(String title, int top, int left, int bottom, int right) {
		super(new TitledBorder(title), new EmptyBorder(top, left, bottom, right));
	}
}
