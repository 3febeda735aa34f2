/*
 * Wraps either a drag-in-progress event or a drop event behind one interface, so tree nodes can
 * judge a drop the same way in both phases. The pointer position is copied at construction, and a
 * flag records whether any node has accepted the event.
 */
package ca.syberia.uitools.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.List;

public class NmxDragDropEvent {

	private DropTargetDragEvent dragEvent = null;
	private DropTargetDropEvent dropEvent = null;
	public final static int ACTION_COPY = DnDConstants.ACTION_COPY;
	public final static int ACTION_MOVE = DnDConstants.ACTION_MOVE;

	
	/**
	 * Set by acceptEvent and read by NmxTree's search loop, which stops at the first node that
	 * leaves it true.
	 */
	private boolean eventAccepted = false;
	private int mouseX = 0;
	private int mouseY = 0;

	
	public NmxDragDropEvent(DropTargetDragEvent e){
		dragEvent = e;
		mouseX = e.getLocation().x;
		mouseY = e.getLocation().y;
	}
	
	public NmxDragDropEvent(DropTargetDropEvent e){
		dropEvent = e;
		mouseX = e.getLocation().x;
		mouseY = e.getLocation().y;
	}
	
	
	/**
	 * For a drag event this also calls acceptDrag with the given action; for a drop event only the
	 * flag is set and the drop event itself is untouched.
	 */
	public void acceptEvent(int actionType){
		if ( dragEvent != null ){
			dragEvent.acceptDrag(actionType);
		}
		eventAccepted = true;
	}
	
	public boolean isAccepted(){
		return eventAccepted;
	}
	
	
	/**
	 * Asks whichever wrapped event is present, and answers false when neither is set.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor ){
		if ( dragEvent != null ){
			return dragEvent.isDataFlavorSupported(flavor );
		}
		if ( dropEvent != null ){
			return dropEvent.isDataFlavorSupported(flavor );
		}
		return false;
	}
	
	
	
	public List<DataFlavor> getCurrentDataFlavors(){
		if ( dragEvent != null ){
			return dragEvent.getCurrentDataFlavorsAsList();
		}
		if ( dropEvent != null ){
			return dropEvent.getCurrentDataFlavorsAsList();
		}
		return null;
	}


	public int getMouseX() {
		return mouseX;
	}


	public int getMouseY() {
		return mouseY;
	}
	

}
