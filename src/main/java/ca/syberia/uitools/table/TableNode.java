/*
 * Base for cell values that react to clicks and drag-and-drop; NmxTable forwards each event to the
 * node found in the cell under the pointer. Every handler is empty except drop, which rejects the
 * drop, so a subclass overrides only the events it handles. Row and column indexes stay -1 unless
 * set by the two-argument constructor or the setters.
 */
package ca.syberia.uitools.table;

import ca.syberia.util.HierarchalObservable;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public abstract class TableNode extends HierarchalObservable implements
        DropTargetListener, DragGestureListener
{
    private int col = -1;
    private int row = -1;

    public TableNode(int row, int col)
    {
        setColumnIndex(col);
        setRowIndex(row);
    }

    public TableNode()
    {
    }

    public int getColumnIndex()
    {
        return col;
    }

    public int getRowIndex()
    {
        return row;
    }

    public void setColumnIndex(int col)
    {
        this.col = col;
    }

    public void setRowIndex(int row)
    {
        this.row = row;
    }

    /**
     * showHere is the component clicked, and x and y are the click position in that component's
     * coordinates.
     */
    public void rightClick(JComponent showHere, int x, int y)
    {
    }

    public void leftClick()
    {
    }

    public void doubleLeftClick()
    {
    }

    /**
     * DragSource-style overloads; NmxTable forwards only the drop-target and gesture events, so
     * these run only if other code calls them.
     */
    public void dragExit(DragSourceEvent dse){}

    public void dragExit(DropTargetEvent dte){}

    public void dragGestureRecognized(DragGestureEvent dge){}

    public void dragOver(DragSourceDragEvent dsde){}

    /**
     * Rejecting tells the drag source the drop failed, so a node that does not override this
     * refuses every drop.
     */
    public void drop(DropTargetDropEvent event)
    {
        event.rejectDrop();
    }

    public void dropActionChanged(DragSourceDragEvent dsde){}

    public void dragOver(DropTargetDragEvent dtde){}

    public void dropActionChanged(DropTargetDragEvent dtde){}

    public void dragEnter(DropTargetDragEvent dtde){}
    public void mouseEntered(MouseEvent e){}
}
