/*
 * A JTree that hands drag-and-drop, editing, expansion and rendering decisions to the NmxTreeNode
 * objects it shows. A drag starts at the node under the pointer. While dragging, each drag or drop
 * event walks the hovered path from the deepest node up to the root, and the first node that
 * accepts becomes the target. That node is recorded in NmxDnDSourceSingleton before its drop
 * method runs. A finished edit passes the editor's string to the edited node's cellEdit.
 */
package ca.syberia.uitools.tree;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.CellEditor;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class NmxTree extends JTree implements DropTargetListener, DragGestureListener, TreeWillExpandListener {

    /**
     * The drop target names this tree as its listener for copy and move, so dragEnter, dragOver,
     * dropActionChanged and drop below receive the events.
     */
    private DropTarget dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
    private DragSource dragSource = new DragSource();

    public NmxTree(NmxTreeNode topNode) {
        this(new DefaultTreeModel(topNode));
        
        // make the root topnode point to the model
        topNode.setModel((DefaultTreeModel)getModel());
        // Only the root stores the model and the tree; other nodes' getModel and getTree walk up
        // to the root to find them.
        topNode.setTree(this);
    }
    
    public NmxTree(TreeModel newModel) {
        super(newModel);
        newModel.addTreeModelListener(new NmxTreeModelListener(this));
        setEditable(true);
        setShowsRootHandles(true);

        // only single nodes may be selected for the tree
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // this causes there to be a line between sibling nodes
        putClientProperty("JTree.lineStyle", "Angled");

        // use the node-aware cell renderer
        this.setCellRenderer(new NmxTreeCellRenderer());

        // set up mouse listening
        addMouseListener(new NmxTreeNodeMouseAdapter(this));

        // Lets treeWillExpand call the node's onExpand before its children are shown.
        addTreeWillExpandListener(this);
        
        // register ourselves with the global tooltip manager
        ToolTipManager.sharedInstance().registerComponent(this);

        // handle post-editing behaviour
        NmxTreeCellEditor cellEditor = new NmxTreeCellEditor(this, (NmxTreeCellRenderer) getCellRenderer());
        cellEditor.addCellEditorListener(new NmxCellEditorListener());
        setCellEditor(cellEditor);
		// Makes a drag gesture on this tree call dragGestureRecognized.
		dragSource.createDefaultDragGestureRecognizer( this, DnDConstants.ACTION_COPY_OR_MOVE, this);

    }
    
    
	/**
	 * allows nodes to decide if editing is allowed or not
 	 */
	public boolean isPathEditable(TreePath path) {
		// Editing needs the tree editable (set true in the constructor) and a last path component
		// that is an NmxTreeNode answering true; any other object is never editable.
		if (!isEditable()){
			return false;
		}
		Object lastComponent = path.getLastPathComponent();
		if ( !(lastComponent instanceof NmxTreeNode)){
			return false;
		}
		NmxTreeNode aTreeNode = (NmxTreeNode)lastComponent;
		return aTreeNode.isNodeEditable();
	}
	
    
    public void treeWillExpand(TreeExpansionEvent e){
        TreePath path = e.getPath();
        // Assumes every node that can expand is an NmxTreeNode; any other object here would fail
        // the cast.
        NmxTreeNode node = (NmxTreeNode)path.getLastPathComponent();
        node.onExpand();
    }
    
    public void treeWillCollapse(TreeExpansionEvent e){
        
    }


    class NmxCellEditorListener implements CellEditorListener {

        public void editingStopped(ChangeEvent e) {
            if (e.getSource() instanceof CellEditor) {
                CellEditor cell = (CellEditor) e.getSource();
                if (cell.getCellEditorValue() instanceof String) {
                    String cellValue = (String) cell.getCellEditorValue();
                    if (getEditingPath() != null
                            && getEditingPath().getLastPathComponent() instanceof NmxTreeNode) {
                        NmxTreeNode filterNode = (NmxTreeNode) getEditingPath().getLastPathComponent();
                        // The node decides what the new string means; cancelling afterwards
                        // removes the editor from the tree.
                        filterNode.cellEdit(cellValue);
                        
                        // make sure that the editor goes away
                        cell.cancelCellEditing();
                        
                    }
                }
            }
        }

        public void editingCanceled(ChangeEvent e) {
        }
    }
    


	public void dragEnter(DropTargetDragEvent event) {
		// Rejecting is done here, while accepting is left to a node calling acceptEvent during the
		// search.
		if ( acceptRejectDragEvent(new NmxDragDropEvent(event)) == null){
			event.rejectDrag();
		}
	}


	/**
	 * With the pointer over no row, the path holds just the root, so the root still gets asked.
	 * For a path [root, folder, item], item (i=2) is asked first, then folder (i=1), then root
	 * (i=0). Each node receives the full path and its own index. One event object is shared, so
	 * the first node that accepts stops the loop and is returned.
	 */
	private NmxTreeNode acceptRejectDragEvent(NmxDragDropEvent event) {
		TreePath path = getPathForLocation(event.getMouseX(), event.getMouseY());
		Object[] pathList = { getModel().getRoot()};
		if (path != null) {
			pathList = path.getPath();
		}
		// Identity comparison with the object stored when the drag began.
		if (	pathList.length > 0
				&& pathList[ pathList.length - 1 ] == NmxDnDSourceSingleton.getDragSource()) {
			// cannot drop onto itself
            return null;
		}
		for (int i = pathList.length - 1; i >= 0; i--) {
            if (pathList[i] instanceof NmxTreeNode) {
                NmxTreeNode node = (NmxTreeNode) pathList[i];
                node.acceptRejectDragEvent(pathList, i,event);
                if (event.isAccepted()) {
                    return node;
                }
            }
		}
		return null;
	}


	public void dragExit(DropTargetEvent event) {

	}


	public void dragOver(DropTargetDragEvent event) {
		NmxTreeNode node =acceptRejectDragEvent(new NmxDragDropEvent(event));
		if (node == null) {
			event.rejectDrag();
		}
	}


	public void drop(DropTargetDropEvent event) {
		NmxTreeNode node = acceptRejectDragEvent(new NmxDragDropEvent(event));
		if (node == null) {
			event.rejectDrop();
			return;
		}
		// The path is looked up again here, so pathList stays null when the drop lands on no row,
		// even when the root accepted; node.drop must handle a null path.
		TreePath path = getPathForLocation(event.getLocation().x, event.getLocation().y);
		Object[] pathList = (Object[]) null;
		if (path != null) {
			pathList = path.getPath();
		}
		// Stored before drop runs so the drop handler can read it; setDragSource clears it when
		// the next drag starts.
		NmxDnDSourceSingleton.setDragTarget( node);
		node.drop( pathList, event);
	}


	public void dropActionChanged(DropTargetDragEvent event) {
		if ( acceptRejectDragEvent(new NmxDragDropEvent(event)) == null){
			event.rejectDrag();
		}
	}


	public void dragGestureRecognized(DragGestureEvent event) {
		TreePath path = getPathForLocation(event.getDragOrigin().x, event.getDragOrigin().y);
		if (path == null) {
			return;
		}
		Object obj = path.getLastPathComponent();
		if ((obj != null) && (obj instanceof NmxTreeNode)) {
			NmxTreeNode node = (NmxTreeNode) obj;
				// The node decides whether a drag really begins; the default startDrag does
				// nothing.
				node.startDrag(event);
		}
	}


 	/**
 	 * After this call dropTarget and dragSource are null, so drag-and-drop no longer works on this
 	 * tree.
 	 */
 	public void dispose(){
 		dropTarget.setComponent(null);
 		dropTarget.removeDropTargetListener(this);
 		
		ToolTipManager.sharedInstance().unregisterComponent(this);
		dropTarget = null;
		dragSource = null;
 	}


 	/**
 	 * This method overrides the parent because since we allow editing, the node's
 	 * user object is temporarily replaced with its edit string while the editor starts
 	 */
 	@Override
	public void startEditingAtPath(TreePath path) {
 		// The node's user object is swapped for its edit string only while the superclass starts
 		// editing, so the editor opens with that string. It is restored afterwards, which keeps
 		// the tree's display value unchanged.
 		Object lastpathcomponent = path.getLastPathComponent();
 		Object oldUserObject = null;
 		NmxTreeNode nmxNode = null;
 		if ( lastpathcomponent instanceof NmxTreeNode){
 			nmxNode = (NmxTreeNode)lastpathcomponent;
			// get the user object
 			oldUserObject = nmxNode.getUserObject();
 			// set the user object to the edit string temporarily
 			nmxNode.setUserObject(nmxNode.getEditString());
 		}
 		// The edited path is collapsed before the editor opens.
 		collapsePath(path);
 		super.startEditingAtPath(path);
 		if ( nmxNode != null ){
 			// restore the user object
 			nmxNode.setUserObject(oldUserObject);
 		}
	}
    
}
