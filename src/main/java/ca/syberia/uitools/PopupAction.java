package ca.syberia.uitools;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * An abstract class for reacting to user requests for popup menus
 * or tool tips.
 */
public abstract class PopupAction implements MouseListener 
{
	
	/**
	 * Action to be performed when user requests a popup item
	 * such as a menu or a tooltip.
	 */
	protected abstract void popupAction(MouseEvent me);
	
	/**
	 * Some platforms report the popup trigger on press and others on release, so press, release
	 * and click all check.
	 */
	private void checkForPopup(MouseEvent e) {
		if(e.isPopupTrigger()) {
			Component component=e.getComponent();
			Rectangle bounds=component.getBounds();
			Point p = e.getPoint();
			// Bounds are in the parent's coordinates, so the point is shifted into them before the
			// containment test.
			p.translate(bounds.x, bounds.y);
			if(bounds.contains(p)) {
				popupAction(e);
			}
		}
	}
	
	public final void mouseReleased(MouseEvent e) {
		checkForPopup(e);
	}

	public final void mousePressed(MouseEvent e) {
		checkForPopup(e);
	}

	public final void mouseClicked(MouseEvent e) {
		checkForPopup(e);
	}
	
	public final void mouseExited(MouseEvent e) 
	{		
	}	
	public final void mouseEntered(MouseEvent e) 
	{
	}

}
