/*
 * JTable that routes drag-and-drop and mouse clicks to the TableNode stored in the cell under the
 * pointer. The table is its own drop target and drag-gesture listener. Each callback looks up the
 * node with getNodeAtPoint and forwards the event only when that cell holds a TableNode, so cells
 * holding other values ignore these events. A nested mouse listener turns clicks into rightClick,
 * leftClick or doubleLeftClick calls on the node.
 */
package ca.syberia.uitools.table;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class NmxTable extends JTable implements DropTargetListener,
                                                DragGestureListener
{

    private DragSource dragSource;

    /**
     * Registering this table as its own DropTargetListener is what makes dragEnter, dragOver, drop
     * and the other drop callbacks below get called.
     */
    private DropTarget dropTarget = new DropTarget(this, this);

    /**
     * The sorter becomes the table's model, so cell lookups see rows in sorted order.
     */
    public NmxTable(TableSorter sorter)
    {
        super(sorter);
        dragSource = new DragSource();
        // Move-only drag gestures started on this table are reported to dragGestureRecognized.
        dragSource.createDefaultDragGestureRecognizer(this,
                                                      DnDConstants.ACTION_MOVE,
                                                      this);
        addMouseListener(new TableMouseListener(this));
    }

    /**
     * Keeps JTable's default model; the drag and mouse wiring matches the other constructor.
     */
    public NmxTable()
    {
        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(this,
                                                      DnDConstants.ACTION_MOVE,
                                                      this);
        addMouseListener(new TableMouseListener(this));

    }

    public DragSource getDragSource()
    {
        return(dragSource);
    }

    public void dragEnter(DropTargetDragEvent dtde)
    {
        TableNode node = getNodeAtPoint(dtde.getLocation());
        if(node != null)
            node.dragEnter(dtde);
    }

    public void dragExit(DropTargetEvent dte)
    {
        // A DropTargetEvent carries no location, so the node is taken from the event source rather
        // than from a cell lookup; any other source forwards nothing.
        Object obj = dte.getSource();
        if (obj instanceof TableNode)
        {
            TableNode node = (TableNode)obj;
            node.dragExit(dte);
        }
    }

    public void dragGestureRecognized(DragGestureEvent dge)
    {
        // Uses the drag origin, the point where the gesture began, rather than the current pointer
        // position.
        TableNode node = getNodeAtPoint(dge.getDragOrigin());
        if(node != null)
            node.dragGestureRecognized(dge);
    }

    public void dragOver(DropTargetDragEvent dtde)
    {
        TableNode node = getNodeAtPoint(dtde.getLocation());
        if(node != null)
            node.dragOver(dtde);
    }

    public void drop(DropTargetDropEvent dtde)
    {
        TableNode node = getNodeAtPoint(dtde.getLocation());
        if(node != null)
            node.drop(dtde);
    }

    public void dropActionChanged(DropTargetDragEvent dtde)
    {
        TableNode node = getNodeAtPoint(dtde.getLocation());
        if(node != null)
            node.dropActionChanged(dtde);
    }

    /**
     * Returns the TableNode in the cell under p, or null when p lies outside every cell or the
     * cell holds some other value.
     */
    protected TableNode getNodeAtPoint(Point p)
    {
        int row = rowAtPoint(p);
        int col = columnAtPoint(p);
        // no cell under the point
        if(row < 0 || col < 0)
        {
            return null;
        }
        // row and col are view indexes; JTable.getValueAt converts them to model indexes, so moved
        // columns still yield the right cell.
        Object obj = getValueAt(row,col);
        if(obj instanceof TableNode)
        {
            return (TableNode)obj;
        }
        return null;
    }

    /**
     * Static nested listener that holds its table explicitly so it can look up the clicked node.
     */
    private static class TableMouseListener extends MouseAdapter
    {
        final NmxTable table;

        TableMouseListener(NmxTable table)
        {
            this.table = table;
        }

        public void mouseClicked(MouseEvent e)
        {
            TableNode node = table.getNodeAtPoint(e.getPoint());
            if (node != null)
            {
                int buttonNo = e.getButton();
                // Only a single right click is forwarded, passing the table and click coordinates
                // in the table's space; right double clicks do nothing.
                if (buttonNo == MouseEvent.BUTTON3 && e.getClickCount()==1)
                {
                    node.rightClick(table, e.getX(), e.getY());
                }
                else if (buttonNo == MouseEvent.BUTTON1)
                {
                    // Swing reports a double click as a count-1 click followed by a count-2 click,
                    // so leftClick runs before doubleLeftClick; counts above 2 are ignored.
                    if(e.getClickCount()==1)
                    {
                        node.leftClick();
                    }
                    else if (e.getClickCount()==2)
                    {
                        node.doubleLeftClick();
                    }
                }
            }
        }

        public void mouseEntered(MouseEvent e)
        {

        }

    }


}
