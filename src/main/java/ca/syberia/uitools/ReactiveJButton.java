/*
 * A button whose border reacts to the mouse: it shows the off border at rest and the on border
 * while hovered. A nested static listener keeps a reference to the button and swaps its two
 * protected border fields on enter and exit events.
 */
package ca.syberia.uitools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * A JButton that changes its border when the mouse goes over it.
 */
public class ReactiveJButton extends JButton 
{
	protected Border onBorder = null;
	protected Border offBorder = null;
	
	public ReactiveJButton(Border onBorder, Border offBorder)
	{
		super();
		this.onBorder = onBorder;
		this.offBorder = offBorder;
		// Start with the off border so the button looks idle until the first enter event arrives.
		setBorder(offBorder);
		addMouseListener(new mouseListener(this));
	}
	
	private static class mouseListener extends MouseAdapter
	{
		final ReactiveJButton button;
		
		mouseListener(ReactiveJButton button)
		{
			this.button = button;
		}
		
		public void mouseEntered(MouseEvent evt)
		{
			// The on border is applied only to an enabled button, but exit always restores the off
			// border, so a disabled button stays at rest.
			if (button.isEnabled()) button.setBorder(button.onBorder);
		}
		
		public void mouseExited(MouseEvent evt)
		{
			button.setBorder(button.offBorder);
		}
	}

	/* make this button a validate root */
	public boolean isValidateRoot()
	{
		// Returning true makes a revalidate from this button or its children lay out only the
		// button, not its containers.
		return true;
	}
}
